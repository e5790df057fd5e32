package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler that keeps the user id so bindChildByInvitationCode can be issued again.
 */
class SingleIdCallback extends AsyncResponseHandler {
    final NetworkManager this$0;
    final ObjectCallback val$callback;
    final String val$userId;

    SingleIdCallback(NetworkManager networkManager, String userId, ObjectCallback objectCallback) {
        this.this$0 = networkManager;
        this.val$userId = userId;
        this.val$callback = objectCallback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats the call with the captured user id.
            this.this$0.bindChildByInvitationCode(response, this.val$userId, this.val$callback);
        }
    }

    @Override
    public void onResult(String response) {
        // Unlike most handlers here, the callback is not null-checked.
        this.val$callback.onSuccess(response);
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        this.val$callback.onFailure(errCode, errorMessage);
    }
}
