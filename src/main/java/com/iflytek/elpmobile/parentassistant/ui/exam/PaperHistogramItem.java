/*
 * Builds one column of the paper comparison chart: a PaperHistogramBar, a background line view
 * split into a number of levels derived from the bar height, and a bottom text label. The
 * constructor adds these three children in that order. Because a FrameLayout draws later children
 * on top, the lines overlay the bar and the label overlays both. computeBarLevel reads the stored
 * context, so the field assignments have to come before the add calls.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 试卷对比柱状图单个柱子和底部统计信息
 */
public class PaperHistogramItem extends FrameLayout {
	
	private Context context;
	
	private PaperHistogramBar histogramBar;
	private PaperHistogramItemLineView lineView;
	private TextView label;

	private String text;
	private int barWidth;// 柱子宽度
	private int barHeight;// 柱子高度
	private int screenWidth;

	public PaperHistogramItem(Context context, String text, int barWidth,
			int barHeight) {
		super(context);
		this.context = context;
		this.text = text;
		this.barWidth = barWidth;
		this.barHeight = barHeight;
		// Despite its name, this field holds the fixed getDp111 dimension, which computeBarLevel
		// uses as the reference height.
		this.screenWidth = ExamLayoutDimens.getDp111();
		
		// 柱子
		addBar(this.barWidth, this.barHeight);
		// 背景线条
		addLineView(computeBarLevel(this.barHeight, this.screenWidth));
		// 底部统计信息
		addLabel(this.text);
	}

	/**
	 * 添加柱子
	 * @param barWidth
	 * @param barHeight
	 * 
	 */
	private void addBar(int barWidth, int barHeight) {
		// 添加柱子
		histogramBar = new PaperHistogramBar(context, barWidth, barHeight);
		addView(histogramBar);
	}
	
	/**
	 * 添加背景线条
	 * @param barLevel
	 * 
	 */
	private void addLineView(int barLevel) {
		lineView = new PaperHistogramItemLineView(context, barLevel);
		// Forces this one view to draw in software instead of through hardware acceleration.
		enableSoftwareLayer(lineView);
		LayoutParams lineViewParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lineViewParams.topMargin = (int)(context.getResources().getDimension(R.dimen.px23));
		addView(lineView, lineViewParams);
	}
	
	/**
	 * 使用软件绘制层
	 * @param view
	 * 
	 */
	@TargetApi(11)
	private void enableSoftwareLayer(View view) {
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	/**
	 * 添加底部统计信息
	 * @param text
	 * 
	 */
	private void addLabel(String text) {
		label = new TextView(context);
		label.setTextSize(10);
		label.setTextColor(Color.WHITE);
		label.setGravity(Gravity.CENTER);
		label.setText(text);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      	// A right margin of half the fold width pulls the centred label left, toward the bar body.
      	params.setMargins(0, 0, ExamLayoutDimens.getDp6()/2, (int)context.getResources().getDimension(R.dimen.px15));
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		addView(label, params);
	}
	
	/**
	 * 根据柱子高度计算应该分成几格
	 * @param barHeight
	 * @return
	 * 
	 */
	private int computeBarLevel(int barHeight, int screenWidth) {
		int bottomHeight = (int)context.getResources().getDimension(R.dimen.px60);
		// Integer arithmetic truncates. With bottomHeight 60, screenWidth 300 and barHeight 180
		// the result is (120*4)/240 = 2. A bar no taller than bottomHeight gives 0 or less.
		return (barHeight-bottomHeight)*4/(screenWidth-bottomHeight);
	}
	
}
