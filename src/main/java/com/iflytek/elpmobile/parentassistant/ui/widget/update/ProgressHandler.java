/*
 * Applies download events on the handler's thread. Message what 0 sets the notification's progress
 * bar and text to arg1 percent, and at 100 it removes the notification and shows a toast. Codes
 * 1003 and 1002 delegate to the service's error displays, and 1002 passes msg.obj as text.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.update;

import android.os.Handler;
import android.os.Message;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class ProgressHandler extends Handler {
    final DownloaderService service;
    
    ProgressHandler(DownloaderService host) {
        // The no-argument Handler constructor binds to the creating thread's Looper.
        super();
        service = host;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // 更新进度
                if (null == service.notification) {
                    break;
                }
                else {
                    service.notification.contentView.setProgressBar(R.id.update_download_profress, 100, msg.arg1, false);
                    service.notification.contentView.setTextViewText(R.id.update_progress_txt, msg.arg1 + "%");
                    // This id must match the one cancelled below and in CancelReceiver.
                    service.notificationManager.notify(4097, service.notification);
                }
                if (msg.arg1 == 100) {
                    service.notificationManager.cancel(4097);
                    ToastUtils.showText(service, "下载完毕", 3000);
                }
                break;
            case 1003:
                service.showParseError();
                break;
            case 1002:
                service.showErrorAndStop(msg.obj.toString());
                break;
        }
        ;
        super.handleMessage(msg);
    }
}
