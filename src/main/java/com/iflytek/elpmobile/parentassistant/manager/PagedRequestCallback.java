package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler that keeps the user id, page index and page size for a repeat of getPkList.
 */
class PagedRequestCallback extends AsyncResponseHandler {
    final NetworkManager this$0;
    final ObjectCallback val$callback;
    final int val$pageIndex;
    final int val$pageSize;
    final String val$userId;

    PagedRequestCallback(NetworkManager networkManager, String userId, int pageIndex, int pageSize, ObjectCallback objectCallback) {
        this.this$0 = networkManager;
        this.val$userId = userId;
        this.val$pageIndex = pageIndex;
        this.val$pageSize = pageSize;
        this.val$callback = objectCallback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats the call for the same page.
            this.this$0.getPkList(response, this.val$userId, this.val$pageIndex, this.val$pageSize, this.val$callback);
        }
    }

    @Override
    public void onResult(String response) {
        // Both result and error paths skip a null callback.
        if (this.val$callback != null) {
            this.val$callback.onSuccess(response);
        }
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        if (this.val$callback != null) {
            this.val$callback.onFailure(errCode, errorMessage);
        }
    }
}
