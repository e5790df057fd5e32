/*
 * Serializable page of a child's exam rank history: a tip text, the total number of records for
 * the query and the UserExamData entries returned.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;
import java.util.List;

public class RankHistory implements Serializable {

    private String tipDesc; //提示文字
    /**
     * Stored separately from the size of examRankHistory, so the two need not match; nothing here
     * checks them against each other.
     */
    private int totalCount; //查询的总条数
    private List<UserExamData> examRankHistory; //历史排名列表

    public String getTipDesc() {
        return tipDesc;
    }

    public void setTipDesc(String tipDesc) {
        this.tipDesc = tipDesc;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<UserExamData> getExamRankHistory() {
        return examRankHistory;
    }

    public void setExamRankHistory(List<UserExamData> examRankHistory) {
        this.examRankHistory = examRankHistory;
    }
}
