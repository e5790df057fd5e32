package com.iflytek.elpmobile.parentassistant.ui.widget.update;

/**
 * NotChange tells notifyProgress to keep the current status, so it is never stored by that method.
 */
public enum NetworkStatus {
    NotChange,// 无状态改变
    Create,// 创建
    Init,//初始化
    Cancel,// 取消
    Process, // 进行中
    Success, // 成功返回
    Fail // 失败
}
