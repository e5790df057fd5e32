package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler that keeps the invitation code so bindChildByInvitationCode can be issued again.
 */
class SingleIdCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final ObjectCallback callback;
    final String invitationCode;

    SingleIdCallback(NetworkManager networkManager, String invitationCode, ObjectCallback callback) {
        this.networkManager = networkManager;
        this.invitationCode = invitationCode;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats the call with the captured invitation code.
            this.networkManager.bindChildByInvitationCode(response, this.invitationCode, this.callback);
        }
    }

    @Override
    public void onResult(String response) {
        // Unlike most handlers here, the callback is not null-checked.
        this.callback.onSuccess(response);
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        this.callback.onFailure(errCode, errorMessage);
    }
}
