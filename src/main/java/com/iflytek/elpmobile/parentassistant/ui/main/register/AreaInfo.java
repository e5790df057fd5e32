/*
 * Read-only area record: the fields are private with no setters, so values come only from
 * reflective parsing or deserialization, and Serializable lets instances be stored in a Bundle.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import java.io.Serializable;

/**
 * 地区（省、市、区县），由服务器的 provinceList / cityList / districtList 解析而来
 */
public class AreaInfo implements Serializable {

    /** 地区ID */
    private String areaId;
    /** 地区名称 */
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
