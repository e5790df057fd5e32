/*
 * Second unbind step. On open it starts a 60-second resend countdown, which also requests an SMS
 * code for the passed cellphone, and it registers an SMS content observer that reports to
 * smsHandler. The pending countdown task and the observer are both released in onDestroyActivity.
 * Verification requires the typed account to equal the passed student name or student code. Only
 * then is the code sent to the server, with the result going to UnbindVerifyCallback.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.utils.InputValidator;
import com.iflytek.elpmobile.parentassistant.utils.SmsContentObserver;

public class UnbindStudentActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Runs countdownTask on the main thread. The first run is posted one second after
	 * startCountdown, and resetCountdown or destroy removes any pending run.
	 */
	Handler handler = new Handler();
	Runnable countdownTask = new UnbindCountdownTask(this);
	/**
	 * Seconds remaining, shared with countdownTask. It is reset to 60 on every start.
	 */
	int countdown = 60;
	TextView countdownText;
	EditText accountInput;
	EditText codeInput;
	String cellphone;
	private LoadingDialog loadingDialog;
	private String stuName;
	private String stuCode;

	/**
	 * This handler is passed to the SMS observer when it is registered.
	 */
	public Handler smsHandler = new UnbindCountdownHandler(this);
	private SmsContentObserver smsObserver;

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.unbind_student_activity);
		initViews();
	}

	private void initViews() {
		cellphone = getIntent().getStringExtra("cellphone");

		stuName = getIntent().getStringExtra("stuName");
		stuCode = getIntent().getStringExtra("stuCode");

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_verify).setOnClickListener(this);
		countdownText = (TextView) findViewById(R.id.txt_time);
		countdownText.setOnClickListener(this);
		accountInput = (EditText) findViewById(R.id.txt_username);
		codeInput = (EditText) findViewById(R.id.txt_vercode);

		// Opening the screen both sends the first code and starts watching for its SMS.
		startCountdown();
		registerSmsObserver();
	}

	private void registerSmsObserver() {
		smsObserver = new SmsContentObserver(this, smsHandler, null);
		// Observes the sms content URI and all of its descendants, since notifyForDescendants is
		// true.
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, smsObserver);
	}

	private void unregisterSmsObserver() {
		// The field is nulled after unregistering, so a second call does nothing.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
	}

	private void requestVerifyCode() {
		ManagerRegistry.getInstance().getNetworkManager().requestVerifyCode(
				"appcommon", cellphone, new UnbindErrorCallback(this));
	}

	private void startCountdown() {
		// Each start, including a resend tap, resets the count to 60 and disables the timer text
		// until resetCountdown re-enables it. This keeps a second code from being requested
		// mid-countdown.
		countdown = 60;
		countdownText.setText(countdown + "s");
		countdownText.setClickable(false);

		handler.postDelayed(countdownTask, 1000);
		// The code request goes out on every start, not only the first.
		requestVerifyCode();
	}

	final void resetCountdown() {
		countdownText.setText("重新发送");
		countdownText.setClickable(true);
		// Removing the pending task stops the countdown once the resend text is shown.
		handler.removeCallbacks(countdownTask);
	}

	@Override
	public String getPageTag() {
		return "main.UnbindStudentActivity";
	}

	@Override
	public void onDestroyActivity() {
		// Releasing the observer and any pending countdown run here keeps neither alive after the
		// activity is gone.
		unregisterSmsObserver();
		handler.removeCallbacks(countdownTask);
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

		case R.id.txt_time:
			startCountdown();
			break;

		case R.id.btn_verify:
			verify();
			break;

		default:
			break;
		}
	}

	private void verify() {
		String pin = accountInput.getText().toString().trim();
		String code = codeInput.getText().toString().trim();
		// Empty account or code input stops here, and the validator handles the user feedback.
		if (!InputValidator.checkAccountProvided(this, pin)
				|| !InputValidator.checkCaptchaProvided(this, code)) {
			return;
		}
		// The account must equal either the student name or the student code from the intent, so
		// typing just the code passes. A mismatch shows a dialog and sends nothing. A null stuName
		// extra throws on this equals call.
		if (!stuName.equals(pin) && !stuCode.equals(pin)) {
			DialogUtils.showMessage(this, "您输入的账号与手机号不一致");
			return;
		}
		showLoading();
		ManagerRegistry.getInstance().getNetworkManager().checkVerifyCode(
				cellphone, code, new UnbindVerifyCallback(this));
	}

	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show("正在努力加载...");
	}

	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
