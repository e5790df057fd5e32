/*
 * Holds one score report's values for display as a serializable object: a title, a checked flag,
 * total and average scores, a percentage, two text fields and a pair of floats for each of six
 * subjects. The only constructor takes every value in a fixed order, so each instance starts fully
 * populated, and the setters then change fields one at a time. No value is checked or derived from
 * another; for example, totalScore is not computed from the subject scores.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;

public class ScoreReport implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized instances readable after compatible changes such
     * as adding a field. Changing this number, or changing a field's type, makes older streams
     * fail to deserialize.
     */
    private static final long serialVersionUID = -3147962656801155163L;

    private String title;
    /**
     * Accessors are isChecked() and setChecked(), so bean-style tools see a property named
     * checked.
     */
    private boolean isChecked;
    private float totalScore;
    private float averageScore;
    private float percentage;
    private String teacherComments;
    private String subjectAnalysis;
    /**
     * Each subject has one field with no suffix and one with _a. The constructor and accessors
     * keep them paired by name, and nothing here relates one value to the other.
     */
    private float englishScore;
    private float englishScore_a;
    private float chineseScore;
    private float chineseScore_a;
    private float mathScore;
    private float mathScore_a;
    private float chemistryScore;
    private float chemistryScore_a;
    private float physicsScore;
    private float physicsScore_a;
    private float biologyScore;
    private float biologyScore_a;

    /**
     * All nineteen arguments are positional and fifteen are floats, twelve of them in one adjacent
     * run. Swapping two, such as mathScore and mathScore_a, still compiles and silently stores
     * each in the other's field. No no-arg constructor is declared, so new ScoreReport() does not
     * compile.
     */
    public ScoreReport(String title, boolean isChecked, float totalScore, float averageScore, float percentage,
                       String teacherComments, String subjectAnalysis, float englishScore, float englishScore_a,
                       float chineseScore, float chineseScore_a, float mathScore, float mathScore_a, float chemistryScore,
                       float chemistryScore_a, float physicsScore, float physicsScore_a, float biologyScore, float biologyScore_a) {
        this.title = title;
        this.isChecked = isChecked;
        this.totalScore = totalScore;
        this.averageScore = averageScore;
        this.percentage = percentage;
        this.teacherComments = teacherComments;
        this.subjectAnalysis = subjectAnalysis;
        this.englishScore = englishScore;
        this.englishScore_a = englishScore_a;
        this.chineseScore = chineseScore;
        this.chineseScore_a = chineseScore_a;
        this.mathScore = mathScore;
        this.mathScore_a = mathScore_a;
        this.chemistryScore = chemistryScore;
        this.chemistryScore_a = chemistryScore_a;
        this.physicsScore = physicsScore;
        this.physicsScore_a = physicsScore_a;
        this.biologyScore = biologyScore;
        this.biologyScore_a = biologyScore_a;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public float getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(float averageScore) {
        this.averageScore = averageScore;
    }

    /**
     * Stored exactly as given with no scale check, so both 85 and 0.85 are accepted and read back
     * unchanged.
     */
    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public String getTeacherComments() {
        return teacherComments;
    }

    public void setTeacherComments(String teacherComments) {
        this.teacherComments = teacherComments;
    }

    public String getSubjectAnalysis() {
        return subjectAnalysis;
    }

    public void setSubjectAnalysis(String subjectAnalysis) {
        this.subjectAnalysis = subjectAnalysis;
    }

    public float getEnglishScore() {
        return englishScore;
    }

    public void setEnglishScore(float englishScore) {
        this.englishScore = englishScore;
    }

    public float getEnglishScore_a() {
        return englishScore_a;
    }

    public void setEnglishScore_a(float englishScore_a) {
        this.englishScore_a = englishScore_a;
    }

    public float getChineseScore() {
        return chineseScore;
    }

    public void setChineseScore(float chineseScore) {
        this.chineseScore = chineseScore;
    }

    public float getChineseScore_a() {
        return chineseScore_a;
    }

    public void setChineseScore_a(float chineseScore_a) {
        this.chineseScore_a = chineseScore_a;
    }

    public float getMathScore() {
        return mathScore;
    }

    public void setMathScore(float mathScore) {
        this.mathScore = mathScore;
    }

    public float getMathScore_a() {
        return mathScore_a;
    }

    public void setMathScore_a(float mathScore_a) {
        this.mathScore_a = mathScore_a;
    }

    public float getChemistryScore() {
        return chemistryScore;
    }

    public void setChemistryScore(float chemistryScore) {
        this.chemistryScore = chemistryScore;
    }

    public float getChemistryScore_a() {
        return chemistryScore_a;
    }

    public void setChemistryScore_a(float chemistryScore_a) {
        this.chemistryScore_a = chemistryScore_a;
    }

    public float getPhysicsScore() {
        return physicsScore;
    }

    public void setPhysicsScore(float physicsScore) {
        this.physicsScore = physicsScore;
    }

    public float getPhysicsScore_a() {
        return physicsScore_a;
    }

    public void setPhysicsScore_a(float physicsScore_a) {
        this.physicsScore_a = physicsScore_a;
    }

    public float getBiologyScore() {
        return biologyScore;
    }

    public void setBiologyScore(float biologyScore) {
        this.biologyScore = biologyScore;
    }

    public float getBiologyScore_a() {
        return biologyScore_a;
    }

    public void setBiologyScore_a(float biologyScore_a) {
        this.biologyScore_a = biologyScore_a;
    }
}
