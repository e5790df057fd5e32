/*
 * Gson-filled, read-only record of one learning activity entry.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;

/**
 * 学习动态的一条记录，由Gson从 "learningDynamic" 的列表解析
 */
public class LearningDynamics implements Serializable {

    private String content; // 动态内容
    private String creatTime; // 时间，格式 yyyy-MM-dd HH:mm:ss
    /**
     * type is compared as a string: "1" means failure, and any other value, including null, means
     * the task was completed.
     */
    private String type; // "1" 表示任务失败，其他表示完成

    public String getContent() {
        return content;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getType() {
        return type;
    }
}
