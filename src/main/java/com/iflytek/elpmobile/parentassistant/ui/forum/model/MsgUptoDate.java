/*
 * Both fields have getters only; a fresh instance reports 0 for each.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.model;

/**
 * 各模块最新消息的时间，首页用来决定是否显示小红点
 */
public class MsgUptoDate {

    private long examnationTime; // 最新考试的时间
    private long noticeTime; // 最新通知的时间

    public long getExamnationTime() {
        return examnationTime;
    }

    public long getNoticeTime() {
        return noticeTime;
    }
}
