/*
 * Holds one reply to a post as a plain data bean. Each setter stores its value and each getter
 * returns it unchanged, with no checks, defaults or derived values. Only some of the fields have
 * getters, so the rest can be filled in but not read back through this class.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.model;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子收到的一条回复，由 JsonParser 从新回复消息的 "ringReplys" 填入
 */
public class RingReplysInfo implements Serializable {

    /**
     * The attachment strings and the ids below are stored exactly as given; null is accepted, and
     * it is also the value of any field whose setter is never called.
     */
    private String attachData;
    private String attachment;
    private String avatar; // 回复人头像
    private String classId;
    private String content; // 内容
    /**
     * createTime and replyTime are separate long fields; nothing here links them or fixes their
     * unit, and both stay 0 when never set.
     */
    private long createTime; // 回复时间
    private boolean deleted;
    private String gradeCode;
    /**
     * hidden marks an anonymous reply, but name and avatar are still kept as received; this class
     * does not blank them when hidden is true.
     */
    private boolean hidden; // 是否匿名
    private String id; // 回复id
    /**
     * likeCount and replyCount are plain ints with no range check, so a negative value set here is
     * kept as is.
     */
    private int likeCount;
    private String messageType;
    private String name; // 回复人昵称
    private String parentId; // 所属帖子id
    private boolean read; // 是否已读
    private String receiverId; // 被回复人id
    private String receiverName; // 被回复人昵称
    private int replyCount;
    private long replyTime;
    private String schoolId;
    private String toReplyId; // 被回复的回复id
    private String userId; // 回复人id
    private int vipLevel; // 会员等级
    /**
     * An empty value is the string "[]" rather than null, so a null check alone does not tell
     * whether the reply carries audio.
     */
    private String audio; // 语音，没有时为 "[]"
    /**
     * getImages returns this same list object, not a copy, so changes a caller makes show up in
     * the reply; the list is null until setImages is called.
     */
    private List<String> images; // 图片地址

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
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

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setToReplyId(String toReplyId) {
        this.toReplyId = toReplyId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
