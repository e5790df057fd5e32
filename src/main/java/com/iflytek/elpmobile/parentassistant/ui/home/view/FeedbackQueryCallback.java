/*
 * Applies the server's stored feedback for a report to FeedbackDialog: it shows the saved rating
 * and records the page address for written feedback.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import org.json.JSONException;
import org.json.JSONObject;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;

class FeedbackQueryCallback implements Callbacks.ObjectCallback {
final FeedbackDialog owner;

FeedbackQueryCallback(FeedbackDialog feedbackDialog) {
	owner = feedbackDialog;
}

@Override
public void onSuccess(Object result) {
	String retX = (String)result;
	if(retX != null) {
		try {
			
	        // Expects a JSON object with an int "feedback" and a string "feedbackUrl"; if
	        // "feedback" is missing, parsing stops before anything changes.
	        JSONObject jsonObject = new JSONObject(retX);
	        int feedbackInt = jsonObject.getInt("feedback");
	        
	        owner.showFeedbackState(feedbackInt);

	        // 设置反馈的链接
	        String feedUrl = jsonObject.getString("feedbackUrl");
	        if(feedUrl != null) {
	        	owner.feedbackUrl = feedUrl;
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

/**
 * Failures are ignored; the dialog keeps its reset, enabled buttons.
 */
@Override
public void onFailure(int errorCode, String errorMsg) {
	
}

}
