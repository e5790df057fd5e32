/*
 * A serializable bean for the post that a new reply answers. A parser fills it field by field
 * through setters. Six values can be read back: the avatar, the anonymous flag, the message type,
 * the name, the title and the VIP level. Every other field has a setter only and is carried along
 * just for serialization. Unlike ForumReply and PostInfo, it keeps images and audio as single
 * strings, not lists, and nothing here splits them apart.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.model;

import java.io.Serializable;

/**
 * 被回复的帖子，由 JsonParser 从新回复消息的 "ring" 填入
 */
public class RingInfo implements Serializable {

    /**
     * attachData and attachment are separate fields with separate setters, and neither can be read
     * back.
     */
    private String attachData;
    private String attachment;
    private String avatar; // 发帖人头像
    private String classId;
    private String content; // 内容
    private long createTime; // 发帖时间
    /**
     * Write-only here; no getter reports it.
     */
    private boolean deleted;
    private String gradeCode;
    private boolean hidden; // 是否匿名
    private String id; // 帖子id
    /**
     * The like count, reply count and both times have setters only; numbers that are never set
     * stay 0.
     */
    private int likeCount; // 点赞数
    private String messageType; // 消息类型，系统消息为 systemMsg
    private String name; // 发帖人昵称
    private String parentId;
    private int replyCount; // 回复数
    private long replyTime; // 最后回复时间
    private String schoolId;
    private String userId; // 发帖人id
    /**
     * Defaults to false; it has a setter but no getter.
     */
    private boolean like; // 当前用户是否已点赞
    /**
     * One string, not a list; how several images would fit in it is up to the code that fills it.
     */
    private String images; // 图片
    private String audio; // 语音
    private String title; // 标题
    /**
     * Defaults to 0 when it is never set.
     */
    private int vipLevel; // 会员等级

    public void setAttachData(String attachData) {
        this.attachData = attachData;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
