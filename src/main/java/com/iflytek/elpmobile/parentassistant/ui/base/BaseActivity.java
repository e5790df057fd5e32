/*
 * Base for the app's plain activities: onCreate, onResume, onPause and onDestroy do shared work
 * and then call the ActivityLifecycle hooks that subclasses implement. Each instance adds itself
 * to the activity manager from ManagerRegistry on create and removes itself on destroy, which is
 * how the sendMessage methods reach it. Resume and pause report the page tag to MobclickAgent and
 * FlowerCollector. The user info in GlobalVariables is carried through saved state, and back can
 * be set to need two presses within three seconds.
 */
package com.iflytek.elpmobile.parentassistant.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.message.MessageListener;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.CustomUserInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.sunflower.FlowerCollector;
import com.umeng.analytics.MobclickAgent;

/**
 * activity基类
 * 子类需要重新： onCreatActivity （替代onCreate），onPauseActivity ，onResumeActivity ，onDestroyActivity
 */
abstract public class BaseActivity extends Activity implements MessageListener, ActivityLifecycle {

    /**
     * Set to this in onCreate, so it is null before onCreate runs.
     */
    public Context mContext;

    private static String TAG = "BaseActivity";

    public boolean mNeedFinishAnim = true;

    //连续点击退出
    protected boolean mBackToExit = false;
    private long firstClickTime;
    private long secondClickTime;
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private final long MAX_CLICK_TIME = 3000;

    /**
     * Analytics page name; filled after onCreateActivity so a subclass's getPageTag can use state
     * built there, and falls back to the class name when null or empty.
     */
    private String mPageTag = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mContext = this;

        ManagerRegistry.getInstance().getActivityManager().addActivity(this);

        onCreateActivity(savedInstanceState);

        mPageTag = getPageTag();
        if (TextUtils.isEmpty(mPageTag)) {
            mPageTag = this.getClass().getName();
        }
    }


    @Override
    protected void onResume() {

        super.onResume();

        MobclickAgent.onPageStart(mPageTag);
        MobclickAgent.onResume(this);
        FlowerCollector.onResume(this);

        this.onResumeActivity();

    }



    @Override
    protected void onPause() {

        super.onPause();

        MobclickAgent.onPageEnd(mPageTag);
        MobclickAgent.onPause(this);
        FlowerCollector.onPause(this);

        this.onPauseActivity();

    }

    @Override
    protected void onDestroy() {


        // Unregistered before onDestroyActivity and super.onDestroy, so broadcasts no longer reach
        // this activity while it tears down.
        ManagerRegistry.getInstance().getActivityManager().removeActivity(this);

        //取消所有Toast消息
        ToastUtils.cancelToast();

        onDestroyActivity();

        super.onDestroy();


    }


    /**
     * 发送通知给所有界面的Handler
     *
     * @param msg           需要发送的Message对象
     */
    protected void sendMessage(Message msg) {
        ManagerRegistry.getInstance().getActivityManager().broadcastMessage(msg);
    }


    /**
     * 发送通知给对应类型的Activity的Handler
     *
     * @param cls           Activity对应类型的Class对象
     * @param msg           需要发送的Message对象
     */
    public void sendMessage(Class<?> cls, Message msg) {
        ManagerRegistry.getInstance().getActivityManager().sendMessage(cls, msg);
    }

    /**
     * 退出的动画
     */
    protected void finishByAnim() {
        finish();
        // finish already applies this transition when mNeedFinishAnim is true; this second call
        // makes it apply even when the flag is false.
        overridePendingTransition(R.anim.window_back_in_anim, R.anim.window_back_out_anim);
    }

    public void finish() {
        super.finish();
        if (mNeedFinishAnim) {
            overridePendingTransition(R.anim.window_back_in_anim, R.anim.window_back_out_anim);
        }
    }

    public void onBackPressed() {
        if (mBackToExit) {
            doubleClick();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so the user info held in GlobalVariables is in the bundle and can
        // be put back after the activity is recreated.
        outState.putSerializable("CustomUserInfo", GlobalVariables.getUserInfo());
        super.onSaveInstanceState(outState);
        Log.i(TAG, "onSaveInstanceState");
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        GlobalVariables.setUserInfo((CustomUserInfo) savedInstanceState.getSerializable("CustomUserInfo"));
        Log.i(TAG, "onRestoreInstanceState");
    }


    /**
     * A firstClickTime of 0 means no press is pending. Example in ms: a press at 10000 stores it
     * and shows the toast; a press at 12500 is 2500 later, not over 3000, so ManagerRegistry is
     * released and the activity finishes; a press at 14000 instead is 4000 later, so 14000 becomes
     * the new first press and the toast shows again. A gap of exactly 3000 still exits.
     */
    private void doubleClick() {
        if (firstClickTime == 0) {
            firstClickTime = System.currentTimeMillis();
            ToastUtils.showText(this, "再次点击退出", (int) MAX_CLICK_TIME);
        } else {
            secondClickTime = System.currentTimeMillis();
            if (secondClickTime - firstClickTime > MAX_CLICK_TIME) {
                firstClickTime = secondClickTime;
                ToastUtils.showText(this, "再次点击退出", (int) MAX_CLICK_TIME);
            } else {
                ManagerRegistry.getInstance().release();
                finish();
            }
        }
    }


}
