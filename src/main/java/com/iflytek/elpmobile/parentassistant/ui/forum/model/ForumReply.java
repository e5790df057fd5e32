/*
 * A serializable bean for one reply. Gson fills it from a cached JSON string in parseFromDB, and
 * setters fill it elsewhere. Gson matches JSON keys to these field names, so renaming a field
 * stops cached rows from loading into it. Several getters return the same field under another
 * name: the replier's name has three getters, and the receiver's name, the audio URL, the audio
 * length and the request time have two each. toReplyId and replyCount can be written but not read.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子的一条回复，由 JsonParser.parseForumReply 从服务器的回复数据填入
 */
public class ForumReply implements Serializable {

    /**
     * 回复id、所属帖子id、被回复的回复id
     */
    private String id;
    private String parentId;
    private String toReplyId;
    /**
     * 回复人的id、昵称、头像、会员等级
     */
    private String userId;
    private String name;
    private String avatar;
    private int vipLevel;
    /**
     * 被回复人的昵称
     */
    private String receiverName;
    private String content;
    /**
     * 图片地址
     */
    public List<String> pictures = new ArrayList<String>();
    /**
     * 语音地址和时长
     */
    private String audio;
    private int audioLength;
    private int replyCount;
    /**
     * 请求时服务器的时间、回复时间
     */
    private long requestTime;
    private long createTime;

    /**
     * 解析数据库中缓存的回复
     */
    public static ForumReply parseFromDB(String postDesc) {
        // Gson builds a new instance from the JSON, and keys it does not know are skipped. A null
        // string gives null, and malformed JSON throws Gson's JsonSyntaxException, which is not
        // caught here.
        return new Gson().fromJson(postDesc, ForumReply.class);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * No getter exists, so this value is only kept for serialization.
     */
    public void setToReplyId(String toReplyId) {
        this.toReplyId = toReplyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    /**
     * 回复人的昵称，同 getName
     */
    public String getPosterNick() {
        return name;
    }

    /**
     * 回复人的昵称，同 getName
     */
    public String getSenderName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * 被回复人的昵称
     */
    public String getQuotedName() {
        return receiverName;
    }

    /**
     * 被回复人的昵称，同 getQuotedName
     */
    public String getQuotedSenderName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        // Returns the stored list itself, so changes made by callers affect this reply.
        return pictures;
    }

    public void setImages(List<String> images) {
        this.pictures = images;
    }

    public String getAudio() {
        return audio;
    }

    /**
     * 语音地址，同 getAudio
     */
    public String getAudioUrl() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public int getAudioLength() {
        return audioLength;
    }

    /**
     * 语音时长，同 getAudioLength
     */
    public int getAudioDuration() {
        return audioLength;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    /**
     * No getter exists for the reply count.
     */
    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public long getRequestTime() {
        return requestTime;
    }

    /**
     * 请求时服务器的时间，同 getRequestTime，用来算回复是多久以前发的
     */
    public long getReplyTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
