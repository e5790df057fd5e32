/*
 * Serializable holder for the latest exam view: a rank image type code and a list of UserExamData
 * entries.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;
import java.util.List;

public class LastExam implements Serializable {

    /**
     * An int code with no range check here; if it is never set, it stays 0.
     */
    private int rankImgType; //排名图片类型
    private List<UserExamData> userExamData;

    public int getRankImgType() {
        return rankImgType;
    }

    public void setRankImgType(int rankImgType) {
        this.rankImgType = rankImgType;
    }

    public List<UserExamData> getUserExamData() {
        return userExamData;
    }

    public void setUserExamData(List<UserExamData> userExamData) {
        this.userExamData = userExamData;
    }
}
