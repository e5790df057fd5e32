/*
 * Shows a feedback card with three rating choices and a suggestion link. Rating taps are only
 * passed on to the FeedbackListener. The buttons change look only when the owner calls
 * setSelectedFeedback, which locks them and marks the chosen one. The suggestion link opens
 * feedbackUrl with a view intent.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;

public class ExamFeedbackView extends ExamBaseView {

	private FeedbackListener listener;
	private TextView satisfiedView;
	private TextView generalView;
	private TextView dissatisfiedView;
	private TextView suggestionView;
	private String feedbackUrl;

	public ExamFeedbackView(Context context) {
		super(context);
	}

	public ExamFeedbackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called from the base constructor; hideDivider works here because the base class has already
	 * found the divider.
	 */
	@Override
	protected View getContentView() {
		hideDivider();
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.exam_feedback_view, null);
		satisfiedView = (TextView) contentView.findViewById(R.id.exam_feedback_satisfied);
		generalView = (TextView) contentView.findViewById(R.id.exam_feedback_general);
		dissatisfiedView = (TextView) contentView.findViewById(R.id.exam_feedback_dissatisfied);
		suggestionView = (TextView) contentView.findViewById(R.id.exam_feedback_suggestion);
		satisfiedView.setOnClickListener(this);
		generalView.setOnClickListener(this);
		dissatisfiedView.setOnClickListener(this);
		suggestionView.setOnClickListener(this);
        return contentView;
	}

	public void setSelectedFeedback(ExamFeedbackType type){
		// unknown means no rating yet. The three choices are enabled again, but their selected
		// flags are left as they were.
		if(type == ExamFeedbackType.unknown){
			satisfiedView.setEnabled(true);
			generalView.setEnabled(true);
			dissatisfiedView.setEnabled(true);
		}
		else{
			// Disabled views deliver no clicks, so further rating taps send nothing. Exactly one
			// choice is marked selected, the one matching type.
			satisfiedView.setEnabled(false);
			generalView.setEnabled(false);
			dissatisfiedView.setEnabled(false);

			satisfiedView.setSelected(type == ExamFeedbackType.LIKE);
			generalView.setSelected(type == ExamFeedbackType.NORMAL);
			dissatisfiedView.setSelected(type == ExamFeedbackType.UNLIKE);
		}
	}

	public void setFeedbackUrl(String url){
		feedbackUrl = url;
	}

	@Override
	public void onClick(View v) {
		// Keeps the base class's retry click working.
		super.onClick(v);
		if(v == satisfiedView){
			if(listener != null){
				listener.onFeedbackClick(ExamFeedbackType.LIKE);
			}
		}
		else if(v == generalView){
			if(listener != null){
				listener.onFeedbackClick(ExamFeedbackType.NORMAL);
			}
		}
		else if(v == dissatisfiedView){
			if(listener != null){
				listener.onFeedbackClick(ExamFeedbackType.UNLIKE);
			}
		}
		else if(v == suggestionView) {
			// A null or empty URL makes the link do nothing.
			if(!TextUtils.isEmpty(feedbackUrl)) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(feedbackUrl));
				// Any exception from startActivity, such as when no app handles the URL, is
				// swallowed, and the tap does nothing.
				try {
					getContext().startActivity(intent);
				}catch(Exception e) {}
			}
		}
	}

	public void setFeedbackListener(FeedbackListener listener){
		this.listener = listener;
	}

	@Override
	protected ExamReportType getViewType() {
		return ExamReportType.ExamFeedback;
	}

	public enum ExamFeedbackType{
		/**
		 * The state before any rating has been given.
		 */
		unknown,
		LIKE,
		NORMAL,
		UNLIKE
	}

	public interface FeedbackListener{
		public void onFeedbackClick(ExamFeedbackType type);
	}
}
