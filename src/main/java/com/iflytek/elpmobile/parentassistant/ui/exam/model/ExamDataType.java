package com.iflytek.elpmobile.parentassistant.ui.exam.model;

/**
 * Each constant names a scope of comparison: the class, the whole grade, or the entrance exam.
 */
public enum ExamDataType {
	TypeClass,		//班级
	TypeGrade,		//年级
	TypeEntrance,	//中考
}
