/*
 * Runs the startup screen and decides where the app goes next. onCreateActivity shows the cached
 * splash image and starts an update check. checkLoginAndGo then either logs in again with the
 * stored account or posts TARGET_LOGIN. fetchUserInfo, loadCurrentChild and showRebindDialog
 * continue the logged-in path. The steps are package-private final methods, and control passes
 * between them through the listener and callback objects this activity builds with itself as
 * argument. Every path ends in a message to the shared handler or in navigateTo, which starts the
 * next screen and finishes this one.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.SplashManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.mine.BindChildActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;
import com.iflytek.elpmobile.parentassistant.ui.widget.GuidePage;
import com.iflytek.elpmobile.parentassistant.ui.widget.update.UpdateChecker;
import com.iflytek.elpmobile.parentassistant.utils.ChildInfoHelper;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;

/**
 * 启动页：显示闪屏图片，检查更新，用保存的账号重新登录后进入主页面，没有保存的账号时进入登录页。
 * 版本变化后先显示一次引导页。
 * handler 的消息：0 进入主页面，1 进入登录页（与 GuidePage 的入口类型一致）。
 */
public class SplashActivity extends BaseActivity {

    /**
     * These values are both the message codes posted to handler and the target handed to
     * navigateTo or showGuidePage. navigateTo treats any value other than TARGET_MAIN as the login
     * page.
     */
    private static final int TARGET_MAIN = 0;
    private static final int TARGET_LOGIN = 1;

    /**
     * Shared by every step that ends the flow; pending messages are dropped in onDestroyActivity.
     */
    Handler handler = new SplashHandler(this);

    private DialogUtils.DialogCallback rebindConfirmListener = new SplashTimerListener(this);
    private DialogUtils.DialogCallback rebindCancelListener = new SplashBindChildListener(this);

    /**
     * 孩子信息加载完（成功或失败）都进入主页面
     */
    private ChildInfoHelper.ActivityLifecycleListener childLoadListener = new ChildInfoHelper.ActivityLifecycleListener() {
        @Override
        public void onResume() {
            handler.sendEmptyMessage(TARGET_MAIN);
        }

        @Override
        public void onPause() {
            handler.sendEmptyMessage(TARGET_MAIN);
        }
    };

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        mNeedFinishAnim = false;
        setContentView(R.layout.splash_layout);

        // 显示已下载的闪屏图片（没有时为默认图片），并在后台获取新的闪屏图片供下次启动使用
        SplashManager splashManager = (SplashManager) ManagerRegistry.getInstance().getManager(IManager.ManagerType.SPLASH);
        ImageView splashImage = (ImageView) findViewById(R.id.iv_splash);
        splashImage.setImageBitmap(splashManager.loadSplashBitmap(R.drawable.bg_start));
        splashManager.registerSplashListener();

        // 有新版本时弹出升级对话框，用户选择后（SplashUpdateListener.onChoice/onCancel）继续登录检查
        new UpdateChecker(this, true, new SplashUpdateListener(this)).checkUpdate();
    }

    /**
     * 有保存的登录状态和账号密码时重新登录，否则进入登录页
     */
    final void checkLoginAndGo() {
        // A missing key reads as "", which the check below treats the same as no saved account.
        String account = PreferenceStore.getString("key_StudentNumber", "");
        String password = PreferenceStore.getString("key_password", "");
        // All three conditions must hold for the network login to start; if any one fails, the
        // login page is reached without any network call.
        if (PreferenceStore.getBoolean("key_login_status", false)
                && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            ManagerRegistry.getInstance().getNetworkManager().login(account, password, new SplashLoginCallback(this));
        } else {
            handler.sendEmptyMessage(TARGET_LOGIN);
        }
    }

    /**
     * 登录成功后保存新的 token，再查询是否有孩子被解绑
     */
    final void fetchUserInfo() {
        // Reads the token from the user info held in GlobalVariables, saves it as logged-in state,
        // then sends the same token with the user-info request.
        String token = GlobalVariables.getUserInfo().getToken();
        GlobalVariables.saveLoginInfo(true, null, null, token);
        ManagerRegistry.getInstance().getNetworkManager().requestUserInfo(token, new SplashUnbindCallback(this));
    }

    /**
     * 重新加载当前孩子的信息后进入主页面；没有孩子时直接进入（navigateTo 转到绑定孩子）
     */
    final void loadCurrentChild() {
        String childId = GlobalVariables.getUserInfo().getCurrChildId();
        // With no current child the load is skipped; navigateTo still checks the children list and
        // can divert to child binding.
        if (TextUtils.isEmpty(childId)) {
            handler.sendEmptyMessage(TARGET_MAIN);
        } else {
            ChildInfoHelper.loadChildInfo(childId, childLoadListener);
        }
    }

    final void showRebindDialog(String studentName, String masterNo, String bindTime) {
        // The dialog has an empty title, and its message is built from the student name, the bind
        // time and the binding account. The two buttons route to the confirm and cancel listeners
        // created with this activity.
        DialogUtils.showTextDialogNotCancelable(mContext, "", getResources().getString(R.string.rebind_cancel),
                getResources().getString(R.string.rebind_confirm),
                "您的孩子 " + studentName + " 的账号于" + bindTime + "被家长账号" + masterNo + "绑定，您需要再次绑定才能查看信息",
                rebindConfirmListener, rebindCancelListener);
    }

    /**
     * 保存的版本名与当前版本不同（含首次安装）时为 true
     */
    final boolean isVersionChanged() {
        // On a fresh install the saved value defaults to "", so any non-empty version name counts
        // as changed.
        return !AppConfig.getVersionName(this).equals(PreferenceStore.getString("key_Version", ""));
    }

    /**
     * 引导页最后一页进入 target 指定的页面，并保存当前版本名
     */
    final void showGuidePage(int target) {
        // The guide page replaces the splash layout as the whole content view and is given the
        // same target, so leaving the guide resumes this flow.
        GuidePage guidePage = new GuidePage(this);
        guidePage.initialize(target);
        setContentView(guidePage);
    }

    final void navigateTo(int target) {
        Intent intent;
        if (target == TARGET_MAIN) {
            // 没有孩子的账号先去绑定孩子，清除登录状态，保存的密码随之带过去
            if (GlobalVariables.getUserInfo().getChildrens() == null
                    || GlobalVariables.getUserInfo().getChildrens().size() == 0) {
                // The password is read before the login info is reset with empty strings, so the
                // value passed on is the one stored at this point.
                String password = PreferenceStore.getString("key_password", "");
                GlobalVariables.saveLoginInfo(false, null, "", "");
                intent = new Intent(this, BindChildActivity.class);
                // The "password" extra is added only when a non-empty password was stored.
                intent.putExtra("origin", "other");
                if (!TextUtils.isEmpty(password)) {
                    intent.putExtra("password", password);
                }
            } else {
                intent = new Intent(this, MainActivity.class);
                // Forwards the "key" extra this activity was launched with, only when that extra
                // is present.
                if (getIntent().hasExtra("key")) {
                    intent.putExtra("key", getIntent().getStringExtra("key"));
                }
            }
        } else {
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("showType", 0);
        }
        startActivity(intent);
        // Finishing removes the splash screen from the back stack, so Back from the next screen
        // does not return here.
        finish();
    }

    @Override
    public boolean onMessage(Message msg) {
        // Returns false for every message; navigation goes through handler instead.
        return false;
    }

    @Override
    public String getPageTag() {
        return "main.SplashActivity";
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onDestroyActivity() {
        // A null token removes every pending callback and message, so a queued navigation cannot
        // start another screen after this activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
