/*
 * When run, scrolls the activity's scroll view fully down, reaching the activity through the
 * owning runner's reference.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

class PocketScrollTask implements Runnable {
    final PocketClassPayActivity.PocketScrollRunner owner;

    PocketScrollTask(PocketClassPayActivity.PocketScrollRunner runner) {
        this.owner = runner;
    }

    @Override
    public void run() {
        // 130 is View.FOCUS_DOWN: scroll to the bottom
        this.owner.activity.scrollView.fullScroll(130);
    }
}
