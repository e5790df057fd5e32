/*
 * Single callback through which update tasks deliver their TaskResult.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.update;

/**
 * 任务结果回调
 * 
 */
public interface TaskCallback {
    public void onResult(TaskResult result);
}
