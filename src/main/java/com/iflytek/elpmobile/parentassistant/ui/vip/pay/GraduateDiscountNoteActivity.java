/*
 * Shows the graduate-discount explanation as a web page for the current child's grade. On creation
 * the layout's web view, with both scrollbars hidden, loads a page whose gradeCode query parameter
 * is the child's grade code. Tapping the header's left view closes the activity.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.WebViewEx;

/**
 * 毕业生优惠说明
 */
public class GraduateDiscountNoteActivity extends BaseActivity implements View.OnClickListener
{
    private RelativeLayout headLeftView;
    private WebViewEx webView;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_graduate_discount_note);

        initView();
    }

    private void initView() {
        headLeftView = (RelativeLayout) findViewById(R.id.head_left_view);
        headLeftView.setOnClickListener(this);

        webView = (WebViewEx) findViewById(R.id.discount_note_webview);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // The grade code is appended unencoded, so a child with code 09 loads the page with
        // gradeCode=09.
        String url = "http://www.study-portal.example/app/theme/declaration/?gradeCode="+ GlobalVariables.getUserInfo().getCurrChild().getGradeCode();
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if(v == headLeftView) {
            finish();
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
        // Returns false for every message; this page handles none.
        return false;
    }

    @Override
    public String getPageTag() {
        return ".ui.vip.pay.GraduateDiscountNoteActivity";
    }
}
