/*
 * Collects a child's account, password and name and submits them to bind that child to the
 * signed-in parent. The three input rows are built in code and added to the inherited container.
 * Each row reports its text changes here, so the confirm button is enabled only while all three
 * are non-empty. Confirming shows a loading dialog and hands the request to the network manager
 * with a BindChildCallback. onBindSuccess, returnToMain and hideLoading are package-visible, so
 * that callback can reach them. The origin extra decides whether back exits the app, and it is
 * forwarded to the invitation-code page.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.CommonActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.LoginActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.register.view.RegisterEditItem;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;

/**
 * 绑定孩子-孩子基本信息
 * <br><b>功能描述：</b>填写孩子账号、密码和姓名进行绑定
 * <br><b>功能列表:</b>邀请码绑定，信息填写。
 */
public class BindChildActivity extends CommonActivity implements TextWatcher, View.OnClickListener {

    private RegisterEditItem accountItem;
    private RegisterEditItem passwordItem;
    private RegisterEditItem nameItem;
    /**
     * 数据加载动画
     */
    private LoadingDialog loadingDialog;

    /**
     * 标记变量
     */
    String origin = "childActivity";


    private View.OnClickListener helpClickListener = new BindHelpClickListener(this);

    // 获取页面ID
    @Override
    public String getPageTag() {
        return "mine.BindChildActivity";
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        initBindViews();

    }

    /**
     * 初始化控件
     */
    private void initBindViews() {
        subjectTitle.setText("绑定孩子");
        // Without an origin extra the childActivity default stays, so the hint stays hidden and
        // mBackToExit is not set here.
        if (getIntent().hasExtra("origin"))
            origin = getIntent().getStringExtra("origin");

        if (origin.equals("other")) {
            blackHint.setVisibility(View.VISIBLE);
            blackHint.setText("绑定您孩子的账号即可查看孩子的全部信息");
            // onBackPressed checks this flag and releases the manager registry before finishing.
            mBackToExit = true;
        }

        accountItem = new RegisterEditItem(this);
        accountItem.setTitleAndHint("孩子账号", "请输入您的孩子的智学网账号");
        accountItem.setRightImage(R.drawable.ic_wenhao, helpClickListener);
        accountItem.getEditText().addTextChangedListener(this);
        // Only the account row gets a 20-character limit; the password and name rows are left at
        // the item's own settings.
        accountItem.setMaxLength(20);
        accountItem.setPlainTextInput();
        mainContainer.addView(accountItem);


        // The password row, unlike the other two, does not get setPlainTextInput.
        passwordItem = new RegisterEditItem(this);
        passwordItem.setTitleAndHint("孩子密码", "请输入您的孩子的密码");
        passwordItem.getEditText().addTextChangedListener(this);
        mainContainer.addView(passwordItem);

        nameItem = new RegisterEditItem(this);
        nameItem.setTitleAndHint("孩子姓名", "请输入您的孩子的姓名");
        nameItem.getEditText().addTextChangedListener(this);
        nameItem.setPlainTextInput();
        mainContainer.addView(nameItem);

        nextStepButton.setOnClickListener(this);
        nextStepButton.setText("确认绑定");

        rightTopText.setText("邀请码绑定");
        rightTopText.setOnClickListener(this);

        bottomHintLayout.setVisibility(View.GONE);

    }

    /**
     * 绑定
     */
    private void bindChild() {
        // With no signed-in user there is no token, so the tap does nothing and no loading dialog
        // appears.
        if (GlobalVariables.getUserInfo() == null)
            return;

        // Each value is trimmed of surrounding spaces before sending.
        final String account = accountItem.getText().trim();
        final String password = passwordItem.getText().trim();
        final String name = nameItem.getText().trim();

        // The dialog stays up until hideLoading is called; nothing in this method dismisses it.
        showLoading();
        ManagerRegistry.getInstance().getNetworkManager().bindChild(GlobalVariables.getUserInfo().getToken(),
                account, password, name, new BindChildCallback(BindChildActivity.this));

    }

    /**
     * 绑定成功
     */
    final void onBindSuccess() {
        // Refreshes the cached user data. Message 2000 then makes ChildListActivity call
        // refreshList before this page closes.
        GlobalVariables.updateUserCache();
        Message msg = Message.obtain();
        msg.what = 2000;
        ManagerRegistry.getInstance().getActivityManager()
                .sendMessage(ChildListActivity.class, msg);

        finish();


    }

    /**
     * 返回主页面
     */
    final void returnToMain() {
        // When the password extra is present, it is saved as login info together with the current
        // user's mobile and token.
        if (getIntent().hasExtra("password")) {
            GlobalVariables.saveLoginInfo(true, GlobalVariables.getUserInfo().getMobile(), getIntent()
                    .getStringExtra("password"), GlobalVariables.getUserInfo().getToken());
        }
        // The login and main pages are closed first, so the MainActivity started below is a fresh
        // one.
        ManagerRegistry.getInstance().getActivityManager().finishActivity(LoginActivity.class);

        ManagerRegistry.getInstance().getActivityManager().finishActivity(MainActivity.class);

        Intent intent = new Intent(BindChildActivity.this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity in the
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        mNeedFinishAnim = false;
        finish();

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. The confirm button and the top-right text are
        // then matched by identity, not by id.
        super.onClick(v);
        if (v == nextStepButton) {
            bindChild();
        } else if (v == rightTopText) {
            goToInvitationBind();
        }
    }


    @Override
    public void onBackPressed() {

        // Set only when origin was other; the registry is released before the page finishes.
        if (mBackToExit) {
            ManagerRegistry.getInstance().release();
        }
        finish();
    }

    /**
     * 数据加载动画
     * <br> <b>功能描述：</b>只有在加载网络数据时显示
     */
    private void showLoading() {
        // The dialog is created on first use and reused for later requests.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show("正在努力加载...");
    }

    /**
     * 隐藏数据加载动画
     */
    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 跳转到邀请码绑定
     */
    private void goToInvitationBind() {
        final Intent intent = new Intent(mContext, InvitationBindChildActivity.class);
        // The invitation page receives the same origin value this page was given.
        intent.putExtra("origin", origin);
        startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * This activity is the watcher on all three fields, so an edit in any of them re-checks the
     * button.
     */
    @Override
    public void afterTextChanged(Editable editable) {

        updateSubmitEnabled();
    }

    private void updateSubmitEnabled() {

        // Example: with account and password filled but the name empty, the button is disabled;
        // typing a name enables it.
        if (!TextUtils.isEmpty(accountItem.getText())
                && !TextUtils.isEmpty(passwordItem.getText())
                && !TextUtils.isEmpty(nameItem.getText())
                ) {
            nextStepButton.setEnabled(true);
        } else
            nextStepButton.setEnabled(false);

    }


}
