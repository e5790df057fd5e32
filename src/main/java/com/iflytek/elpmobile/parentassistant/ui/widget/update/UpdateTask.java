/*
 * Base for update network tasks: it parses the target URL, keeps one TaskResult for the task's
 * whole life and pushes it to the callback on each progress report. A malformed URL leaves the
 * task in Fail with URLError instead of throwing.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.update;

import com.iflytek.elpmobile.parentassistant.utils.logger.Logger;

import java.net.MalformedURLException;
import java.net.URL;

abstract public class UpdateTask implements TaskController, Cancellable {

    private final static String TAG = "AbstractTask";

    protected URL url;
    protected TaskCallback listener;
    protected TaskResult status;
    protected boolean cancelled = false;
    protected Object lock = new Object();

    protected UpdateTask(String url, TaskCallback callback) {
        this.listener = callback;
        NetworkStatus state = NetworkStatus.Create;
        NetworkStatusReason reason = NetworkStatusReason.OK;

        try {
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            Logger.e(TAG,
                    String.format("new URL error!e.getMessage:%s", e.getMessage()));
            reason = NetworkStatusReason.URLError;
            state = NetworkStatus.Fail;
        }

        status = new TaskResult(System.currentTimeMillis());
        status.setStatus(state);
        status.setReason(reason);
    }

    protected void notifyProgress(int percent, NetworkStatus newState,
                                NetworkStatusReason reason) {
        synchronized (lock) {
            status.setProgress(percent);

            // NotChange in either argument keeps the previous status or reason, so callers can
            // report progress alone.
            if (NetworkStatus.NotChange != newState) {
                status.setStatus(newState);
            }

            if (NetworkStatusReason.NotChange != reason) {
                status.setReason(reason);
            }

            if (null != listener) {
                // The callback runs while lock is held and receives the shared TaskResult object
                // itself.
                listener.onResult(status);
            }
        }
    }

    @Override
    public void cancel() {
        // Only sets cancelled; nothing here stops work already running.
        cancelled = true;
    }
}
