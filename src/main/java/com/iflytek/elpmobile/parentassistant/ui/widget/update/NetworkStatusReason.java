package com.iflytek.elpmobile.parentassistant.ui.widget.update;

/**
 * NotChange tells notifyProgress to keep the current reason.
 */
public enum NetworkStatusReason {
    NotChange, // 无状态改变

    OK, // 正常

    Timeout, // 超时

    IOError, // 本地写IO错误

    URLError,

    ConnectionError,

    NetError, // 网络错误

    LocalFileRangeError, // 已下载的文件长度不匹配

    ServerRangeError, // 服务器端文件长度不匹配

    UserExit, // 用户退出，请求自己关闭

    AccountException, // 用户账号异常
}
