package com.iflytek.elpmobile.parentassistant.ui.exam;

/**
 * Callback for a change of the selected subject value.
 */
public interface SubjectChangeListener {
	
	/**
	 *	通知科目变更
	 * @param subject 科目类型值
	 */
	public void onSubjectChange(String subject);
}
