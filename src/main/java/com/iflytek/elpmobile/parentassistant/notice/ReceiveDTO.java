/*
 * Models one notice or message a parent received: its sender, send time, "got it" and reply flags,
 * nested content and the replies already sent. Most fields are only read. The two flags, the reply
 * list and a local reply draft can be changed in place after the parent acts on the notice.
 */
package com.iflytek.elpmobile.parentassistant.notice;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 家长收到的一条通知或消息
 */
public class ReceiveDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 通知id */
    private String informId;

    /** 通知内容id */
    private String informContentId;

    /** 发送人id */
    private String sendUserId;

    /** 发送人姓名 */
    private String sendUserName;

    /** 通知标题 */
    private String sendDetail;

    /** 消息类型，见 NoticeType */
    private String messageType;

    /** 发送时间 */
    private Date createTime;

    /** 是否已点"知道了"，0 否 */
    private int isKnow;

    /** 是否已回复，0 否 */
    private int isReply;

    /** 通知内容 */
    private ContentDTO contentDTO;

    /** 已发出的回复 */
    private List<ReplyDTO> informReplyDos;

    /** 未发出的回复草稿，只在本地 */
    private transient String tempString;

    public String getInformId() {
        return informId;
    }

    public String getInformContentId() {
        return informContentId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getSendDetail() {
        return sendDetail;
    }

    public String getMessageType() {
        return messageType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public int getIsKnow() {
        return isKnow;
    }

    /**
     * The flags are ints rather than booleans; only 0 is given the meaning "not yet" by the field
     * comments.
     */
    public void setIsKnow(int isKnow) {
        this.isKnow = isKnow;
    }

    public int getIsReply() {
        return isReply;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public ContentDTO getContentDTO() {
        return contentDTO;
    }

    /**
     * May be null when the JSON carried no reply list, and the caller gets the object's own list
     * reference.
     */
    public List<ReplyDTO> getInformReplyDos() {
        return informReplyDos;
    }

    /**
     * Replaces the whole list instead of appending to it.
     */
    public void setInformReplyDos(List<ReplyDTO> informReplyDos) {
        this.informReplyDos = informReplyDos;
    }

    /**
     * Because the field is transient, Java serialization drops it and Gson skips it by default, so
     * the draft stays on this in-memory object and comes back null after a round trip.
     */
    public String getTempString() {
        return tempString;
    }

    public void setTempString(String tempString) {
        this.tempString = tempString;
    }

    /**
     * 通知内容：文字、图片地址和音频地址
     */
    public static class ContentDTO implements Serializable {

        private static final long serialVersionUID = 1L;

        private String text;

        private List<String> pic;

        private List<String> audio;

        public String getText() {
            return text;
        }

        public List<String> getPic() {
            return pic;
        }

        public List<String> getAudio() {
            return audio;
        }
    }
}
