package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.parentassistant.ui.home.model.UserExamData;

class ScoreItemClickListener implements AdapterView.OnItemClickListener {
    final ScoreDetailsActivity activity;

    ScoreItemClickListener(ScoreDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The click is ignored when the report or its exam data is missing, or when position is
        // past the end of the list.
        if (activity.reportIntroduction == null || activity.reportIntroduction.getUserExamData() == null
                || activity.reportIntroduction.getUserExamData().size() <= position) {
            return;
        }
        UserExamData userExamData = (UserExamData) activity.reportIntroduction.getUserExamData().get(position);
    }
}
