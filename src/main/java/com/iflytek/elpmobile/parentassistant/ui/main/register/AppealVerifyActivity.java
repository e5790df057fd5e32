/*
 * Second step of the appeal registration. It takes the phone, child account, child password and
 * child name handed over by launch, and asks for an SMS verification code plus a new password.
 * Edits in those two inputs drive afterTextChanged, which enables the register button only when
 * both are non-empty. A click validates them and sends everything to submitAppealAccount with an
 * AppealRegisterCallback. An SMS content observer reporting to smsHandler is registered in
 * setupViews and unregistered in onDestroyActivity, and a reset from the code row submits the
 * first-step appeal again.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.ui.base.CommonActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.register.view.RegisterPasswordEditItem;
import com.iflytek.elpmobile.parentassistant.ui.main.register.view.RegisterVcodeItem;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.utils.InputValidator;
import com.iflytek.elpmobile.parentassistant.utils.ScreenUtil;
import com.iflytek.elpmobile.parentassistant.utils.SmsContentObserver;

@SuppressWarnings("unused")
public class AppealVerifyActivity extends CommonActivity implements TextWatcher, View.OnClickListener, RegisterVcodeItem.VcodeResetListener {

    /**
     * Intent extra keys: launch writes them, and setupViews and getMaskedPhone read them back, so
     * a changed key must stay in step across all three.
     */
    private static final String KEY_CELLPHONE = "cellphone";
    private static final String KEY_LOGIN_NAME = "logingName";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_REAL_NAME = "realName";
    private static final String KEY_QUICK_REG = "quickreg";
    private static final String KEY_SCHOOL_ID = "schoolId";
    private static final String KEY_CLASS_ID = "classId";
    private static final String KEY_CHILD_ID = "childId";

    RegisterVcodeItem vcodeItem;
    RegisterPasswordEditItem passwordItem;
    String cellphone;

    private SmsContentObserver smsObserver;
    private String loginName;
    private String password;
    private String realName;
    private String schoolId;
    private String classId;
    private String childId;
    private LoadingDialog loadingDialog;

    Handler handler = new Handler();

    /**
     * Starts this page with the four first-step values as extras and the quick-registration flag
     * set to false; a null argument comes back as null from getStringExtra in setupViews.
     */
    public static void launch(Context context, String cellphone, String loginName, String password, String realName) {
        Intent intent = new Intent(context, AppealVerifyActivity.class);
        intent.putExtra(KEY_CELLPHONE, cellphone);
        intent.putExtra(KEY_LOGIN_NAME, loginName);
        intent.putExtra(KEY_PASSWORD, password);
        intent.putExtra(KEY_REAL_NAME, realName);
        intent.putExtra(KEY_QUICK_REG, false);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setupViews();
    }

    @SuppressWarnings("ConstantConditions")
    private void setupViews() {
        // Copies the extras into fields once; registerAccount and submitVerify reuse them, so the
        // first-step values stay fixed for the life of the page.
        cellphone = getIntent().getStringExtra(KEY_CELLPHONE);
        realName = getIntent().getStringExtra(KEY_REAL_NAME);
        loginName = getIntent().getStringExtra(KEY_LOGIN_NAME);
        password = getIntent().getStringExtra(KEY_PASSWORD);

        subjectTitle.setText("申诉绑定注册");
        nextStepButton.setOnClickListener(this);
        nextStepButton.setText("注册");

        vcodeItem = new RegisterVcodeItem(this);
        vcodeItem.setListener(this);
        // Both inputs report to this activity as TextWatcher, so either edit re-runs the check on
        // the register button.
        vcodeItem.getCodeEdit().addTextChangedListener(this);
        mainContainer.addView(vcodeItem);

        passwordItem = new RegisterPasswordEditItem(this);
        passwordItem.getEditText().addTextChangedListener(this);
        mainContainer.addView(passwordItem);

        whiteHint.setVisibility(View.VISIBLE);
        // The hint ends with the masked phone, or with nothing when the number is missing or
        // shorter than 11 characters.
        whiteHint.setText(getResources().getString(R.string.appeal_sms_hint) + getMaskedPhone());

        treatyLayout.setVisibility(View.VISIBLE);

        String[] texts = {"1.验证学生信息", "  >  2.注册"};
        // Both segments use the green style, marking step 2 as reached.
        int[] styles = {R.style.green_01b9bb, R.style.green_01b9bb};
        ScreenUtil.applyTextStyles(processText, texts, styles);
        setProcessVisible(true);

        registerSmsObserver();
    }

    // Replaces the 4th to 7th digits of the phone number with '*'
    private String getMaskedPhone() {
        // Reads the extra again rather than the cellphone field, so the result does not depend on
        // setupViews having run.
        String cellphone = getIntent().getStringExtra(KEY_CELLPHONE);
        String maskedPhone = "";
        if(cellphone != null && cellphone.length() >= 11) {
            // getBytes uses the platform default charset; for ASCII digits each character is one
            // byte, so byte index i matches character i.
            byte[] cellphoneBytes = cellphone.getBytes();
            for (int i=0; i<cellphoneBytes.length; i++) {
                // Indices 3 to 6 are replaced. Example: 12345678901 becomes 123****8901, and a
                // longer number keeps everything after index 6 as it is.
                if(i > 2 && i < 7) {
                    cellphoneBytes[i] = '*';
                }
            }
            maskedPhone = new String(cellphoneBytes);
        }
        return maskedPhone;
    }

    private void registerSmsObserver() {
        smsObserver = new SmsContentObserver(this, smsHandler, null);
        // notifyForDescendants is true on the SMS provider root, so changes under any SMS sub-URI
        // reach the observer, which reports through smsHandler.
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
    }

    private void unregisterSmsObserver() {
        // The null check and the reset to null make a second call harmless.
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
        }
    }

    /**
     * Handler that the SMS observer reports to, built with this activity.
     */
    public Handler smsHandler = new AppealVerifyHandler(this);

    private void registerAccount() {
        // Submits the appeal again with the values captured in setupViews; unlike submitVerify,
        // this path shows no loading dialog.
        ManagerRegistry.getInstance().getNetworkManager().submitAppeal(cellphone,loginName,password,realName,new AppealVerifyToastCallback(this));
    }

    private void submitVerify() {
        // This local password is the new password typed here, while this.password is the child
        // password from the intent; both are sent in the request below.
        String password = passwordItem.getText().trim();
        String vcode = vcodeItem.getCode().trim();
        // Short-circuits, so a failed password check stops before the code check runs.
        if (InputValidator.checkPasswordValid(this, password)
                && InputValidator.checkCaptchaProvided(this, vcode)) {
            showLoading();
            // Argument order: phone, code, new password, child account, child password, child
            // name; the callback keeps the new password.
            ManagerRegistry.getInstance().getNetworkManager().submitAppealAccount(
                    cellphone, vcode,password,loginName,this.password,realName,
                    new AppealRegisterCallback(this, password));
        }
    }

    @Override
    public void onDestroyActivity() {
        // Unregisters the observer so the content resolver stops holding it once the page is gone.
        unregisterSmsObserver();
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
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next_step:
                // Repeats the afterTextChanged gate, so a click does nothing until both inputs are
                // filled.
                if (nextStepButton.isEnabled()) {
                    submitVerify();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageTag() {
        return "main.AppealVerifyActivity";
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
    public void reset() {
        registerAccount();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both trimmed inputs must be non-empty; whitespace-only input keeps the button disabled.
        if(!"".equals(vcodeItem.getCode().trim())
                && !"".equals(passwordItem.getText().trim())) {
            nextStepButton.setEnabled(true);
        } else {
            nextStepButton.setEnabled(false);
        }
    }
}
