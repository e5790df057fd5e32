/*
 * Drives the login logo crossfade. Message 0 fades out whichever of the two logo images is current
 * and fades in the other.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import android.os.Handler;
import android.os.Message;

class LoginAnimationHandler extends Handler {

    final LoginActivity activity;

    LoginAnimationHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: {
                // startMode 1 means logoImage is the visible one, so it fades out while logoImage2
                // fades in; any other mode swaps the roles.
                if (activity.startMode == 1) {
                    activity.logoImage.startAnimation(activity.fadeOutAnim);
                    activity.logoImage2.startAnimation(activity.fadeInAnim);
                } else {
                    activity.logoImage.startAnimation(activity.fadeInAnim);
                    activity.logoImage2.startAnimation(activity.fadeOutAnim);
                }
                break;
            }
        }
    }
}
