/*
 * Turns one subject's JSON "missions" array into ExamMission objects, each holding a mission id, a
 * lock flag, three star flags and a KnowledgeItem built from its nested "knowledge" object.
 * parseMissions walks the array, passes each element to parseMission, and keeps only the results
 * that are not null. Scalar fields are read with opt getters, so absent keys become empty strings,
 * false, 0 or NaN rather than errors.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分科任务数据
 * 
 *
 */
public class ExamMission {
	
	private String missionId;	// 任务id
	private boolean locked;		// 是否锁定
	private boolean scoredOne;	// 得分1颗星
	private boolean scoredTwo;	// 得分2颗星
	private boolean scoredThree;// 得分3颗星
	private KnowledgeItem knowledge;	// 知识点

	public String getMissionId() {
		return missionId;
	}

	public void setMissionId(String missionId) {
		this.missionId = missionId;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isScoredOne() {
		return scoredOne;
	}

	public void setScoredOne(boolean scoredOne) {
		this.scoredOne = scoredOne;
	}

	public boolean isScoredTwo() {
		return scoredTwo;
	}

	public void setScoredTwo(boolean scoredTwo) {
		this.scoredTwo = scoredTwo;
	}

	public boolean isScoredThree() {
		return scoredThree;
	}

	public void setScoredThree(boolean scoredThree) {
		this.scoredThree = scoredThree;
	}

	public KnowledgeItem getKnowledge() {
		return knowledge;
	}

	public void setKnowledge(KnowledgeItem knowledge) {
		this.knowledge = knowledge;
	}
	
	/**
	 * Returns null for a null input or when any step throws. A mission with no "knowledge" object
	 * fails at jsonKnowledge.optString, so the caller drops it rather than keeping it half filled.
	 */
	private static ExamMission parseMission(JSONObject jsonMission) {
		ExamMission examMission = null;
		if(jsonMission != null){
			examMission = new ExamMission();
			try{
				examMission.setMissionId(jsonMission.optString("missionId"));
				examMission.setLocked(jsonMission.optBoolean("locked"));
				examMission.setScoredOne(jsonMission.optBoolean("scoredOne"));
				examMission.setScoredTwo(jsonMission.optBoolean("scoredTwo"));
				examMission.setScoredThree(jsonMission.optBoolean("scoredThree"));
				JSONObject jsonKnowledge = jsonMission.optJSONObject("knowledge");
				KnowledgeItem knowledgeItem = new KnowledgeItem();
				knowledgeItem.setKnowledgeName(jsonKnowledge.optString("knowledgeName"));
				knowledgeItem.setKnowledgeCode(jsonKnowledge.optString("knowledgeCode"));
				knowledgeItem.setDefeatCount(jsonKnowledge.optInt("defeatCount"));
				// optDouble yields NaN for a missing key, and the float cast keeps NaN, so absent
				// score fields read back as NaN rather than 0.
				knowledgeItem.setScore((float)jsonKnowledge.optDouble("score"));
				knowledgeItem.setScoreRatio((float)jsonKnowledge.optDouble("scoreRatio"));
				knowledgeItem.setAvgScore((float)jsonKnowledge.optDouble("avgScore"));
				knowledgeItem.setAvgScoreRatio((float)jsonKnowledge.optDouble("avgScoreRatio"));
				knowledgeItem.setTotalScore((float)jsonKnowledge.optDouble("totalScore"));
				examMission.setKnowledge(knowledgeItem);
			}catch (Exception e) {
				examMission = null;
			}
		}
		return examMission;
	}
	
	/**
	 * Returns null for null input, for a missing or non-array "missions" key (getJSONArray
	 * throws), and for an empty array. Otherwise it returns a list that may be shorter than the
	 * array, or empty, when elements fail to parse.
	 */
	public static List<ExamMission> parseMissions(JSONObject json){
		List<ExamMission> missions = null;
		if(json != null){
			missions = new ArrayList<ExamMission>();
			try{
				JSONArray jsonMissions = json.getJSONArray("missions");
				if(jsonMissions == null || jsonMissions.length() == 0)
					return null;
				for(int i = 0; i < jsonMissions.length(); i++){
					JSONObject jsonMission = jsonMissions.optJSONObject(i);
					ExamMission mission = parseMission(jsonMission);
					if(mission != null)
						missions.add(mission);
				}
			}catch (JSONException e) {
				missions = null;
			}
		}
		return missions;
	}
}
