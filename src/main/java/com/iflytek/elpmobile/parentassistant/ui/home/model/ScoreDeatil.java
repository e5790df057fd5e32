/*
 * Holds one exam's score detail as plain serializable data: an exam-wide summary record, a list of
 * per-subject records, and several text fields and flags set alongside them. Three static nested
 * classes give the parts their shape. UserExamSummaryArchive carries totals, ranks and a list of
 * UserSubjectScores, and each UserExamSubjectArchive carries one subject's scores and averages. No
 * method computes or checks anything: each getter returns the stored value and each setter
 * replaces it, so the data is only as complete as whoever filled it in. Reference fields start as
 * null and numeric fields start at zero until set.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime derives one from the
 * class structure. Adding, removing or retyping a field changes that value and makes previously
 * serialized instances unreadable, and the same holds for each nested class.
 */
public class ScoreDeatil implements Serializable {
	private UserExamSummaryArchive userExamSummaryArchive;
	/**
	 * The getter returns this same list reference, not a copy, so a caller that adds or removes
	 * elements changes this model. It stays null until set.
	 */
	private List<UserExamSubjectArchive> userExamSubjectArchive;
	private String opinion ;
	/**
	 * The accessors are isSigned() and setSigned(), so bean-style tools see a property named
	 * signed while the field itself is named isSigned. Renaming either side changes what tools
	 * binding by field name or by accessor name will match.
	 */
	private boolean isSigned ;
	private String teacherComment;
	/**
	 * Stored as a plain int with no range check. Zero is both the default and a value a sender can
	 * set, so an unset trend cannot be told apart from a zero one.
	 */
	private int beatClassTrend;
	private String strengthComment; // 优势学科
	private String retreatComment;
	private String userSign;
	
	public String getUserSign() {
		return userSign;
	}
	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}
	public String getRetreatComment() {
		return retreatComment;
	}
	public void setRetreatComment(String retreatComment) {
		this.retreatComment = retreatComment;
	}
	public String getStrengthComment() {
		return strengthComment;
	}
	public void setStrengthComment(String strengthComment) {
		this.strengthComment = strengthComment;
	}
	public int getBeatClassTrend() {
		return beatClassTrend;
	}
	public void setBeatClassTrend(int beatClassTrend) {
		this.beatClassTrend = beatClassTrend;
	}
	public String getTeacherComment() {

		return teacherComment;
    }

	public void setTeacherComment(String teacherComment) {

		this.teacherComment = teacherComment;
    }

	public boolean isSigned() {

		return isSigned;
    }

	public void setSigned(boolean isSigned) {

		this.isSigned = isSigned;
    }

	public String getOpinion() {

		return opinion;
    }

	public void setOpinion(String opinion) {

		this.opinion = opinion;
    }

	public UserExamSummaryArchive getUserExamSummaryArchive() {

		return userExamSummaryArchive;
    }

	public void setUserExamSummaryArchive(UserExamSummaryArchive userExamSummaryArchive) {

		this.userExamSummaryArchive = userExamSummaryArchive;
    }

	public List<UserExamSubjectArchive> getUserExamSubjectArchive() {

		return userExamSubjectArchive;
    }

	public void setUserExamSubjectArchive(List<UserExamSubjectArchive> userExamSubjectArchive) {

		this.userExamSubjectArchive = userExamSubjectArchive;
    }

	/**
	 * One subject's result in the exam, held in the outer userExamSubjectArchive list. Its
	 * classRank is a float, unlike the int classRank in UserExamSummaryArchive and
	 * UserSubjectScores, so code that copies a rank between these types must convert it.
	 */
	public static class UserExamSubjectArchive implements Serializable{
		private String paperId ;
		private float maxScore ;
		private int beatSubject ;
		private float classRank ;
		private float schoolAvgScore ;
		private String subjectName ;
		private String subjectCode ;
		private String markingPaperId ;
		private int classPercent ;
		private float classAvgScore ;
		private float score ;
		private int newMicroVideoCount ;
		/**
		 * The explicit false matches the default a boolean field already gets, so an instance
		 * whose setter is never called reports false.
		 */
		private boolean isExperienceVip = false;
		
		public boolean isExperienceVip() {
			return isExperienceVip;
		}

		public void setExperienceVip(boolean isExperienceVip) {
			this.isExperienceVip = isExperienceVip;
		}
		public String getPaperId() {
			return paperId;
		}
		public void setPaperId(String paperId) {
			this.paperId = paperId;
		}
		public float getMaxScore() {
            return maxScore;
        }
        public void setMaxScore(float maxScore) {
            this.maxScore = maxScore;
        }
        public int getBeatSubject() {
			return beatSubject;
		}
		public void setBeatSubject(int beatSubject) {
			this.beatSubject = beatSubject;
		}
		public float getClassRank() {
			return classRank;
		}
		public void setClassRank(float classRank) {
			this.classRank = classRank;
		}
		public float getSchoolAvgScore() {
			return schoolAvgScore;
		}
		public void setSchoolAvgScore(float schoolAvgScore) {
			this.schoolAvgScore = schoolAvgScore;
		}
		public String getSubjectName() {
			return subjectName;
		}
		public void setSubjectName(String subjectName) {
			this.subjectName = subjectName;
		}
		public String getSubjectCode() {
			return subjectCode;
		}
		public void setSubjectCode(String subjectCode) {
			this.subjectCode = subjectCode;
		}
		public String getMarkingPaperId() {
			return markingPaperId;
		}
		public void setMarkingPaperId(String markingPaperId) {
			this.markingPaperId = markingPaperId;
		}
		public int getClassPercent() {
			return classPercent;
		}
		public void setClassPercent(int classPercent) {
			this.classPercent = classPercent;
		}
		public float getClassAvgScore() {
			return classAvgScore;
		}
		public void setClassAvgScore(float classAvgScore) {
			this.classAvgScore = classAvgScore;
		}
		public float getScore() {
			return score;
		}
		public void setScore(float score) {
			this.score = score;
		}
		public int getNewMicroVideoCount() {
			return newMicroVideoCount;
		}
		public void setNewMicroVideoCount(int newMicroVideoCount) {
			this.newMicroVideoCount = newMicroVideoCount;
		}
	}

	/**
	 * Exam-wide record for one student: identity, class and school ranks, total score, and the
	 * subject codes and per-subject scores it covers. Nothing here ties subjectCodes to
	 * userSubjectScores; their order and length match only if the filler keeps them so.
	 */
	public static class UserExamSummaryArchive implements Serializable{
		private String id ;
		/**
		 * Boxed Long, so an absent value stays null. Assigning getCreateDateTime() to a long
		 * unboxes it and throws NullPointerException when it was never set, and examCreateDateTime
		 * behaves the same way.
		 */
		private Long createDateTime ;
		private Long examCreateDateTime ;
		private String classId ;
		private String className ;
		/**
		 * Stored ints with no checks, so nothing keeps classRank within 1..classStudentCount. If
		 * classStudentCount is 0, an int ratio such as classRank / classStudentCount throws
		 * ArithmeticException.
		 */
		private int classRank ;
		private int classStudentCount ;
		private String examId ;
		private String examName ;
		private String gradeCode ;
		/**
		 * Accessors are isFinal() and setFinal(), so, like isSigned in the outer class, the bean
		 * property name loses the is prefix.
		 */
		private boolean isFinal ;
		private String schoolId ;
		private int schoolRank ;
		private float score ;
		/**
		 * Both lists are returned by reference and start null, so a caller iterating them has to
		 * handle null as well as empty.
		 */
		private List<String> subjectCodes ;
		private String userId ;
		private String userName ;
		private String userNum ;
		private int version ;
		private List<UserSubjectScores> userSubjectScores ;

		public Long getCreateDateTime() {
			return createDateTime;
		}
		public void setCreateDateTime(Long createDateTime) {
			this.createDateTime = createDateTime;
		}
		public Long getExamCreateDateTime() {
			return examCreateDateTime;
		}
		public void setExamCreateDateTime(Long examCreateDateTime) {
			this.examCreateDateTime = examCreateDateTime;
		}
		public String getClassId() {
			return classId;
		}
		public void setClassId(String classId) {
			this.classId = classId;
		}
		public String getClassName() {
			return className;
		}
		public void setClassName(String className) {
			this.className = className;
		}
		public int getClassRank() {
			return classRank;
		}
		public void setClassRank(int classRank) {
			this.classRank = classRank;
		}
		public int getClassStudentCount() {
			return classStudentCount;
		}
		public void setClassStudentCount(int classStudentCount) {
			this.classStudentCount = classStudentCount;
		}

		public String getExamId() {

			return examId;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setExamId(String examId) {

			this.examId = examId;
        }

		public String getExamName() {

			return examName;
        }

		public void setExamName(String examName) {

			this.examName = examName;
        }

		public String getGradeCode() {

			return gradeCode;
        }

		public void setGradeCode(String gradeCode) {

			this.gradeCode = gradeCode;
        }

		public boolean isFinal() {

			return isFinal;
        }

		public void setFinal(boolean isFinal) {

			this.isFinal = isFinal;
        }

		public String getSchoolId() {

			return schoolId;
        }

		public void setSchoolId(String schoolId) {

			this.schoolId = schoolId;
        }

		public int getSchoolRank() {

			return schoolRank;
        }

		public void setSchoolRank(int schoolRank) {

			this.schoolRank = schoolRank;
        }

		public float getScore() {

			return score;
        }

		public void setScore(float score) {

			this.score = score;
        }

		public List<String> getSubjectCodes() {

			return subjectCodes;
        }

		public void setSubjectCodes(List<String> subjectCodes) {

			this.subjectCodes = subjectCodes;
        }

		public String getUserId() {

			return userId;
        }

		public void setUserId(String userId) {

			this.userId = userId;
        }

		public String getUserName() {

			return userName;
        }

		public void setUserName(String userName) {

			this.userName = userName;
        }

		public String getUserNum() {

			return userNum;
        }

		public void setUserNum(String userNum) {

			this.userNum = userNum;
        }

		public int getVersion() {

			return version;
        }

		public void setVersion(int version) {

			this.version = version;
        }

		public List<UserSubjectScores> getUserSubjectScores() {

			return userSubjectScores;
        }

		public void setUserSubjectScores(List<UserSubjectScores> userSubjectScores) {

			this.userSubjectScores = userSubjectScores;
        }
	}

	/**
	 * Per-subject score and ranks kept inside UserExamSummaryArchive, keyed by subjectCode.
	 * Pairing these with UserExamSubjectArchive entries means matching on subjectCode, because
	 * neither list is sorted or indexed here.
	 */
	public static class UserSubjectScores implements Serializable{
		private int classRank ;
		private int schoolRank ;
		private float score ;
		private String subjectCode ;

		public String getSubjectCode() {

			return subjectCode;
        }

		public void setSubjectCode(String subjectCode) {

			this.subjectCode = subjectCode;
        }

		public int getClassRank() {

			return classRank;
        }

		public void setClassRank(int classRank) {

			this.classRank = classRank;
        }

		public int getSchoolRank() {

			return schoolRank;
        }

		public void setSchoolRank(int schoolRank) {

			this.schoolRank = schoolRank;
        }

		public float getScore() {

			return score;
        }

		public void setScore(float score) {

			this.score = score;
        }
	}
}
