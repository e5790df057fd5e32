/*
 * Mutable model of one skin: drawable ids for the background and thumbnail, a display name, and a
 * selected flag that callers set. Only the selected flag can change after construction.
 */
package com.iflytek.elpmobile.parentassistant.model;

/**
 * 一款皮肤：背景图、缩略图、名称和选中状态
 */
public class SkinInfo {

    /** 背景图资源id */
    private int id;

    /** 缩略图资源id */
    private int thumbnailId;

    /** 皮肤名称 */
    private String name;

    /** 是否选中 */
    private boolean selected;

    public SkinInfo(int id, int thumbnailId, String name) {
        this.id = id;
        this.thumbnailId = thumbnailId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getThumbnailId() {
        return thumbnailId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
