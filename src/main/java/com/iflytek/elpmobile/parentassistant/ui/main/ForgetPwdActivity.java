/*
 * Runs the first step of password recovery, where the user enters a phone number that is checked
 * locally and then sent to the server's checkMobile call. LoginActivity can pass the number in the
 * key_mobile extra so the field starts filled in. The text watcher keeps the next-step button
 * enabled only while the trimmed field is non-empty, and a click acts only while the button is
 * enabled. ForgetPwdPhoneCallback gets the checkMobile result along with this activity and the
 * number. gotoVerify passes the number to ForgetPwdVerifyActivity as the cellphone extra,
 * gotoRegister passes it to RegisterActivity, and both close this page.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.ui.base.CommonActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.register.RegisterActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.register.view.RegisterPhoneEditItem;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.utils.InputValidator;
import com.iflytek.elpmobile.parentassistant.utils.ScreenUtil;

public class ForgetPwdActivity extends CommonActivity
        implements TextWatcher, View.OnClickListener {

    private LoadingDialog loadingDialog;
    private RegisterPhoneEditItem phoneEditItem;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        initViews2();
    }

    private void initViews2() {
        subjectTitle.setText("找回密码");
        phoneEditItem = new RegisterPhoneEditItem(this);
        // The watcher is attached before the prefill below, so a number taken from the extra can
        // pass through afterTextChanged and enable the button.
        phoneEditItem.getEditText().addTextChangedListener(this);
        mainContainer.addView(phoneEditItem);
        nextStepButton.setOnClickListener(this);
        nextStepButton.setText("下一步");
        ScreenUtil.applyTextStyles(processText, new String[]{"1.确定手机号", " > 2.验证并重置密码"}, new int[]{R.style.green_01b9bb, R.style.gray_999999});
        setProcessVisible(true);
        bottomHintLayout.setVisibility(View.GONE);
        if (getIntent().hasExtra("key_mobile")) {
            String phone = getIntent().getStringExtra("key_mobile");
            phoneEditItem.setText(phone);
        }
    }

    /**
     * Package access lets the phone-check callback move the flow on; mNeedFinishAnim is cleared
     * before finish(), as gotoRegister also does.
     */
    final void gotoVerify(String phoneNum) {
        Intent intent = new Intent(this, ForgetPwdVerifyActivity.class);
        intent.putExtra("cellphone", phoneNum);
        startActivity(intent);
        mNeedFinishAnim = false;
        finish();
    }

    private void sendVcode() {
        String phoneNum = phoneEditItem.getText().trim();
        // An invalid number stops here, before any loading dialog is shown or any request is sent.
        if (InputValidator.isValidPhoneWithToast(this, phoneNum)) {
            showLoading();
            ManagerRegistry.getInstance().getNetworkManager()
                    .checkMobile(phoneNum, new ForgetPwdPhoneCallback(this, phoneNum));
        }
    }

    @Override
    public String getPageTag() {
        return "main.ForgetPwdActivity";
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
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next_step:
                // Ignores clicks while the field is blank, matching the state that
                // afterTextChanged sets.
                if (nextStepButton.isEnabled()) {
                    sendVcode();
                }
                break;

            default:
                break;
        }
    }

    private void showLoading() {
        // The dialog is created on first use and reused by later requests; dismissLoading does
        // nothing if no request was ever sent.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show("正在努力加载...");
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input counts as empty, e.g. "  " trims to "" and disables the button.
        if (!"".equals(phoneEditItem.getText().trim())) {
            nextStepButton.setEnabled(true);
        } else {
            nextStepButton.setEnabled(false);
        }
    }

    final void gotoRegister(String phone) {

        Intent intent = new Intent(this, RegisterActivity.class);
        // A null or empty phone adds no key_mobile extra, so RegisterActivity is started without
        // one.
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra("key_mobile", phone);
        }
        startActivity(intent);
        mNeedFinishAnim = false;
        finish();
    }
}
