/*
 * Jumps the page's list to its first row on click, requesting touch focus first.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.annotation.SuppressLint;
import android.view.View;

class ScrollToTopClickListener implements View.OnClickListener {
    final DropdownListPage listPage;
    
    ScrollToTopClickListener(DropdownListPage listPage) {
        this.listPage = listPage;
    }
    
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        listPage.listView.requestFocusFromTouch();
        listPage.listView.setSelection(0);
    }

}
