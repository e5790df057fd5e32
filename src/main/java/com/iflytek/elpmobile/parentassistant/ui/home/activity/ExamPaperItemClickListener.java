/*
 * Item click listener for the subject popup in ExamPaperActivity. It shows the chosen subject's
 * name as the title, loads that subject's paper for the activity's childId, and closes the popup.
 * When the activity was launched with isFirst set to true, the clicked position is also stored
 * under PopWindowPos in preferences.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;

class ExamPaperItemClickListener implements AdapterView.OnItemClickListener {

    final ExamPaperActivity activity;

    ExamPaperItemClickListener(ExamPaperActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

        Intent intent = this.activity.getIntent();
        // A missing isFirst extra counts as false, so nothing is stored.
        if (intent.getBooleanExtra("isFirst", false)) {
            PreferenceStore.putInt("PopWindowPos", position);
        }
        this.activity.subjectTitle.setText(((SubjectInfo) this.activity.subjects.get(position)).getName());
        // Reads the subject at position, so position must be within subjects.
        this.activity.loadSheet(this.activity.childId, ((SubjectInfo) this.activity.subjects.get(position)).getPaperId());
        this.activity.dismissPopup(this.activity.popupWindow);
    }
}
