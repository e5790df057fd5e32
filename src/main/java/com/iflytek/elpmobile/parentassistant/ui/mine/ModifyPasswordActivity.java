/*
 * Lets the logged-in parent set a new password using an SMS verification code. Tapping the time
 * label starts a 60-second countdown, disables the label and asks the server to send a code;
 * resetCountdown re-enables the label and stops the ticks. An SMS content observer is registered
 * at creation with timerHandler, and on destroy it is unregistered and pending countdown ticks are
 * removed. Submitting checks the password and code, shows a loading dialog and sends both to the
 * server with a callback that keeps the new password.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.utils.InputValidator;
import com.iflytek.elpmobile.parentassistant.utils.SmsContentObserver;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
	
	EditText codeEdit;
	EditText passwordEdit;
	
	TextView timeText;
	
	private LoadingDialog loadingDialog;
	private SmsContentObserver smsObserver;
	/**
	 * Seconds left on the resend countdown; startCountdown resets it to 60 each time.
	 */
	int countdownSeconds = 60;
	Handler handler = new Handler();
	
	Runnable countdownRunnable = new ModifyPasswordCountdown(this);

	
	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.modify_password_activity);
		initViews();
	}

	@Override
	public void onPauseActivity() {
		
	}

	@Override
	public void onResumeActivity() {
		
	}

	@Override
	public void onDestroyActivity() {
		// Unregistering the observer and removing pending ticks stop further callbacks into this
		// destroyed screen.
		unregisterSmsObserver();
		handler.removeCallbacks(countdownRunnable);
		
		codeEdit.clearFocus();
		passwordEdit.clearFocus();
		
	}

	@Override
	public boolean onMessage(Message msg) {
		return false;
	}

	
	/**
	 * Field initialisers run before onCreateActivity, so this is already set when
	 * registerSmsObserver hands it to the observer.
	 */
	public Handler timerHandler = new ModifyPasswordHandler(this);
	
	@Override
	public String getPageTag() {
		return "mine.ModifyPasswordActivity";
	}

	private void initViews(){
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_modify_password).setOnClickListener(this);
		// init showing user number
	    ((TextView)findViewById(R.id.txt_mobile)).setText("当前号码："+GlobalVariables.getUserInfo().getMobile());
		
		timeText = (TextView)findViewById(R.id.txt_time);
		timeText.setOnClickListener(this);
		
		codeEdit = (EditText)findViewById(R.id.txt_vercode);
		passwordEdit = (EditText)findViewById(R.id.txt_password);

		registerSmsObserver();
	}


	private void registerSmsObserver() {
		// Registered with notifyForDescendants true, so changes at any path below the SMS URI
		// reach the observer.
		smsObserver = new SmsContentObserver(this, timerHandler, null);
		//register the observer to sms db
		this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true,  
				smsObserver);
	}

	private void unregisterSmsObserver() {
		if (smsObserver != null) {
			this.getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
	}

	/**
	 * get the verification code from server
	 */
	private void requestVerifyCode(){
		if(GlobalVariables.getUserInfo()!=null){
			// Sent only when user info exists, as the appchange type with the account's token and
			// mobile number.
			ManagerRegistry.getInstance().getNetworkManager().sendSms("appchange",
					GlobalVariables.getUserInfo().getToken(),
					GlobalVariables.getUserInfo().getMobile(),
					new ModifyPasswordErrorCallback(this));
		}
	}

	private void startCountdown() {
		// The label stops being clickable and the first tick is posted one second out, so repeated
		// taps cannot start parallel countdowns while one runs.
		countdownSeconds = 60;
		timeText.setText(countdownSeconds+"s");
		timeText.setClickable(false);
		handler.postDelayed(countdownRunnable, 1000);
		
		//网络请求验证码
		requestVerifyCode();
	}

	final void resetCountdown() {
		timeText.setText("重新发送");
		timeText.setClickable(true);
		handler.removeCallbacks(countdownRunnable);
	}
	
	

	private void submitPassword(){

		if(GlobalVariables.getUserInfo()!=null){
		   String newPwd = passwordEdit.getText().toString().trim(); 
		   String code = codeEdit.getText().toString().trim();
		   // Nothing is sent unless both checks pass; checkPasswordValid runs first, and && skips
		   // the code check when it fails.
		   if (InputValidator.checkPasswordValid(this, newPwd) && InputValidator.checkCaptchaProvided(this, code)) {
			showLoading();
				ManagerRegistry.getInstance().getNetworkManager().modifyPwd(GlobalVariables.getUserInfo().getToken(), code, newPwd, 
						new ModifyPasswordLoginCallback(this,newPwd));
		   }
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.txt_time:
			startCountdown();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_modify_password:
			submitPassword();
			break;
		}
	}
	

	private void showLoading(){
		if(loadingDialog==null){
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show("正在努力加载...");
	}
	
	final void dismissLoading(){
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
	}
}
