/*
 * Carousel item model holding only an image address, which is filled by parsing because there is
 * no setter.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.model;

/**********************
 * 口袋辅导顶部轮播图
 **********************
 */

public class Banner {
    //图片地址
    private String image;

    public String getImage() {
        return image;
    }
}
