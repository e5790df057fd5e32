/*
 * Second registration step: reads the phone number and either the child's login name (normal flow)
 * or the school, class and child ids (quick flow) from the intent, then shows a code field and a
 * password field. The quickreg extra, read once into quickRegister, picks the flow for the back
 * log, the submit call and the resend request that reset issues. While the activity lives, an
 * observer on the SMS provider reports to smsHandler; it is registered at the end of setupViews
 * and removed in onDestroyActivity. Submitting checks the password, then the code, shows a loading
 * dialog and hands the password to the network callback.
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
import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;
import com.iflytek.elpmobile.parentassistant.utils.InputValidator;
import com.iflytek.elpmobile.parentassistant.utils.SmsContentObserver;

public class RegisterVerifyActivity extends CommonActivity implements TextWatcher, View.OnClickListener,
        RegisterVcodeItem.VcodeResetListener {

    RegisterVcodeItem vcodeItem;
    RegisterPasswordEditItem passwordItem;
    String cellphone;
    Handler handler = new Handler();
    /**
     * The SMS observer is handed this handler when it is registered.
     */
    public Handler smsHandler = new VerifyHandler(this);
    private SmsContentObserver smsObserver;
    private String loginName;
    private String realName;
    private String schoolId;
    private String classId;
    private String childId;
    /**
     * Set from the quickreg extra in setupViews, and false when the extra is absent.
     */
    private boolean quickRegister = false;

    /**
     * The starters and setupViews both use these constants, so the key values only have to agree
     * with each other.
     */
    private static final String EXTRA_CELLPHONE = "cellphone";
    private static final String EXTRA_LOGIN_NAME = "logingName";
    private static final String EXTRA_REAL_NAME = "realName";
    private static final String EXTRA_PASSWORD = "password";
    private static final String EXTRA_QUICK_REG = "quickreg";
    private static final String EXTRA_SCHOOL_ID = "schoolId";
    private static final String EXTRA_CLASS_ID = "classId";
    private static final String EXTRA_CHILD_ID = "childId";

    /**
     * Normal flow: the login name is included and quickreg is false, so the school, class and
     * child ids stay unset.
     */
    public static void start(Context from, String cellphone, String loginName, String realName) {
        Intent it = new Intent(from, RegisterVerifyActivity.class);
        it.putExtra(EXTRA_CELLPHONE, cellphone);
        it.putExtra(EXTRA_LOGIN_NAME, loginName);
        it.putExtra(EXTRA_REAL_NAME, realName);
        it.putExtra(EXTRA_QUICK_REG, false);
        from.startActivity(it);
    }

    /**
     * Quick flow: studentCode is stored as the child id and studentName as the real name. No login
     * name is put in, so loginName stays null in this mode.
     */
    public static void startQuickRegister(Context from, String cellPhone, String schoolId, String classId, String studentName, String studentCode) {
        Intent it = new Intent(from, RegisterVerifyActivity.class);
        it.putExtra(EXTRA_CELLPHONE, cellPhone);
        it.putExtra(EXTRA_SCHOOL_ID, schoolId);
        it.putExtra(EXTRA_CLASS_ID, classId);
        it.putExtra(EXTRA_CHILD_ID, studentCode);
        it.putExtra(EXTRA_REAL_NAME, studentName);
        it.putExtra(EXTRA_QUICK_REG, true);
        from.startActivity(it);
    }

    @Override
    public void onCreateActivity(Bundle bundle) {
        super.onCreateActivity(bundle);
        setupViews();
    }

    @Override
    public void onBackPressed() {
        if (quickRegister) {
            EventPlatformLogUtil.logQuickVerifyBack(this);
        } else {
            EventPlatformLogUtil.logVerifyBack(this);
        }
        super.onBackPressed();
    }

    private void setupViews() {
        // Only the extras of the chosen flow are read, so the other flow's fields stay null.
        quickRegister = getIntent().getBooleanExtra(EXTRA_QUICK_REG, false);
        cellphone = getIntent().getStringExtra(EXTRA_CELLPHONE);
        realName = getIntent().getStringExtra(EXTRA_REAL_NAME);
        if (quickRegister) {
            schoolId = getIntent().getStringExtra(EXTRA_SCHOOL_ID);
            classId = getIntent().getStringExtra(EXTRA_CLASS_ID);
            childId = getIntent().getStringExtra(EXTRA_CHILD_ID);
        } else {
            loginName = getIntent().getStringExtra(EXTRA_LOGIN_NAME);
        }
        subjectTitle.setText("注册");
        nextStepButton.setOnClickListener(this);
        nextStepButton.setText("注册");
        vcodeItem = new RegisterVcodeItem(this);
        vcodeItem.setListener(this);
        vcodeItem.getCodeEdit().addTextChangedListener(this);
        vcodeItem.focusAndMoveCursorToEnd();
        mainContainer.addView(vcodeItem);
        passwordItem = new RegisterPasswordEditItem(this);
        passwordItem.getEditText().addTextChangedListener(this);
        mainContainer.addView(passwordItem);

        treatyLayout.setVisibility(View.VISIBLE);
        whiteHint.setVisibility(View.VISIBLE);
        // The hint ends with the masked number, or with nothing when the number is missing or
        // shorter than 11 characters.
        whiteHint.setText(getResources().getString(R.string.appeal_sms_hint) + maskCellphone());

        registerSmsObserver();
    }

    /**
     * Reads the extra again rather than the cellphone field. For 11 or more characters, positions
     * 3 to 6 become '*', so "12345678901" gives "123****8901"; null or shorter input gives "".
     */
    private String maskCellphone() {
        String cellphone = getIntent().getStringExtra(EXTRA_CELLPHONE);
        String maskedPhone = "";
        if (cellphone != null && cellphone.length() >= 11) {
            // Masks bytes from the platform default charset, which for plain digits gives one byte
            // per character.
            byte[] bytes = cellphone.getBytes();
            for (int i = 0; i < bytes.length; i++) {
                if (i > 2 && i < 7) {
                    bytes[i] = (byte) '*';
                }
            }
            maskedPhone = new String(bytes);
        }
        return maskedPhone;
    }

    private void registerSmsObserver() {
        smsObserver = new SmsContentObserver(this, smsHandler, null);
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true,
                smsObserver);

    }

    /**
     * The field is cleared after unregistering, so a second call does nothing.
     */
    private void unregisterSmsObserver() {
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
        }
    }

    /**
     * Normal-flow resend, which includes the login name; the outcome goes to VerifyErrorCallback.
     */
    private void sendVcode() {
        ManagerRegistry.getInstance().getNetworkManager().sendRegisterVcode(cellphone, loginName, realName,
                new VerifyErrorCallback(this));
    }

    /**
     * Quick-flow resend with the school id, name and child id; the outcome goes to
     * RegisterVerifyErrorCallback.
     */
    private void sendQuickVcode() {
        ManagerRegistry.getInstance().getNetworkManager().sendQuickRegisterVcode(cellphone, schoolId, realName, childId,
                new RegisterVerifyErrorCallback(this));
    }

    /**
     * 快速注册
     */
    private void submitQuickRegister() {
        // The password is checked before the code. The loading dialog appears only after both
        // pass, so a failed check leaves no dialog open.
        String password = passwordItem.getText().trim();
        String code = vcodeItem.getCode().trim();
        if (!InputValidator.checkPasswordValid(this, password))
            return;
        if (!InputValidator.checkCaptchaProvided(this, code))
            return;

        showLoading();
        // The callback is given the trimmed password that was sent.
        ManagerRegistry.getInstance().getNetworkManager().quickRegister(cellphone, code, password, childId, realName,
                new RegisterVerifySuccessCallback(this, password));
    }

    /**
     * 非快速注册
     */
    private void submitRegister() {
        String password = passwordItem.getText().trim();
        String code = vcodeItem.getCode().trim();
        if (!InputValidator.checkPasswordValid(this, password))
            return;
        if (!InputValidator.checkCaptchaProvided(this, code))
            return;

        showLoading();
        // Same checks as the quick flow, but this request carries loginName instead of childId and
        // reports to RegisterVerifyFallbackCallback.
        ManagerRegistry.getInstance().getNetworkManager().register(cellphone, code, password, loginName, realName,
                new RegisterVerifyFallbackCallback(this, password));
    }

    @Override
    public void onDestroyActivity() {
        // Stops observing SMS on destroy, paired with the registration in setupViews.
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
                // Clicks on a disabled button are ignored. The submit is logged before the checks
                // run, so submits that fail a check are logged too.
                if (nextStepButton.isEnabled()) {
                    if (quickRegister) {
                        EventPlatformLogUtil.logQuickRegisterSubmit(this);
                        submitQuickRegister();
                    } else {
                        EventPlatformLogUtil.logRegisterSubmit(this);
                        submitRegister();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageTag() {
        return "main.RegisterVerifyActivity";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both the code and the password must be non-blank after trimming.
        if (!"".equals(vcodeItem.getCode().trim()) && !"".equals(passwordItem.getText().trim())) {
            nextStepButton.setEnabled(true);
        } else {
            nextStepButton.setEnabled(false);
        }
    }

    /**
     * Created on the first showLoading and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    private void showLoading() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        loadingDialog.show("正在努力加载...");
    }

    void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void reset() {
        if (!quickRegister) {
            EventPlatformLogUtil.logResendVcode(this);
            sendVcode();
        } else {
            EventPlatformLogUtil.logQuickResendVcode(this);
            sendQuickVcode();
        }
    }

}
