/*
 * Keeps unread counts per module in one static map and tells the UI when one changes. updateCount
 * edits the map under the class lock, then broadcasts a message whose obj is the changed module
 * through the activity manager. Receivers read the new value back with getCount, which takes the
 * same lock.
 */
package com.iflytek.elpmobile.parentassistant.notice;

import android.os.Message;

import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;

import java.util.EnumMap;
import java.util.Map;

/**
 * 各模块（考试、通知、PK、反馈、消息中心）的未读数；数目变化时向所有界面广播消息
 * MSG_NOTICE_COUNT_CHANGED，obj 为变化的 NoticeModuleType
 */
public class NoticeCountManager {

    /** 未读数变化的消息 */
    public static final int MSG_NOTICE_COUNT_CHANGED = 3008;

    /**
     * Modules that were never updated have no entry, and getCount reports them as 0.
     */
    private static final Map<NoticeModuleType, Integer> counts = new EnumMap<NoticeModuleType, Integer>(NoticeModuleType.class);

    /**
     * 模块的未读数
     */
    public static synchronized int getCount(NoticeModuleType moduleType) {
        Integer count = counts.get(moduleType);
        return count == null ? 0 : count;
    }

    /**
     * 更新模块的未读数：NOR 在原数上累加，REFRESH 直接设为 count
     */
    public static void updateCount(NoticeModuleType moduleType, int count, NoticeUpdateType updateType) {
        // getCount is static synchronized on the same class monitor, so calling it inside this
        // block re-enters the lock instead of blocking, which keeps the read-and-add step atomic.
        synchronized (NoticeCountManager.class) {
            if (updateType == NoticeUpdateType.NOR) {
                // Example: stored 3 plus count 2 gives 5; a module with no entry starts from 0.
                counts.put(moduleType, getCount(moduleType) + count);
            } else {
                // Any type other than NOR, null included, overwrites the stored value.
                counts.put(moduleType, count);
            }
        }
        // The message is built after the lock is released, so the lock is not held while it goes
        // out; it is sent even when the value did not change.
        Message msg = Message.obtain();
        msg.what = MSG_NOTICE_COUNT_CHANGED;
        msg.obj = moduleType;
        ManagerRegistry.getInstance().getActivityManager().broadcastMessage(msg);
    }

    /**
     * 模块；value 也用作提醒时间缓存的键
     */
    public enum NoticeModuleType {
        EXAM("exam"),
        NOTICE("notice"),
        PK("pk"),
        FEEDBACK("feedback"),
        MSGCENTER("msgcenter");

        private final String value;

        NoticeModuleType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 更新方式：NOR 累加，REFRESH 覆盖
     */
    public enum NoticeUpdateType {
        NOR,
        REFRESH
    }
}
