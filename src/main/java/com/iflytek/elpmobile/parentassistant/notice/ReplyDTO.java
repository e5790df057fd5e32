/*
 * Holds the text of one reply to a notice; ReceiveDTO keeps a list of these as the replies already
 * sent.
 */
package com.iflytek.elpmobile.parentassistant.notice;

import java.io.Serializable;

/**
 * 家长对一条通知的回复
 */
public class ReplyDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 回复内容 */
    private String replyContent;

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
