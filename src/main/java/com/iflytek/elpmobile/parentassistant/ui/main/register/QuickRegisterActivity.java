/*
 * Builds a quick sign-up form inside the shell provided by CommonActivity: a phone field, city and
 * school pickers and a child-name field, whose values are sent to the network manager as phone,
 * school id and name. Edits to either text field, and a school result from a picker, re-run
 * updateSubmitState, which enables the next-step button only when all four inputs are present.
 * City and school choices come back through onActivityResult as serialized AreaInfo and SchoolInfo
 * extras, and picking a new city clears the school. The package-private dialog, chooser and
 * hideLoading methods are not called inside this class.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.ui.base.CommonActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.register.model.RegisterChildInfo;
import com.iflytek.elpmobile.parentassistant.ui.main.register.view.RegisterChooseItem;
import com.iflytek.elpmobile.parentassistant.ui.main.register.view.RegisterEditItem;
import com.iflytek.elpmobile.parentassistant.ui.main.register.view.RegisterPhoneEditItem;
import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;
import com.iflytek.elpmobile.parentassistant.utils.InputValidator;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快捷注册
 *
 */
public class QuickRegisterActivity extends CommonActivity implements TextWatcher,View.OnClickListener {
    /**
     * Request codes that onActivityResult compares against to tell a city result from a school
     * result.
     */
    private static final int REQUEST_AREA = 1;
    private static final int REQUEST_SCHOOL = 2;

    /**
     * A null schoolInfo means no school is chosen yet. That blocks submitRegister and keeps the
     * button disabled, and a new area result resets it to null.
     */
    AreaInfo areaInfo;
    SchoolInfo schoolInfo;

    private RegisterChooseItem cityItem;
    private RegisterChooseItem schoolItem;
    RegisterPhoneEditItem phoneItem;
    RegisterEditItem nameItem;

    private LoadingDialog loadingDialog;

    @Override
    public void onCreateActivity(android.os.Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        // Runs after super.onCreateActivity; it writes into inherited views such as subjectTitle,
        // mainContainer, nextStepButton and treatyLayout.
        initViews4();
    }

    @Override
    public void onBackPressed() {
        // Logs the back press before super runs, because super may finish the activity.
        EventPlatformLogUtil.logQuickRegisterBack(this);
        super.onBackPressed();
    }

    private void initViews4() {
        subjectTitle.setText("便捷注册");
        floatHint.setText("请务必确认绑定的是自己的孩子，恶意绑定者将追究责任");
        floatHint.setVisibility(View.VISIBLE);
        phoneItem = new RegisterPhoneEditItem(QuickRegisterActivity.this);
        // Both text fields share this activity as their TextWatcher, so any edit in either one
        // reaches updateSubmitState through afterTextChanged.
        phoneItem.getEditText().addTextChangedListener(this);
        // The order of addView calls sets the on-screen order: phone, city, school, name.
        mainContainer.addView(phoneItem);

        cityItem = new RegisterChooseItem(this);
        cityItem.setTitle("孩子城市");
        cityItem.setOnClickListener(cityClickListener);
        mainContainer.addView(cityItem);

        schoolItem = new RegisterChooseItem(this);
        schoolItem.setTitle("孩子学校");
        schoolItem.setOnClickListener(schoolClickListener);
        mainContainer.addView(schoolItem);

        nameItem = new RegisterEditItem(QuickRegisterActivity.this);
        nameItem.setTitleAndHint("孩子姓名", "请输入您孩子的姓名");
        nameItem.getEditText().addTextChangedListener(this);
        mainContainer.addView(nameItem);

        nextStepButton.setOnClickListener(QuickRegisterActivity.this);
        nextStepButton.setText("下一步");
        treatyLayout.setVisibility(View.VISIBLE);

        // A non-empty "cellphone" extra pre-fills the phone field. A missing or empty one leaves
        // the field blank and focuses it instead.
        String cellPhone = getIntent().getStringExtra("cellphone");
        if (!TextUtils.isEmpty(cellPhone)) {
            phoneItem.setText(cellPhone);
        } else {
            phoneItem.focusAndMoveCursorToEnd();
        }
    }

    /**
     * 提交快捷注册
     */
    private void submitRegister() {
        String phone = phoneItem.getText().trim();
        String name = nameItem.getText().trim();

        // Each check returns early on failure, so the later checks and the network request are
        // skipped.
        boolean isPhoneValid = InputValidator.isValidPhoneWithToast(QuickRegisterActivity.this, phone);
        if (!isPhoneValid) return;
        boolean isNameValid = InputValidator.checkStudentNameProvided(QuickRegisterActivity.this, name);
        if (!isNameValid) return;
        // A missing school returns without any message of its own.
        if (schoolInfo == null) return;
        requestRegister(phone, schoolInfo.getId(), name);
    }

    private void requestRegister(String cellPhone, String schoolId, String name) {
        // The loading dialog goes up before the asynchronous request, and hideLoading is its
        // counterpart. The callback also receives the phone and name so it still has them when the
        // reply arrives.
        showLoading();
        ManagerRegistry.getInstance().getNetworkManager().quickRegister(cellPhone,
                schoolId, name, new QuickRegisterCallback(QuickRegisterActivity.this, cellPhone, name));
    }

    /**
     * These listener objects are created by field initializers when the activity is constructed,
     * so they already exist when initViews4 attaches them.
     */
    private View.OnClickListener cityClickListener = new RegionSelectClickListener(QuickRegisterActivity.this);
    private View.OnClickListener schoolClickListener = new SchoolSelectClickListener(QuickRegisterActivity.this);

    private DialogUtils.DialogCallback cancelDialogListener = new QuickRegisterCancelAction(QuickRegisterActivity.this);
    private DialogUtils.DialogCallback loginDialogListener = new LoginNavigateAction(QuickRegisterActivity.this);

    private DialogUtils.DialogCallback unbindCancelListener = new QuickRegisterDismissAction(QuickRegisterActivity.this);
    private DialogUtils.DialogCallback unbindConfirmListener = new QuickAppealNavigateAction(QuickRegisterActivity.this);

    /**
     * Non-cancelable dialog saying the phone is already registered. "取消" goes to
     * cancelDialogListener and "立即登录" goes to loginDialogListener.
     */
    final void showExistingAccountDialog() {
        DialogUtils.showTextDialogNotCancelable(mContext, "", "取消",
                "立即登录", "该手机号已注册，是否立即登录？",
                cancelDialogListener, loginDialogListener);
    }

    void showErrorDialog(String toastMsg) {
        DialogUtils.showMessage(mContext, toastMsg, false);
    }

    /**
     * The list is cast to Serializable, so the List passed in must implement it, or the cast
     * throws ClassCastException. schoolInfo must be set, because its id is read without a check.
     */
    void showChildChooser(List<RegisterChildInfo> childrenList) {
        Intent intent = new Intent(this, ChooseChildActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("childList", (Serializable) childrenList);
        bundle.putString("phoneNum", phoneItem.getText());
        bundle.putString("childName", nameItem.getText());
        bundle.putString("schoolId", schoolInfo.getId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    final void showUnbindDialog() {
        String stuName = nameItem.getText();
        // The message is "学生" followed by the typed name and then the appeal_content string
        // resource.
        DialogUtils.showTextDialogNotCancelable(mContext, "",
                getResources().getString(R.string.appeal_cancel),
                getResources().getString(R.string.appeal_confirm),
                "学生"+stuName+getResources().getString(R.string.appeal_content),
                unbindCancelListener,
                unbindConfirmListener);
    }

    /**
     * 从错误信息中解析学生信息，有学生姓名时跳转解绑提示页
     *
     * @param phoneNum
     * @param errorMsg
     */
    private void handleCheckResult(String phoneNum, String errorMsg) {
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
            ToastUtils.showTextDefault(QuickRegisterActivity.this, AppErrorConstants.get(5001));
        } else {
            Intent intent = new Intent(mContext, UnbindPromptActivity.class);
            intent.putExtra("cellphone", phoneNum);
            intent.putExtra("stuName", stuName);
            intent.putExtra("stuCode", stuCode);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches require RESULT_OK, so a cancelled picker leaves the state untouched. An
        // area result stores the area, shows its location text, and clears the school both on
        // screen and in schoolInfo.
        if (requestCode == REQUEST_AREA && resultCode == RESULT_OK) {
            String location = data.getStringExtra("location");
            areaInfo = (AreaInfo) data.getSerializableExtra("areainfo");
            cityItem.setText(location);
            schoolItem.setText("");
            schoolInfo = null;
        } else if (requestCode == REQUEST_SCHOOL && resultCode == RESULT_OK) {
            schoolInfo = (SchoolInfo) data.getSerializableExtra("schoolinfo");
            schoolItem.setText(schoolInfo.getName());
            // A school result shows the school's name and then rechecks the button state.
            updateSubmitState();
        }
    }

    @Override
    public String getPageTag() {
        return "main.QuickRegisterActivity";
    }

    @Override
    public void onClick(View v) {
        // super.onClick handles inherited views first. Only nextStepButton leads to logging and
        // submission.
        super.onClick(v);
        if (v == nextStepButton) {
            EventPlatformLogUtil.logQuickRegisterNext(this);
            submitRegister();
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
        // Only afterTextChanged does work; the other two TextWatcher callbacks are empty.
        updateSubmitState();
    }

    /**
     * For example, with the phone and name filled and an area picked but no school, the button
     * stays disabled until a school result arrives.
     */
    private void updateSubmitState() {
        if (!TextUtils.isEmpty(phoneItem.getText())
                && areaInfo != null && schoolInfo != null
                && !TextUtils.isEmpty(nameItem.getText())) {
            nextStepButton.setEnabled(true);
        } else {
            nextStepButton.setEnabled(false);
        }
    }

    private void showLoading() {
        // The dialog is created once and reused for later requests.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show("正在努力加载...");
    }

    final void hideLoading() {
        // Does nothing if showLoading has never run.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
