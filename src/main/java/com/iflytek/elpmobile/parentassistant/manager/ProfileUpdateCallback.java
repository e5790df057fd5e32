package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler that keeps every reply field so replyNotice can be issued again with the same values.
 */
class ProfileUpdateCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final String userId;
    final String content;
    final String createTime;
    final ObjectCallback callback;
    final String sendUserId;
    final String informContentId;
    final String informId;

    ProfileUpdateCallback(NetworkManager networkManager, String userId, String informId, String informContentId, String content, String sendUserId, String createTime, ObjectCallback callback) {
        this.networkManager = networkManager;
        this.userId = userId;
        this.informId = informId;
        this.informContentId = informContentId;
        this.content = content;
        this.sendUserId = sendUserId;
        this.createTime = createTime;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats the call with all seven captured values, passed in the same
            // order as the constructor received them.
            this.networkManager.replyNotice(response, this.userId, this.informId, this.informContentId, this.content, this.sendUserId, this.createTime, this.callback);
        }
    }

    @Override
    public void onResult(String response) {
        // The callback is not null-checked in either result or error path.
        this.callback.onSuccess(response);
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        this.callback.onFailure(errCode, errorMessage);
    }
}
