/*
 * Stops the download service when it receives a broadcast. On an UPDATE_DOWNLOAD_CANCEL action it
 * cancels the service's running download task, removes the progress notification, clears the
 * service's notification field and may show a toast, then calls stopSelf. It reads and writes
 * DownloaderService fields directly.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class CancelReceiver extends BroadcastReceiver {
    final DownloaderService service;
    
    CancelReceiver(DownloaderService host) {
        super();
        service = host;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("UPDATE_DOWNLOAD_CANCEL")) {
            if (service.downloadTask != null) {
                service.downloadTask.cancel();
                if (null != service.notificationManager && null != service.notification) {
                    service.notificationManager.cancel(4097);
                    service.notification = null;
                    // The fail extra defaults to true, so the toast appears unless the sender
                    // passes false explicitly.
                    if (intent.getBooleanExtra("fail", true)) {
                        ToastUtils.showText(service.getApplicationContext(), "取消下载更新", 3000);
                    }
                }

            }
        }
        // stopSelf runs for every broadcast this receiver gets, whatever the action and whether or
        // not a task existed.
        service.stopSelf();
    }
}
