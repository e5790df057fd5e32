package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;

/**
 * 家长对考试报告的签字，由Gson从 "userSign" 解析
 */
public class SignContent implements Serializable {

    private String parentTitle; // 家长签字的内容

    public String getParentTitle() {
        return parentTitle;
    }

    /**
     * Replaces the text in memory only; nothing here sends it anywhere.
     */
    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }
}
