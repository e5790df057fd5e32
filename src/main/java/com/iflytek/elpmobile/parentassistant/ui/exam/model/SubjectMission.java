/*
 * Parses the "missionList" array of a JSON string into SubjectMission objects. Each holds a
 * subject name, paper id, subject code and its ExamMission list, all parsed from the same element.
 * parseSubjectMissions drives the loop, and parseSubjectMission builds each subject and passes its
 * "missions" array to ExamMission.parseMissions.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分科任务
 * 
 *
 */
public class SubjectMission {
	private String subjectName;	// 科目名
	private String paperId;	// 科目id
	private String subjectCode; // 科目编码
	private List<ExamMission> missions;	// 任务列表

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public List<ExamMission> getMissions() {
		return missions;
	}

	public void setMissions(List<ExamMission> missions) {
		this.missions = missions;
	}
	
	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public String getPaperId() {
		return paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	/**
	 * Null input gives null. Otherwise absent scalar fields fall back to "", and missions may be
	 * null.
	 */
	public static SubjectMission parseSubjectMission(JSONObject jsonSubjectMission){
		SubjectMission subjectMission;
		if(jsonSubjectMission == null)
			subjectMission = null;
		else{
			subjectMission = new SubjectMission();
			subjectMission.setSubjectName(jsonSubjectMission.optString("subjectName"));
			// The paperId field is filled from "paperId" and subjectCode from "subjectCode".
			subjectMission.setPaperId(jsonSubjectMission.optString("paperId"));
			subjectMission.setSubjectCode(jsonSubjectMission.optString("subjectCode"));
			subjectMission.setMissions(ExamMission.parseMissions(jsonSubjectMission));
		}
		
		return subjectMission;
	}
	
	/**
	 * Returns null for a null or empty string, invalid JSON, a missing "missionList" or an empty
	 * array. Subjects whose missions come back null, such as those with no "missions" array or an
	 * empty one, are left out, so the list can be empty.
	 */
	public static List<SubjectMission> parseSubjectMissions(String jsonData){
		List<SubjectMission> subjectMissions = null;
		if(!TextUtils.isEmpty(jsonData)){
			subjectMissions = new ArrayList<SubjectMission>();
			try{
				JSONObject json = new JSONObject(jsonData);
				JSONArray jsonMissions = json.getJSONArray("missionList");
				if(jsonMissions == null || jsonMissions.length() == 0)
					return null;
				for(int i = 0; i < jsonMissions.length(); i++){
					JSONObject jsonTemSubjectMission = jsonMissions.optJSONObject(i);
					SubjectMission subjectMission = parseSubjectMission(jsonTemSubjectMission);
					if(subjectMission != null && subjectMission.getMissions() != null){
						subjectMissions.add(subjectMission);
					}
				}
			}catch (JSONException e) {
				subjectMissions = null;
			}
		}
		return subjectMissions;
	}

}
