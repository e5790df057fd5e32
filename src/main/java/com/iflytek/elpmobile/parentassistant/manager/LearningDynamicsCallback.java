/*
 * Handles one page of learning dynamics. The reply text is parsed by
 * JsonParser.parseLearningDynamicsList into a List of LearningDynamics and handed to onSuccess.
 * Page index and page size are stored with the account and token, so a retry after a session
 * refresh through NetworkManager.requestLearningDynamics asks for the same page. Null replies,
 * parse exceptions and null lists become onFailure with code 1.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.home.model.LearningDynamics;

import java.util.List;

class LearningDynamicsCallback extends AsyncResponseHandler {
    /**
     * Read only by the session refresh retry.
     */
    final NetworkManager networkManager;

    LearningDynamicsCallback(NetworkManager manager, String accountId, String token, int pageIndex, int pageSize, Callbacks.ObjectCallback callback) {
        this.networkManager = manager;
        this.accountId = accountId;
        this.token = token;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    // Repeats the request once the session has been refreshed.
    @Override
    public void onResult(boolean refreshed, String session) {
        if(refreshed) {
            // The page values are the constructor's; for example, a first call for page 2 with
            // size 10 retries page 2 with size 10.
            this.networkManager.requestLearningDynamics(session, this.accountId, this.token, this.pageIndex, this.pageSize, this.callback);
        }

    }

    @Override
    public void onResult(String response) {
        if(response == null) {
            // A null reply fails before any logging, with code 1 and the text for -1.
            this.callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            try {
                Log.i("getLearningDynamic", "getLearningDynamic::response::" + response);
                List<LearningDynamics> dynamics = null;

                // The early return keeps a parse error to a single onFailure.
                try {
                    dynamics = JsonParser.parseLearningDynamicsList(response);
                } catch (Exception parseException) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                    return;
                }

                // Only a null list counts as failure. A non-null empty list goes to onSuccess as a
                // normal result.
                if(dynamics == null) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                } else {
                    this.callback.onSuccess(dynamics);
                }
            } catch (Exception e) {
                // This catch also traps exceptions from the callback's onSuccess, which then
                // triggers onFailure too.
                e.printStackTrace();
                this.callback.onFailure(1, AppErrorConstants.get(-1));
            }
        }

    }

    @Override
    public void onError(int code, String message) {
        // The transport's code and message are replaced by -1 and the text for -1000.
        this.callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

    final Callbacks.ObjectCallback callback;
    final String accountId;
    /**
     * Page position from the first request, kept unchanged for the retry.
     */
    final int pageIndex;
    final int pageSize;
    final String token;
}
