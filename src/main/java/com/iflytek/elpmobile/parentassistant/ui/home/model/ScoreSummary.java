/*
 * Holds serializable summary text for a score view: a flag and tip for lost scores, plus detail
 * and tip text for lagging subjects, each stored and returned as set.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;

public class ScoreSummary implements Serializable {

	/**
	 * Accessors are isLostScore() and setLostScore(), so bean-style tools see a property named
	 * lostScore. The flag reads false until set.
	 */
	private boolean isLostScore; // 是否显示失分信息
	private String lostScoreTipDesc;//失分描述
	private String lagSubjectDetailDesc;
	private String lagSubjectTipDesc;

	public boolean isLostScore() {

		return isLostScore;
    }

	public void setLostScore(boolean isLostScore) {

		this.isLostScore = isLostScore;
    }

	public String getLagSubjectDetailDesc() {

		return lagSubjectDetailDesc;
    }

	public void setLagSubjectDetailDesc(String lagSubjectDetailDesc) {

		this.lagSubjectDetailDesc = lagSubjectDetailDesc;
    }

	public String getLostScoreTipDesc() {

		return lostScoreTipDesc;
    }

	public void setLostScoreTipDesc(String lostScoreTipDesc) {

		this.lostScoreTipDesc = lostScoreTipDesc;
    }

	public String getLagSubjectTipDesc() {

		return lagSubjectTipDesc;
    }

	public void setLagSubjectTipDesc(String lagSubjectTipDesc) {

		this.lagSubjectTipDesc = lagSubjectTipDesc;
    }
}
