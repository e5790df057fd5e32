/*
 * LinearLayout that, in either constructor, replaces its own layout parameters with LinearLayout
 * params set to wrap content in both width and height; it adds no other behavior.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DragView extends LinearLayout {

	public DragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}
	
	public DragView(Context context) {
		super(context);
		initLayout();
	}

	private void initLayout(){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);
	}
	
	
	
}
