/*
 * Hosts the Umeng feedback conversation screen in a fragment. Both the layout's back button and
 * the action bar home item close the page. On first creation the fragment is built for the
 * conversation_id extra and added to the container. After recreation the fragment restored by the
 * fragment manager is looked up instead, so only one copy is attached. Opening the page resets the
 * feedback notice count, and a new intent refreshes the existing fragment.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.notice.NoticeCountManager;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragmentActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.fragment.FeedbackFragment;

/**
 * 意见反馈
 * <p>
 * <b>意见反馈：</b>使用友盟意见反馈页面。
 */
public class ConversationDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    private FeedbackFragment mFeedbackFragment;

    @Override
    protected void onNewIntent(Intent intent) {
        // Depends on onCreateActivity having set mFeedbackFragment. setIntent is not called here,
        // so getIntent keeps returning the launching intent.
        mFeedbackFragment.refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                // Items other than home are passed to the superclass, and its result is returned.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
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
        setContentView(R.layout.conversation_detail_activity);

        FeedbackAgent feedbackAgent = new FeedbackAgent(this);
        // Audio feedback and the welcome message are turned off before the fragment is created.
        feedbackAgent.closeAudioFeedback();
        feedbackAgent.removeWelcomeInfo();

        findViewById(R.id.btn_back).setOnClickListener(this);

        // savedInstanceState is non-null only after recreation, when the fragment manager has
        // already restored the fragment into the container.
        if (savedInstanceState == null) {
            mFeedbackFragment = FeedbackFragment.newInstance(getIntent().getStringExtra("conversation_id"));
            getSupportFragmentManager().beginTransaction().add(R.id.container, mFeedbackFragment).commit();
        } else {
            mFeedbackFragment = (FeedbackFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }

        // 更新统计消息数量
        NoticeCountManager.updateCount(NoticeCountManager.NoticeModuleType.FEEDBACK, 0, NoticeCountManager.NoticeUpdateType.REFRESH);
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
    public void onFragmentMessage(Message message) {

    }

    // 页面ID
    private static final String TAG = "mine.ConversationDetailActivity";

    @Override
    public String getPageTag() {
        return TAG;
    }


}
