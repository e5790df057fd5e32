/*
 * Response handler whose three callbacks are empty, so a request sent with it ignores its reply,
 * its errors and any session refresh.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;

class NoOpCallback extends AsyncResponseHandler {
    /**
     * Stored but never read in this class.
     */
    final NetworkManager networkManager;

    NoOpCallback(NetworkManager manager) {
        this.networkManager = manager;
    }

    @Override
    public void onResult(boolean refreshed, String session) {
    }

    @Override
    public void onResult(String response) {
    }

    @Override
    public void onError(int code, String message) {
    }
}
