/*
 * Handles one page of a subject's rank history. The text is parsed by
 * JsonParser.parseSubjectRankHistory into a RankHistory and handed to onSuccess. A null reply, a
 * parse exception or a null result gives onFailure with code 1. Page index and size are stored
 * with account and token, so a retry through NetworkManager.getScoreList after a session refresh
 * asks for the same page.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.home.model.RankHistory;

class RankHistoryCallback2 extends AsyncResponseHandler {
    /**
     * Used only for the retry after a refreshed session.
     */
    final NetworkManager networkManager;

    RankHistoryCallback2(NetworkManager manager, String accountId, String token, int pageIndex, int pageSize, Callbacks.ObjectCallback callback) {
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
        // A failed refresh leaves the request unanswered; neither onSuccess nor onFailure is called.
        if(refreshed) {
            // The page values are the constructor's; for example, page 0 with size 20 is requested
            // again as page 0 with size 20.
            this.networkManager.getScoreList(session, this.accountId, this.token, this.pageIndex, this.pageSize, this.callback);
        }

    }

    @Override
    public void onResult(String response) {
        if(response == null) {
            // A null reply fails before logging or parsing, with code 1 and the text for -1.
            this.callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            try {
                Log.i("getSingleScoreRankHistory", "getSingleScoreRankHistory::response::" + response);
                RankHistory history = null;

                // The return in the inner catch keeps a parse error to one onFailure, since the
                // null check below would otherwise also run.
                try {
                    history = JsonParser.parseSubjectRankHistory(response);
                } catch (Exception parseException) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                    return;
                }

                // The parser can return null without throwing, and that case is reported as a
                // failure too.
                if(history == null) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                } else {
                    this.callback.onSuccess(history);
                }
            } catch (Exception e) {
                // This also catches exceptions thrown from the callback's onSuccess, which then
                // gets an onFailure as well.
                e.printStackTrace();
                this.callback.onFailure(1, AppErrorConstants.get(-1));
            }
        }

    }

    @Override
    public void onError(int code, String message) {
        // Callers always get -1 and the text for -1000, never the transport's code or message.
        this.callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

    final Callbacks.ObjectCallback callback;
    final String accountId;
    final int pageIndex;
    final int pageSize;
    final String token;
}
