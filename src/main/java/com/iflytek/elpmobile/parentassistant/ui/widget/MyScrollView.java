/*
 * A ScrollView that lets a vertical drag reach its children when its content is already at the
 * edge the drag moves toward. onScrollChanged records whether the content is at the top or bottom,
 * and onInterceptTouchEvent reads those flags.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView{

	private int downX;  
    private int downY; 
    private boolean atTop=true;
    private boolean atBottom=false;
	
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {  
        int action = ev.getAction();  
        int x = (int) ev.getRawX();  
        int y = (int) ev.getRawY();  
        switch (action) {  
        case MotionEvent.ACTION_DOWN:  
            downX = x;  
            downY = y;  
            break;  
        case MotionEvent.ACTION_MOVE: {  
            int offsetY = y - downY;  
            // A downward drag is passed to the children only at the top; at the bottom, an upward
            // drag is.
            if(offsetY>0){
            	return !atTop;
            }
            else if(offsetY<0){
            	return !atBottom;
            }
            break;  
        }  
   
        }  
   
        return super.onInterceptTouchEvent(ev);  
    } 
    
    @Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        View contentView=MyScrollView.this.getChildAt(getChildCount()-1);
        // Zero means the last child's bottom lines up with the bottom of the visible area.
        int bottomDistance=contentView.getBottom()-(getHeight()+this.getScrollY());
    	if(this.getScrollY()==0){
    		atTop=true;
    	}else
    		atTop=false;
    	
        if(bottomDistance==0)
        {
        	atBottom=true;
        }else{
        	atBottom=false;
        	super.onScrollChanged(x, y, oldX, oldY);
        }
    }
}
