/*
 * Serializable holder for three lists of FilterEntity: grade, subject and course type. Each field
 * is null until its setter is called, and setters keep the given list reference as is.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.model;

import java.io.Serializable;
import java.util.List;

public class FilterData implements Serializable {

    private List<FilterEntity> grade;
    private List<FilterEntity> subject;
    private List<FilterEntity> courseType;

    public List<FilterEntity> getGrade() {
        return grade;
    }

    public void setGrade(List<FilterEntity> grade) {
        this.grade = grade;
    }

    public List<FilterEntity> getSubject() {
        return subject;
    }

    public void setSubject(List<FilterEntity> subject) {
        this.subject = subject;
    }

    public List<FilterEntity> getCourseType() {
        return courseType;
    }

    public void setCourseType(List<FilterEntity> courseType) {
        this.courseType = courseType;
    }
}
