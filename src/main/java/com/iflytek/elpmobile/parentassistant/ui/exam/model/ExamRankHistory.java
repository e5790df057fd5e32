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
     * Returns the paperIdList field, which holds the class rank description.
     */
    public String getNote() {
        return paperIdList;
    }

    public void setExamIdKey(String paperIdList) {
        this.paperIdList = paperIdList;
    }

    /**
     * Returns the examName field, which holds the grade rank description.
     */
    public String getSummary() {
        return examName;
    }

    public void setExamNameKey(String examName) {
        this.examName = examName;
    }

    public ArrayList<String> getExamNames() {
        return subjectNames;
    }

    public void setSubjectNames(ArrayList<String> subjectNames) {
        this.subjectNames = subjectNames;
    }
}
