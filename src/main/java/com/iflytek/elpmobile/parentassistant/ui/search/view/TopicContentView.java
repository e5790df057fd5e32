/*
 * LinearLayout for a question's content; each constructor calls init, which only stores the view's
 * own context in a field.
 */
package com.iflytek.elpmobile.parentassistant.ui.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 题目自定义控件
 * 
 */
public class TopicContentView extends LinearLayout{

	
	/**
	 * 本控件所在的context
	 */
	private Context context;
	
	
	public TopicContentView(Context context) {
		super(context);
		init();
	}

	public TopicContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 初始化方法
	 */
	private void init(){
		context = getContext();
	}
	
}
