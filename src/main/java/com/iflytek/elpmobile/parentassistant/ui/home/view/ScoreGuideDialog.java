/*
 * Shows a centered guide dialog with the child's predicted college-entrance score and a "don't
 * show again" box. showScore fills in the score, then opens the dialog only when every gate
 * passes: no saved opt-out, the child is not VIP, the grade code is "12", this instance has not
 * been shown yet, and the child's IsNCEEAREA flag is "1". The checkbox saves the opt-out through
 * NoMoreCheckListener. The detail button opens a fixed page in FeedBackActivity.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.db.DialogLogManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.FeedBackActivity;

public class ScoreGuideDialog extends Dialog implements View.OnClickListener {

	private View contentView;
	private Context context;
	private TextView scoreText;
	private CheckBox noMoreCheckBox;
	private LinearLayout scoreLayout;
	
	/**
	 * 指示当前会话中，报告指引是否展示
	 */
	private boolean shownThisSession = false;

	public ScoreGuideDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
		shownThisSession = false;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.initViews();
	}

	private void initViews() {

		contentView = LayoutInflater.from(context).inflate(
				R.layout.report_guide_dialog, null);
		this.setContentView(contentView);
		this.setCanceledOnTouchOutside(true);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		contentView.findViewById(R.id.btn_detail).setOnClickListener(this);
		contentView.findViewById(R.id.btn_close).setOnClickListener(this);
		
		scoreText = (TextView) contentView.findViewById(R.id.tv_score);
		noMoreCheckBox = (CheckBox) contentView.findViewById(R.id.cb_nomore);
		scoreLayout = (LinearLayout) contentView.findViewById(R.id.score_layout);
		// INVISIBLE rather than GONE keeps the score row's space, so the wrap-content dialog keeps
		// its size when a score arrives.
		scoreLayout.setVisibility(View.INVISIBLE);
		noMoreCheckBox
				.setOnCheckedChangeListener(new NoMoreCheckListener(this));

	}

	/**
	 * 设置预估高考分数，并根据当前的引导设置选项决定是否要显示引导界面
	 */
	public void showScore(String scoreValue) {
		
		// A null score leaves the row hidden, but the display gates below are still checked.
		if(scoreValue != null) {
			scoreLayout.setVisibility(View.VISIBLE);
			scoreText.setText(scoreValue);
		}


		
		// With no logged-in user, isNoMoreSet, isVipChild and isTwelfthGrade all return false, so
		// the grade check keeps the dialog closed.
		if (!this.isNoMoreSet() && !this.isVipChild() && this.isTwelfthGrade() && !this.shownThisSession) {
			showIfEligible();
		}		
	}

	private boolean isNoMoreSet() {
		DialogLogManager dialogManager = (DialogLogManager) ManagerRegistry
				.getInstance().getDbManager()
				.getTableManager("DialogLog");

		return GlobalVariables.getUserInfo() != null && dialogManager.
				exists(DialogLogManager.DialogType.REPORTDIALOG,
						GlobalVariables.getUserInfo()
								.getUserId(), "true");

	}

	private boolean isVipChild() {
		return GlobalVariables.getUserInfo() != null &&
				GlobalVariables.getUserInfo().getCurrChild().isVIP();
	}

	private boolean isTwelfthGrade() {
		return GlobalVariables.getUserInfo() != null
				&& "12".equals(GlobalVariables.getUserInfo()
						.getCurrChild().getGradeCode());
	}

	/**
	 * shownThisSession is set only when the dialog actually shows, so a child without the "1" flag
	 * is checked again on the next showScore call.
	 */
	private void showIfEligible() {
		// 当前孩子的 IsNCEEAREA 标志为 "1" 时才显示
		if (GlobalVariables.getUserInfo() != null
				&&
				"1".equals(GlobalVariables.getUserInfo()
						.getCurrChild().getIsNCEEAREA())) {
			// 将设置的对话框展示
			this.show();
			// 设置状态，当前会话中不显示
			this.shownThisSession = true;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_detail:
			Intent intent = new Intent(context, FeedBackActivity.class);
			intent.putExtra("feedbackUrl",
					"http://www.school-report.example/student/gaokao/");
			context.startActivity(intent);
			break;
		case R.id.btn_close:
			// Falls through to the empty default, so closing only dismisses the dialog.
			dismiss();
		default:
			break;
		}

	}

}
