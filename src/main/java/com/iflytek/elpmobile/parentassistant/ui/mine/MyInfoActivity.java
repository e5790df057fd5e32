/*
 * Account screen that shows the user's mobile number and offers back, change-password and logout
 * buttons.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.LoginActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

	private TextView userNumberText;
	
	private Handler handler = new MyInfoHandler(this);
	
	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.my_info_activity);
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
		
	}

	@Override
	public boolean onMessage(Message msg) {
		
		
		// Matches no cases, so every message falls through to return false.
		switch(msg.what){
		
			
		}
		return false;
	}
	

	private void initViews(){
		// The mobile number comes straight from the user info in GlobalVariables, which must be
		// set before this screen opens.
		userNumberText = (TextView)findViewById(R.id.txt_user_number);
		
		//back btn click listener
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);
		findViewById(R.id.btn_modify_password).setOnClickListener(this);
		
		//init showing user number
		userNumberText.setText(GlobalVariables.getUserInfo().getMobile());
	}
	
	/**
	 * Clears the stored login flag, finishes MainActivity through the activity manager and then
	 * this screen, and only then opens the login page, so neither of those two screens stays
	 * behind it.
	 */
	private void logout(){
		PreferenceStore.putBoolean("key_login_status", false);
		ManagerRegistry.getInstance().getActivityManager().finishActivity(MainActivity.class);
		finish();
		
		//back to login page
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}
	
	private void openModifyPassword(){
		// The password screen opens on top, and this one stays underneath it.
		Intent intent = new Intent(this, ModifyPasswordActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_modify_password:
			openModifyPassword();
			break;
		case R.id.btn_logout:
			logout();
			break;
		default:
			break;
		}
	}

	@Override
	public String getPageTag() {
		return "mine.MyInfoActivity";
	}

}
