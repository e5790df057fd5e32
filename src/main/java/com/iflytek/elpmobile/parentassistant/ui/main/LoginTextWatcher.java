/*
 * Clears the password field on every change to the watched text. This way, editing the account
 * never keeps a password typed for the previous one.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import android.text.Editable;
import android.text.TextWatcher;

class LoginTextWatcher implements TextWatcher {

    final LoginActivity activity;

    LoginTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.pwdEdit.setText("");
    }
}
