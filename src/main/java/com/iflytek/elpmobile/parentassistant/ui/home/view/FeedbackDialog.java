/*
 * Shows a bottom sheet where a parent rates a report's advice as satisfied, normal or
 * dissatisfied, or opens a page for written feedback. setupFeedback must be called for each
 * report: it stores the ids, resets the buttons and queries the saved rating. The query's callback
 * disables the buttons, highlights the stored choice and records the feedback page address. A
 * rating tap submits through the network manager, and on success its callback locks in the new
 * rating the same way.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.FeedBackActivity;

/**
 * 报告中得分建议的反馈 
 * @ClassName: FeedbackDialog  
 */
public class FeedbackDialog extends Dialog implements View.OnClickListener {
	  /**
	   * Ratings are kept as strings because they are sent as the rate parameter; showFeedbackState
	   * parses them back to ints to compare with the server's value.
	   */
	  private final String satisfiedValue = "1";
  private final String dissatisfiedValue = "-1";
  private final String normalValue = "0";
  Context context;
  /**
   * Package-visible so FeedbackQueryCallback can set it; it is null until a query succeeds, and it
   * is passed to the feedback page as is.
   */
  String feedbackUrl;
  private Button normalButton;
  private Button satisfiedButton;
  private Button dissatisfyButton;
  private Button adviceButton;
  private String paperId;
  private String subjectId;
  private String examId;
  private String childId;
  private String reportKey;

	public FeedbackDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
		// Must be requested before setContentView, which initViews calls next.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.initViews();
	}
	
	/**
	 * 初始化界面信息
	 */
	private void initViews() {
	
		LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.report_feedback_view, null, false);
		this.setContentView(contentLayout);
		this.setCanceledOnTouchOutside(true);
		Window dialogWindow = getWindow();
		// Anchors the dialog to the bottom of the screen at full width, with the feedback slide
		// animation.
		dialogWindow.setGravity(Gravity.BOTTOM);		
		dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);		
		dialogWindow.setWindowAnimations(R.style.feedback_animation);
		
		satisfiedButton = (Button) contentLayout.findViewById(R.id.btn_satisfied);
        normalButton = (Button) contentLayout.findViewById(R.id.btn_normal);
        dissatisfyButton = (Button) contentLayout.findViewById(R.id.btn_dissatisfy);
        adviceButton = (Button) contentLayout.findViewById(R.id.btn_advice);
        
        this.satisfiedButton.setOnClickListener(this);
        this.normalButton.setOnClickListener(this);
        this.dissatisfyButton.setOnClickListener(this);
        this.adviceButton.setOnClickListener(this);
	}
	

	public void setupFeedback(String examId, String paperId, String subjectId, String key) {
		
		// 先获取当前孩子的Id
		childId = "";
		if(GlobalVariables.getUserInfo() != null) {
			childId = GlobalVariables.getUserInfo().getCurrChildId();
		}		
		
	      this.examId = examId;
	      this.paperId = paperId;
	      this.subjectId = subjectId;
	      this.reportKey = key;
	      // Buttons are reset before the query so a dialog reused for another report does not show
	      // the previous rating while the query is in flight.
	      this.resetButtons();
	      this.loadFeedbackState(this.childId, this.examId);
	 } 

	private void loadFeedbackState(String childId, String examId) {
	  if (GlobalVariables.getUserInfo() == null) {
	    return;
	  }
	  ManagerRegistry.getInstance().getNetworkManager()
	  .queryReportFeedback(GlobalVariables.getUserInfo().getToken(), childId, examId, new FeedbackQueryCallback(this));
	}
	
	
	private void resetButtons() {
		this.normalButton.setEnabled(true);
	    this.satisfiedButton.setEnabled(true);
	    this.dissatisfyButton.setEnabled(true);
	    this.satisfiedButton.setBackgroundResource(R.drawable.btn_report_pleased_selector);
	    this.normalButton.setBackgroundResource(R.drawable.btn_report_pleased_selector);
	    this.dissatisfyButton.setBackgroundResource(R.drawable.btn_report_pleased_selector);
	}

	/**
	 * Any known rating disables all three buttons, so a report is rated once. An unknown value,
	 * such as 2, calls resetButtons and re-enables them. Example: -1 highlights only the
	 * dissatisfied button.
	 */
	final void showFeedbackState(int feedbackValue) {
	    normalButton.setEnabled(false);
	    satisfiedButton.setEnabled(false);
	    dissatisfyButton.setEnabled(false);
	    
	    if (feedbackValue == Integer.parseInt(satisfiedValue))
	        this.satisfiedButton.setBackgroundResource(R.drawable.btn_border_pressed);
	    else if (feedbackValue == Integer.parseInt(dissatisfiedValue))
	        this.dissatisfyButton.setBackgroundResource(R.drawable.btn_border_pressed);
	    else if (feedbackValue == Integer.parseInt(normalValue))
	        this.normalButton.setBackgroundResource(R.drawable.btn_border_pressed);
	    else
	        this.resetButtons();
	}

	/**
	 * With no user logged in nothing is sent; if the submit fails, the buttons stay enabled.
	 */
	private void submitFeedback(String childId, String examId, String paperId, String subjectId, String reportKey, String rate) {
		if (GlobalVariables.getUserInfo() == null) {
			return;
		}
		ManagerRegistry.getInstance().getNetworkManager()
	  .submitReportFeedback(GlobalVariables.getUserInfo().getToken(), childId, examId, paperId, subjectId, reportKey, rate, new FeedbackSubmitCallback(this, rate));
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_satisfied:
			this.submitFeedback(this.childId, this.examId, this.paperId, this.subjectId, this.reportKey, this.satisfiedValue);
			break;
		case R.id.btn_normal:
			this.submitFeedback(this.childId, this.examId, this.paperId, this.subjectId, this.reportKey, this.normalValue);
			break;
		case R.id.btn_dissatisfy:
			this.submitFeedback(this.childId, this.examId, this.paperId, this.subjectId, this.reportKey, this.dissatisfiedValue);
			break;
		// Every other id, here the advice button, opens the feedback page with the address from
		// the last successful query.
		default:
			Intent intent = new Intent(this.context, FeedBackActivity.class);
	        intent.putExtra("feedbackUrl", this.feedbackUrl);
	        this.context.startActivity(intent);
			break;
		
		}

	}


}
