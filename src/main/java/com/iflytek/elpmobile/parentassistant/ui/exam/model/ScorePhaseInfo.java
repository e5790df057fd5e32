/*
 * Holds a subject's score distribution: the school-level and class-level section lists plus a
 * title and description text. createFromJson reads the two texts with org.json and lets Gson fill
 * the section lists from the same JSON by field name. It then builds a fresh instance from both
 * results. Parse failures surface as JSONException.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ScorePhaseInfo
 * @Description:班级科目成绩分段信息
 */
public class ScorePhaseInfo implements Serializable {
	
	/**学校分数段*/
	private List<ScorePhaseItem> scoreSchoolSections;
	/**班级分数段*/
	private List<ScorePhaseItem> scoreClassSections;
	/**标题文本*/
	private String mTextFirst = "";
	/**描述文本*/
	private String mTextSecond = "";
	
	public ScorePhaseInfo(List<ScorePhaseItem> scoreSchoolSections,
			List<ScorePhaseItem> scoreClassSections, String textFirst, String textSecond) {
		
		this.scoreSchoolSections = scoreSchoolSections;
		this.scoreClassSections = scoreClassSections;
		this.mTextFirst = textFirst;
		this.mTextSecond = textSecond;
	}

	/**
	 * The JSON must contain the section arrays under keys matching the field names
	 * scoreSchoolSections and scoreClassSections, because that is how Gson matches them.
	 */
	public static ScorePhaseInfo createFromJson(String json) throws JSONException {

		ScorePhaseInfo mInfo = null;

		JSONObject jsonObject = new JSONObject(json);
		// The texts are read separately because Gson would look for keys named after the fields
		// mTextFirst and mTextSecond, not these server keys. Missing keys give "".
		String textFirst = jsonObject.optString("scoreOfPhaseTitle");
		String textSecond = jsonObject.optString("scoreOfPhaseDesc");

		// The whole JSON string is parsed a second time here, this time by Gson.
		ScorePhaseInfo content = ScorePhaseInfoParser.parse(json);
		// If Gson fails, parse throws JSONException before this line is reached.
		mInfo = new ScorePhaseInfo(content.getScoreSchoolSections(), content.getScoreClassSections(), textFirst, textSecond);

		return mInfo;

	}
	
	public List<ScorePhaseItem> getScoreSchoolSections() {
		return scoreSchoolSections;
	}

	public List<ScorePhaseItem> getScoreClassSections() {
		return scoreClassSections;
	}

	public String getTextFirst() {
		return mTextFirst;
	}

	public String getTextSecond() {
		return mTextSecond;
	}

	private static class ScorePhaseInfoParser {
		public static ScorePhaseInfo parse(String json) throws JSONException {
			ScorePhaseInfo info = null;
			Gson gson = new Gson();
			
			try {
				// Any Gson exception is rethrown as JSONException so that createFromJson exposes
				// one checked exception type.
				info = gson.fromJson(json, ScorePhaseInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
				throw new JSONException(e.getMessage());
			}
			
			return info;
		}
	}
	
	/**
	 * One score band: its minimum and maximum bounds, the number of students in it, and its share,
	 * all stored as given.
	 */
	public static class ScorePhaseItem implements Serializable {
		
		private float minScore;					//每一段分数线最小值
		private float maxScore;					//每一段分数线最大值
		private int count;						//每一段学生数量
		private float rate;						//每一段的占比
		
		public float getMinScore() {
			return minScore;
		}
		public void setMinScore(float minScore) {
			this.minScore = minScore;
		}
		public float getMaxScore() {
			return maxScore;
		}
		public void setMaxScore(float maxMcore) {
			this.maxScore = maxMcore;
		}
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		
		/**
		 * Returns the rate as a float despite the boolean-style name; callers must use this name
		 * as it stands.
		 */
		public float isRate() {
			return rate;
		}
		
		public void setRate(float rate) {
			this.rate = rate;
		}
	}
}
