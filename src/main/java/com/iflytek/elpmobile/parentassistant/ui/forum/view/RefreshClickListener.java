/*
 * Handles a refresh click by showing the page's loading dialog and then calling setupListView on
 * the page.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.view.View;

class RefreshClickListener implements android.view.View.OnClickListener {

    final DropdownListPage listPage;
    
    RefreshClickListener(DropdownListPage listPage) {
        this.listPage = listPage;
    }
    
    @Override
    public void onClick(View v) {
        listPage.showLoadingDialog();
        listPage.setupListView();
    }

}
