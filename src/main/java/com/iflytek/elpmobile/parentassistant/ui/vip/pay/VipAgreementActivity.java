/*
 * Shows the VIP agreement, an HTML page bundled in the app's assets, in a WebView with a back
 * button that closes the screen.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;

public class VipAgreementActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout backButton;
	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.vipagreement_activity);
        initViews();
	}
	public void initViews(){
		backButton = (LinearLayout)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/vipagreement.htm");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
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
		return false;
	}

    @Override
    public String getPageTag() {
        return "ui.mine.pay.VipAgreementActivity";
    }
}
