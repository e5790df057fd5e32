/*
 * Computes the album grid layout from fixed constants: three columns with 2 dp gaps, and square
 * cells sized from the screen width.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.album;

import com.iflytek.elpmobile.parentassistant.utils.OSUtils;

/**
 * 相册网格的列数、间距和方格大小；方格按 AlbumActivity.mScreenWidth 均分，须在它取得屏幕宽度后使用
 */
public class AlbumGridConfig
{
	private static final int NUM_COLUMNS = 3;
	private static final float SPACING_DP = 2f;

	public static int getNumColumns()
	{
		return NUM_COLUMNS;
	}

	public static int getHorizontalSpacing()
	{
		return OSUtils.dpToPx(SPACING_DP);
	}

	public static int getVerticalSpacing()
	{
		return OSUtils.dpToPx(SPACING_DP);
	}

	/**
	 * 屏幕宽度减去列间距后均分
	 */
	public static int getItemWidth()
	{
		// If the gap converts to 5 px on a 1080 px screen, each cell is (1080 - 2 * 5) / 3 = 356
		// px; integer division drops the remainder of 2, so the row can end a pixel or two short
		// of the screen edge.
		return (AlbumActivity.mScreenWidth - getHorizontalSpacing() * (NUM_COLUMNS - 1)) / NUM_COLUMNS;
	}

	/**
	 * 方格是正方形
	 */
	public static int getItemHeight()
	{
		return getItemWidth();
	}
}
