/*
 * Holds serializable difficulty notes for one subject: two text fields and a nested
 * ExamSubjectCompare record of comparison figures. The outer object only stores a reference to
 * that record, which stays null until set, so readers must check it before reaching its fields.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;

public class SingleSummaryOfDifficulty implements Serializable {
	private String difficultyTipDesc ;//难度描述
	private String difficultyAnalysisTipDesc ;//相对难度
	private ExamSubjectCompare examSubjectCompare ;//进步信息

	public String getDifficultyTipDesc() {

		return difficultyTipDesc;
    }

	public void setDifficultyTipDesc(String difficultyTipDesc) {

		this.difficultyTipDesc = difficultyTipDesc;
    }

	public String getDifficultyAnalysisTipDesc() {

		return difficultyAnalysisTipDesc;
    }

	public void setDifficultyAnalysisTipDesc(String difficultyAnalysisTipDesc) {

		this.difficultyAnalysisTipDesc = difficultyAnalysisTipDesc;
    }

	public ExamSubjectCompare getExamSubjectCompare() {

		return examSubjectCompare;
    }

	public void setExamSubjectCompare(ExamSubjectCompare examSubjectCompare) {

		this.examSubjectCompare = examSubjectCompare;
    }

	public static class ExamSubjectCompare implements Serializable{
		/**
		 * A String, not a boolean, and its accessors keep the prefix as getIsMoreDifficult and
		 * setIsMoreDifficult. By contrast, isImproved uses isImproved and setImproved.
		 */
		private String isMoreDifficult ;
		private float improveAvgScore ;
		private int improveStudent ;
		/**
		 * Stored alongside improveStudent and studentCount rather than computed from them, so
		 * updating either count leaves the ratio unchanged. A studentCount of 0 would leave no
		 * usable divisor for recomputing it.
		 */
		private float improveStudentRatio ;
		private int studentCount ;
		private boolean isImproved ;

		public String getIsMoreDifficult() {

			return isMoreDifficult;
        }


		public void setIsMoreDifficult(String isMoreDifficult) {

			this.isMoreDifficult = isMoreDifficult;
        }

		public float getImproveAvgScore() {

			return improveAvgScore;
        }

		public void setImproveAvgScore(float improveAvgScore) {

			this.improveAvgScore = improveAvgScore;
        }

		public int getImproveStudent() {

			return improveStudent;
        }

		public void setImproveStudent(int improveStudent) {

			this.improveStudent = improveStudent;
        }

		public float getImproveStudentRatio() {

			return improveStudentRatio;
        }

		public void setImproveStudentRatio(float improveStudentRatio) {

			this.improveStudentRatio = improveStudentRatio;
        }

		public int getStudentCount() {

			return studentCount;
        }

		public void setStudentCount(int studentCount) {

			this.studentCount = studentCount;
        }

		public boolean isImproved() {

			return isImproved;
        }

		public void setImproved(boolean isImproved) {

			this.isImproved = isImproved;
        }
	}
}
