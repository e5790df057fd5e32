/*
 * Shows the page's return-to-top view while the TalkbarListView reports scrolling down, and hides
 * it when scrolling up.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.view.View;

class ListScrollListener implements TalkbarListView.ScrollStateListener {

    final DropdownListPage listPage;
    
    ListScrollListener(DropdownListPage listPage) {
        this.listPage = listPage;
    }
    
    @Override
    public void onScrollDown() {
        listPage.returnToTopView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollUp() {
        listPage.returnToTopView.setVisibility(View.GONE);
    }

}
