package com.iflytek.elpmobile.parentassistant.ui.exam.model;

/**版面类型*/
public enum ExamReportType {
	ExamIntroduction,				//考试介绍
	ExamOutline,					//考试概述
	
	ExamScore,						//考试成绩
	ExamScoreChart,					//考试成绩走势
	ExamScoreTrend,					//考试成绩走势差值
	
	ExamRadar,						//综合评定
	
	LoseScoreDifficulty,			//失分难度
	KnowledgePointBadDetail,		//掌握较差的知识点
	ExamParse,						//试卷分析
	KnowledgePointGood,				//掌握较好的知识点
	ExamHowToDo,					//如何解决问题
	ExamFeedback,					//考试反馈
	Mask,							//遮罩
	
	StudyRecommend,					//复习建议
	SubjectsPositionPercent,
	ClassSubjectsScore,
	ScorePhase,						//学生成绩各分数段统计情况
	ExamDifficulty,					//本次考试难度总述
	
	KnowledgePointBad,				//掌握较差的知识点
	TopTen,
}
