package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.view.View;

/**
 * Tap on one subject icon of the guide: reports that subject's name to the change listener.
 */
class GuideNavigateClickListener implements View.OnClickListener {
    final ExamGuideNavigateView view;
    final int index;

    GuideNavigateClickListener(ExamGuideNavigateView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (view.subjectChangeListener != null) {
            // The index is fixed when the listener is created, so the subjects list must still
            // hold that index when the icon is tapped.
            view.subjectChangeListener.onSubjectChange(view.subjects.get(index).getName());
        }
    }
}
