/*
 * Models a knowledge-point detail: two lists of learn nodes plus a description text.
 * createFromJson reads the description from the outer JSON object and hands the nested
 * "knowledgeGetDetail" object to Gson, which fills the two lists by field name. It returns null
 * when that nested object is absent, and it throws JSONException for bad outer JSON or a Gson
 * failure. LearnNode and the class itself are Serializable.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeDetail implements Serializable {
	
	private String knowledgeDetailDesc = "";		//描述
	
	private List<LearnNode> free2learn;
	private List<LearnNode> easy2learn;
	
	/**
	 * The constructor's list arguments come in easy-then-free order, the reverse of the field
	 * declarations.
	 */
	public KnowledgeDetail(List<LearnNode> easy2learn, List<LearnNode> free2learn, String knowledgeDetailDesc) {
		this.free2learn = free2learn;
		this.easy2learn = easy2learn;
		this.knowledgeDetailDesc = knowledgeDetailDesc;
	}

	public static KnowledgeDetail createFromJson(String json) throws JSONException {

		KnowledgeDetail knowledgeDetail = null;
		JSONObject jsonObject = new JSONObject(json);
		// optJSONObject returns null for a missing or non-object value, which leads to the null
		// result below.
		JSONObject detailObject = jsonObject.optJSONObject("knowledgeGetDetail");

		String knowledgeDetailDesc = jsonObject.optString("knowledgeDetailDesc");

		if (detailObject != null) {
			// Gson maps the nested object's keys to the field names free2learn and easy2learn; the
			// description from the outer object replaces whatever Gson read.
			KnowledgeDetail content = KnowledgeDetailParser.parse(detailObject.toString());
			// If Gson fails, parse throws JSONException before this line is reached.
			knowledgeDetail = new KnowledgeDetail(content.getEasy2learn(), content.getFree2learn(), knowledgeDetailDesc);
		}

		return knowledgeDetail;

	}
	
	public String getKnowledgeDetailDesc() {
		return knowledgeDetailDesc;
	}

	public void setKnowledgeDetailDesc(String knowledgeDetailDesc) {
		this.knowledgeDetailDesc = knowledgeDetailDesc;
	}

	public List<LearnNode> getFree2learn() {
		return free2learn;
	}

	public void setFree2learn(List<LearnNode> free2learn) {
		this.free2learn = free2learn;
	}

	public List<LearnNode> getEasy2learn() {
		return easy2learn;
	}

	public void setEasy2learn(List<LearnNode> easy2learn) {
		this.easy2learn = easy2learn;
	}

	private static class KnowledgeDetailParser {
		public static KnowledgeDetail parse(String json) throws JSONException {
			KnowledgeDetail knowledgeDetail = null;
			Gson gson = new Gson();
			
			try {
				// Any Gson exception, including syntax or type mismatches, is rethrown as
				// JSONException, so callers handle a single checked exception type.
				knowledgeDetail = gson.fromJson(json, KnowledgeDetail.class);
			} catch (Exception e) {
				e.printStackTrace();
				throw new JSONException(e.getMessage());
			}
			
			return knowledgeDetail;
		}
	}
	
	public static class LearnNode implements Serializable {
		private String code;
		private String name;
		
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
	}

}
