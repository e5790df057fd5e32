/*
 * Confirms a submitted rating in FeedbackDialog by locking and highlighting the chosen button and
 * showing a success toast.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class FeedbackSubmitCallback implements Callbacks.ObjectCallback {
final FeedbackDialog owner;
/**
 * One of the dialog's rating strings, "1", "0" or "-1", so parsing it back to an int succeeds.
 */
final String scoreValue;

FeedbackSubmitCallback(FeedbackDialog feedbackDialog, String rate) {
	owner = feedbackDialog;
	scoreValue = rate;
}

@Override
public void onSuccess(Object result) {

    owner.showFeedbackState(Integer.parseInt((String)scoreValue));
	ToastUtils.showText(owner.context, "反馈成功", 3000);
}

/**
 * Failures are silent; the buttons stay enabled for another try.
 */
@Override
public void onFailure(int errorCode, String errorMsg) {
	
}

}
