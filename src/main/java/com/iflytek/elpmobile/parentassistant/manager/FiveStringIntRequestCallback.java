/*
 * Holds the arguments of an addDiary request inside an AsyncResponseHandler so the request can be
 * sent again after a status check succeeds. onResult(boolean, String) calls addDiary again, with
 * the received string first and the stored values after it. onResult(String) hands the raw
 * response text to the callback, and onError forwards the code and message unchanged.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

class FiveStringIntRequestCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final String paramString1Copy;
    final String paramString2Copy;
    final String paramString3Copy;
    final int paramInt1Copy;
    final String paramString4Copy;
    final String paramString5Copy;
    final Callbacks.ObjectCallback requestCallback;

    /**
     * The constructor order does not match the field names: the int comes third, and param4 to
     * param6 go into paramString3Copy to paramString5Copy, which addDiary then receives in that
     * same order.
     */
    FiveStringIntRequestCallback(NetworkManager manager, String param1, String param2, int param3, String param4, String param5, String param6, Callbacks.ObjectCallback callback) {
        super();
        this.networkManager = manager;
        this.paramString1Copy = param1;
        this.paramString2Copy = param2;
        this.paramInt1Copy = param3;
        this.paramString3Copy = param4;
        this.paramString4Copy = param5;
        this.paramString5Copy = param6;
        this.requestCallback = callback;
    }

    @Override
    public void onResult(boolean result, String message) {
        if (result) {
            // A false flag does nothing, so the callback hears nothing from this path.
            this.networkManager.addDiary(message, this.paramString1Copy, this.paramString2Copy, this.paramInt1Copy, this.paramString3Copy, this.paramString4Copy, this.paramString5Copy, this.requestCallback);
        }
    }

    @Override
    public void onResult(String result) {
        if (this.requestCallback != null) {
            this.requestCallback.onSuccess(result);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The callback must be non-null for errors; only onResult(String) checks for null.
        this.requestCallback.onFailure(errorCode, errorMessage);
    }
}
