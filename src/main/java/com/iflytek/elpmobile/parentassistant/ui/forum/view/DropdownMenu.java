/*
 * Popup menu with a report entry and a cancel entry from R.layout.dropdownmenu, both wired to the
 * one caller-supplied click listener, which must tell them apart by the clicked view. The popup
 * sizes to its content, takes focus and has a fully transparent background. Touches on the content
 * view go to DropdownMenuTouchListener, which dismisses the popup when a touch is released above
 * the inner popupmenu view.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

public class DropdownMenu extends PopupWindow {

    /**
     * Package-private so DropdownMenuTouchListener can find the popupmenu child inside it.
     */
    View menuView;
    private TextView reportButton;
    private TextView cancelButton;

    public DropdownMenu(Activity context, View.OnClickListener listener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        menuView = inflater.inflate(R.layout.dropdownmenu, null);
        
        reportButton = (TextView)menuView.findViewById(R.id.btn_report);
        cancelButton = (TextView)menuView.findViewById(R.id.btn_cancel);
        reportButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
        
        this.setContentView(menuView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives key events while shown.
        this.setFocusable(true); 
        // A colour with alpha 0 makes the popup background fully transparent.
        ColorDrawable dw = new ColorDrawable(0x00000000); 
        this.setBackgroundDrawable(dw);
        menuView.setOnTouchListener(new DropdownMenuTouchListener(this));  
    }
}
