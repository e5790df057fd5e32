/*
 * Click handler for one tab of a PagerSlidingTabStrip; it switches the strip's pager to the page
 * index fixed at construction.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.view.View;

class PagerTabClickListener implements View.OnClickListener{

    PagerTabClickListener(PagerSlidingTabStrip strip,int index){
        this.strip=strip;
        this.index=index;
    }

    final PagerSlidingTabStrip strip;
    final int index;

    @Override
    public void onClick(View view) {
        strip.pager.setCurrentItem(index);
    }
}
