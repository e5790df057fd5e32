/*
 * Callback asked to reload the data of one exam report section type.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;

public interface RetryLoadListener
{

    public abstract void onLoadRetryData(ExamReportType examreporttype);
}
