/*
 * CountDownTimer that drives the send button of a RegisterVcodeItem. It writes the whole seconds
 * left into the button's label on each tick and resets the button when time runs out.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register.view;

import android.os.CountDownTimer;

/**
 * 验证码倒计时
 */
class VcodeCountDownTimer extends CountDownTimer {

    final RegisterVcodeItem vcodeItem;

    VcodeCountDownTimer(RegisterVcodeItem vcodeItem, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.vcodeItem = vcodeItem;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4,500 ms left shows "4s".
        int seconds = (int) (millisUntilFinished / 1000);
        this.vcodeItem.sendButton.setText(seconds + "s");
    }

    @Override
    public void onFinish() {
        this.vcodeItem.resetSendButton();
    }
}
