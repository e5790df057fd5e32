package com.iflytek.elpmobile.parentassistant.message;

import android.os.Message;

/**
 * 接收界面间消息的监听者（ActivityManager2 按类发送或广播）
 */
public interface MessageListener {
    /**
     * @return 消息是否已处理
     */
    boolean onMessage(Message msg);
}
