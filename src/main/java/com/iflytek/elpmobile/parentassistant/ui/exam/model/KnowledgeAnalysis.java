/*
 * Parses one subject's knowledge-point JSON into two lists that split at a fixed mastery rate, and
 * keeps the study recommendation next to them. parse is the only way to fill an instance. It reads
 * every entry of knowledgeInfo into a KnowledgePoint and puts it in exactly one list. The getters
 * return the internal lists themselves, so callers that change them change the analysis.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单科知识点掌握情况：按掌握率分为已掌握和未掌握两组，另带一段学习建议
 */
public class KnowledgeAnalysis {

	/** 掌握率达到该值（%）算已掌握，与 ScoreUtils.gradeLevel 的及格线一致 */
	private static final int MASTER_RATE_LINE = 60;

	private ArrayList<KnowledgePoint> goodPoints = new ArrayList<KnowledgePoint>();
	private ArrayList<KnowledgePoint> badPoints = new ArrayList<KnowledgePoint>();
	private String recommendation = "";		//学习建议，没有时为空串

	/**
	 * 解析 {"knowledgeInfo":[{knowledgeCode, knowledgeName, score, scoreRatio, cityScoreRatio,
	 * totalScore}...], "recommendation":"..."}；缺少 knowledgeInfo 时抛出 JSONException
	 */
	public static KnowledgeAnalysis parse(String json) throws JSONException {
		// Malformed JSON, a missing knowledgeInfo array, or an entry that is not an object all
		// throw JSONException, and no partial result is returned.
		JSONObject jsonObject = new JSONObject(json);
		JSONArray infoArray = jsonObject.getJSONArray("knowledgeInfo");

		KnowledgeAnalysis analysis = new KnowledgeAnalysis();
		// optString gives an empty string when the key is absent.
		analysis.recommendation = jsonObject.optString("recommendation");
		for (int i = 0; i < infoArray.length(); i++) {
			JSONObject item = infoArray.getJSONObject(i);
			KnowledgePoint point = new KnowledgePoint();
			point.knowledgeId = item.optString("knowledgeCode");
			point.knowledgeName = item.optString("knowledgeName");
			// The value is rounded to the nearest whole number, e.g. 4.5 becomes 5 and 4.4 becomes
			// 4. A missing value counts as 0.
			point.score = (int) Math.round(item.optDouble("totalScore", 0));
			// A missing scoreRatio gives 0, so that point lands in badPoints. A fractional ratio
			// such as 72.9 is cut down to 72.
			point.masterRate = item.optInt("scoreRatio");
			point.cityAverageMasterRate = item.optInt("cityScoreRatio");
			// The boundary counts as mastered: 60 goes into goodPoints and 59 into badPoints.
			if (point.masterRate >= MASTER_RATE_LINE) {
				analysis.goodPoints.add(point);
			} else {
				analysis.badPoints.add(point);
			}
		}
		return analysis;
	}

	public ArrayList<KnowledgePoint> getGoodPoints() {
		return goodPoints;
	}

	public ArrayList<KnowledgePoint> getBadPoints() {
		return badPoints;
	}

	public String getRecommendation() {
		return recommendation;
	}

	/**
	 * 一个知识点：编号、名称（可带“>>”分级）、所占分值、孩子和本市平均的掌握率（%）
	 */
	public static class KnowledgePoint {
		private String knowledgeId;
		private String knowledgeName;
		private int score;
		private int masterRate;
		private int cityAverageMasterRate;

		public String getKnowledgeId() {
			return knowledgeId;
		}

		public String getKnowledgeName() {
			return knowledgeName;
		}

		public int getScore() {
			return score;
		}

		public int getMasterRate() {
			return masterRate;
		}

		public int getCityAverageMasterRate() {
			return cityAverageMasterRate;
		}
	}
}
