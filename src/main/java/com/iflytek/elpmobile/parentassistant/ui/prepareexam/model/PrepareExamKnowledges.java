/*
 * Turns a JSON report into three lists of knowledge points, grouped as good, normal and poor. Each
 * item keeps a code, the last segment of its name, the user's and the class's mastery rates, and a
 * total score. parse reads the three arrays through parseKnowledgeList, which trims each name with
 * lastSegment. A list stays null when its array is missing or empty, so the count getters are the
 * way to read sizes without a null check.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrepareExamKnowledges {

	/**
	 * Null, not empty, when the JSON array was absent or had no items; the same holds for the two
	 * lists below.
	 */
	private List<PrepareExamKnowledge> poorKnowledges;

	private List<PrepareExamKnowledge> normalKnowledges;

	private List<PrepareExamKnowledge> goodKnowledges;

	public List<PrepareExamKnowledge> getPoorKnowledges() {
		return poorKnowledges;
	}

	public void setPoorKnowledges(List<PrepareExamKnowledge> poorKnowledges) {
		this.poorKnowledges = poorKnowledges;
	}

	public List<PrepareExamKnowledge> getNormalKnowledges() {
		return normalKnowledges;
	}

	public void setNormalKnowledges(List<PrepareExamKnowledge> normalKnowledges) {
		this.normalKnowledges = normalKnowledges;
	}

	public List<PrepareExamKnowledge> getGoodKnowledges() {
		return goodKnowledges;
	}

	public void setGoodKnowledges(List<PrepareExamKnowledge> goodKnowledges) {
		this.goodKnowledges = goodKnowledges;
	}
	
	/**
	 * Reports 0 for a null list, so callers need no null check to size a group.
	 */
	public int getPoorKnowledgeCount() {
		return poorKnowledges != null ? poorKnowledges.size() : 0;
	}
	
	public int getNormalKnowledgeCount() {
		return normalKnowledges != null ? normalKnowledges.size() : 0;
	}
	
	public int getGoodKnowledgeCount() {
		return goodKnowledges != null ? goodKnowledges.size() : 0;
	}

	/*---------static method---------*/

	public static PrepareExamKnowledges parse(String json) {
	
		// On any JSONException the result is null. That covers malformed text and any item missing
		// or mistyping a field, so a single bad item discards the whole report.
		PrepareExamKnowledges report = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			report = new PrepareExamKnowledges();
			// optJSONArray yields null for a missing key or a non-array value, and
			// parseKnowledgeList turns that into a null list.
			report.setGoodKnowledges(parseKnowledgeList(jsonObject.optJSONArray("goodKnowledgeList")));
			report.setNormalKnowledges(parseKnowledgeList(jsonObject.optJSONArray("normalKnowledgeList")));
			report.setPoorKnowledges(parseKnowledgeList(jsonObject.optJSONArray("poorKnowledgeList")));
		} catch (JSONException e) {
			e.printStackTrace();
			report = null;
		}
		
		return report;
	}

	private static List<PrepareExamKnowledge> parseKnowledgeList(JSONArray jsonArray) throws JSONException {
	
		List<PrepareExamKnowledge> knowledges = null;
		// An empty array takes this branch too, giving null rather than an empty list.
		if (jsonArray != null && jsonArray.length() > 0) {
			knowledges = new ArrayList<PrepareExamKnowledge>(jsonArray.length());
			for (int i = 0;i < jsonArray.length();i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				PrepareExamKnowledge knowledge = new PrepareExamKnowledge();
				knowledge.setKnowledgeCode(jsonObject.getString("code"));
				knowledge.setKnowledgeName(lastSegment(jsonObject.getString("name")));
				// getInt also accepts numeric strings and truncates fractions, so a rate of 87.6
				// is stored as 87.
				knowledge.setScoreRate(jsonObject.getInt("userMasterRate"));
				knowledge.setClassScoreRate(jsonObject.getInt("classMasterRate"));
				knowledge.setTotalScore(jsonObject.getInt("totalScore"));
				knowledges.add(knowledge);
			}
		}
		
		return knowledges;
	}
	
	/**
	 * Keeps the text after the last ">>", so "Algebra>>Equations>>Linear" gives "Linear". A name
	 * without ">>" comes back whole, and "A>>B>>" gives "B" because split drops trailing empty
	 * strings.
	 */
	private static String lastSegment(String name) {
		
		String[] split = name.split(">>");
		return split[split.length - 1];
	}
	
	/*---------inner class---------*/
	
	public static class PrepareExamKnowledge implements Serializable {

		/**
		 * Fixed id so that serialized instances stay readable while the fields remain compatible.
		 */
		private static final long serialVersionUID = 4547908760995583975L;
		
		private String mKnowledgeCode;

		private String mKnowledgeName;

		/**
		 * Taken from userMasterRate; mClassScoreRate holds classMasterRate for the same point, for
		 * comparison.
		 */
		private int mScoreRate;

		private int mClassScoreRate;

		private int mTotalScore;

		public PrepareExamKnowledge() {

		}

		public String getKnowledgeCode() {
			return mKnowledgeCode;
		}

		public void setKnowledgeCode(String mKnowledgeCode) {
			this.mKnowledgeCode = mKnowledgeCode;
		}

		public String getKnowledgeName() {
			return mKnowledgeName;
		}

		public void setKnowledgeName(String mKnowledgeName) {
			this.mKnowledgeName = mKnowledgeName;
		}

		public int getScoreRate() {
			return mScoreRate;
		}

		public void setScoreRate(int mScoreRate) {
			this.mScoreRate = mScoreRate;
		}

		public int getClassScoreRate() {
			return mClassScoreRate;
		}

		public void setClassScoreRate(int mClassScoreRate) {
			this.mClassScoreRate = mClassScoreRate;
		}

		public int getTotalScore() {
			return mTotalScore;
		}

		public void setTotalScore(int mTotalScore) {
			this.mTotalScore = mTotalScore;
		}
	}
}
