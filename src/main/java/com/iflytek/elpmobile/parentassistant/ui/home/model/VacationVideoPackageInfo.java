/*
 * Read-only Gson bean that exposes only a course thumbnail address, null when missing from the
 * JSON.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;

/**
 * 假期作业的视频课程包
 */
public class VacationVideoPackageInfo implements Serializable {

    private String thumbnail; // 缩略图地址

    public String getThumbnail() {
        return thumbnail;
    }
}
