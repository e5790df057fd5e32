/*
 * Hosts the exam report screen. It inflates the activity layout, decides whether to show a
 * floating consult image, and places a new ExamFragment with empty arguments in the exam_root
 * container. Pause and resume report the page name and session timing to the analytics agent.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.UserConfig;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;
import com.umeng.analytics.MobclickAgent;

public class ExamActivity extends BaseFragmentActivity {

    private boolean isShowFloatingQQ = false;
    private ImageView mImgFloatQQ;

    String[] mQQUrl = {
            "http://sighttp.qq.com/authd?IDKEY=YOUR_IDKEY_1",
            "http://sighttp.qq.com/authd?IDKEY=YOUR_IDKEY_2",
            "http://sighttp.qq.com/authd?IDKEY=YOUR_IDKEY_3",
            "http://sighttp.qq.com/authd?IDKEY=YOUR_IDKEY_4"
    };

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.layout_activity_exam);

        // The floating image is shown only when the current child is not VIP and the user config
        // enables the consult area.
        isShowFloatingQQ = !GlobalVariables.getUserInfo().getCurrChild().isVIP() && UserConfig.getInstance().isqQConsultArea();
        mImgFloatQQ = (ImageView) findViewById ( R.id.img_float_qq );
        // The click listener is attached even when the image ends up hidden.
        mImgFloatQQ.setOnClickListener(new ExamQqClickListener(this));
        if (isShowFloatingQQ) {
            mImgFloatQQ.setVisibility(View.VISIBLE);
            EventPlatformLogUtil.w(this);
        }
        else {
            mImgFloatQQ.setVisibility(View.GONE);
        }

        ExamFragment fragment = new ExamFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        fragTransaction.replace(R.id.exam_root, fragment);
        // commitAllowingStateLoss lets the transaction run even after the activity state was
        // saved, at the cost that the fragment change may not be restored.
        fragTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onFragmentMessage(Message msg) {
    }

    @Override
    public void onPauseActivity() {
        // Uses the same page name as onResumeActivity so the page start and end pair up.
        MobclickAgent.onPageEnd("ExamActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResumeActivity() {
        MobclickAgent.onPageStart("ExamActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public String getPageTag() {
        return null;
    }
}
