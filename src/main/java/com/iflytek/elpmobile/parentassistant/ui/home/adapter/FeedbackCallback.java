/*
 * Receives the result of a feedback request started by ReceiveNoticeAdapter.sendFeedback. A zero
 * result marks the notice at the captured position as acknowledged and shows a confirmation toast,
 * and a failure shows the returned message.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class FeedbackCallback implements Callbacks.ObjectCallback {

    private final ReceiveNoticeAdapter adapter;
    private final int position;

    FeedbackCallback(ReceiveNoticeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSuccess(Object returnValue) {
        // Only a return value of 0 counts as success; any other integer does nothing. The position
        // was captured when the row was bound, so it is checked against the current list size
        // before use.
        if ((Integer) returnValue == 0) {
            if (position > -1 && position < adapter.notices.size()) {
                adapter.notices.get(position).setIsKnow(1);
            }
            ToastUtils.showResourceText(adapter.context, R.string.feedback_string,3000);
        }
    }

    @Override
    public void onFailure(int errorCode, String exceptionMsg) {
        ToastUtils.showText(adapter.context, exceptionMsg,3000);
    }
}
