package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler that keeps the child id and time range for a repeat of getDailyStatisticsList.
 */
class TimeRangeCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final ObjectCallback callback;
    final long endDate;
    final long startDate;
    final String childId;

    TimeRangeCallback(NetworkManager networkManager, String childId, long startDate, long endDate, ObjectCallback callback) {
        this.networkManager = networkManager;
        this.childId = childId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats the call with the same start and end times, so the range never
            // shifts between attempts.
            this.networkManager.getStudyStatistics(response, this.childId, this.startDate, this.endDate, this.callback);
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
