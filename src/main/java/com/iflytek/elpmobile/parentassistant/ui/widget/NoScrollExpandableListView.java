/*
 * An ExpandableListView whose height is measured to fit all its rows.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class NoScrollExpandableListView extends ExpandableListView {

   

    public NoScrollExpandableListView(Context context) {  
        super(context);  
    }  
  
    public NoScrollExpandableListView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
    
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
  
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
        // fit; AT_MOST with this size lets the list report its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
                MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);
    }  
  
}
