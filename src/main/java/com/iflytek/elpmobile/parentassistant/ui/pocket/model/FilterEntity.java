/*
 * Course filter option whose code is sent with course-list requests while its name is what list
 * widgets show.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.model;

import java.io.Serializable;

/**********************
 * 课程筛选项：年级、学科或课程类型中的一项
 **********************
 */

public class FilterEntity implements Serializable {
    //筛选编码，请求课程列表时提交
    private String code;
    //显示名称
    private String name;

    public String getCode() {
        return code;
    }

    /**
     * 下拉框按此显示名称
     */
    @Override
    public String toString() {
        // Returns null when no name was parsed.
        return name;
    }
}
