/*
 * Builds the first registration screen: a phone field, a child-account field with a help icon, a
 * quick-register entry and a child-name field stacked in mainContainer, plus a full-screen overlay
 * layer that the back key toggles. Each of the three edit fields reports to afterTextChanged,
 * which enables the next button only while all three hold non-blank text. Pressing next validates
 * the trimmed values. If they pass, it shows a loading dialog and asks the network manager to send
 * a registration code, handing the values to RegisterVerifyCallback. The package-visible methods
 * (hideLoading, the two dialog methods, openUnbindPrompt) can be called by other classes in this
 * package, such as the callback and listener objects built here with this activity.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.ui.base.CommonActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.register.view.RegisterEditItem;
import com.iflytek.elpmobile.parentassistant.ui.main.register.view.RegisterPhoneEditItem;
import com.iflytek.elpmobile.parentassistant.ui.main.register.view.RegisterQuickItem;
import com.iflytek.elpmobile.parentassistant.ui.mine.BindErrorDialog;
import com.iflytek.elpmobile.parentassistant.ui.mine.BindHelpDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;
import com.iflytek.elpmobile.parentassistant.utils.InputValidator;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends CommonActivity implements TextWatcher, View.OnClickListener {

    RegisterPhoneEditItem phoneItem;
    RegisterEditItem accountItem;
    RegisterEditItem nameItem;
    private RelativeLayout popView;
    private RegisterQuickItem quickItem;
    static final String questionnaireUrl = "http://www.sojump.hk/jq/8463529.aspx";

    @Override
    public void onCreateActivity(Bundle bundle) {
        super.onCreateActivity(bundle);
        setupViews();
    }

    /**
     * 返回键显示或隐藏弹层
     */
    @Override
    public void onBackPressed() {
        // The back press is logged first, whatever branch follows.
        EventPlatformLogUtil.logRegisterBack(this);
        // A GONE overlay is shown and the soft keyboard hidden, and a VISIBLE one is hidden again.
        // Only an overlay in any other state (INVISIBLE) falls through to the base class's back
        // handling.
        if (popView.getVisibility() == View.GONE) {
            popView.setVisibility(View.VISIBLE);
            popShown = true;
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != inputMethodManager) {
                // The decor view's window token is used, so the keyboard closes whichever field
                // holds focus.
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        } else if (popView.getVisibility() == View.VISIBLE) {
            popView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private boolean popShown = false;

    /**
     * Inflates the overlay with no parent, attaches it to rootLayout and wires its three buttons;
     * setupViews calls it as its last step.
     */
    private void initPopView() {
        popView = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.register_pop_view, null);
        popView.setOnTouchListener(new ConsumeTouchListener(this));
        // The overlay must be attached before its params are read. Inflated with a null parent it
        // has no layout params, and addView gives it default ones, which the next lines stretch to
        // MATCH_PARENT both ways so the overlay covers the whole root.
        rootLayout.addView(popView);
        ViewGroup.LayoutParams layoutParams = popView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        popView.setLayoutParams(layoutParams);

        // These buttons live in the overlay, and the activity's findViewById can reach them only
        // because the overlay was added to the view tree just above.
        findViewById(R.id.btn_problem).setOnClickListener(new ProblemClickListener(this));

        findViewById(R.id.btn_mistake).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.btn_whatever).setOnClickListener(new BackClickListener(this));
    }

    /**
     * Builds the form in display order: phone, account, quick-register entry, name. Each of the
     * three edits registers this activity as its TextWatcher, so afterTextChanged sees every
     * change.
     */
    private void setupViews() {
        subjectTitle.setText("注册");

        phoneItem = new RegisterPhoneEditItem(this);
        phoneItem.getEditText().addTextChangedListener(this);
        mainContainer.addView(phoneItem);

        accountItem = new RegisterEditItem(this);
        accountItem.setTitleAndHint("孩子账号", "请输入您的孩子的智学网账号");
        // This activity is passed as the click listener, and onClick handles the
        // register_edit_item_right_img id by opening the bind help dialog.
        accountItem.setRightImage(R.drawable.ic_wenhao, this);
        accountItem.getEditText().addTextChangedListener(this);
        // Account input is capped at 20 characters.
        accountItem.setMaxLength(20);
        accountItem.hideDivider();
        mainContainer.addView(accountItem);

        quickItem = new RegisterQuickItem(this);
        // onClick handles this item's btn_quick_register id by opening QuickRegisterActivity.
        quickItem.setQuickClickListener(this);
        mainContainer.addView(quickItem);

        nameItem = new RegisterEditItem(this);
        nameItem.setTitleAndHint("孩子姓名", "请输入您的孩子的姓名");
        nameItem.getEditText().addTextChangedListener(this);
        mainContainer.addView(nameItem);

        nextStepButton.setOnClickListener(this);
        nextStepButton.setText("下一步");

        treatyLayout.setVisibility(View.VISIBLE);
        blackHint.setVisibility(View.VISIBLE);
        blackHint.setText("请务必确认绑定的是自己的孩子，恶意绑定者将追究责任");

        // A non-empty "key_mobile" extra pre-fills the phone field; a missing or empty one leaves
        // the field as built.
        if (getIntent().hasExtra("key_mobile")) {
            String mobile = getIntent().getStringExtra("key_mobile");
            if (!TextUtils.isEmpty(mobile)) {
                phoneItem.setText(mobile);
            }
        }
        // Focus goes to the phone field either way, with the cursor after any pre-filled text.
        phoneItem.focusAndMoveCursorToEnd();
        initPopView();
    }

    /**
     * 检查数据合法性并注册
     */
    private void validateAndRegister() {
        // All three values are trimmed first, so surrounding spaces never reach the validators or
        // the request.
        String mobile = phoneItem.getText().trim();
        String account = accountItem.getText().trim();
        String studentName = nameItem.getText().trim();

        // Checks run phone, then account, then name; the first failure returns and nothing is
        // sent.
        if (!InputValidator.isValidPhoneWithToast(this, mobile))
            return;
        if (!InputValidator.checkAccountProvided(this, account))
            return;
        if (!InputValidator.checkStudentNameProvided(this, studentName))
            return;

        registerAccount(mobile, account, studentName);
    }

    /**
     * 注册
     */
    private void registerAccount(String mobile, String account, String studentName) {
        // The loading dialog is shown before the request; hideLoading is its counterpart and is
        // package-visible for use outside this class.
        showLoading();
        // The callback receives the same trimmed phone, account and name that were sent.
        ManagerRegistry.getInstance().getNetworkManager().sendRegisterVcode(mobile, account, studentName,
                new RegisterVerifyCallback(this, mobile, account, studentName));
    }

    /**
     * Created on the first showLoading and reused by every later call, so this activity holds at
     * most one LoadingDialog.
     */
    private LoadingDialog loadingDialog;

    private void showLoading() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        loadingDialog.show("正在努力加载...");
    }

    /**
     * Does nothing if showLoading has never run.
     */
    void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * The message is "学生" + the name + the appeal_content string, built from the untrimmed name
     * text; its two buttons go to cancelAppealListener and confirmAppealListener.
     */
    void showAppealDialog() {
        String studentName = nameItem.getText();
        DialogUtils.showTextDialogNotCancelable(
                mContext,
                "",
                getResources().getString(R.string.appeal_cancel),
                getResources().getString(R.string.appeal_confirm),
                "学生" + studentName + getResources().getString(R.string.appeal_content),
                cancelAppealListener,
                confirmAppealListener
        );
    }

    /**
     * The two buttons of this dialog go to cancelRegisteredListener and confirmRegisteredListener.
     */
    void showRegisteredDialog() {
        DialogUtils.showTextDialogNotCancelable(
                mContext,
                "",
                "取消",
                "立即登录",
                "该手机号已注册，是否立即登录？",
                cancelRegisteredListener,
                confirmRegisteredListener
        );
    }

    /**
     * Expects JSON text, not a bare number. If the text has a "mobile" key, the bind error dialog
     * is shown for that value. Without the key nothing happens, and text that fails to parse shows
     * the 1014 error message.
     */
    private void handleExistingMobile(String mobile){
        try {
            JSONObject jo = new JSONObject(mobile);
            if(jo.has("mobile")){
                String tMobile = jo.optString("mobile");
                new BindErrorDialog(mContext).showBindMobile(tMobile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showTextDefault(mContext, AppErrorConstants.get(1014));
        }
    }

    /**
     * All four dialog actions are built with this activity when the instance is created, so they
     * already exist when a dialog method runs.
     */
    private DialogUtils.DialogCallback cancelAppealListener = new NoopDialogAction(this);

    private DialogUtils.DialogCallback confirmAppealListener = new AppealDialogAction(this);

    private DialogUtils.DialogCallback cancelRegisteredListener = new CancelDialogAction(this);

    private DialogUtils.DialogCallback confirmRegisteredListener = new LoginDialogAction(this);

    /**
     * userName carries JSON with "name" and "code"; for example {"name":"A","code":"7"} opens
     * UnbindPromptActivity with stuName A and stuCode 7. Text that fails to parse, or a missing or
     * empty name, shows the 5001 error message instead; a missing code is passed on as "".
     */
    void openUnbindPrompt(String mobile, String userName) {
        String stuName = "";
        String stuCode = "";
        try {
            JSONObject jo = new JSONObject(userName);
            stuName = jo.optString("name", "");
            stuCode = jo.optString("code", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(stuName)) {
            ToastUtils.showTextDefault(mContext, AppErrorConstants.get(5001));
        } else {
            Intent it = new Intent(mContext, UnbindPromptActivity.class);
            it.putExtra("cellphone", mobile);
            it.putExtra("stuName", stuName);
            it.putExtra("stuCode", stuCode);
            startActivity(it);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next_step:
                // Checking isEnabled makes clicks on an incomplete form do nothing. The click is
                // logged after validateAndRegister, so it is logged even when a check fails.
                if (nextStepButton.isEnabled()) {
                    validateAndRegister();
                    EventPlatformLogUtil.logRegisterNextClick(this);
                }
                break;
            case R.id.register_edit_item_right_img:
                BindHelpDialog bindHelpDialog = new BindHelpDialog(mContext, 0);
                bindHelpDialog.show();
                break;
            case R.id.btn_quick_register:
                EventPlatformLogUtil.logQuickRegisterClick(this);
                Intent intent = new Intent(mContext, QuickRegisterActivity.class);
                // The quick-register screen gets the trimmed phone text under "cellphone", even
                // when it is empty.
                intent.putExtra("cellphone", phoneItem.getText().trim());
                startActivity(intent);
                mNeedFinishAnim = false;
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageTag() {
        return "main.RegisterActivity";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after edits in any of the three fields. For example, with phone and account filled
        // but the name "  ", the name trims to empty and the button is disabled.
        if (!"".equals(phoneItem.getText().trim())
                && !"".equals(accountItem.getText().trim())
                && !"".equals(nameItem.getText().trim())) {
            nextStepButton.setEnabled(true);
        } else {
            nextStepButton.setEnabled(false);
        }
    }

}
