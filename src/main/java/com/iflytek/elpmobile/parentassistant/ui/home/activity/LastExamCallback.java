/*
 * Receives the latest-exam response for NewLearningDynamicsActivity. A non-null result fills the
 * screen and hides the empty view, and a failure shows the empty view.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.ui.home.model.LastExam;

class LastExamCallback implements ObjectCallback {
    final NewLearningDynamicsActivity activity;

    LastExamCallback(NewLearningDynamicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // A null success leaves the screen as it was, with no data filled and no change to the
        // empty view.
        if (data != null) {
            LastExam lastExam = (LastExam) data;
            activity.initData(lastExam);
            activity.showNoDataView(false);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        activity.showNoDataView(true);
    }
}
