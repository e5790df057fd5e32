/*
 * Limits how often an action runs by wall-clock time; tryAcquire checks and records in one call,
 * while canProceed and markTriggered each do one half alone.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.model;

/**
 * 防止连续点击：距上次放行不足指定毫秒数时不再放行
 */
public class ThrottleGate {

    /**
     * 上次放行的时间，0表示还没有放行过
     */
    private long lastTime = 0;

    /**
     * 距上次放行是否已过 intervalMs 毫秒
     */
    public boolean canProceed(long intervalMs) {
        // With lastTime at 0, as at the start or after reset, the first call passes for any
        // interval up to the current epoch milliseconds.
        return System.currentTimeMillis() - lastTime >= intervalMs;
    }

    /**
     * 记下这次放行的时间
     */
    public void markTriggered() {
        lastTime = System.currentTimeMillis();
    }

    /**
     * 可以放行时记下时间并返回true，否则返回false
     */
    public boolean tryAcquire(long intervalMs) {
        if (!canProceed(intervalMs)) {
            return false;
        }
        markTriggered();
        return true;
    }

    /**
     * 清除记录，下一次立即放行
     */
    public void reset() {
        lastTime = 0;
    }
}
