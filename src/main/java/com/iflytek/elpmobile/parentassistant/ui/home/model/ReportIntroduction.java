/*
 * Serializable summary of an exam report. It holds tip texts for the overall summary, grade rank,
 * class rank, score band and weak subject, plus the class and school exam counts, the
 * subjectCodeOfNoVip field and the UserExamData list. It has plain getters and setters with no
 * checks.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;
import java.util.List;

public class ReportIntroduction implements Serializable {

    private String summaryTipDesc; //总提示
    private String gradeRankTipDesc; //年级排名Tip描述
    private String classRankTipDesc; //班级排名tip描述
    private String scorePhaseTipDesc; //分数段Tip描述
    private String lagSubjectTipDesc; //薄弱学科Tip描述
    /**
     * Both exam counts are strings, so a caller that needs a number must parse them and handle
     * null or non-numeric text.
     */
    private String classExamCount; //班级统计考试场数
    private String schoolExamCount; //学校统计考试场数
    /**
     * A single code string, not a list; it stays null unless set.
     */
    private String subjectCodeOfNoVip;
    /**
     * Uses the same UserExamData type as LastExam and RankHistory.
     */
    private List<UserExamData> userExamData;

    public String getSubjectCodeOfNoVip() {
        return subjectCodeOfNoVip;
    }

    public void setSubjectCodeOfNoVip(String subjectCodeOfNoVip) {
        this.subjectCodeOfNoVip = subjectCodeOfNoVip;
    }

    public String getSchoolExamCount() {
        return schoolExamCount;
    }

    public void setSchoolExamCount(String schoolExamCount) {
        this.schoolExamCount = schoolExamCount;
    }

    public String getClassExamCount() {
        return classExamCount;
    }

    public void setClassExamCount(String classExamCount) {
        this.classExamCount = classExamCount;
    }

    public String getClassRankTipDesc() {
        return classRankTipDesc;
    }

    public void setClassRankTipDesc(String classRankTipDesc) {
        this.classRankTipDesc = classRankTipDesc;
    }

    public String getSummaryTipDesc() {
        return summaryTipDesc;
    }

    public void setSummaryTipDesc(String summaryTipDesc) {
        this.summaryTipDesc = summaryTipDesc;
    }

    public String getGradeRankTipDesc() {
        return gradeRankTipDesc;
    }

    public void setGradeRankTipDesc(String gradeRankTipDesc) {
        this.gradeRankTipDesc = gradeRankTipDesc;
    }

    public String getScorePhaseTipDesc() {
        return scorePhaseTipDesc;
    }

    public void setScorePhaseTipDesc(String scorePhaseTipDesc) {
        this.scorePhaseTipDesc = scorePhaseTipDesc;
    }

    public String getLagSubjectTipDesc() {
        return lagSubjectTipDesc;
    }

    public void setLagSubjectTipDesc(String lagSubjectTipDesc) {
        this.lagSubjectTipDesc = lagSubjectTipDesc;
    }

    public List<UserExamData> getUserExamData() {
        return userExamData;
    }

    public void setUserExamData(List<UserExamData> userExamData) {
        this.userExamData = userExamData;
    }
}
