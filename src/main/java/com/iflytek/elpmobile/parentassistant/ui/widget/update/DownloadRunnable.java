/*
 * Body of the background thread that DownloadTask.launch starts. It prepares the task if needed,
 * reports the Process state, starts a once-a-second progress timer, downloads all blocks, closes
 * the local file and hands the final status and reason to DownloadTask.finish, which stops the
 * timer. A cancel overrides a failure status, and an error while closing the file overrides both.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.update;

import com.iflytek.elpmobile.parentassistant.utils.logger.Logger;

import java.io.IOException;
import java.util.Timer;

/**
 * 下载任务运行环境
 * 
 */
class DownloadRunnable implements Runnable {
    final DownloadTask task;
    
    DownloadRunnable(DownloadTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        // prepare runs unless the task is already in Init. A failed prepare has already reported
        // Fail itself, so the thread just returns before any timer exists.
        if (NetworkStatus.Init != task.status.getStatus()) {
            if (!task.prepare()) {
                return;
            }
        }
        
        // 开始下载
        task.notifyProgress(task.getProgressPercent(), NetworkStatus.Process, NetworkStatusReason.OK);
        
        // 进度计时器
        task.progressTimer = new Timer();
        task.progressTask = task.new ProgressTask();
        task.progressTimer.scheduleAtFixedRate(task.progressTask, 1000, 1000);
        
        // 下载
        NetworkStatus finalStatus = NetworkStatus.Success;
        NetworkStatusReason finalReason = NetworkStatusReason.OK;
        
        NetworkStatusReason result = task.downloadAll();
        if (NetworkStatusReason.OK != result) {
            finalStatus = NetworkStatus.Fail;
        }
        // A cancelled task reports Cancel with reason OK, even when downloadAll returned an error.
        if (task.cancelled) {
            finalStatus = NetworkStatus.Cancel;
            result = NetworkStatusReason.OK;
        }
        
        // A close error can still turn a Success or Cancel into Fail with IOError.
        try {
            if (task.outputFile != null) {
                task.outputFile.close();
            }
        }
        catch (IOException e) {
            Logger.e("DownloadTask", String.format("close file Error!e.getMessage:%s", e.getMessage()));
            finalStatus = NetworkStatus.Fail;
            result = NetworkStatusReason.IOError;
        }
        
        task.finish(finalStatus, result);
    }
}
