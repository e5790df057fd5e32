/*
 * Relays a data-type switch from the exam data-type switcher to the all-subjects report fragment.
 * The fragment's score view, subject position chart and class subject score view then each show
 * the chosen data type.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamDataType;

class AllSubjectsDataTypeListener implements ExamDataTypeSwitcher.SwitchListener
{

    final AllSubjectsExamReportFragment fragment;

    AllSubjectsDataTypeListener(AllSubjectsExamReportFragment fragment1)
    {
        fragment = fragment1;
    }

    @Override
    public void onDataTypeChanged(ExamDataType examdatatype)
    {
        fragment.mScoreView.changeDataType(examdatatype);
        fragment.mSubjectsPositionPercentView.setDataType(examdatatype);
        fragment.mClassSubjectsScoreView.switchDataType(examdatatype);
    }
}
