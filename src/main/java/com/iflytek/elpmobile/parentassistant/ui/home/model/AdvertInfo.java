/*
 * Gson-filled bean for one banner advert. Only internalLink has a setter; every other field is
 * read-only here. AdInfoType holds the type strings that need special handling.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;

/**
 * 横幅广告，由Gson从广告列表解析；点击后放进Intent打开详情页
 */
public class AdvertInfo implements Serializable {

    /**
     * 需要特殊处理的广告类型
     */
    public enum AdInfoType {
        /**
         * Each constant's string equals its own name; compare an advert's type with getType()
         * rather than using valueOf, which throws for a type not listed here.
         */
        BKReport("BKReport"), // 备考报告，打开备考报告页
        RedPackets("RedPackets"); // 红包，用浏览器打开外部链接

        private final String type;

        AdInfoType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    private String id;
    private String type; // 广告类型
    private String title; // 标题
    private String image; // 图片地址
    private String internalLink; // 应用内页面的类名
    private String externalLink; // 网页地址

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getInternalLink() {
        return internalLink;
    }

    /**
     * internalLink is the only field with a setter, so it can be replaced after parsing and before
     * the object is put into an Intent.
     */
    public void setInternalLink(String internalLink) {
        this.internalLink = internalLink;
    }

    public String getExternalLink() {
        return externalLink;
    }
}
