/*
 * Gson-filled result of one exam, or of one subject in it, with class and grade comparisons kept
 * in RankInfo; only showVip can be changed after parsing.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;

/**
 * 孩子一次考试（或其中一科）的成绩和排名
 */
public class UserExamData implements Serializable {

    /**
     * 在班级或年级中的情况
     */
    public static class RankInfo implements Serializable {
        private String avgScore; // 平均分
        private String highScore; // 最高分
        /**
         * These statistics are strings, so convert them before doing arithmetic; a ratio of "85.5"
         * means 85.5 percent and needs "%" added for display.
         */
        private String ratio; // 击败率（百分数，不带%）

        public String getAvgScore() {
            return avgScore;
        }

        public String getHighScore() {
            return highScore;
        }

        public String getRatio() {
            return ratio;
        }
    }

    private String examId; // 考试id
    private String examName; // 考试名
    private String paperId; // 试卷id
    /**
     * An empty subjectCode marks the whole-exam record; null, when the key is missing from the
     * JSON, is a separate case from the empty string.
     */
    private String subjectCode; // 学科编号，全科为空串
    private String subjectName; // 学科名
    private String score; // 分数
    /**
     * classRank and gradeRank are null when missing from the JSON, so guard them before calling
     * their getters.
     */
    private RankInfo classRank; // 班级情况
    private RankInfo gradeRank; // 年级情况
    private boolean showVip; // 是否显示会员标记

    public String getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getScore() {
        return score;
    }

    public RankInfo getClassRank() {
        return classRank;
    }

    public RankInfo getGradeRank() {
        return gradeRank;
    }

    public boolean isShowVip() {
        return showVip;
    }

    public void setShowVip(boolean showVip) {
        this.showVip = showVip;
    }
}
