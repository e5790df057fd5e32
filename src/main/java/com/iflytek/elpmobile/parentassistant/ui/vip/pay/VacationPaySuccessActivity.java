/*
 * Shows the purchase success screen, which names the bought package using the type name passed to
 * start, with a back button that closes it.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;

public class VacationPaySuccessActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout backButton;
    private String typeName;
    private TextView contentView;

    public static void start(Activity context, String typeName) {
        Intent intent = new Intent(context, VacationPaySuccessActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance of this screen in the task is
        // brought forward and the activities above it are removed, instead of stacking a second
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("type", typeName);
        context.startActivity(intent);
    }

    @Override
    public String getPageTag() {
        return "ui.vip.pay.VacationPaySuccessActivity";
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.vacation_paysuccess_activity);
        try {
            typeName = getIntent().getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    public void initViews(){
        backButton = (LinearLayout)findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        contentView = (TextView)findViewById(R.id.txt_content);
        // typeName comes from the "type" extra; the homework pay screen passes the branch name.
        contentView.setText("已成功购买暑假作业-" + typeName + "学习包");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
}
