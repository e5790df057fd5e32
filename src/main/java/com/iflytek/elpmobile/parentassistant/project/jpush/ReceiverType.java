/*
 * Maps push message kinds to the string carried under the push's "key"; only pk is defined.
 */
package com.iflytek.elpmobile.parentassistant.project.jpush;

/**
 * 推送消息的类型（推送附带的 "key"）
 */
public enum ReceiverType {
    /** PK 消息 */
    pk("pk");

    private final String value;

    ReceiverType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
