/*
 * Lets the user either keep the default password or set a new one, using the cellphone and default
 * password taken from intent extras. Skipping saves the default password. Submitting validates the
 * new password, then sends a modify-password request with the current user's token, the cellphone
 * and the new password. jumpToMain saves the login info, asks the activity manager to finish
 * LoginActivity, opens MainActivity and closes this screen.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.LoginActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.utils.InputValidator;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText passwordInput;
    private Button modifyButton;
    private LoadingDialog loadingDialog;
    private String cellphone;
    private String defaultPassword;

    @Override
    public void onCreateActivity(Bundle bundle) {
        setContentView(R.layout.reset_password_activity);
        initViews();
    }

    private void initViews() {
        mNeedFinishAnim = false;
        mBackToExit = true;
        cellphone = getIntent().getStringExtra("cellphone");
        // If the "password" extra is missing, defaultPassword is null: the label below reads "默认密码
        // null", because string concatenation turns null into "null", and btn_jump saves null as
        // the password.
        defaultPassword = getIntent().getStringExtra("password");

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_jump).setOnClickListener(this);
        passwordInput = (EditText) findViewById(R.id.txt_password);
        modifyButton = (Button) findViewById(R.id.btn_modify);
        modifyButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_default_pwd)).setText("默认密码 " + defaultPassword);
    }

    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        // Trimmed, so spaces around the new password are dropped before validation and sending.
        String newPassword = passwordInput.getText().toString().trim();
        // An invalid password returns with no request and no loading dialog.
        if (!InputValidator.checkPasswordValid(this, newPassword))
            return;

        requestResetPassword(newPassword);
    }

    private void requestResetPassword(String newPassword) {
        showLoading();
        // The token is read from the stored user info when the request is sent. The callback
        // carries the new password, so it is still at hand when the reply arrives.
        ManagerRegistry.getInstance().getNetworkManager()
                .modifyPassword(GlobalVariables.getUserInfo().getToken(),
                        cellphone, newPassword, new ResetPasswordCallback(this,
                                newPassword));
    }

    /**
     * 关闭登录页并进入主页
     */
    void jumpToMain(String password) {
        // The password now in force is saved, so a later start signs in again with it.
        GlobalVariables.saveLoginInfo(true, cellphone, password, GlobalVariables.getUserInfo().getToken());
        // Runs after the login info is saved; LoginActivity is finished before MainActivity starts
        // and this screen finishes.
        ManagerRegistry.getInstance().getActivityManager().finishActivity(LoginActivity.class);
        startActivity(new Intent(mContext, MainActivity.class));
        mNeedFinishAnim = false;
        finish();
    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_jump:
                // Skipping keeps the default password shown on screen, as received in the intent.
                jumpToMain(defaultPassword);
                break;
            case R.id.btn_modify:
                submitNewPassword();
                break;
            default:
                break;
        }
    }

    private void showLoading() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        loadingDialog.show("正在努力加载...");
    }

    /**
     * Does nothing before the first showLoading.
     */
    void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public String getPageTag() {
        return "main.ResetPasswordActivity";
    }

}
