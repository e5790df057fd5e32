/*
 * Shows the help layout and closes itself when its back button is tapped; the lifecycle hooks
 * BaseActivity requires are empty, and onMessage returns false for every message.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;

public class AppHelpActivity extends BaseActivity
        implements View.OnClickListener {

    @Override
    public String getPageTag() {
        return "main.AppHelpActivity";
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.app_help_activity);
        initListeners();
    }

    private void initListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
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
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the back button gets a listener here, so any other id falls to default and does
        // nothing; finish() simply closes the help page.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
}
