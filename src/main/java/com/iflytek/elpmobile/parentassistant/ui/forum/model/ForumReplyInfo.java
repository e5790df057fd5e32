/*
 * A write-mostly record of one like. The setters come in alias pairs that write the same field:
 * setLike and setPraised, setUserId and setChildId, setUserName and setChildName. Only the name
 * can be read back.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.model;

/**
 * 帖子的一条点赞记录：谁（孩子的id和名字）给哪个帖子点了赞
 */
public class ForumReplyInfo {

    /**
     * Defaults to false until one of the two setters runs.
     */
    private boolean like;
    private String postId;
    /**
     * 帖子作者的id
     */
    private String poster;
    /**
     * setUserId and setChildId both write this field, so whichever runs last wins.
     */
    private String userId;
    private String userName;

    public void setLike(boolean like) {
        this.like = like;
    }

    /**
     * 同 setLike
     */
    public void setPraised(boolean praised) {
        this.like = praised;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 点赞的孩子的id，同 setUserId
     */
    public void setChildId(String childId) {
        this.userId = childId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 点赞的孩子的名字，同 setUserName
     */
    public void setChildName(String childName) {
        this.userName = childName;
    }

    public String getChildName() {
        return userName;
    }
}
