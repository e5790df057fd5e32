/*
 * Plain holder for how one menu entry looks; each field keeps Java's default of 0 or null until
 * its setter runs, and nothing here checks the values.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项：宽度、背景、图标和标题
 */
public class SwipeMenuItem {

	private int width;
	private Drawable background;
	private Drawable icon;
	private String title;
	/**
	 * Size and color are stored exactly as given; how they are applied is up to the view that
	 * draws the item.
	 */
	private int titleSize;
	private int titleColor;

	public SwipeMenuItem(Context context) {
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	/**
	 * 没有图标时为 null，菜单项只显示标题
	 */
	public Drawable getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
