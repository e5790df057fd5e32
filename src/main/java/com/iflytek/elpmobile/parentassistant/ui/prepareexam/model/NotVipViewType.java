/*
 * Names four view kinds: poor, average and good knowledge-mastery groups, plus consolidation
 * exercises.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam.model;

public enum NotVipViewType {

	/**
	 * 持有较差的知识点
	 */
	HoldBadKonwledge,
	
	/**
	 * 持有一般的知识点
	 */
	HoldAverageKonwledge,
	
	/**
	 * 持有不错的知识点
	 */
	HoldGoodKonwledge,

	/**
	 * 巩固练习
	 */
	ConsolidationExercise
}
