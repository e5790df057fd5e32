/*
 * Dismisses the menu when a touch ends above the top edge of the popupmenu child, e.g. with that
 * top at 300 px a release at y=120 dismisses and one at y=450 does not.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.R;

class DropdownMenuTouchListener implements View.OnTouchListener {

    final DropdownMenu menu;
    
    DropdownMenuTouchListener(DropdownMenu menu) {
        this.menu = menu;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {  

        int height = menu.menuView.findViewById(R.id.popupmenu).getTop();  
        int x = (int) event.getY();  
        if (event.getAction() == MotionEvent.ACTION_UP) {  
            if (x < height) {  
                menu.dismiss();  
            }  
        }  
        // Returns true for every event, so the content view consumes all its touches.
        return true;  
    }  
};
