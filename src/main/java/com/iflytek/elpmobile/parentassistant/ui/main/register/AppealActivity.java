/*
 * Collects the parent's phone, the child's account, the child's password and the child's name for
 * an appeal binding, and submits them once every field passes validation. setupViews adds four
 * input rows to the inherited container. Each row reports its edits to this activity, so
 * afterTextChanged enables the confirm button only when all four trimmed fields are non-empty. The
 * fields are prefilled from the launching intent. A click on the confirm button runs submitForm,
 * which validates the fields in order and passes the values to the network manager with an
 * AppealCallback while a loading dialog is shown.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.ui.base.CommonActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.register.view.RegisterEditItem;
import com.iflytek.elpmobile.parentassistant.ui.main.register.view.RegisterPasswordEditItem;
import com.iflytek.elpmobile.parentassistant.ui.main.register.view.RegisterPhoneEditItem;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.utils.InputValidator;
import com.iflytek.elpmobile.parentassistant.utils.ScreenUtil;

@SuppressWarnings("unused")
public class AppealActivity extends CommonActivity implements TextWatcher, View.OnClickListener {

    private RegisterPhoneEditItem phoneItem;
    private RegisterEditItem childAccountItem;
    private RegisterPasswordEditItem passwordItem;
    private RegisterEditItem childNameItem;
    private LoadingDialog loadingDialog;

    /**
     * Message code that onPause removes from handler's queue, so a pending timeout is dropped once
     * the page leaves the foreground.
     */
    private static final int MSG_TIMEOUT = 0;
    /**
     * Slide-in animation for floatHint, created by startHintAnimation.
     */
    private TranslateAnimation hintAnimation;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        subjectTitle.setText("申诉绑定注册");

        phoneItem = new RegisterPhoneEditItem(this);
        // Each row registers this activity as its TextWatcher, so an edit in any of the four
        // fields re-runs afterTextChanged over all of them.
        phoneItem.getEditText().addTextChangedListener(this);
        mainContainer.addView(phoneItem);

        childAccountItem = new RegisterEditItem(this);
        childAccountItem.setTitleAndHint("孩子账号", "请输入您的孩子的智学网账号");
        childAccountItem.getEditText().addTextChangedListener(this);
        // Caps the child account input at 20 characters.
        childAccountItem.setMaxLength(20);
        mainContainer.addView(childAccountItem);

        passwordItem = new RegisterPasswordEditItem(this);
        passwordItem.setTitleAndHint("孩子密码", "请输入您的孩子的密码");
        passwordItem.getEditText().addTextChangedListener(this);
        mainContainer.addView(passwordItem);

        childNameItem = new RegisterEditItem(this);
        childNameItem.setTitleAndHint("孩子姓名", "请输入您的孩子的姓名");
        childNameItem.getEditText().addTextChangedListener(this);
        mainContainer.addView(childNameItem);

        nextStepButton.setOnClickListener(this);
        nextStepButton.setText("确认");

        floatHint.setText(getResources().getString(R.string.appeal_top_hint));
        floatHint.setVisibility(View.VISIBLE);

        // Two-step progress label whose texts and styles pair by index: the first segment is green
        // and the second gray, which marks step 1 as the current step.
        String[] texts = {"1.验证学生信息","  >  2.注册"};
        int[] styles = {R.style.green_01b9bb,R.style.gray_999999};
        ScreenUtil.applyTextStyles(processText,texts,styles);
        setProcessVisible(true);

        startHintAnimation();

        bottomHintLayout.setVisibility(View.GONE);

        // getStringExtra yields null for an absent key, and that null is what reaches setText.
        phoneItem.setText(getIntent().getStringExtra("PhoneNumber"));
        childNameItem.setText(getIntent().getStringExtra("ChildName"));
        // When a child account name was passed in, the next empty field is the password, so focus
        // goes there; otherwise the account row takes focus.
        if(getIntent().hasExtra("ChildUserName")) {
            childAccountItem.setText(getIntent().getStringExtra("ChildUserName"));
            passwordItem.focusAndMoveCursorToEnd();
        } else {
            childAccountItem.focusAndMoveCursorToEnd();
        }

    }

    private void startHintAnimation() {
        // Moves the hint from one full own height above its place (-1 relative to self on Y) down
        // to rest over 1000 ms, while X stays at 0.
        hintAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0,
                TranslateAnimation.RELATIVE_TO_SELF,
                0,
                TranslateAnimation.RELATIVE_TO_SELF,
                -1,
                TranslateAnimation.RELATIVE_TO_SELF,
                0);
        hintAnimation.setDuration(1000);
        floatHint.startAnimation(hintAnimation);
        // The listener is attached right after startAnimation; the animation only begins on the
        // view's next draw, so the listener is in place by then.
        hintAnimation.setAnimationListener(new AppealHintAnimationListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        floatHint.setVisibility(View.GONE);
        if(handler.hasMessages(MSG_TIMEOUT)) {
            handler.removeMessages(MSG_TIMEOUT);
        }
    }

    private void submitForm() {
        String cellphone = phoneItem.getText().trim();
        String loginName = childAccountItem.getText().trim();
        String password = passwordItem.getText().trim();
        String realName = childNameItem.getText().trim();
        // && short-circuits, so the checks stop at the first one that returns false, and
        // registerAccount runs only when all four pass.
        if(InputValidator.isValidPhoneWithToast(this, cellphone)
                && InputValidator.checkAccountProvided(this, loginName)
                && InputValidator.checkPasswordValid(this, password)
                && InputValidator.checkStudentNameProvided(this, realName)) {
            registerAccount(cellphone, loginName, password, realName);
        }
    }

    private void registerAccount(String cellphone, String loginName, String password, String realName) {
        // The loading dialog is shown before the request; the callback receives this activity and
        // the four submitted values.
        showLoading();
        ManagerRegistry.getInstance().getNetworkManager()
                .submitAppeal(cellphone, loginName, password, realName,
                        new AppealCallback(this,cellphone,loginName,password,realName));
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
        // Returns false, which leaves every message unhandled by this page.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs first; this method handles only the next-step button id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next_step:
                // Repeats the afterTextChanged gate, so a click does nothing unless all four
                // fields are filled.
                if(nextStepButton.isEnabled()) {
                    submitForm();
                }
                break;
            default:
                break;
        }
    }

    private void showLoading() {
        // Created lazily once and reused for later requests.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show("正在努力加载...");
    }

    /**
     * Package-visible rather than private, so other classes in this package can close the dialog;
     * does nothing if showLoading never ran.
     */
    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public String getPageTag() {
        return "main.RegisterActivity";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checks all four fields on every edit, whichever one changed. trim makes whitespace-only
        // input count as empty: with phone, account and name filled but password "   ", the button
        // stays disabled.
        if(!"".equals(phoneItem.getText().trim())
             && !"".equals(childAccountItem.getText().trim())
             && !"".equals(passwordItem.getText().trim())
             && !"".equals(childNameItem.getText().trim())) {
            nextStepButton.setEnabled(true);
        } else {
            nextStepButton.setEnabled(false);
        }
    }

    /**
     * Built with a reference to this activity at construction, even though it is declared last;
     * onPause clears its MSG_TIMEOUT messages.
     */
    Handler handler = new AppealHideHandler(this);

}
