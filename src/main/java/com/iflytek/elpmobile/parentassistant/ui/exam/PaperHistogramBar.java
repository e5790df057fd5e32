/*
 * Builds one histogram bar as a FrameLayout of two images: the body, sized barWidth by barHeight
 * at the top-left, and a narrow fold strip beside it.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 试卷对比统计图中单个柱子(柱子身体和折叠效果两部分)
 */
public class PaperHistogramBar extends FrameLayout {
		
	private ImageView barBody;// 柱子身体部分
	private ImageView foldView;// 折叠效果
	
	public PaperHistogramBar(Context context, int barWidth, int barHeight) {
		super(context);
		
		// 柱子
		barBody = new ImageView(context);
		barBody.setImageResource(R.drawable.paper_histogram_item_bg);
		LayoutParams params = new LayoutParams(barWidth, barHeight);
		addView(barBody, params);
		// 折叠效果
		foldView = new ImageView(context);
		foldView.setImageResource(R.drawable.paper_histogram_item_folded_bg);
		LayoutParams foldViewParams = new LayoutParams(ExamLayoutDimens.getDp6(), (int)context.getResources().getDimension(R.dimen.px30));
		// A left margin equal to the body width starts the fold exactly where the body ends,
		// making the whole bar barWidth plus the fold width wide.
		foldViewParams.leftMargin = barWidth;
		addView(foldView, foldViewParams);
	}
}
