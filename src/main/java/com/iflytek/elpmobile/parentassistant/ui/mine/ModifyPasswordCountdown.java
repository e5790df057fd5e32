/*
 * One tick of a countdown on ModifyPasswordActivity: it decrements countdownSeconds, shows it with
 * an s suffix, and reposts itself on the activity handler every 1000 ms until the count reaches
 * zero, then calls resetCountdown.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

class ModifyPasswordCountdown implements Runnable {
    final ModifyPasswordActivity activity;

    ModifyPasswordCountdown(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdownSeconds--;
        activity.timeText.setText(activity.countdownSeconds
                + "s");
        if (activity.countdownSeconds <= 0) {
            activity.resetCountdown();
        } else {
            activity.handler
                    .postDelayed(this, 1000);
        }
    }
}
