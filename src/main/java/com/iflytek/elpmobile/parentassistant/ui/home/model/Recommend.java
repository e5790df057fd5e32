/*
 * Read-only Gson bean for a recommended article, with its body kept in the nested Content object.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;

/**
 * 推荐文章，由Gson从推荐列表解析
 */
public class Recommend implements Serializable {

    /**
     * 推荐的内容
     */
    public static class Content implements Serializable {
        private String description; // 摘要
        /**
         * images is null when the JSON has none and may also be empty, so check its length before
         * taking index 0.
         */
        private String[] images; // 图片地址，只显示第一张
        private String url; // 详情网页地址

        public String getDescription() {
            return description;
        }

        public String[] getImages() {
            return images;
        }

        public String getUrl() {
            return url;
        }
    }

    private String title; // 标题
    /**
     * content is null when the JSON lacks it, so guard getContent() before reading description or
     * url.
     */
    private Content content;
    private long createTime; // 推荐时间

    public String getTitle() {
        return title;
    }

    public Content getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
