/*
 * Two enums with one constant each: the forum's message type and ring values.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.model;

/**
 * 论坛用到的枚举，枚举名即发给服务器的值
 */
public class EnumContainer {

    /**
     * 帖子的消息类型（messageType）
     */
    public enum RingMessageType {
        complaints // 家长发的帖子、回复
    }

    /**
     * 帖子所在的圈子
     */
    public enum RingType {
        schoolRing // 学校圈
    }
}
