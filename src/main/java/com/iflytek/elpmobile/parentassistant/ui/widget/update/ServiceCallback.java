/*
 * Bridges task results to DownloaderService. Each result's progress is posted to the service
 * handler as a what-0 message. Success, Cancel and Fail then go to the matching service method,
 * while other statuses, such as NotChange ticks, only update progress.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.update;

import android.os.Message;

class ServiceCallback implements TaskCallback {
    final DownloaderService service;
    
    ServiceCallback(DownloaderService service) {
        this.service = service;
    }
    
    @Override
    public void onResult(TaskResult result) {
    	System.out.println(result.getProgress());
    	if (service.handler != null) {
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = result.getProgress();
            service.handler.sendMessage(msg);
        }
        
        switch (result.getStatus()) {
            
            case Success:
                service.onDownloadSuccess();
                break;
            case Cancel:
                service.cancelDownload();
                break;
            case Fail:
                service.onDownloadError(result);
                break;
            default:
                break;
        }
    }
}
