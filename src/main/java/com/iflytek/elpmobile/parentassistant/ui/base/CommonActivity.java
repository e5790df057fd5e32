/*
 * Shared screen built on BaseActivity: onCreateActivity inflates the common_container layout and
 * initViews binds its title bar, hints, progress text, content container and bottom controls to
 * fields that subclasses fill in. Subclasses put their own content into mainContainer. The back
 * button goes through onBackPressed, so BaseActivity's two-press exit applies when mBackToExit is
 * set, and the treaty text opens RegisterTreatyActivity.
 */
package com.iflytek.elpmobile.parentassistant.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.main.register.RegisterTreatyActivity;

/**
 * 公共的activity布局（带有返回键、title、布局LinearLayout）
 * 
 * 布局： top text（用于扩展） 
 *       white hint （用于扩展）
 *       black hint （用于扩展）
 *       divider    （分割线）
 *       main layout （内容容器）
 *       bottom btns（按钮）
 *       
 * 可通过setProcessVisible方法设置进度的显示
 *       
 * 注：在activity中直接调用this.mainContainer即可获取自定义布局的容器
 */
public class CommonActivity extends BaseActivity implements View.OnClickListener {

    protected LinearLayout backButton;
    protected TextView subjectTitle;
    public TextView floatHint;
    protected TextView whiteHint;
    protected TextView blackHint;
    protected TextView processText;
    public LinearLayout mainContainer;
    public Button nextStepButton;
    protected LinearLayout treatyLayout;
    protected TextView treatyText;
    protected RelativeLayout bottomHintLayout;
    protected TextView rightTopText;
    protected View divider;
    protected RelativeLayout rootLayout;



    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // setContentView must come before initViews, since findViewById finds none of these views
        // until the layout is set.
        setContentView(R.layout.common_container);
        initViews();

    }

    @Override
    public String getPageTag() {
        // Returning null makes BaseActivity use the subclass's class name as the analytics page
        // tag.
        return null;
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
        // Handles no message and returns false.
        return false;
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }



    /**
     * 初始化关键控件
     */
    public void initViews() {

        backButton = (LinearLayout) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        subjectTitle = (TextView) findViewById(R.id.subj_title);

        floatHint = (TextView) this.findViewById(R.id.tv_float_hint);

        processText = (TextView) this.findViewById(R.id.tv_process);

        whiteHint = (TextView) this.findViewById(R.id.tv_white_hint);

        blackHint = (TextView) this.findViewById(R.id.tv_black_hint);

        mainContainer = (LinearLayout) this.findViewById(R.id.ll_main_container);

        nextStepButton = (Button) this.findViewById(R.id.btn_next_step);
        // Starts disabled and stays so until code elsewhere enables it.
        nextStepButton.setEnabled(false);

        treatyLayout = (LinearLayout) this.findViewById(R.id.ll_treaty);

        treatyText = (TextView) this.findViewById(R.id.btn_treaty);
        treatyText.setOnClickListener(this);

        bottomHintLayout = (RelativeLayout) this.findViewById(R.id.rl_bottom_hint);

        rightTopText = (TextView) this.findViewById(R.id.tv_right_top);

        divider = this.findViewById(R.id.v_divider);

        rootLayout = (RelativeLayout) this.findViewById(R.id.rl_root);
    }



    /**
     * 设置进度显示
     */
    public void setProcessVisible(boolean visible) {
        // The divider is shown with the progress text only when both hints are GONE; for example,
        // with whiteHint VISIBLE, passing true shows the progress text and leaves the divider as
        // it was. Passing false hides both regardless of the hints.
        if (visible) {
            processText.setVisibility(View.VISIBLE);
            if (whiteHint.getVisibility() == View.GONE && blackHint.getVisibility() == View.GONE) {
                divider.setVisibility(View.VISIBLE);
            }
        } else {
            processText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // IDs other than the back button and the treaty text are ignored.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_treaty:
                intent = new Intent(mContext, RegisterTreatyActivity.class);
                startActivity(intent);
                break;
        }
    }
}
