/*
 * Lets the user replace the account's mobile number using an SMS code. Tapping the timer text
 * checks the new number, starts a 60-second countdown through CountdownRunnable on the main
 * handler, and requests a code, whose result SendCodeCallback handles. An SMS content observer
 * passes received codes through VerCodeHandler into the code field. Submitting checks both fields,
 * shows a loading dialog and calls changeMobile; ReplaceMobileCallback then hides the dialog and
 * finishes the screen on success. onDestroyActivity removes the observer and any pending
 * countdown.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.utils.InputValidator;
import com.iflytek.elpmobile.parentassistant.utils.SmsContentObserver;

public class ReplaceMobileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package-visible, like countdownText, countdown and handler, because VerCodeHandler and
     * CountdownRunnable write to them directly.
     */
    EditText verCodeEdit;
    private EditText newMobileEdit;
    private SmsContentObserver smsObserver;
    TextView countdownText;
    /**
     * Seconds left; reset to 60 on each send and lowered once a second by countdownRunnable.
     */
    int countdown = 60;
    Handler handler = new Handler();
    /**
     * Posted only to handler; resetCountdown and onDestroyActivity remove it, so no countdown runs
     * after teardown.
     */
    Runnable countdownRunnable = new CountdownRunnable(this);
    private LoadingDialog loadingDialog;
    /**
     * Passed to SmsContentObserver; each message with a non-null obj sets the code field.
     */
    public Handler smsHandler = new VerCodeHandler(this);

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.replace_mobile_activity);
        
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_modify_password).setOnClickListener(this);

        TextView mobileText = (TextView)findViewById(R.id.txt_mobile);
        mobileText.setText("当前号码：" + GlobalVariables.getUserInfo().getMobile());

        countdownText = (TextView)findViewById(R.id.txt_time);
        countdownText.setOnClickListener(this);

        verCodeEdit= (EditText)findViewById(R.id.txt_vercode);
        newMobileEdit = (EditText)findViewById(R.id.txt_new_mobile);

        registerSmsObserver();
    }

    private void registerSmsObserver() {
        smsObserver = new SmsContentObserver(this, smsHandler, null);
        // notifyForDescendants is true, so changes under any URI below the SMS root reach the
        // observer.
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
    }

    private void unregisterSmsObserver() {
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
            // Set to null so a second call does nothing.
            smsObserver = null;
        }
    }

    private void requestVerCode(String mobile) {
        ManagerRegistry.getInstance().getNetworkManager().requestSmsCode(
                GlobalVariables.getUserInfo().getToken(),
                "appupdatemobile",
                mobile,
                new SendCodeCallback(this)
        );
    }

    private void onSendCodeClicked() {
        String newMobile = newMobileEdit.getText().toString().trim();
        // Nothing happens unless the validator accepts the new number as different from the
        // current one. The timer text is made unclickable before the request, so repeat taps
        // cannot start a second countdown until resetCountdown runs.
        if(InputValidator.checkNewPhoneDifferent(this, GlobalVariables.getUserInfo().getMobile(), newMobile)) {
            countdown = 60;
            countdownText.setText(countdown + "s");
            countdownText.setClickable(false);
            // The first tick comes one second later and turns "60s" into "59s".
            handler.postDelayed(countdownRunnable, 1000);
            requestVerCode(newMobile);
        }
    }

    final void resetCountdown() {
        countdownText.setText("重新发送");
        countdownText.setClickable(true);
        handler.removeCallbacks(countdownRunnable);
    }

    private void onSubmitClicked() {
        // Returns quietly when no user is set, before the getUserInfo() calls below.
        if (GlobalVariables.getUserInfo() == null) return;
        String newMobile = newMobileEdit.getText().toString().trim();
        String vercode = verCodeEdit.getText().toString().trim();
        if (InputValidator.checkNewPhoneDifferent(this, GlobalVariables.getUserInfo().getMobile(), newMobile) &&
                InputValidator.checkCaptchaProvided(this, vercode)) {
            showLoading();
            ManagerRegistry.getInstance().getNetworkManager().changeMobile(
                    GlobalVariables.getUserInfo().getToken(),
                    newMobile,
                    vercode,
                    new ReplaceMobileCallback(this, newMobile)
            );
        }
    }

    @Override
    public void onDestroyActivity() {
        unregisterSmsObserver();
        handler.removeCallbacks(countdownRunnable);
        verCodeEdit.clearFocus();
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public boolean onMessage(Message msg) {
        // This screen handles no activity messages.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.txt_time:
                onSendCodeClicked();
                break;
            case R.id.btn_modify_password:
                onSubmitClicked();
                break;
        }
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.show("正在努力加载...");
    }

    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public String getPageTag() {
        return "mine.ReplaceMobileActivity";
    }
}
