package com.iflytek.elpmobile.parentassistant.ui.widget.update;

/**
 * 网络任务操作
 * 
 */
public interface TaskController {
    // 准备执行
    public boolean prepare();
    
    // 开始执行
    public void launch();
    
    // 任务完成时回调
    public void finish(NetworkStatus status, NetworkStatusReason reason);
}
