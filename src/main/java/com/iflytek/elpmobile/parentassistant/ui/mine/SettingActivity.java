/*
 * Settings screen that shows the user's mobile number and the app version, with entries for the
 * child list, password change, mobile replacement, the about page, the update check and logout.
 * Navigation entries start their activities from mContext. The update check shows a loading dialog
 * that CheckUpdateListener hides whatever the result. Logout clears the global user and the login
 * flag, closes MainActivity and this screen, then opens login. Message 3006, sent after a
 * successful mobile change, updates the number shown.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.LoginActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.update.UpdateChecker;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView userNumberText;

    private TextView versionText;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.setting_activity);

        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        userNumberText = (TextView)findViewById(R.id.txt_user_number);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.btn_modify_password).setOnClickListener(this);
        findViewById(R.id.btn_about_us).setOnClickListener(this);
        findViewById(R.id.btn_check_update).setOnClickListener(this);
        findViewById(R.id.btn_my_account).setOnClickListener(this);
        findViewById(R.id.btn_my_child).setOnClickListener(this);

        // Assumes a logged-in user; getUserInfo() is not checked for null here, unlike in
        // onMessage.
        userNumberText.setText(GlobalVariables.getUserInfo().getMobile());

        versionText = (TextView)findViewById(R.id.txt_app_version);
        // The version text is set once, at creation.
        versionText.setText("当前版本：" + AppConfig.versionName);
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Both the in-memory user and the stored login flag are cleared before any screen closes.
        GlobalVariables.setUserInfo(null);
        PreferenceStore.putBoolean("key_login_status", false);
        // MainActivity and this screen are closed, so the login screen started last is the only
        // one left.
        ManagerRegistry.getInstance().getActivityManager().finishActivity(MainActivity.class);
        finish();

        // 重新显示登陆界面
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivity(loginIntent);
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // The dialog is shown before the check starts; CheckUpdateListener dismisses it through
        // hideLoading.
        showLoading();
        new UpdateChecker(this, true, new CheckUpdateListener(this)).checkUpdate();
    }

    private void openModifyPassword() {
        Intent intent = new Intent(this, ModifyPasswordActivity.class);
        startActivity(intent);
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
        boolean ret = false;
        switch (msg.what) {
            case 3006:
                // Both are checked for null, so a message that arrives with no user set, or before
                // initViews, is ignored.
                if (userNumberText != null && GlobalVariables.getUserInfo() != null) {
                    userNumberText.setText(GlobalVariables.getUserInfo().getMobile());
                }
                break;
            default:
                break;
        }
        // Returns false even after handling 3006.
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_my_child:
                // ChildListActivity, ReplaceMobileActivity and AboutUsActivity open through
                // navigateTo; password change uses its own helper with the same Intent pattern.
                navigateTo(ChildListActivity.class);
                break;
            case R.id.btn_modify_password:
                openModifyPassword();
                break;
            case R.id.btn_logout:
                logout();
                break;
            case R.id.btn_my_account:
                navigateTo(ReplaceMobileActivity.class);
                break;
            case R.id.btn_about_us:
                navigateTo(AboutUsActivity.class);
                break;
            case R.id.btn_check_update:
                checkUpdate();
                break;
        }
    }

    private void navigateTo(Class<?> targetClazz) {
        Intent intent = new Intent(mContext, targetClazz);
        // Started from mContext with a plain Intent that has no extras or flags.
        mContext.startActivity(intent);
    }

    @Override
    public String getPageTag() {
        return "mine.SettingActivity";
    }

    private void showLoading() {
        if (loadingDialog == null) {
            // Created on the first update check and reused for later ones.
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.show("正在检查更新...");
    }

    /**
     * Package-visible so CheckUpdateListener can call it; it does nothing if no check has run yet.
     */
    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
