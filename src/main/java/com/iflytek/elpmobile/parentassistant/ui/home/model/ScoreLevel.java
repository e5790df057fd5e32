/*
 * Carries serializable display data for a score-level view: a title, two lists sharing the
 * SubjectScoreLines element type, a lagging-subjects string and a tip, each held as set and
 * returned unchanged.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;
import java.util.List;

public class ScoreLevel implements Serializable {

	private String titleDesc; // 标题文字描述
	private List<SubjectScoreLines> subjectScoreLines;
	/**
	 * userScores uses the same element type as subjectScoreLines, so the same code can read both
	 * lists. Both are returned by reference and stay null until set.
	 */
	private List<SubjectScoreLines> userScores;
	private String lagSubjects;
	private String tipDesc;

	public List<SubjectScoreLines> getSubjectScoreLines() {

		return subjectScoreLines;
    }

	public void setSubjectScoreLines(List<SubjectScoreLines> subjectScoreLines) {

		this.subjectScoreLines = subjectScoreLines;
    }

	public List<SubjectScoreLines> getUserScores() {

		return userScores;
    }

	public void setUserScores(List<SubjectScoreLines> userScores) {

		this.userScores = userScores;
    }

	public String getLagSubjects() {

		return lagSubjects;
    }

	public void setLagSubjects(String lagSubjects) {

		this.lagSubjects = lagSubjects;
    }

	public String getTipDesc() {

		return tipDesc;
    }

	public void setTipDesc(String tipDesc) {

		this.tipDesc = tipDesc;
    }

	public String getTitleDesc() {

		return titleDesc;
    }

	public void setTitleDesc(String titleDesc) {

		this.titleDesc = titleDesc;
    }
}
