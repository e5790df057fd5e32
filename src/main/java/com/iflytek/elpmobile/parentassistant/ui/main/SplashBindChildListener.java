/*
 * Dialog callback for the splash screen whose confirm opens BindChildActivity with origin set to
 * other, the same intent that LoginBindChildListener builds.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import android.content.Intent;

import com.iflytek.elpmobile.parentassistant.ui.mine.BindChildActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class SplashBindChildListener extends DialogUtils.DialogCallback {

    final SplashActivity activity;

    SplashBindChildListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent localIntent = new Intent();
        localIntent.putExtra("origin", "other");
        localIntent.setClass(activity, BindChildActivity.class);
        activity.startActivity(localIntent);
    }
}
