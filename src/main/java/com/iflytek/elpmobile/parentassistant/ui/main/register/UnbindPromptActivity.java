/*
 * Prompt screen that receives a cellphone, student name and student code as intent extras and
 * shows the phone in its notice text. Back simply closes it. Confirm closes any open
 * RegisterActivity, forwards the same three extras to UnbindStudentActivity and finishes itself.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;

/**
 * 解绑提示界面
 */
public class UnbindPromptActivity extends BaseActivity implements
		OnClickListener {
	private String cellphone;
	private String stuName;
	private String stuCode;

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.unbind_prompt_activity);
		initViews();
	}

	private void initViews() {
		// Extras are read once at creation. A missing cellphone puts the text null into the
		// notice, and missing names are forwarded as null.
		cellphone = getIntent().getStringExtra("cellphone");

		stuName = getIntent().getStringExtra("stuName");
		stuCode = getIntent().getStringExtra("stuCode");

		findViewById(R.id.btn_confirm).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		TextView boundNumText = (TextView) findViewById(R.id.txt_student_username);
		boundNumText
				.setText(String
						.format("系统检测到您的手机号:%s 已绑定学生账号",
								cellphone));
	}

	@Override
	public String getPageTag() {
		return "main.UnbindPromptActivity";
	}

	@Override
	public void onDestroyActivity() {
	}

	@Override
	public void onPauseActivity() {

	}

	@Override
	public void onResumeActivity() {

	}

	@Override
	public boolean onMessage(Message message) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_confirm:
			// RegisterActivity is closed through the activity manager, so backing out of the
			// unbind screens does not return to registration.
			ManagerRegistry.getInstance().getActivityManager()
					.finishActivity(RegisterActivity.class);
			Intent intent = new Intent(mContext, UnbindStudentActivity.class);
			intent.putExtra("cellphone", cellphone);
			intent.putExtra("stuName", stuName);
			intent.putExtra("stuCode", stuCode);
			startActivity(intent);
			// The finish animation flag is turned off before finish, while UnbindStudentActivity
			// is starting.
			mNeedFinishAnim = false;
			finish();
			break;

		default:
			break;
		}
	}
}
