/*
 * Single-method contract that UpdateTaskFactory returns so callers can stop a running update task.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.update;

/**
 * 可取消的任务
 * 
 */
public interface Cancellable {
    public void cancel();
}
