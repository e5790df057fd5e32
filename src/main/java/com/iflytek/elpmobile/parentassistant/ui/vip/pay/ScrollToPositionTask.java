/*
 * Runnable that selects the given row in the pay-history list view, which scrolls that row into
 * view.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

class ScrollToPositionTask implements Runnable {
	final PayHistoryActivity activity;
	final int position;
	
	ScrollToPositionTask (PayHistoryActivity a, int pos) {
		activity = a;
		position = pos;
	}
	
    @Override
    public void run() {
        activity.listView.setSelection(position);
    }
}
