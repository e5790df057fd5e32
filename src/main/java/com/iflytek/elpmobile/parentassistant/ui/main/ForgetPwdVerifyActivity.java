/*
 * Runs the second step of password recovery: it requests an SMS verification code for the number
 * in the cellphone extra, then sends the code the user enters, with a new password, to
 * resetPassword. Setup runs in order: first the views, then the SMS content observer that reports
 * to smsHandler, then the code request under the appfindpwd scene. The vcode item can ask for a
 * new code through reset(), and onDestroyActivity unregisters the observer. The confirm button is
 * enabled only while both fields hold non-blank text, and ResetPwdCallback gets the reset result
 * along with the new password.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.ui.base.CommonActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.register.view.RegisterPasswordEditItem;
import com.iflytek.elpmobile.parentassistant.ui.main.register.view.RegisterVcodeItem;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.utils.InputValidator;
import com.iflytek.elpmobile.parentassistant.utils.ScreenUtil;
import com.iflytek.elpmobile.parentassistant.utils.SmsContentObserver;

public class ForgetPwdVerifyActivity extends CommonActivity
        implements TextWatcher, View.OnClickListener, RegisterVcodeItem.VcodeResetListener {

    private LoadingDialog loadingDialog;
    /**
     * Read once from the intent in initViews3 and reused for every code request and for the reset
     * call.
     */
    String cellphone;
    RegisterVcodeItem vcodeItem;
    RegisterPasswordEditItem passwordItem;
    private TextView hintText;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        initViews3();
    }

    private void initViews3() {
        cellphone = getIntent().getStringExtra("cellphone");


        subjectTitle.setText("找回密码");
        nextStepButton.setOnClickListener(this);
        nextStepButton.setText("确定");
        whiteHint.setVisibility(View.VISIBLE);
        // The hint is the resource text followed by the masked number, or by nothing when
        // maskPhone finds no usable number.
        whiteHint.setText(getResources().getString(R.string.appeal_sms_hint) + maskPhone());
        vcodeItem = new RegisterVcodeItem(this);
        vcodeItem.setListener(this);
        vcodeItem.getCodeEdit().addTextChangedListener(this);
        mainContainer.addView(vcodeItem);
        passwordItem = new RegisterPasswordEditItem(this);
        passwordItem.getEditText().addTextChangedListener(this);
        mainContainer.addView(passwordItem);
        ScreenUtil.applyTextStyles(processText, new String[]{"1.确定手机号", " > 2.验证并重置密码"}, new int[]{R.style.green_01b9bb, R.style.green_01b9bb});
        setProcessVisible(true);

        // smsHandler is set by its field initializer when the activity object is built, so it
        // already exists when the observer is created here.
        registerSmsObserver();
        requestVcode();
    }

    /**
     * Returns the number with positions 3 to 6 starred, e.g. 13812345678 becomes 138****5678; a
     * null number or one shorter than 11 characters gives the empty string.
     */
    private String maskPhone() {
        String phoneNum = getIntent().getStringExtra("cellphone");
        String result = "";
        if (phoneNum == null || phoneNum.length() < 11) {
            return result;
        }
        // For an all-digit number each character encodes to one byte, so the byte indices line up
        // with character positions.
        byte[] bs = phoneNum.getBytes();
        for (int i = 0; i < bs.length; ++i) {
            int index = i;
            if (index > 2 && index < 7) {
                bs[i] = '*';
            }
        }
        return new String(bs);
    }

    private void registerSmsObserver() {
        smsObserver = new SmsContentObserver(this, smsHandler, null);
        getContentResolver().registerContentObserver(
                Uri.parse("content://sms/"), true, smsObserver);
    }

    private void unregisterSmsObserver() {
        // The null check and the reset to null make calls after the first unregistration do
        // nothing.
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
        }
    }

    private void requestVcode() {
        ManagerRegistry.getInstance().getNetworkManager().
                requestVerifyCode("appfindpwd", cellphone, new ForgetPwdVerifyCallback(this));
    }

    private void submitReset() {
        String pwd = passwordItem.getText().trim();
        String code = vcodeItem.getCode().trim();
        // With && a bad password stops before the code is looked at, and nothing is sent unless
        // both checks pass.
        if (InputValidator.checkPasswordValid(this, pwd) && InputValidator.checkCaptchaProvided(this, code)) {
            showLoading();
            ManagerRegistry.getInstance().getNetworkManager().
                    resetPassword(cellphone, code, pwd,
                            new ResetPwdCallback(this, pwd));
        }
    }

    private void checkAndSubmit() {
        String code = vcodeItem.getCode().trim();
        String pwd = passwordItem.getText().trim();
        // Checks the code before the password, so an empty code is rejected first; submitReset
        // then runs its own checks before sending.
        if (InputValidator.checkCaptchaProvided(this, code)
                && InputValidator.checkPasswordValid(this, pwd)) {
            submitReset();
        }
    }

    @Override
    public String getPageTag() {
        return "main.ForgetPwdVerifyActivity";
    }

    @Override
    public void onDestroyActivity() {
        unregisterSmsObserver();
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
                if (nextStepButton.isEnabled()) {
                    checkAndSubmit();
                }
                break;

            default:
                break;
        }
    }

    private void showLoading() {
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
        // Shared by the code and password fields, so editing either one re-checks both; either
        // field blank after trimming disables the button.
        if (!"".equals(vcodeItem.getCode().trim())
                && !"".equals(passwordItem.getText().trim())) {
            nextStepButton.setEnabled(true);
        } else {
            nextStepButton.setEnabled(false);
        }
    }

    //短信监听
    public Handler smsHandler = new ForgetPwdVerifyHandler(this);
    /**
     * Assigned in registerSmsObserver and nulled on unregistration, so it is non-null only while
     * the observer is registered.
     */
    private SmsContentObserver smsObserver;

    @Override
    public void reset() {
        requestVcode();
    }

    Handler handler = new Handler();
}
