/*
 * Hosts a single PrepareExamReportFragment in the pre_exam_root container and reports page start
 * and end, plus session resume and pause, to Umeng analytics.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

public class PrepareExamReportActivity extends BaseFragmentActivity {

    @Override
    public String getPageTag() {
        return "prepareexam.PrepareExamReportActivity";
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_prepare_exam_report);
        // The fragment gets an empty argument bundle and loads its own data.
        PrepareExamReportFragment reportFragment = new PrepareExamReportFragment();
        Bundle args = new Bundle();
        reportFragment.setArguments(args);
        FragmentTransaction fragmentTransactionNew = getSupportFragmentManager().beginTransaction();
        fragmentTransactionNew.replace(R.id.pre_exam_root, reportFragment);
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost that it may be lost if the activity is restored.
        fragmentTransactionNew.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onPauseActivity() {
        // The page name must match the onPageStart string so analytics can pair the two; the calls
        // run in the reverse order of onResumeActivity.
        MobclickAgent.onPageEnd("PrepareExamReportActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResumeActivity() {
        MobclickAgent.onPageStart("PrepareExamReportActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onFragmentMessage(Message message) {

    }
}
