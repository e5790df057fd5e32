/*
 * Switches an ExamTrendView between class data and grade data when the selected type changes,
 * writing directly to its package-visible fields.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamDataType;

class ExamTrendSwitchListener implements ExamDataTypeSwitcher.SwitchListener {
    final ExamTrendView trendView;

    ExamTrendSwitchListener(ExamTrendView trendView) {
        this.trendView = trendView;
    }

    @Override
    public void onDataTypeChanged(ExamDataType type) {
        // Class uses primarySeries with trendSummary and grade uses secondarySeries with
        // trendNote. Any other type leaves the view unchanged.
        switch (type) {
            case TypeClass:
                trendView.graphView.setData(trendView.primarySeries.data);
                trendView.summaryView.setText("本学期考试孩子在全班的位置分别是");
                trendView.setSummary(trendView.trendSummary, "");
                break;

            case TypeGrade:
                trendView.graphView.setData(trendView.secondarySeries.data);
                trendView.summaryView.setText("本学期考试孩子在全年级的位置分别是");
                trendView.setSummary(trendView.trendNote, "");
                break;
        }
    }
}
