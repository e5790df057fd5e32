/*
 * A mutable draft of a forum post or reply. The toolbar fills it field by field, and the sender
 * later reads it back. The pictures live in one list: getPicturePaths and getImagePaths both
 * return that live list, and setPictures swaps it for the caller's list. The title and content
 * start empty rather than null. The primary and secondary attachment getters hand out the first
 * picture and the audio path.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.model;

import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view.ToolbarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在编辑的帖子或回复：标题、内容、图片、录音，由工具条收集后交给 SendPostHelper 发送
 */
public class ForumPost {

    /**
     * 发帖还是回帖
     */
    private ToolbarView.ToolbarType toolbarType;

    /**
     * 回复的对象（帖子或回复）的id，发新帖时为空
     */
    private String ringId;

    /**
     * 标题和内容不为null，工具条直接对它们调用trim
     */
    private String title = "";
    private String content = "";

    /**
     * No default is set, so this stays null until setMessageType is called.
     */
    private String messageType;

    /**
     * 本地图片路径，最多九张
     */
    private List<String> picturePaths = new ArrayList<String>();

    /**
     * 录音文件路径和时长（秒）
     */
    private String audioPath;
    /**
     * Stays 0 until setAudioDuration is called.
     */
    private int audioDuration;

    public ToolbarView.ToolbarType getToolbarType() {
        return toolbarType;
    }

    public void setToolbarType(ToolbarView.ToolbarType toolbarType) {
        this.toolbarType = toolbarType;
    }

    public String getRingId() {
        return ringId;
    }

    /**
     * 设置被回复的帖子或回复的id
     */
    public void setComment(String ringId) {
        this.ringId = ringId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public List<String> getPicturePaths() {
        return picturePaths;
    }

    /**
     * 要上传的图片，与 getPicturePaths 是同一个列表
     */
    public List<String> getImagePaths() {
        // The internal list is returned, not a copy, so adding to it changes the draft.
        return picturePaths;
    }

    public void addPicturePath(String path) {
        picturePaths.add(path);
    }

    public void addPicturePaths(List<String> paths) {
        picturePaths.addAll(paths);
    }

    public void clearPicturePaths() {
        picturePaths.clear();
    }

    /**
     * 换成给定的图片列表（之后 getPicturePaths 返回的就是它）
     */
    public void setPictures(List<String> paths) {
        // The given list is stored by reference: later changes to it show up in the draft, and
        // passing null makes the picture getters return null.
        picturePaths = paths;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void clearAudio() {
        // Only the path is reset. The duration keeps its last value until setAudioDuration is
        // called.
        audioPath = null;
    }

    /**
     * Reads audioDuration, the same value that setAudioDuration writes.
     */
    public int getAudioLength() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    /**
     * 第一张图片的路径，没有图片时为null
     */
    public String getPrimaryAttachment() {
        // With paths ["a.jpg", "b.jpg"], this returns "a.jpg"; with an empty list, it returns
        // null.
        return picturePaths.isEmpty() ? null : picturePaths.get(0);
    }

    /**
     * 录音的路径，没有录音时为null
     */
    public String getSecondaryAttachment() {
        return audioPath;
    }
}
