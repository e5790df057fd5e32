/*
 * Runnable that asks the pay success activity to query the pay result again; VipInfoCallback posts
 * it after a growing delay.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

class RetryRunnable implements Runnable {

    final VipInfoCallback callback;

    RetryRunnable(VipInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.queryPayResult();
    }
}
