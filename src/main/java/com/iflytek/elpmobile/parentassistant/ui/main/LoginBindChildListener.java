/*
 * Confirm handler for a login-screen dialog that opens BindChildActivity.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import android.content.Intent;

import com.iflytek.elpmobile.parentassistant.ui.mine.BindChildActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class LoginBindChildListener extends DialogUtils.DialogCallback {

    final LoginActivity activity;

    LoginBindChildListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent localIntent = new Intent();
        // Builds the same intent as SplashBindChildListener, so both entry points start
        // BindChildActivity the same way.
        localIntent.putExtra("origin", "other");
        localIntent.setClass(activity, BindChildActivity.class);
        activity.startActivity(localIntent);
    }
}
