/*
 * Builds an exam-difficulty verdict from a JSON string: one comparison category plus a summary
 * title and description. Callers either parse a server object with createFromJson, which yields
 * null on malformed JSON, or take a default with createSameDifficulty.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamDifficulty {
	
	private String summaryTitle;
	private String summaryDesc;
	private DifficultyType compareType;
	
	public String getSummaryTitle() {
		return summaryTitle;
	}
	
	public String getSummaryDesc() {
		return summaryDesc;
	}
	
	public DifficultyType getCompareType() {
		return compareType;
	}

	/**将难度设置为平均难度*/
	public static ExamDifficulty createSameDifficulty() {
		ExamDifficulty examDifficulty = new ExamDifficulty();
		// Only the category is set here, so both summary texts stay null, unlike the parsed path,
		// where absent keys give empty strings.
		examDifficulty.compareType = DifficultyType.same;
		return examDifficulty;
	}
	
	/**值自json*/
	public static ExamDifficulty createFromJson(String json) {
		ExamDifficulty examDifficulty = null;
		
		try {
			JSONObject jsonObject = new JSONObject(json);

			examDifficulty = new ExamDifficulty();
			// getString throws JSONException when the key is absent, which the catch turns into a
			// null result; the two summary keys use optString, so they become "" instead.
			examDifficulty.compareType = DifficultyType.valueOf(jsonObject.getString("examSubjectCompare"));
			examDifficulty.summaryTitle = jsonObject.optString("summaryOfDiffcultyTitle");
			examDifficulty.summaryDesc = jsonObject.optString("summaryOfDiffcultyDesc");
		} catch (JSONException e) {
			e.printStackTrace();
			examDifficulty = null;
		}
		
		return examDifficulty;
	}
	
	public static enum DifficultyType {
		noCompareExam,//无数据
		diffcult,	//偏难
		same,		//平均
		easy,		//偏易
	}
}
