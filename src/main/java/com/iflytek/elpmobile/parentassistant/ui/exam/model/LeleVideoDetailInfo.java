/*
 * Holds one video's details. Every field is written through a setter, but only the thumbnail URL
 * can be read back through a getter. Nothing is validated: fields that are never set stay null for
 * the strings and 0 for the numbers. The length, rating, rating count and view count are numbers,
 * and every other value, the two timestamps included, is kept as a string without parsing.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

/**
 * 乐乐课堂知识点视频详情
 */
public class LeleVideoDetailInfo {

	private String id;
	private String userId;
	private String topicId;
	private String title;
	private String grade;
	private String subject;
	private String knowledgeId;
	private String videoUrl;			//视频地址
	private String thumbnailUrl;		//缩略图地址
	private String userName;
	private int length;					//时长
	/**
	 * The rating is a double, while the rating count and the view count are whole numbers.
	 */
	private double score;				//评分
	private int scoreNum;				//评分人数
	private int watchNum;				//观看次数
	/**
	 * The times are kept as strings, and nothing here converts them to a timestamp.
	 */
	private String createTime;
	private String updateTime;
	private String judgement;

	public void setId(String id) {
		this.id = id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setKnowledgeId(String knowledgeId) {
		this.knowledgeId = knowledgeId;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public void setScoreNum(int scoreNum) {
		this.scoreNum = scoreNum;
	}

	public void setWatchNum(int watchNum) {
		this.watchNum = watchNum;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setJudgement(String judgement) {
		this.judgement = judgement;
	}
}
