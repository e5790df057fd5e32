/*
 * Holds serializable lost-score data split three ways: by difficulty, by topic type and by
 * knowledge, each as a tip string plus a list of entries. All three lists use the nested
 * LostScoreOfDifficulty type, so one rendering routine can handle any of them, while each tip and
 * its list are set independently. Nothing here computes totals or ratios; every value arrives
 * through the setters.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;
import java.util.List;

public class ScoreLose  implements Serializable {
	private String difficultyTipDesc ;
	private String topicTypeTipDesc ;
	private String knowledgeTipDesc ;

	private List<LostScoreOfDifficulty> lostScoreOfDifficulty ;
	/**
	 * Topic-type and knowledge entries reuse LostScoreOfDifficulty, so any change to that class
	 * affects all three lists at once.
	 */
	private List<LostScoreOfDifficulty> lostScoreOfTopicType ;
	private List<LostScoreOfDifficulty> lostScoreOfKnowledge ;

	public String getDifficultyTipDesc() {

		return difficultyTipDesc;
    }

	public void setDifficultyTipDesc(String difficultyTipDesc) {

		this.difficultyTipDesc = difficultyTipDesc;
    }

	public String getTopicTypeTipDesc() {

		return topicTypeTipDesc;
    }

	public void setTopicTypeTipDesc(String topicTypeTipDesc) {

		this.topicTypeTipDesc = topicTypeTipDesc;
    }

	public String getKnowledgeTipDesc() {

		return knowledgeTipDesc;
    }

	public void setKnowledgeTipDesc(String knowledgeTipDesc) {

		this.knowledgeTipDesc = knowledgeTipDesc;
    }

	public List<LostScoreOfDifficulty> getLostScoreOfDifficulty() {

		return lostScoreOfDifficulty;
    }

	public void setLostScoreOfDifficulty(List<LostScoreOfDifficulty> lostScoreOfDifficulty) {

		this.lostScoreOfDifficulty = lostScoreOfDifficulty;
    }

	public List<LostScoreOfDifficulty> getLostScoreOfTopicType() {

		return lostScoreOfTopicType;
    }

	public void setLostScoreOfTopicType(List<LostScoreOfDifficulty> lostScoreOfTopicType) {

		this.lostScoreOfTopicType = lostScoreOfTopicType;
    }

	public List<LostScoreOfDifficulty> getLostScoreOfKnowledge() {

		return lostScoreOfKnowledge;
    }

	public void setLostScoreOfKnowledge(List<LostScoreOfDifficulty> lostScoreOfKnowledge) {

		this.lostScoreOfKnowledge = lostScoreOfKnowledge;
    }

	/**
	 * One lost-score row: a type key and display name, the points lost and available, and two
	 * ratios. The ratios are stored, not derived, so nothing recomputes them when a value changes.
	 * For example, setting lostScoreValue from 6 to 8 leaves lostScoreTypeRatio and
	 * lostScoreTotalRatio as they were.
	 */
	public static class LostScoreOfDifficulty implements Serializable{
		private String lostScoreType ;
		private String lostScoreTypeName ;
		private float lostScoreValue ;
		private float totalScoreValue ;
		private float lostScoreTypeRatio ;
		private float lostScoreTotalRatio ;

		public String getLostScoreType() {

			return lostScoreType;
        }

		public void setLostScoreType(String lostScoreType) {

			this.lostScoreType = lostScoreType;
        }

		public String getLostScoreTypeName() {

			return lostScoreTypeName;
        }

		public void setLostScoreTypeName(String lostScoreTypeName) {

			this.lostScoreTypeName = lostScoreTypeName;
        }

		public float getLostScoreValue() {

			return lostScoreValue;
        }

		public void setLostScoreValue(float lostScoreValue) {

			this.lostScoreValue = lostScoreValue;
        }

		public float getTotalScoreValue() {

			return totalScoreValue;
        }

		public void setTotalScoreValue(float totalScoreValue) {

			this.totalScoreValue = totalScoreValue;
        }

		public float getLostScoreTypeRatio() {

			return lostScoreTypeRatio;
        }

		public void setLostScoreTypeRatio(float lostScoreTypeRatio) {

			this.lostScoreTypeRatio = lostScoreTypeRatio;
        }

		public float getLostScoreTotalRatio() {

			return lostScoreTotalRatio;
        }

		public void setLostScoreTotalRatio(float lostScoreTotalRatio) {

			this.lostScoreTotalRatio = lostScoreTotalRatio;
        }
	}
}
