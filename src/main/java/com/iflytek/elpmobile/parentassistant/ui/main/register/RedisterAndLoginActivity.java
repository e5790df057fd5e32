/*
 * Lets a user log in with a phone number and an SMS verification code, and links to password login
 * and to full registration. The send-code button starts a countdown driven by handler and
 * countdownRunnable, then requests a code for "applogin". A content observer on the SMS provider
 * reports changes to smsHandler. Login checks the phone and then the code, shows a loading dialog
 * and passes the reply to LoginCallback. Error codes go through onErrorCode to a hint dialog, a
 * visible note, an unbind prompt or a toast. enterMain, resetCountdown, dismissLoading and
 * onErrorCode are not called inside this class.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.LoginActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.ui.mine.BindChildActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.elpmobile.parentassistant.utils.InputValidator;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;
import com.iflytek.elpmobile.parentassistant.utils.SmsContentObserver;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RedisterAndLoginActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "RedisterAndLoginActivity";

    /**
     * Read from the "showType" extra. A value of 0 sets the inherited mBackToExit flag, and the
     * value is forwarded to LoginActivity.
     */
    int showType = 0;

    private EditText phoneEdit;
    EditText codeEdit;
    TextView sendCodeButton;

    private TextView cannotRegisterText;
    private Button loginButton;
    private Button registerButton;
    private Button otherLoginButton;

    String phoneNumber;
    private LoadingDialog loadingDialog;
    /**
     * The monitor used by showLoading and dismissLoading. Because the field holds the interned
     * literal "dialogLocker", every instance locks the same object.
     */
    private final String lockKey = "dialogLocker";

    private SmsContentObserver smsObserver;

    /**
     * startCountdown resets this to 60 and shows it on the button, for example "60s".
     */
    int countdownSeconds = 60;

    /**
     * Cleared after the first focus change of any kind. If that first change is a loss of focus,
     * the entry animation never plays.
     */
    private boolean firstWindowFocus = true;

    @Override
    public String getPageTag() {
        return "main.RedisterAndLoginActivity";
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        mNeedFinishAnim = false;
        setContentView(R.layout.activity_register_login);

        showType = getIntent().getIntExtra("showType", 0);
        if (showType == 0) {
            mBackToExit = true;
        }
        initViews();
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.edt_phone);
        codeEdit = (EditText) findViewById(R.id.edt_vercode);
        sendCodeButton = (TextView) findViewById(R.id.txt_time);
        loginButton = (Button) findViewById(R.id.login_btn);
        otherLoginButton = (Button) findViewById(R.id.btn_other_login);
        registerButton = (Button) findViewById(R.id.btn_register);
        cannotRegisterText = (TextView) findViewById(R.id.tv_cannot_register);

        // The SMS observer registered here is removed in onDestroyActivity.
        registerSmsObserver();

        registerButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        otherLoginButton.setOnClickListener(this);

        phoneEdit.addTextChangedListener(phoneWatcher);
        // phoneWatcher is attached before the saved number is written, so setText here also fires
        // it.
        String stuNumberSaved = PreferenceStore.getString("key_StudentNumber", "");
        if (!StringUtils.isEmpty((CharSequence) stuNumberSaved)) {
            phoneEdit.setText(stuNumberSaved);
        }
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onDestroyActivity() {
        unregisterSmsObserver();
        // Removes any pending tick so countdownRunnable does not run after the activity is
        // destroyed.
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && firstWindowFocus) {
            playEntryAnimation();
        }
        firstWindowFocus = false;
    }

    private void registerSmsObserver() {
        smsObserver = new SmsContentObserver(this, smsHandler, null);
        getContentResolver().registerContentObserver(Uri
                .parse("content://sms/"), true, smsObserver);
    }

    private void unregisterSmsObserver() {
        if (null != smsObserver) {
            getContentResolver().unregisterContentObserver(smsObserver);
            // Nulling the observer makes a second call do nothing.
            smsObserver = null;
        }
    }

    private void requestSmsCode() {
        ManagerRegistry.getInstance().getNetworkManager().requestVerifyCode("applogin", phoneNumber,
                new ErrorCallback(this));
    }

    private void startCountdown() {
        // Clears the old code, shows "60s", disables the button and greys its text, and schedules
        // the first tick one second later. The request is sent only after that, so the button is
        // already locked before the network call.
        codeEdit.setText("");
        countdownSeconds = 60;
        sendCodeButton.setText(countdownSeconds + "s");
        sendCodeButton.setEnabled(false);
        sendCodeButton.setTextColor(Color.parseColor("#999999"));
        handler.postDelayed(countdownRunnable, 1000);
        requestSmsCode();
    }

    /**
     * Created on the thread that constructs the activity, normally the main thread, so posted
     * ticks run on the UI thread.
     */
    Handler handler = new Handler();
    Runnable countdownRunnable = new CountdownRunnable(RedisterAndLoginActivity.this);

    final void resetCountdown() {
        // "重新发送" is one of the two labels that onClick accepts for sending a new code. Removing
        // callbacks stops any pending tick.
        sendCodeButton.setText("重新发送");
        sendCodeButton.setEnabled(true);
        sendCodeButton.setTextColor(Color.parseColor("#ffffff"));
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // Hides the note that a 1011 error may have shown earlier. The trimmed phone is
                // stored in phoneNumber for login and for error handling.
                cannotRegisterText.setVisibility(View.GONE);
                phoneNumber = phoneEdit.getText().toString().trim();
                boolean isPhoneValid = InputValidator.isValidPhoneWithToast(RedisterAndLoginActivity.this, phoneNumber);
                if (!isPhoneValid) {
                    return;
                } else {
                    login();
                }
                break;
            case R.id.btn_other_login: {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("showType", showType);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.txt_time:
                phoneNumber = phoneEdit.getText().toString().trim();
                boolean isPhoneValid1 = InputValidator.isValidPhoneWithToast(RedisterAndLoginActivity.this, phoneNumber);
                if (!isPhoneValid1) return;
                // Only the two idle labels start a new countdown; during a countdown the label
                // reads like "42s".
                if ("重新发送".equals(sendCodeButton.getText()) || "获取验证码".equals(sendCodeButton.getText())) {
                    startCountdown();
                }
                break;
            case R.id.btn_register:
                goToRegister(false);
                break;
            default:
                break;
        }
    }

    private void showLoading(String hint) {
        // Any existing dialog is dismissed and replaced, so at most one loading dialog is tracked
        // at a time.
        synchronized (lockKey) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show(hint);
        }
    }

    final void dismissLoading() {
        synchronized (lockKey) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    private void login() {
        String verCode = codeEdit.getText().toString().trim();
        // The code is checked only for being present; phoneNumber was set by the onClick branch
        // just before this call.
        boolean isValid3 = InputValidator.checkCaptchaProvided(mContext, verCode);
        if (isValid3) {
            showLoading("正在登录...");
            ManagerRegistry.getInstance().getNetworkManager().loginByVerifyCode(phoneNumber,
                    codeEdit.getText().toString().trim(), new LoginCallback(this));
        }
    }

    protected void onErrorCode(int errorCode, String errorMsg) {
        // 1001 shows a HintDialog confirmed through DialogConfirmHandler, 1011 reveals
        // cannotRegisterText, and 5001 parses errorMsg for an unbind prompt. Any other code toasts
        // errorMsg for 3000 ms.
        switch (errorCode) {
            case 1001: {
                HintDialog hintDialog = new HintDialog(mContext);
                hintDialog.setConfirmListener(new DialogConfirmHandler(this));
                hintDialog.show();
                break;
            }
            case 1011: {
                cannotRegisterText.setVisibility(View.VISIBLE);
                break;
            }
            case 5001: {
                handleUnbindPrompt(phoneNumber, errorMsg);
                break;
            }
            default:
                ToastUtils.showText(this, errorMsg, 3000);
                break;
        }
    }

    /**
     * errorMsg is read as JSON with "name" and "code". Malformed JSON leaves both empty, which
     * leads to a 2000 ms toast of AppErrorConstants.get(-1). For {"name":"A","code":"B"},
     * UnbindPromptActivity opens with the extras cellphone, stuName=A and stuCode=B.
     */
    private void handleUnbindPrompt(String phoneNum, String errorMsg) {
        String stuName = "";
        String stuCode = "";
        try {
            JSONObject jsonObject = new JSONObject(errorMsg);
            stuName = jsonObject.optString("name", "");
            stuCode = jsonObject.optString("code", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(stuName)) {
            ToastUtils.showText(mContext, AppErrorConstants.get(-1), 2000);
        } else {
            Intent intent = new Intent(mContext, UnbindPromptActivity.class);
            intent.putExtra("cellphone", phoneNum);
            intent.putExtra("stuName", stuName);
            intent.putExtra("stuCode", stuCode);
            startActivity(intent);
        }
    }

    final void goToRegister(boolean isFromLogin) {
        Intent intent = new Intent(mContext, RegisterActivity.class);
        // When isFromLogin is true, the trimmed code and phoneNumber go along as verCode and
        // key_mobile. The register button passes false, so RegisterActivity then opens with no
        // extras.
        if (true == isFromLogin) {
            String vercode = codeEdit.getText().toString().trim();
            intent.putExtra("verCode", vercode);
            intent.putExtra("key_mobile", phoneNumber);
        }
        startActivity(intent);
    }

    /**
     * Given to SmsContentObserver. As a field initializer it already exists when
     * registerSmsObserver runs from onCreateActivity.
     */
    public Handler smsHandler = new StatusHandler(RedisterAndLoginActivity.this);

    private void playEntryAnimation() {
        LinearLayout topLayout = (LinearLayout) findViewById(R.id.layout_login);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.login_page_anim);
        // fillAfter keeps topLayout at the animation's end state once the animation finishes.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new ShowViewAnimationListener(RedisterAndLoginActivity.this, topLayout));
        topLayout.startAnimation(animation);
    }

    final void enterMain() {
        // A non-null, non-empty children list goes to MainActivity. Otherwise the code saves login
        // info with phoneNumber and empty strings and opens BindChildActivity with origin "other".
        // Both paths finish this activity.
        if (GlobalVariables.getUserInfo().getChildrens() != null && GlobalVariables.getUserInfo().getChildrens().size() != 0) {
            Intent intent = new Intent(RedisterAndLoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            //未绑定孩子，跳转绑定页
            GlobalVariables.saveLoginInfo(false, phoneNumber, "", "");
            Intent bindChildIntent = new Intent(mContext, BindChildActivity.class);
            bindChildIntent.putExtra("origin", "other");
            startActivity(bindChildIntent);
            finish();
        }
    }

    /**
     * Built when the activity is constructed, so it exists before initViews attaches it to
     * phoneEdit.
     */
    private TextWatcher phoneWatcher = new ClearStatusWatcher(RedisterAndLoginActivity.this);
}
