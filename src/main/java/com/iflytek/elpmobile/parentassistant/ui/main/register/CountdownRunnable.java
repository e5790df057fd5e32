/*
 * One tick of the send-code countdown in RedisterAndLoginActivity, posting itself again each
 * second until the count reaches zero.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

class CountdownRunnable implements Runnable {
    final RedisterAndLoginActivity activity;

    CountdownRunnable(RedisterAndLoginActivity redisterAndLoginActivity) {
        this.activity = redisterAndLoginActivity;
    }

    @Override
    public void run() {
        RedisterAndLoginActivity redisterAndLoginActivity = this.activity;
        // Decrements first, so a countdown starting at 60 shows 59s on the first tick; at 0 or
        // below, resetCountdown runs and no further tick is posted.
        redisterAndLoginActivity.countdownSeconds--;
        this.activity.sendCodeButton.setText(this.activity.countdownSeconds + "s");
        if (this.activity.countdownSeconds <= 0) {
            this.activity.resetCountdown();
        } else {
            this.activity.handler.postDelayed(this, 1000);
        }
    }
}
