package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler that keeps the user id and device id for a repeat of getOneDayStatistics.
 */
class DeviceCallback extends AsyncResponseHandler {
    final NetworkManager this$0;
    final ObjectCallback val$callback;
    final String val$deviceId;
    final String val$userId;

    DeviceCallback(NetworkManager networkManager, String userId, String deviceId, ObjectCallback objectCallback) {
        this.this$0 = networkManager;
        this.val$userId = userId;
        this.val$deviceId = deviceId;
        this.val$callback = objectCallback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats the call with both captured ids.
            this.this$0.getStudyDetail(response, this.val$userId, this.val$deviceId, this.val$callback);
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
