package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler that keeps the child id and date for a repeat of getOneDayStatistics.
 */
class DeviceCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final ObjectCallback callback;
    final String date;
    final String childId;

    DeviceCallback(NetworkManager networkManager, String childId, String date, ObjectCallback callback) {
        this.networkManager = networkManager;
        this.childId = childId;
        this.date = date;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats the call with both captured values.
            this.networkManager.getStudyDetail(response, this.childId, this.date, this.callback);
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
