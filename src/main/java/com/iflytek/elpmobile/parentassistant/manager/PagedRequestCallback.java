package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler that keeps the child id, page index and page size for a repeat of getPkList.
 */
class PagedRequestCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final ObjectCallback callback;
    final int pageIndex;
    final int pageSize;
    final String childId;

    PagedRequestCallback(NetworkManager networkManager, String childId, int pageIndex, int pageSize, ObjectCallback callback) {
        this.networkManager = networkManager;
        this.childId = childId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats the call for the same page.
            this.networkManager.getPkList(response, this.childId, this.pageIndex, this.pageSize, this.callback);
        }
    }

    @Override
    public void onResult(String response) {
        // Both result and error paths skip a null callback.
        if (this.callback != null) {
            this.callback.onSuccess(response);
        }
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        if (this.callback != null) {
            this.callback.onFailure(errCode, errorMessage);
        }
    }
}
