/*
 * Binds a child to the signed-in parent with an invitation code. Both the bind button and the
 * confirm dialog's onConfirm lead to bindChild. bindChild checks that a code was given, shows a
 * loading dialog and sends the code with an InvitationBindCallback. onBindSuccess, returnToMain
 * and dismissLoading are package-visible so they can be called from outside this class. After a
 * successful bind, the child list is told to refresh and the account-and-password bind page closes
 * together with this one.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.LoginActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.utils.InputValidator;

/**
 * 绑定孩子-邀请码绑定
 */
public class InvitationBindChildActivity extends BaseActivity implements View.OnClickListener, BindConfirmDialog.ConfirmListener {
    private EditText invitationCodeInput;

    /**
     * 数据加载动画
     */
    private LoadingDialog loadingDialog;
    /**
     * 绑定确认对话框
     */
    private BindConfirmDialog invitationHelper;

    private Handler messageHandler = new InvitationBindHandler(this);
    /**
     * 标记变量
     */
    String origin = "childActivity";

    @Override
    public boolean onMessage(Message message) {
        switch (message.what) {
            default:
                break;
        }
        return false;
    }

    // 获取页面ID
    @Override
    public String getPageTag() {
        return "mine.InvitationBindChildActivity";
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.invitaiton_bind_child_activity);
        initViews();
    }

    private void initViews() {
        // Replaces the childActivity default with the origin extra, which is null when the extra
        // is absent.
        origin = getIntent().getStringExtra("origin");

        invitationCodeInput = (EditText) findViewById(R.id.txt_invitation_code);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_bind).setOnClickListener(this);
        findViewById(R.id.btn_show_help).setOnClickListener(this);
        // The dialog gets this activity as its listener, so confirming it calls onConfirm.
        invitationHelper = new BindConfirmDialog(mContext);
        invitationHelper.setConfirmListener(this);
    }

    /**
     * 绑定
     */
    private void bindChild() {
        // With no signed-in user there is no token, so nothing is sent.
        if (GlobalVariables.getUserInfo() == null)
            return;

        // The code is trimmed of surrounding spaces before it is checked and sent.
        final String inviteCode = invitationCodeInput.getText().toString().trim();

        // When InputValidator reports no code, the method returns before any loading dialog or
        // request.
        if (!InputValidator.checkInviteCodeProvided(this, inviteCode)) {
            return;
        }
        showLoading();
        ManagerRegistry.getInstance().getNetworkManager()
                .bindChildByInvitationCode(GlobalVariables.getUserInfo().getToken(), inviteCode,
                        new InvitationBindCallback(InvitationBindChildActivity.this));

    }

    /**
     * 绑定成功
     */
    final void onBindSuccess() {
        // Refreshes the cached user data and sends message 2000 so ChildListActivity redraws its
        // list.
        GlobalVariables.updateUserCache();
        Message msg = Message.obtain();
        msg.what = 2000;
        ManagerRegistry.getInstance().getActivityManager()
                .sendMessage(ChildListActivity.class, msg);
        // BindChildActivity, which opened this page, is also closed, so both bind pages close on
        // success.
        ManagerRegistry.getInstance().getActivityManager()
                .finishActivity(BindChildActivity.class);

        finish();


    }

    /**
     * 返回主页面
     */
    final void returnToMain() {
        // When the password extra is present, it is saved as login info with the current user's
        // mobile and token.
        if (getIntent().hasExtra("password")) {
            GlobalVariables.saveLoginInfo(true, GlobalVariables.getUserInfo().getMobile(), getIntent()
                    .getStringExtra("password"), GlobalVariables.getUserInfo().getToken());
        }
        ManagerRegistry.getInstance().getActivityManager().finishActivity(LoginActivity.class);
        // Unlike BindChildActivity.returnToMain, this does not finish MainActivity; the CLEAR_TOP
        // flag clears any activities above an existing instance in the task.
        ManagerRegistry.getInstance().getActivityManager().finishActivity(BindChildActivity.class);

        Intent intent = new Intent(InvitationBindChildActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        mNeedFinishAnim = false;
        finish();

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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_show_help:
                new BindHelpDialog(mContext, 1).show();
                break;
            case R.id.btn_bind:
                bindChild();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfirm() {
        // Confirming the dialog runs the same checks and request as the bind button.
        bindChild();
    }

    /**
     * 数据加载动画
     */
    private void showLoading() {
        // Created on first use and reused for later requests.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show("正在努力加载...");
    }

    /**
     * 隐藏数据加载动画
     */
    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
