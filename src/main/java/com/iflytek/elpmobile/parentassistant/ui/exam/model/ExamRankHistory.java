package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import java.util.ArrayList;

/**
 * Rank history for one exam, with class and grade ranks listed by subject.
 */
public class ExamRankHistory {

    private String paperIdList;
    private String examName;

    public ArrayList<Integer> getClassRanks() {
        return classRanks;
    }

    public void setClassRanks(ArrayList<Integer> classRanks) {
        this.classRanks = classRanks;
    }

    public ArrayList<Integer> getGradeRanks() {
        return gradeRanks;
    }

    public void setGradeRanks(ArrayList<Integer> gradeRanks) {
        this.gradeRanks = gradeRanks;
    }

    private ArrayList<String> subjectNames;

    private ArrayList<Integer> classRanks;
    private ArrayList<Integer> gradeRanks;

    /**
     * Returns the paperIdList field, despite the name ExamIdKey.
     */
    public String getExamIdKey() {
        return paperIdList;
    }

    public void setExamIdKey(String paperIdList) {
        this.paperIdList = paperIdList;
    }

    /**
     * Wraps the examName field, despite the Key suffix.
     */
    public String getExamNameKey() {
        return examName;
    }

    public void setExamNameKey(String examName) {
        this.examName = examName;
    }

    public ArrayList<String> getSubjectNames() {
        return subjectNames;
    }

    public void setSubjectNames(ArrayList<String> subjectNames) {
        this.subjectNames = subjectNames;
    }
}
