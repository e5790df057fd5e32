package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler that keeps every profile field so replyNotice can be issued again with the same values.
 */
class ProfileUpdateCallback extends AsyncResponseHandler {
    final NetworkManager this$0;
    final String val$account;
    final String val$avatar;
    final String val$birthday;
    final ObjectCallback val$callback;
    final String val$gender;
    final String val$nickname;
    final String val$password;

    ProfileUpdateCallback(NetworkManager networkManager, String account, String password, String nickname, String avatar, String gender, String birthday, ObjectCallback objectCallback) {
        this.this$0 = networkManager;
        this.val$account = account;
        this.val$password = password;
        this.val$nickname = nickname;
        this.val$avatar = avatar;
        this.val$gender = gender;
        this.val$birthday = birthday;
        this.val$callback = objectCallback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats the call with all seven captured values, passed in the same
            // order as the constructor received them.
            this.this$0.replyNotice(response, this.val$account, this.val$password, this.val$nickname, this.val$avatar, this.val$gender, this.val$birthday, this.val$callback);
        }
    }

    @Override
    public void onResult(String response) {
        // The callback is not null-checked in either result or error path.
        this.val$callback.onSuccess(response);
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        this.val$callback.onFailure(errCode, errorMessage);
    }
}
