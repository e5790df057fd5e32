/*
 * Serializable bean describing one knowledge point's result for a student: the code and name, the
 * lost-score count, the personal score and ratio, the class average score and ratio, and the total
 * score. The setters only store values; no ratio is computed from the scores here, so callers must
 * keep them consistent.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import java.io.Serializable;

public class KnowledgeItem implements Serializable {
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * edits. Changing it breaks deserialization of stored objects.
	 */
	private static final long serialVersionUID = -6722378142977162815L;

	/**知识点编号*/
	private String knowledgeCode;
	/**知识点名称*/
	private String knowledgeName;
	
	/**学生失分数量*/
	private int defeatCount;
	/**个人得分*/
	private float score;
	/**个人得分率*/
	private float scoreRatio;
	/**班级平均得分*/
	private float avgScore;
	/**班级平均得分率*/
	private float avgScoreRatio;
	/**总分*/
	private float totalScore;

	public String getKnowledgeCode() {
		return knowledgeCode;
	}

	public void setKnowledgeCode(String knowledgeCode) {
		this.knowledgeCode = knowledgeCode;
	}

	public String getKnowledgeName() {
		return knowledgeName;
	}

	public void setKnowledgeName(String knowledgeName) {
		this.knowledgeName = knowledgeName;
	}

	public int getDefeatCount() {
		return defeatCount;
	}

	public void setDefeatCount(int defeatCount) {
		this.defeatCount = defeatCount;
	}
	
	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public float getScoreRatio() {
		return scoreRatio;
	}

	public void setScoreRatio(float scoreRatio) {
		this.scoreRatio = scoreRatio;
	}

	public float getAvgScore() {
		return avgScore;
	}

	public void setAvgScore(float avgScore) {
		this.avgScore = avgScore;
	}

	public float getAvgScoreRatio() {
		return avgScoreRatio;
	}

	public void setAvgScoreRatio(float avgScoreRatio) {
		this.avgScoreRatio = avgScoreRatio;
	}

	public float getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(float totalScore) {
		this.totalScore = totalScore;
	}
}
