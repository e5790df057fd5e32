/*
 * Passes the raw reply text to the caller without parsing; only a null reply counts as failure,
 * with code 1. A refreshed session repeats the call through NetworkManager.getConfigs, and
 * transport errors become -1 with the text for -1000.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

class SplashPicCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;

    SplashPicCallback(NetworkManager manager, Callbacks.ObjectCallback callback) {
        this.networkManager = manager;
        this.callback = callback;
    }

    // Repeats the request once the session has been refreshed.
    @Override
    public void onResult(boolean refreshed, String session) {
        if(refreshed) {
            // The new session is not used; the retry passes only the callback.
            this.networkManager.getConfigs(this.callback);
        }

    }

    @Override
    public void onResult(String response) {
        if(response == null) {
            this.callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            Log.i("getNewSplashPic", "getNewSplashPic::response::" + response);
            // Any non-null text, even an empty string, reaches onSuccess unparsed.
            this.callback.onSuccess(response);
        }

    }

    @Override
    public void onError(int code, String message) {
        this.callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

    final Callbacks.ObjectCallback callback;
}
