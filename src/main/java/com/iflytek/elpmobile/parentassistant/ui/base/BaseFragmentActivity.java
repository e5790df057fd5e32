/*
 * Base for activities hosting support fragments, shaped like BaseActivity: shared work in the
 * Android lifecycle callbacks, then the ActivityLifecycle hooks. It also creates mLoadingDialog
 * before onCreateActivity and dismisses it on destroy, and it implements FragmentMessageListener
 * so BaseFragment instances attached to it take it as their mMessageListener. Unlike BaseActivity
 * it keeps no page tag and reports no page start or end, only the MobclickAgent and
 * FlowerCollector resume and pause calls.
 */
package com.iflytek.elpmobile.parentassistant.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.message.MessageListener;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.CustomUserInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.sunflower.FlowerCollector;
import com.umeng.analytics.MobclickAgent;

/**
 * activity基类(使用support.v4包的fragment时使用)
 * 子类需要重新： onCreatActivity （替代onCreate），onPauseActivity ，onResumeActivity ，onDestroyActivity
 */
abstract public class BaseFragmentActivity extends FragmentActivity implements MessageListener, ActivityLifecycle,FragmentMessageListener {
    
    protected Context mContext;

    protected LoadingDialog mLoadingDialog;

    private static String TAG = "BaseFragmentActivity";

    protected boolean mNeedFinishAnim = true;

    //连续点击退出
    protected boolean mBackToExit = false;
    private long firstClickTime;
    private long secondClickTime;
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private final long MAX_CLICK_TIME = 3000;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        ManagerRegistry.getInstance().getActivityManager().addActivity(this);

        // Built before onCreateActivity so a subclass can already show it from that hook.
        mLoadingDialog = new LoadingDialog(this);

        onCreateActivity(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Here the hook runs before the analytics calls, whereas BaseActivity calls the analytics
        // first and its hook last.
        onResumeActivity();
        MobclickAgent.onResume(this);
        FlowerCollector.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        onPauseActivity();
        MobclickAgent.onPause(this);
        FlowerCollector.onPause(this);

    }


    @Override
    protected void onDestroy() {

        // mLoadingDialog is set in onCreate, so it is non-null here; it is closed before
        // unregistering and before onDestroyActivity.
        mLoadingDialog.dismiss();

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
    protected void sendMessage(Class<?> cls, Message msg) {
        // Protected here, whereas BaseActivity exposes this overload publicly.
        ManagerRegistry.getInstance().getActivityManager().sendMessage(cls, msg);
    }

    /**
     * 退出的动画
     */
    protected void finishByAnim(){
        // finish already applies this transition when mNeedFinishAnim is true; this second call
        // makes it apply even when the flag is false.
        finish();
        overridePendingTransition(
                R.anim.window_back_in_anim,
                R.anim.window_back_out_anim);
    }

    @Override
    public void finish() {
        super.finish();
        if (mNeedFinishAnim) {

            overridePendingTransition(
                    R.anim.window_back_in_anim,
                    R.anim.window_back_out_anim);
        }
    }

    public void onBackPressed() {
        if(mBackToExit){
            doubleClick();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Same save and restore pair as BaseActivity: the GlobalVariables user info goes into the
        // bundle under CustomUserInfo before super and is set back after super on restore.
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
     * Same two-press rule as BaseActivity: the first press, or one more than 3000 ms after the
     * stored one, records its time and shows the toast; a press within 3000 ms, for example 1200
     * ms later, releases ManagerRegistry and finishes.
     */
    private void doubleClick() {
        if(firstClickTime == 0){
            firstClickTime = System.currentTimeMillis();
            ToastUtils.showText(this, "再次点击退出", (int) MAX_CLICK_TIME);
        } else {
            secondClickTime = System.currentTimeMillis();
            if(secondClickTime - firstClickTime > MAX_CLICK_TIME) {
                firstClickTime = secondClickTime;
                ToastUtils.showText(this, "再次点击退出", (int) MAX_CLICK_TIME);
            } else {
                ManagerRegistry.getInstance().release();
                finish();
            }
        }
    }

}
