/*
 * Holds rank history as two description strings and three lists: exam names, class ranks and grade
 * ranks. It has plain getters and setters and no validation.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import java.util.ArrayList;

/**
 * Rank history over past exams, with class and grade ranks listed by exam.
 */
public class ExamRankHistory {

    private String classRankDesc;
    private String gradeRankDesc;

    public ArrayList<Integer> getClassRanks() {
        return classRanks;
    }

    /**
     * Setters keep the caller's list rather than a copy, so later changes made through either
     * reference are seen by both.
     */
    public void setClassRanks(ArrayList<Integer> classRanks) {
        this.classRanks = classRanks;
    }

    public ArrayList<Integer> getGradeRanks() {
        return gradeRanks;
    }

    public void setGradeRanks(ArrayList<Integer> gradeRanks) {
        this.gradeRanks = gradeRanks;
    }

    /**
     * Nothing here ties the three lists to equal lengths; index alignment rests on whoever fills
     * them.
     */
    private ArrayList<String> examNames;

    private ArrayList<Integer> classRanks;
    private ArrayList<Integer> gradeRanks;

    /**
     * Returns the class rank description.
     */
    public String getClassRankDesc() {
        return classRankDesc;
    }

    public void setClassRankDesc(String classRankDesc) {
        this.classRankDesc = classRankDesc;
    }

    /**
     * Returns the grade rank description.
     */
    public String getGradeRankDesc() {
        return gradeRankDesc;
    }

    public void setGradeRankDesc(String gradeRankDesc) {
        this.gradeRankDesc = gradeRankDesc;
    }

    public ArrayList<String> getExamNames() {
        return examNames;
    }

    public void setExamNames(ArrayList<String> examNames) {
        this.examNames = examNames;
    }
}
