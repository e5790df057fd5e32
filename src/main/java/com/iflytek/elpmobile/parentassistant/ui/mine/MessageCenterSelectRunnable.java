/*
 * Runnable that, when run, sets the message list selection to the position given at construction,
 * scrolling that row into view.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

class MessageCenterSelectRunnable implements Runnable {
    final MessageCenterActivity activity;
    final int position;

    MessageCenterSelectRunnable(MessageCenterActivity activity, int i) {
        this.activity = activity;
        position = i;
    }

    @Override
    public void run() {
        activity.messageListView.setSelection(position);
    }
}
