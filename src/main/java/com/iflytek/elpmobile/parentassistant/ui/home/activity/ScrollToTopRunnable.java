/*
 * Scrolls the score details scroll view back to its top-left corner, as a Runnable that can be
 * posted to run later.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

class ScrollToTopRunnable implements Runnable {
    final ScoreDetailsActivity activity;

    ScrollToTopRunnable(ScoreDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(0, 0);
    }
}
