/*
 * Ticks UnbindStudentActivity's countdown once per second through the activity's handler.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

/**
 * Handles the countdown logic for unbind verification code.
 */
class UnbindCountdownTask implements Runnable {

    private final UnbindStudentActivity activity;

    UnbindCountdownTask(UnbindStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdown -= 1;
        activity.countdownText.setText(activity.countdown + "s");
        // Starting from 3 the text reads 2s, 1s, 0s, and at 0 resetCountdown runs instead of the
        // task reposting itself.
        if (activity.countdown <= 0) {
            activity.resetCountdown();
        } else {
            activity.handler.postDelayed(this, 1000L);
        }
    }
}
