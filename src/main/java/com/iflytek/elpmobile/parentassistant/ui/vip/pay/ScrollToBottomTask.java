/*
 * Runnable that scrolls GetVipFragment's scroll view to its bottom, reaching the fragment through
 * the pay-type click listener it holds.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.view.View;

class ScrollToBottomTask implements Runnable {
	final GetVipFragment.PayTypeClickListener owner;
	
	ScrollToBottomTask (GetVipFragment.PayTypeClickListener listener) {
		owner = listener;
	}
	
    @Override
    public void run() {
        //滚到底部
    	    owner.fragment.mScrollView.fullScroll(View.FOCUS_DOWN);
    }
}
