/*
 * Holds what one share carries: title, text, link, an image given as a Bitmap or as an address,
 * and an icon resource for the share dialog. Callers fill it through setters, some of which are
 * aliases that write the same field. They then hand it to ShareDialog or UmengShareHelpler, which
 * read it back once the user picks a target.
 */
package com.iflytek.elpmobile.parentassistant.utils.share;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 要分享的内容：标题、文字、链接、图片（Bitmap 或图片地址）和在分享框中显示的图标
 */
public class ShareContent {

    private String title;
    private String text;
    private String url;
    private String imageUrl;
    private Bitmap image;
    /**
     * Zero means no icon, and ShareDialog then hides its icon view.
     */
    private int iconRes;

    /**
     * Nothing is read from the context, so every field starts null, or zero for the icon.
     */
    public ShareContent(Context context) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * 同 setText
     */
    public void setContent(String content) {
        this.text = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 同 setUrl
     */
    public void setTargetUrl(String targetUrl) {
        this.url = targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 分享时下载这张图片一起分享（没有设置 Bitmap 时）
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    /**
     * 同 setIconRes
     */
    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }
}
