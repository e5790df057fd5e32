/*
 * Turns a JSON object of five tip strings into one display summary. TipParser reads the five keys
 * into a TipTexts holder, and createFromJson then concatenates them in a fixed order into the
 * single string ExamSummaryTips keeps. Malformed JSON surfaces as a JSONException from the
 * JSONObject constructor.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import org.json.JSONException;
import org.json.JSONObject;

/**考试概览小贴士*/
public class ExamSummaryTips {

	private String summary;
	
	/**由json字符串创建*/
	public static ExamSummaryTips createFromJson(String json) throws JSONException {
		TipTexts tipTexts = TipParser.parse(json);

		StringBuilder stringBuilder = new StringBuilder();
		// The join order is class rank, grade rank, lagging subject, score phase, then summary,
		// which differs from the constructor's argument order. Nothing is inserted between the
		// parts, so the tip texts must carry their own spacing.
		stringBuilder.append(tipTexts.getClassRankTip()).append(tipTexts.getGradeRankTip())
				.append(tipTexts.getLagSubjectTip()).append(tipTexts.getScorePhaseTip())
				.append(tipTexts.getSummaryTip());

		return new ExamSummaryTips(stringBuilder.toString());
	}

	public ExamSummaryTips(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return summary;
	}

	private static class TipParser {
		public static TipTexts parse(String json) throws JSONException {

			JSONObject jsonObject = new JSONObject(json);

			// optString yields "" for a missing key, so an absent tip simply adds nothing to the
			// joined summary rather than failing.
			String mClassRankTipDesc = jsonObject.optString("classRankTipDesc");

			String mSummaryTipDesc = jsonObject.optString("summaryTipDesc");

			String mGradeRankTipDesc = jsonObject.optString("gradeRankTipDesc");

			String mScorePhaseTipDesc = jsonObject.optString("scorePhaseTipDesc");

			String mLagSubjectTipDesc = jsonObject.optString("lagSubjectTipDesc");

			TipTexts tipTexts = new TipTexts(mClassRankTipDesc, mSummaryTipDesc, mGradeRankTipDesc,
					mScorePhaseTipDesc, mLagSubjectTipDesc);

			return tipTexts;
		}
	}

	/**
	 * An immutable holder for the five tip texts; it is set only through the constructor.
	 */
	public static class TipTexts {
		private String classRankTip;
		private String summaryTip;
		private String gradeRankTip;
		private String scorePhaseTip;
		private String lagSubjectTip;

		public TipTexts(String classRankTip, String summaryTip, String gradeRankTip,
						String scorePhaseTip, String lagSubjectTip) {
			this.classRankTip = classRankTip;
			this.summaryTip = summaryTip;
			this.gradeRankTip = gradeRankTip;
			this.scorePhaseTip = scorePhaseTip;
			this.lagSubjectTip = lagSubjectTip;
		}

		public String getClassRankTip() {
			return classRankTip;
		}

		public String getSummaryTip() {
			return summaryTip;
		}

		public String getGradeRankTip() {
			return gradeRankTip;
		}

		public String getScorePhaseTip() {
			return scorePhaseTip;
		}

		public String getLagSubjectTip() {
			return lagSubjectTip;
		}
	}
}
