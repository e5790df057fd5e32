/*
 * Represents one exam in a student's exam list and supplies its label to a header drop-down.
 * parseExamListFromJson turns a JSON array into TSubjectInfor objects, filling each through
 * setters and building its subject list with toSSubjectInforList. It then sorts the exams newest
 * first by creation time. The overall score is read only for exams flagged final, and setScore
 * keeps scoreStr in step with score. The key-name classes hold the JSON field names both parsers
 * use.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.HeadDropDownPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * compareTo orders exams by descending creation time, so Collections.sort puts the most recent
 * exam first.
 */
public class TSubjectInfor implements HeadDropDownPopup.HeadDropDownItem, Serializable, Comparable<TSubjectInfor> {

	private static final long serialVersionUID = -2907360957548871915L;

	/**班级学生数量*/
	private int classStudentsCount;
	/**考试创建时间*/
	private long examCreateDateTime;
	/**考试编号*/
	private String examId;
	/**考试名称*/
	private String examName;
	/**是否已经完成考试*/
	private boolean isFinal;
	/**排名*/
	private int rank;
	/**最高科目*/
	private String highestSubject;
	/**分数*/
	private float score;
	/**分数字符串*/
	private String scoreStr;
	
	/**科目成绩 */
	private List<SubjectInfo> subjectScores;
	
	/**
	 * Defaults make every string getter return "" rather than null, except getHighestSubject,
	 * which the constructor leaves unset.
	 */
	public TSubjectInfor() {
		classStudentsCount = 0;
		examCreateDateTime = 0;
		examId = "";
		examName = "";
		isFinal = false;
		rank = 0;
		score = 0f;
		scoreStr = "";
		
		subjectScores = new ArrayList<SubjectInfo>();
	}
	
	public int getClassStudentsCount() {
		return classStudentsCount;
	}

	public void setClassStudentsCount(int classStudentsCount) {
		this.classStudentsCount = classStudentsCount;
	}

	public long getExamCreateDateTime() {
		return examCreateDateTime;
	}

	public void setExamCreateDateTime(long examCreateDateTime) {
		this.examCreateDateTime = examCreateDateTime;
	}

	public String getExamId() {
		return examId;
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

	public boolean isFinal() {
		return isFinal;
	}

	public void setFinal(boolean isFinal) {
		this.isFinal = isFinal;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
		// Every score change also rewrites scoreStr through ScoreUtils.formatScore, so callers
		// should use setScore rather than setting the string alone.
		this.setScoreStr(ScoreUtils.formatScore(score));
	}

	public String getScoreStr() {
		return scoreStr;
	}

	public void setScoreStr(String scoreStr) {
		this.scoreStr = scoreStr;
	}

	public List<SubjectInfo> getSubjectScores() {
		return subjectScores;
	}

	public void setSubjectScores(List<SubjectInfo> subjectScores) {
		this.subjectScores = subjectScores;
	}
	
	public String getHighestSubject() {
		return highestSubject;
	}

	public void setHighestSubject(String highestSubject) {
		this.highestSubject = highestSubject;
	}

	/**
	 * The drop-down shows the exam name for this item.
	 */
	@Override
	public String getPopValue() {
		return examName;
	}
	
	/**字符转List<TSubjectInfor>*/
	public static List<TSubjectInfor> parseExamListFromJson(String json) {
		// A malformed array is only logged; the method then returns an empty list, never null.
		List<TSubjectInfor> tSubjectInforList = null;
		JSONArray jArr = null;
		
		try {
			jArr = new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		tSubjectInforList = new ArrayList<TSubjectInfor>();
		
		if (jArr != null) {
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObj = jArr.optJSONObject(i);
				TSubjectInfor t = new TSubjectInfor();
				
				t.setClassStudentsCount(jObj.optInt(ExamInfoKeys.KEY_CLASS_STUDENTS_COUNT, 0));
				t.setExamCreateDateTime(jObj.optLong(ExamInfoKeys.KEY_EXAM_CREATE_DATE_TIME, 0));
				t.setExamId(jObj.optString(ExamInfoKeys.KEY_EXAM_ID, ""));
				t.setExamName(jObj.optString(ExamInfoKeys.KEY_EXAM_NAME, ""));
				t.setFinal(jObj.optBoolean(ExamInfoKeys.KEY_IS_FINAL, false));
				t.setRank(jObj.optInt(ExamInfoKeys.KEY_RANK, 0));
				// A null default means a missing key leaves highestSubject null, whereas the other
				// string fields default to "".
				t.setHighestSubject(jObj.optString(ExamInfoKeys.KEY_HIGHEST_SUBJECT, null));
				
				t.setSubjectScores(toSSubjectInforList(jObj
						.optJSONArray(ExamInfoKeys.KEY_SUBJECT_SCORES)));
				
				// Non-final exams never read the score key, so their score stays 0 and scoreStr
				// stays "" from the constructor.
				if (t.isFinal()) {
					t.setScore((float) jObj.optDouble(ExamInfoKeys.KEY_SCORE));
				}

				tSubjectInforList.add(t);
			}
			
			// Sorting here means callers receive the newest exam first. For example, creation
			// times 100, 300 and 200 come out as 300, 200, 100.
			Collections.sort(tSubjectInforList);
		}
		
		return tSubjectInforList;
	}

	/**
	 * Maps each subject object's code, name and topic set id onto a SubjectInfo, with "" for
	 * missing keys. A null array gives an empty list.
	 */
	public static List<SubjectInfo> toSSubjectInforList(JSONArray jArr) {
		List<SubjectInfo> tSubjectInforList = new ArrayList<SubjectInfo>();
		
		if (jArr != null) {
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObj = jArr.optJSONObject(i);
				SubjectInfo tcs = new SubjectInfo();
				
				tcs.setId(jObj.optString(SubjectScoreKeys.KEY_SUBJECT_CODE, ""));
				tcs.setName(jObj.optString(SubjectScoreKeys.KEY_SUBJECT_NAME, ""));
				tcs.setPaperId(jObj.optString(SubjectScoreKeys.KEY_TOPIC_SET_ID, ""));
				
				tSubjectInforList.add(tcs);
			}
			
			// The subject order comes from SubjectInfo's own Comparable implementation.
			Collections.sort(tSubjectInforList);
		}
		
		return tSubjectInforList;
	}

	@Override
	public int compareTo(TSubjectInfor another) {
		// Subtracting this object's time from the other's gives a descending order. For this=100
		// and another=200, signum(100) is 1, so this exam sorts after the newer one.
		return Long.signum(another.getExamCreateDateTime() - getExamCreateDateTime());
	}

	/**
	 * These JSON key names are shared with the parser above; renaming one changes which server
	 * field is read.
	 */
	public static final class ExamInfoKeys {
		public static final String KEY_CLASS_STUDENTS_COUNT = "classStudentsCount";
		public static final String KEY_EXAM_CREATE_DATE_TIME = "examCreateDateTime";
		public static final String KEY_EXAM_ID = "examId";
		public static final String KEY_EXAM_NAME = "examName";
		public static final String KEY_IS_FINAL = "isFinal";
		public static final String KEY_RANK = "rank";
		public static final String KEY_SCORE = "score";
		public static final String KEY_SUBJECT_SCORES = "subjectScores";
		public static final String KEY_HIGHEST_SUBJECT = "highestSubject";
	}
	
	public static final class SubjectScoreKeys {
		public static final String KEY_SUBJECT_CODE = "subjectCode";
		public static final String KEY_SUBJECT_NAME = "subjectName";
		public static final String KEY_SCORE = "score";
		public static final String KEY_TOPIC_SET_ID = "topicSetId";
	}
}
