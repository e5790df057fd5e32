/*
 * Holds one home-screen message as a serializable bean whose msgType tells which of its four
 * payloads applies: a TextMsg, an ImageMsg, an AudioMsg or a ScoreReport. The outer fields are
 * private and have getters only, and no constructor is declared, so nothing in this class fills
 * them. The nested payloads share one shape: a title, one content or path value, and a check flag.
 * Readers should read msgType first and then call only the matching getter, since the other
 * payload fields are left null.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 首页消息：按 msgType 为文字(0)、图片(1)、语音(2)、成绩单(3)中的一种
 */
public class HomeMsg implements Serializable {

    /**
     * 文字消息
     */
    public static class TextMsg implements Serializable {
        private String title;
        private String content;
        private boolean check; // 是否已检查

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * The check flag is the only value any payload lets a caller change; title and content or
         * path stay as they were filled in.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    /**
     * 图片消息
     */
    public static class ImageMsg implements Serializable {
        private String title;
        private String imgPath; // 图片地址
        private boolean check;

        public String getTitle() {
            return title;
        }

        public String getImgPath() {
            return imgPath;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    /**
     * 语音消息
     */
    public static class AudioMsg implements Serializable {
        private String title;
        private String audioPath; // assets 中的语音文件
        private boolean check;

        public String getTitle() {
            return title;
        }

        public String getAudioPath() {
            return audioPath;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    /**
     * Nothing here checks that the payload named by msgType is actually set, so a mismatched
     * message returns null from its getter.
     */
    private int msgType; // 0 文字，1 图片，2 语音，3 成绩单
    private int subjectType; // 1 语文，2 数学，其他为系统通知
    private Date msgTime; // 消息时间
    private TextMsg textMsg;
    private ImageMsg imgeMsg;
    private AudioMsg audioMsg;
    private ScoreReport scoreReport;

    public int getMsgType() {
        return msgType;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public Date getMsgTime() {
        return msgTime;
    }

    public TextMsg getTextMsg() {
        return textMsg;
    }

    public ImageMsg getImgeMsg() {
        return imgeMsg;
    }

    public AudioMsg getAudioMsg() {
        return audioMsg;
    }

    public ScoreReport getScoreReport() {
        return scoreReport;
    }
}
