/*
 * Maps each message kind to the string the server puts in ReceiveDTO.messageType, which getValue
 * returns.
 */
package com.iflytek.elpmobile.parentassistant.notice;

/**
 * 消息类型（ReceiveDTO.messageType 的取值）
 */
public enum NoticeType {
    /** 班级群通知 */
    groupNotice("groupNotice"),
    /** 开通会员 */
    openMember("openMember");

    private final String value;

    NoticeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
