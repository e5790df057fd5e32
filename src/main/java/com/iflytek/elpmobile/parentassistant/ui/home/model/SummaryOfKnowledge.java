/*
 * Holds serializable knowledge-point results: three counts and a list of per-point entries with
 * code, name, score, score ratio and total. The counts are separate ints that are never computed
 * from the list, so they agree with it only if the sender set them to.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;
import java.util.List;

public class SummaryOfKnowledge implements Serializable {
	private int veryBad ;

	private int notBad;

	private int good;

	/**
	 * Returned by reference and null until set, so callers have to handle null as well as an empty
	 * list.
	 */
	private List<KnowledgeInfo> knowledgeInfo;

	public int getVeryBad() {
		return veryBad;
	}

	public void setVeryBad(int veryBad) {
		this.veryBad = veryBad;
	}

	public int getNotBad() {
		return notBad;
	}

	public void setNotBad(int notBad) {
		this.notBad = notBad;
	}

	public int getGood() {
		return good;
	}

	public void setGood(int good) {
		this.good = good;
	}

	public List<KnowledgeInfo> getKnowledgeInfo() {

		return knowledgeInfo;
	}

	public void setKnowledgeInfo(List<KnowledgeInfo> knowledgeInfo) {

		this.knowledgeInfo = knowledgeInfo;
	}

	public static class KnowledgeInfo implements Serializable {
		private String knowledgeCode ;
		private String knowledgeName ;
		private float score ;
		/**
		 * Stored beside score and totalScore rather than derived from them, so changing either one
		 * leaves this ratio as it was.
		 */
		private float scoreRatio ;
		private float totalScore ;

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

		public float getTotalScore() {

			return totalScore;
        }

		public void setTotalScore(float totalScore) {

			this.totalScore = totalScore;
        }
	}
}
