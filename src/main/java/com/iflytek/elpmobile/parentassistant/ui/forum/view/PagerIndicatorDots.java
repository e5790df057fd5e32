/*
 * Row of indicator dots for a pager: setCount rebuilds one dot per item, and setCurrentIndex
 * enables only the current dot.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;

import java.util.ArrayList;

/**
 * 水平指示点，用于显示当前Pager的项数以及当前项
 */
public class PagerIndicatorDots extends LinearLayout {

	private Context context;
	private int count =0;
	private ArrayList<ImageView> dots = new ArrayList<ImageView>();

	public PagerIndicatorDots(Context context) {
		this(context, null);
	}

	public PagerIndicatorDots(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setCount(int count){
		this.count = count;
		this.removeAllViews();
		dots.clear();
		// A count of 0 or 1 leaves the row empty, and setCurrentIndex then does nothing.
		if (this.count > 1){
			for (int i=0; i<count; i++){
				ImageView dot = new ImageView(context);
				dot.setImageResource(R.drawable.dots_pager_indicator_selector);
				int px10 = (int)context.getResources().getDimension(R.dimen.px10);
				dot.setPadding(px10, 0, px10, 0);
				dots.add(dot);
				this.addView(dot);
			}
		}
	}

	public void setCurrentIndex(int index) {
		if (this.count > 1){
			for (int i=0; i<count; i++){
				dots.get(i).setEnabled(false);
			}
			// index must lie between 0 and count - 1. With count 3 and index 1, dots 0 and 2 are
			// disabled and dot 1 is enabled.
			dots.get(index).setEnabled(true);
		}
	}
}
