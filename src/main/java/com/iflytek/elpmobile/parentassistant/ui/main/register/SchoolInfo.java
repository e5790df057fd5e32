/*
 * Read-only school record with private fields and no setters, filled only by reflective parsing or
 * deserialization.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import java.io.Serializable;

/**
 * 学校，由服务器的 schoolList 解析而来
 */
public class SchoolInfo implements Serializable {

    /** 学校ID */
    private String id;
    /** 学校名称 */
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
