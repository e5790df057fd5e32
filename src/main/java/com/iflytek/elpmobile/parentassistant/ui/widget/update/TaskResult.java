/*
 * Mutable holder for a task's status, reason, progress percentage and text message, plus the start
 * time used to measure elapsed time. HttpGetTask fills one instance in place before reporting it.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.update;

import com.iflytek.elpmobile.parentassistant.utils.StringUtils;

/**
 * 任务执行结果
 * 
 */
public class TaskResult {
    
    private NetworkStatus status;
    
    private NetworkStatusReason reason;
    
    private String message;
    
    private int progress;
    
    private long startTime;
    
    public TaskResult(long start) {
        startTime = start;
    }
    
    public long elapsedMillis() {
        // Measures wall-clock time from the start value given to the constructor, so it shifts if
        // the system clock is changed.
        return System.currentTimeMillis() - startTime;
    }
    
    public int getProgress() {
        return progress;
    }
    
    public String getMessage() {
        return message;
    }
    
    public NetworkStatus getStatus() {
        return status;
    }
    
    public NetworkStatusReason getReason() {
        return reason;
    }
    
    public boolean hasMessage() {
        return StringUtils.isNotEmpty((CharSequence) message);
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
    
    public void setProgress(int progress) {
        this.progress = progress;
    }
    
    public void setStatus(NetworkStatus status) {
        this.status = status;
    }
    
    public void setReason(NetworkStatusReason reason) {
        this.reason = reason;
    }
    
}
