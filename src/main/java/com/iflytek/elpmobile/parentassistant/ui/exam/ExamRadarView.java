/*
 * Shows per-subject exam results in a RadarView under a fixed title and subtitle; setData fills
 * both the summary and the chart.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReport;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;
import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;

public class ExamRadarView extends ExamBaseView {
    private RadarView radarView;

    public ExamRadarView(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        setTitle("每门学科考的怎么样？");
        setSubTitle("详细分析每门学科的考试情况");

        radarView = new RadarView(getContext());
        // Bottom padding of 24, converted with dip2px, leaves space below the chart.
        radarView.setPadding(0, 0, 0, DensityUtil2.dip2px(getContext(), 24));
        return radarView;
    }

    public void setData(ExamReport data) {
        setSummary(data.getIntroTitle(), data.getIntroDesc());
        // The subject list must contain at least one element, because subList(1, 0) on an empty
        // list throws IndexOutOfBoundsException. The sublist passed on is backed by the original
        // list.
        radarView.setItems(data.getSubjects().subList(1, data.getSubjects().size()));  // 去除第一条数据
    }

    @Override
    protected ExamReportType getViewType() {
        return ExamReportType.ExamRadar;
    }
}
