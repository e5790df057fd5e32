/*
 * Signs a parent in. It fills the fields with the account and password saved in PreferenceStore,
 * plays an entry animation the first time the window gains focus, and sends the typed credentials
 * to the network manager's login call. Helper callbacks are built with this activity and can reach
 * its package-access methods: dismissLoading, the wrong-password dialog, user and child info
 * loading, the rebind dialog and enterMain. enterMain sends a user with no children to
 * BindChildActivity and any other user to MainActivity. Other buttons open registration,
 * ForgetPwdActivity (given the account as key_mobile when it is a valid phone number) and
 * RedisterAndLoginActivity.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.register.RedisterAndLoginActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.register.RegisterActivity;
import com.iflytek.elpmobile.parentassistant.ui.mine.BindChildActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.utils.ChildInfoHelper;
import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;
import com.iflytek.elpmobile.parentassistant.utils.InputValidator;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    String account;
    String password;
    ImageView logoImage;
    ImageView logoImage2;
    ImageView titleImage, titleImage2;
    AlphaAnimation fadeInAnim;
    AlphaAnimation fadeOutAnim;
    private Button otherLoginButton;
    private boolean firstFocus = true;
    private Button loginButton;
    EditText nameEdit, pwdEdit;
    private final String dialogLocker = "dialogLocker";
    private boolean rememberPassword = true;
    /**
     * Taken from the showType extra, defaulting to 0; a value of 0 also turns on mBackToExit, and
     * the value is forwarded when switching to RedisterAndLoginActivity.
     */
    int showType = 0;
    int loginFailCount = 0;
    int startMode = 1;
    private LoadingDialog loadingDialog;
    /**
     * The "what" of the delayed message that onResumeActivity posts to handler after CLEAR_DELAY
     * (3000 ms) and that onPauseActivity removes.
     */
    private static final int MSG_CLEAR_PASSWORD = 0;
    private static final long CLEAR_DELAY = 3000;
    private static final long ANIM_DURATION = 1500L;
    Handler handler = new LoginAnimationHandler(this);
    public static final String TAG = "LoginActivity";

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        mNeedFinishAnim = false;
        setContentView(R.layout.activity_login);
        showType = getIntent().getIntExtra("showType", 0);
        if (showType == 0) {
            mBackToExit = true;
        }
        initViews();
    }

    @Override
    public void onDestroyActivity() {
        // Both animations are created in initViews, so this relies on onCreateActivity having run.
        fadeInAnim.cancel();
        fadeOutAnim.cancel();
    }

    @Override
    public void onPauseActivity() {
        // Removing the pending message on pause means the 3-second wait starts over on each
        // resume, so the message is delivered only after the page stays in front that long.
        handler.removeMessages(MSG_CLEAR_PASSWORD);
    }

    @Override
    public void onResumeActivity() {
        handler.sendEmptyMessageDelayed(MSG_CLEAR_PASSWORD, CLEAR_DELAY);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // firstFocus is cleared on the first focus change whatever its value, so the animation
        // plays at most once, and only if that first change is a gain of focus.
        if (hasFocus && firstFocus) {
            playEntryAnimation();
        }
        firstFocus = false;
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            // fills in the phone number and password carried by the message
            case 4001: {
                // A message with no Bundle leaves both fields as they were; the method returns
                // false even after handling 4001.
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    nameEdit.setText(bundle.getString("phoneNum"));
                    pwdEdit.setText(bundle.getString("password"));
                }
            }
            break;
        }
        return false;
    }

    private void initViews() {
        findViewById(R.id.btn_to_register).setOnClickListener(this);
        findViewById(R.id.btn_forget_password).setOnClickListener(this);

        logoImage = (ImageView) findViewById(R.id.iv_logo);
        logoImage2 = (ImageView) findViewById(R.id.iv_logo2);
        titleImage = (ImageView) findViewById(R.id.iv_title);
        titleImage2 = (ImageView) findViewById(R.id.iv_title2);
        // The fade-in takes alpha from 0 to 1 over ANIM_DURATION (1500 ms) and has a
        // LoginFlipAnimationListener that receives this activity; the fade-out runs the reverse
        // with no listener set here.
        fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnim.setDuration(ANIM_DURATION);
        fadeInAnim.setAnimationListener(new LoginFlipAnimationListener(this));
        fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnim.setDuration(ANIM_DURATION);

        otherLoginButton = (Button) findViewById(R.id.btn_other_login);
        otherLoginButton.setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.login_name);
        pwdEdit = (EditText) findViewById(R.id.login_pwd);

        loginButton = (Button) findViewById(R.id.login_btn);

        loginButton.setOnClickListener(new LoginClickListener(this));

        String defaultName = PreferenceStore.getString("key_StudentNumber", "");
        // Saved values are applied only when non-empty, so an empty preference leaves the field as
        // it was; the password is also gated by rememberPassword.
        if (!StringUtils.isEmpty((CharSequence) defaultName)) {
            nameEdit.setText(defaultName);
        }

        String defaultPwd = PreferenceStore.getString("key_password", "");
        if (!StringUtils.isEmpty((CharSequence) defaultPwd) && rememberPassword) {
            pwdEdit.setText(defaultPwd);
        }
        // The watcher is added after the prefill, so filling in the saved name does not reach
        // LoginTextWatcher.
        nameEdit.addTextChangedListener(nameWatcher);
    }

    private TextWatcher nameWatcher = new LoginTextWatcher(this);

    private void playEntryAnimation() {
        LinearLayout loginLayout = (LinearLayout) findViewById(R.id.layout_login);
        Animation loginAnim = AnimationUtils.loadAnimation(this, R.anim.login_page_anim);
        // setFillAfter and setFillEnabled keep the layout at the animation's final state once it
        // ends.
        loginAnim.setFillAfter(true);
        loginAnim.setFillEnabled(true);
        loginAnim.setAnimationListener(new LayoutShowAnimationListener(this, loginLayout));
        loginLayout.startAnimation(loginAnim);
    }

    final void doLogin() {
        // The account and password are read untrimmed, and only the password is validated before
        // the loading dialog opens and login is sent with a LoginCallback holding this activity.
        account = nameEdit.getText().toString();
        password = pwdEdit.getText().toString();
        if (InputValidator.checkPasswordValid(LoginActivity.this, password)) {
            showLoading("正在登录...");
            ManagerRegistry.getInstance().getNetworkManager().login(account, password, new LoginCallback(this));
        }
    }

    private DialogUtils.DialogCallback forgetPwdListener = new LoginEmptyListener(this);
    private DialogUtils.DialogCallback forgetPwdCancelListener = new OpenForgetPwdListener(this);

    final void showForgetPwdDialog() {
        DialogUtils.showTextDialogNotCancelable(mContext, "", "取消", "找回密码",
                "密码输入错误，是否立即找回密码？", forgetPwdListener, forgetPwdCancelListener);
    }

    final void loadUserInfo() {
        // Reads the token from GlobalVariables, so a user must already be stored there when this
        // is called.
        ManagerRegistry.getInstance().getNetworkManager().requestUserInfo(GlobalVariables.getUserInfo().getToken(), new ChildUnbindCallback(this));
    }

    final void loadChildInfo() {
        ChildInfoHelper.loadChildInfo(GlobalVariables.getUserInfo().getCurrChildId(), new LoginNetworkListener(this));
    }

    private DialogUtils.DialogCallback rebindConfirmListener = new LoginRetryListener(this);
    private DialogUtils.DialogCallback rebindCancelListener = new LoginBindChildListener(this);

    final void showRebindDialog(String studentName, String masterNo, String bindTime) {
        // The message names the child, the time of the binding and the parent account that now
        // holds it; both button labels come from resources.
        DialogUtils.showTextDialogNotCancelable(mContext, "", getResources().getString(R.string.rebind_cancel),
                getResources().getString(R.string.rebind_confirm),
                "您的孩子 " + studentName + " 的账号于" + bindTime + "被家长账号" + masterNo + "绑定，您需要再次绑定才能查看信息",
                rebindConfirmListener, rebindCancelListener);
    }



    final void enterMain() {
        // A null or empty child list means no child is bound: the login info is saved with the
        // account, a false flag and empty strings, and BindChildActivity gets origin "other" plus
        // the password typed here.
        if (GlobalVariables.getUserInfo().getChildrens() == null || GlobalVariables.getUserInfo().getChildrens().size() == 0) {
            GlobalVariables.saveLoginInfo(false, account, "", "");
            Intent intent = new Intent(mContext, BindChildActivity.class);
            intent.putExtra("origin", "other");
            intent.putExtra("password", password);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // The ACTIVITY_NAME extra this page was started with is passed on to MainActivity, and
            // is null if it was absent.
            intent.putExtra("ACTIVITY_NAME", getIntent().getStringExtra("ACTIVITY_NAME"));
            startActivity(intent);
            finish();
        }
    }

    final void gotoRegister(String phone) {
        // Unlike ForgetPwdActivity's version, this one does not finish, so the login page stays
        // beneath the register page.
        Intent intent = new Intent(this, RegisterActivity.class);
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra("key_mobile", phone);
        }
        startActivity(intent);
    }

    private void gotoForgetPwd() {
        String account = nameEdit.getText().toString();
        Intent intent = new Intent(this, ForgetPwdActivity.class);
        // The typed account is passed on only when it passes the phone check; ForgetPwdActivity
        // uses it to fill in its phone field.
        if (InputValidator.isValidPhone(mContext, account, false)) {
            intent.putExtra("key_mobile", account);
        }
        startActivity(intent);
    }

    private void showLoading(String hint) {
        // Any existing dialog is dismissed and replaced, and dismissLoading also nulls the field,
        // so this page shows at most one loading dialog at a time.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show(hint);
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public String getPageTag() {
        return "main.LoginActivity";
    }


    @Override
    public void onClick(View v) {
        // Any other id, including the login button, which has its own listener, does nothing here.
        switch (v.getId()) {
            case R.id.btn_to_register:
                EventPlatformLogUtil.logRegisterClick(this);
                gotoRegister(null);
                break;
            case R.id.btn_forget_password:
                gotoForgetPwd();
                break;
            case R.id.btn_other_login:
                // showType is carried over to the other login page, and this page finishes.
                startActivity(new Intent(this, RedisterAndLoginActivity.class).putExtra("showType", showType));
                finish();
                break;
        }
    }
}
