/*
 * Drives the resend countdown for ReplaceMobileActivity. Each run, posted one second after the
 * last on the activity's handler, lowers the count and shows it.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

class CountdownRunnable implements Runnable{
    final ReplaceMobileActivity activity;
    CountdownRunnable(ReplaceMobileActivity replaceMobileActivity){
        this.activity = replaceMobileActivity;
    }
    @Override
    public void run() {
        activity.countdown --;
        activity.countdownText.setText(activity.countdown + "s");
        // Starting from 60, the 60th run shows "0s", then resetCountdown restores the resend label
        // and no further run is posted.
        if (activity.countdown <= 0) {
            activity.resetCountdown();
        } else {
            activity.handler.postDelayed(this, 1000);
        }
    }
}
