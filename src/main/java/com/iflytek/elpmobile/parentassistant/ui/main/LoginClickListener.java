/*
 * Click handler that checks an account was entered before calling doLogin and then logging the
 * login event.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import android.view.View;

import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;
import com.iflytek.elpmobile.parentassistant.utils.InputValidator;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean flag = InputValidator.checkAccountProvided(activity, activity.nameEdit.getText().toString());
        if (flag) {
            // When validation fails nothing runs, so no event is logged either.
            activity.doLogin();
            EventPlatformLogUtil.logLoginEvent(activity);
        }
    }
}
