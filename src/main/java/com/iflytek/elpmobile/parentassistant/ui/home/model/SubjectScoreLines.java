/*
 * Carries a subject's score together with its full mark and grade lines. The three grade lines
 * come only from parsing, while the name, score, full mark, level image and level text can also be
 * set in code.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;

/**
 * 一个学科的分数和分数线
 */
public class SubjectScoreLines implements Serializable {

    private String subjectName; // 学科名
    private float score; // 分数
    private float standardScore; // 满分
    /**
     * The grade lines have no setters and no ordering check, so excellentScore >= goodScore >=
     * passScore holds only if the data says so.
     */
    private float excellentScore; // 优秀线
    private float goodScore; // 良好线
    private float passScore; // 及格线
    /**
     * levelImg and levelString are stored as given and are not derived from score here. For
     * example, a score of 85 against lines of 90, 75 and 60 reaches only the good line, but
     * nothing in this class sets levelString to match.
     */
    private int levelImg; // 等级图片的资源id
    private String levelString; // 等级：优秀、良好、合格、不及格

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getStandardScore() {
        return standardScore;
    }

    public void setStandardScore(float standardScore) {
        this.standardScore = standardScore;
    }

    public float getExcellentScore() {
        return excellentScore;
    }

    public float getGoodScore() {
        return goodScore;
    }

    public float getPassScore() {
        return passScore;
    }

    public int getLevelImg() {
        return levelImg;
    }

    public void setLevelImg(int levelImg) {
        this.levelImg = levelImg;
    }

    public String getLevelString() {
        return levelString;
    }

    public void setLevelString(String levelString) {
        this.levelString = levelString;
    }
}
