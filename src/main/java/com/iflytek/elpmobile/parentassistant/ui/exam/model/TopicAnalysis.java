/*
 * Models one analysed exam question and builds a sorted list of them from a report JSON object.
 * parseList walks each question group's "topicAnalysisDTOs", converts each entry through
 * parseTopic, drops entries that fail, and sorts the rest by topicNumber. parseTopic formats the
 * class score rate and looks up the improvement rank in a map keyed by topic number. It also
 * assembles an HTML content string from the material, sub-questions and options, and joins the
 * distinct related knowledge names. createSampleList produces fixed sample data with the same
 * fields populated.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A raw Comparable: compareTo casts its argument, so comparing with a non-TopicAnalysis throws
 * ClassCastException.
 */
public class TopicAnalysis implements Comparable {
	/**排序*/
	private int topicNumber;
	/**展示题目编号*/
	private String disTitleNumber;
	/**题目内容*/
	private String content;
	/**相关知识点*/
	private String relatedKnowledge;
	/**答案Html*/
	private String answerHtml;
	/**分析Html*/
	private String analysisHtml;
	/**班级得分率*/
	private String classScoreRate;
	/**难度系数*/
	private int difficultyValue;
	/**提升排名*/
	private String improveRank;
	/**得分*/
	private float score;
	/**标准得分*/
	private float standardScore;

	public String getDisTitleNumber() {
		return disTitleNumber;
	}

	public void setDisTitleNumber(String disTitleNumber) {
		this.disTitleNumber = disTitleNumber;
	}

	public int getTopicNumber() {
		return topicNumber;
	}

	public void setTopicNumber(int topicNumber) {
		this.topicNumber = topicNumber;
	}

	/**
	 * This uses exact float equality, so a score of 5.0 against a standard of 5.0 counts as full.
	 */
	public boolean isFullScore() {
		return this.score == this.standardScore;
	}

	/**
	 * A zero score counts as neither full nor partial. A score equal to the standard counts only
	 * as full.
	 */
	public boolean isPartialScore() {
		return this.score > 0 && this.score < this.standardScore;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAnswerHtml() {
		return answerHtml;
	}

	public void setAnswerHtml(String answerHtml) {
		this.answerHtml = answerHtml;
	}

	public String getRelatedKnowledge() {
		return relatedKnowledge;
	}

	public void setRelatedKnowledge(String relatedKnowledge) {
		this.relatedKnowledge = relatedKnowledge;
	}

	public String getAnalysisHtml() {
		return analysisHtml;
	}

	public void setAnalysisHtml(String analysisHtml) {
		this.analysisHtml = analysisHtml;
	}

	public String getClassScoreRate() {
		return classScoreRate;
	}

	public void setClassScoreRate(String classScoreRate) {
		this.classScoreRate = classScoreRate;
	}

	public int getDifficultyValue() {
		return difficultyValue;
	}

	public void setDifficultyValue(int difficultyValue) {
		this.difficultyValue = difficultyValue;
	}

	public String getImproveRank() {
		return improveRank;
	}

	public void setImproveRank(String improveRank) {
		this.improveRank = improveRank;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setStandardScore(float standardScore) {
		this.standardScore = standardScore;
	}

	/**
	 * Gives the points lost. For a standard score of 5 and a score of 3, the result is 2.
	 */
	public float getScoreGap() {
		return this.standardScore - this.score;
	}

	/**
	 * Builds ten items numbered 0 to 9, each with a standard score of 5.
	 */
	public static List<TopicAnalysis> createSampleList() {
		List<TopicAnalysis> topicAnalysisList = new ArrayList<TopicAnalysis>();
		
		for (int index = 0; index < 10; index++) {
			TopicAnalysis  topicAnalysis = new TopicAnalysis();
			topicAnalysis.setTopicNumber(index);
			topicAnalysis.setDisTitleNumber(String.valueOf(index));
			topicAnalysis.setStandardScore(5);
			// The score cycles 0 to 4, so items 0 and 5 score zero, and none reaches the standard
			// of 5. For example, index 7 gets a score of 2 and a difficulty of 2.
			topicAnalysis.setScore(index % 5);
			topicAnalysis.setContent("这里是题目内容"+index);
			topicAnalysis.setClassScoreRate(String.valueOf(index));
			topicAnalysis.setDifficultyValue(index % 5);
			topicAnalysis.setImproveRank(String.valueOf(index));
			topicAnalysis.setRelatedKnowledge("这里是知识点");
			topicAnalysis.setAnalysisHtml("这里是解析");
			topicAnalysis.setAnswerHtml("B");
			topicAnalysisList.add(topicAnalysis);
		}
		
		return topicAnalysisList;
	}

	/**
	 * Returns null when "typeTopicAnalysis" is missing or empty; otherwise it returns a list that
	 * may be empty if every entry fails to parse.
	 */
	public static List<TopicAnalysis> parseList(JSONObject jsonObject) throws JSONException {
		List<TopicAnalysis> topicAnalysisList = null;

		JSONObject  mImproveRankMap = jsonObject.optJSONObject("improveRankMap");
		JSONArray jsonArray = jsonObject.optJSONArray("typeTopicAnalysis");

		TopicAnalysis	mTopicAnalysis;//解析试题

		if (jsonArray != null && jsonArray.length() > 0) {
			topicAnalysisList = new ArrayList<TopicAnalysis>();
		} else {
			return null;
		}

		for (int index = 0; index < jsonArray.length(); index++) {
			JSONObject    mobject = jsonArray.getJSONObject(index);

			// getJSONArray throws JSONException when a group lacks this key, which aborts the
			// whole call rather than skipping the group.
			JSONArray   detailsJsonArray = mobject.getJSONArray("topicAnalysisDTOs");

			if (detailsJsonArray != null && detailsJsonArray.length() > 0) {
			} else {
				continue;
			}

			for (int i = 0; i < detailsJsonArray.length(); i++) {

				// parseTopic returns null for any entry it cannot read, so a single bad question
				// is left out and the rest are kept.
				mTopicAnalysis = parseTopic(mImproveRankMap,detailsJsonArray.getJSONObject(i));
				if (mTopicAnalysis != null) {
					topicAnalysisList.add(mTopicAnalysis);
				} else {
					continue;
				}
			}

		}

		// Questions arrive grouped by type, and this sort puts them in ascending topicNumber order
		// across all groups.
		Collections.sort(topicAnalysisList);

		return topicAnalysisList;
	}

	/**
	 * Every failure inside, such as a missing required key or a wrong type, is caught below and
	 * turned into a null return. The required keys include classScoreRate, analysisHtml,
	 * answerHtml, score, standardScore, disTitleNumber, topicNumber, content and its accessories.
	 */
	private static TopicAnalysis parseTopic(JSONObject mImproveRankMap,JSONObject jsonObject) {

		TopicAnalysis topicAnalysis = null;

		int  mDifficultyValue = 0;

		try {
			topicAnalysis = new TopicAnalysis();

			// The rate arrives as a fraction and is scaled to a percentage. For example, 0.856
			// becomes about 85.6.
			float mScoreRate = (float) jsonObject.getDouble("classScoreRate");
			mScoreRate = mScoreRate * 100;

			DecimalFormat df = new DecimalFormat("#.0");

			String  mDifficultyValueStr = "3";

			// A zero rate is written as "0" because the "#.0" pattern would render it as ".0".
			// Other values keep one decimal, so 85.6 gives "85.6", and 0.5 gives ".5" since "#"
			// drops the leading zero.
			if (mScoreRate == 0) {
				mDifficultyValueStr = String.valueOf(0);
			} else {
				mDifficultyValueStr = df.format(mScoreRate);
			}

			topicAnalysis.setClassScoreRate(mDifficultyValueStr);

			/***********难度系数（默认为 3 ）*****************/
			mDifficultyValue = jsonObject.optInt("difficultyValue", 3);
			// optInt falls back to 3 when difficultyValue is absent or not numeric.
			topicAnalysis.setDifficultyValue(mDifficultyValue);
			/***********难度系数（默认为 3 ）*****************/

			topicAnalysis.setAnalysisHtml(jsonObject.getString("analysisHtml"));
			topicAnalysis.setAnswerHtml(jsonObject.getString("answerHtml"));
			topicAnalysis.setScore((float) jsonObject.getDouble("score"));
			topicAnalysis.setStandardScore((float) jsonObject.getDouble("standardScore"));
			topicAnalysis.setDisTitleNumber(jsonObject.getString("disTitleNumber"));
			// topicNumber must be set before the map lookup below, because that lookup uses it as
			// a string key.
			topicAnalysis.setTopicNumber(jsonObject.getInt("topicNumber"));

			if (mImproveRankMap != null) {
				// The map is keyed by topic number as a string. For topic 12, the key "12" with
				// value 3 sets the rank to "3". With no entry, improveRank stays null.
				if (mImproveRankMap.has(String.valueOf(topicAnalysis.getTopicNumber()))) {
					topicAnalysis.setImproveRank(String.valueOf(mImproveRankMap.getInt(String.valueOf(topicAnalysis.getTopicNumber()))));
				}

			}


			// 题目内容
			JSONObject content = jsonObject.getJSONObject("content");

			StringBuilder contentBuilder = new StringBuilder();

			// 题目材料和子题目动态拼接
			if (content.has("material")) {
				// The material, when present, goes first, followed by an empty paragraph tag as a
				// separator.
				contentBuilder.append(content.getString("material"));
				contentBuilder.append("<p></p>");
			}
			JSONArray accesories = content.getJSONArray("accessories");
			for (int i = 0; i < accesories.length(); i++) {
				JSONObject accesory = accesories.getJSONObject(i);
				// 有多个子题目时 加序号
				if (accesories.length() > 1) {
					// Numbering appears only with two or more sub-questions, as "(1) ", "(2) " and
					// so on. A single sub-question has no prefix.
					contentBuilder.append("(");
					// 子题目序号从 1 开始
					contentBuilder.append(String.valueOf(i + 1));
					contentBuilder.append(") ");
				}
				contentBuilder.append(accesory.optString("desc"));
				contentBuilder.append("<p></p>");

				// 选项动态拼接
				JSONArray options = accesory.optJSONArray("options");
				if (options != null && options.length() > 0) {

					for (int j = 0; j < options.length(); j++) {

						JSONObject option = options.getJSONObject(j);

						contentBuilder.append(option.getString("id"));
						contentBuilder.append(". ");
						contentBuilder.append(option.optString("desc"));
						contentBuilder.append("<p></p>");
					}
				}
				// Each sub-question ends with an extra empty paragraph, which separates it from
				// the next.
				contentBuilder.append("<p></p>");

			}

			topicAnalysis.setContent(contentBuilder.toString());

			// 知识点
			List<String> knowledgeNameList = new ArrayList<String>();
			// Names are collected across all groups. A missing groups array or inner array is
			// skipped, but a group entry without "name" throws.
			JSONArray relatedKnowledgeGroups = jsonObject.optJSONArray("relatedKnowledgeGroups");
			if (relatedKnowledgeGroups != null) {
				for (int i = 0; i < relatedKnowledgeGroups.length(); i++) {
					JSONObject group = relatedKnowledgeGroups.getJSONObject(i);
					JSONArray relatedKnowledges = group.optJSONArray("relatedKnowledges");
					if (relatedKnowledges != null) {
						for (int j = 0; j < relatedKnowledges.length(); j++) {
							JSONObject topic = relatedKnowledges.getJSONObject(j);
							String knowledgeName = topic.getString("name");
							// The contains check keeps only the first occurrence while preserving
							// order, so names x, y, x become x, y.
							if (!knowledgeNameList.contains(knowledgeName)) {
								knowledgeNameList.add(knowledgeName);
							}
						}
					}
				}
			}
			// Each name is followed by a newline, so x and y give "x\ny\n" with a trailing
			// newline. With no names, relatedKnowledge stays null.
			if (!knowledgeNameList.isEmpty()) {
				StringBuilder knowledgeNameBuilder = new StringBuilder();
				Iterator<String> it = knowledgeNameList.iterator();
				while (it.hasNext()) {
					String knowledgeName = it.next();
					knowledgeNameBuilder.append(knowledgeName);
					knowledgeNameBuilder.append("\n");
				}
				topicAnalysis.setRelatedKnowledge(knowledgeNameBuilder.toString());
			}
		} catch (Exception e) {
			// Any exception discards the partly filled object, so callers see either a fully
			// parsed topic or null.
			e.printStackTrace();
			topicAnalysis = null;
		}

		return topicAnalysis;
	}
	@Override
	public int compareTo(Object another) {
		return this.compareTopicNumber((TopicAnalysis) another);
	}
	public int compareTopicNumber(TopicAnalysis another) {
		// Sorts in ascending topic number. For example, comparing 3 with 7 gives -4, so 3 comes
		// first.
		return this.topicNumber - another.getTopicNumber();
	}
}
