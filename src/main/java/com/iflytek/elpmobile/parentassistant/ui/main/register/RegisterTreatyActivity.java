/*
 * Shows the registration agreement: onCreate sets the layout and the WebView loads treaty.html
 * from the app's bundled assets, while the back button just finishes the activity. The base
 * class's lifecycle hooks are left empty, and onMessage reports every message as unhandled.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;

public class RegisterTreatyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here rather than in onCreateActivity, which stays empty.
        setContentView(R.layout.register_treaty_activity);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/treaty.html");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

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
        return "main.RegisterTreatyActivity";
    }

}
