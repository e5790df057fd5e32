/*
 * Read-only Gson bean naming a school and its holiday homework tasks.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 布置假期作业的学校
 */
public class VacationSchoolInfo implements Serializable {

    private String schoolCode; // 学校编号
    private String schoolName; // 学校名
    /**
     * Look up a task id by branch type, as in taskTypes.get("LIKE"); a missing key returns null,
     * and the map itself is null if the JSON lacks it.
     */
    private Map<String, String> taskTypes; // 作业分支类型（NORMAL、LIKE、WENKE）到任务id

    public String getSchoolCode() {
        return schoolCode;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public Map<String, String> getTaskTypes() {
        return taskTypes;
    }
}
