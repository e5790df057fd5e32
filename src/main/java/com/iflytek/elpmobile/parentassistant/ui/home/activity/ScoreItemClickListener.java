/*
 * Shows the per-subject analysis for a tapped row of the score report. The tapped position indexes
 * getUserExamData. A new SingleReportAnalysisView is built from that entry's exam id and subject
 * code plus the current child's grade code, and it is inserted at index 0 of report_layout.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.home.model.UserExamData;
import com.iflytek.elpmobile.parentassistant.ui.home.view.SingleReportAnalysisView;

class ScoreItemClickListener implements AdapterView.OnItemClickListener {
    final ScoreDetailsActivity activity;

    ScoreItemClickListener(ScoreDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps are ignored when no report has loaded, when it has no exam data, or when the
        // position is past the end of that list.
        if (activity.reportIntroduction == null || activity.reportIntroduction.getUserExamData() == null
                || activity.reportIntroduction.getUserExamData().size() <= position) {
            return;
        }
        UserExamData userExamData = (UserExamData) activity.reportIntroduction.getUserExamData().get(position);
        // 这一科的分析放在报告最前面，替换上次点开的那一科
        LinearLayout reportLayout = (LinearLayout) activity.findViewById(R.id.report_layout);
        // The instanceof check means a different first child is kept, so the first tap only adds
        // and later taps swap the analysis view.
        if (reportLayout.getChildAt(0) instanceof SingleReportAnalysisView) {
            reportLayout.removeViewAt(0);
        }
        reportLayout.addView(new SingleReportAnalysisView(activity, userExamData.getExamId(), userExamData.getSubjectCode(),
                GlobalVariables.getUserInfo().getCurrChild().getGradeCode()), 0);
    }
}
