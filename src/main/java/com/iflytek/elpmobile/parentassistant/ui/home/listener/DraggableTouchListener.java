/*
 * Lets a view be dragged by touch, moving it by each pointer step and keeping it within the screen
 * width and the screen height less 50 pixels. It returns true once a single move step exceeds 5
 * dp, so the rest of the gesture, including the release, is consumed and a click on the view does
 * not fire after a drag.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.listener;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.utils.OSUtils;

public class DraggableTouchListener implements View.OnTouchListener {

	private Activity activity;
	int lastRawX;
	int lastRawY ;
	DisplayMetrics displayMetrics;
	final int maxRight ;
	final int maxBottom ;
	boolean hasMoved = false;
	public DraggableTouchListener(Activity activity){
		this.activity = activity;
		 displayMetrics = activity.getResources().getDisplayMetrics();
		 maxRight = displayMetrics.widthPixels;
		 maxBottom = displayMetrics.heightPixels - 50;
	}
	 @Override
	public boolean onTouch(View v, MotionEvent e) {
		int left;
		int top;
		int right;
		int bottom;
		
		
		switch(e.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	// A new press clears the drag flag so that a plain tap passes through.
	        	hasMoved = false;
	        	lastRawX = (int)e.getRawX();
	            lastRawY = (int)e.getRawY();
	            break;
	        case MotionEvent.ACTION_MOVE:
	            int diffX = (int) e.getRawX() - lastRawX;
	            int diffY = (int) e.getRawY() - lastRawY;
	            left = v.getLeft() + diffX;
	 			top = v.getTop() + diffY;
	 			right = v.getRight() + diffX;
	 			bottom = v.getBottom() + diffY;
	 			
	 			if (left < 0) {
	 				right = 0 + v.getWidth();
	 				left = 0;
	 			}
	 			
	 			// With width 100, maxRight 1080 and left 1000, right 1100 is clamped to 1080 and
	 			// left becomes 980.
	 			if (right > maxRight) {
	 				right = maxRight;
	 				left = right - v.getWidth();
	 			}
	 			
	 			if (top < 0) {
	 				bottom = 0 + v.getHeight();
	 				top = 0;
	 			}
	 			
	 			if (bottom > maxBottom) {
	 				bottom = maxBottom;
	 				top = bottom - v.getHeight();
	 			}
	 			v.layout(left, top, right, bottom);
	 			lastRawX = (int)e.getRawX();
	 			lastRawY = (int)e.getRawY();
	 			if (Math.abs(diffX) > OSUtils.dpToPx(5.0F) || Math.abs(diffY) > OSUtils.dpToPx(5.0F))
					hasMoved = true;
	            break;
	        }
		 return hasMoved;
	}
	
}
