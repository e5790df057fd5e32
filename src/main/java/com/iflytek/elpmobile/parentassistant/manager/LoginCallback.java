package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler for one NetworkManager request that carries the child id, content and thread id so the call
 * can be issued again.
 */
class LoginCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final String childId;
    final ObjectCallback callback;
    final String threadId;
    final String content;

    LoginCallback(NetworkManager networkManager, String childId, String content, String threadId, ObjectCallback callback) {
        this.networkManager = networkManager;
        this.childId = childId;
        this.content = content;
        this.threadId = threadId;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        // Only a true flag re-enters bindParent with the captured arguments; a false flag does
        // nothing.
        if (cached) {
            this.networkManager.bindParent(response, this.childId, this.content, this.threadId, this.callback);
        }
    }

    @Override
    public void onResult(String response) {
        // A null callback makes a result silently dropped.
        if (this.callback != null) {
            this.callback.onSuccess(response);
        }
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        // No null check here, so a null callback throws on error.
        this.callback.onFailure(errCode, errorMessage);
    }
}
