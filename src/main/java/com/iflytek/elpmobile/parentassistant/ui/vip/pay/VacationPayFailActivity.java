/*
 * Shows the payment failure screen. Its title is passed in by the starter, and it offers a
 * customer service number the user can call, plus a form to send the user's own phone number. A
 * valid number is submitted through NetworkManager.submitVipFeedback, with a
 * VacationSubmitCallback that holds this activity and the number, after a loading dialog is shown;
 * what happens next is up to that callback.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.elpmobile.parentassistant.utils.InputValidator;

public class VacationPayFailActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "VacationPayFailActivity";
    private static final String LAUNCH_FOR_KEY = "INTENT_LAUNCH_FOR";

    // UI
    private View bannerView;
    private View separatorView;
    private TextView servicePhoneView;
    private View phoneCallView;
    private EditText userPhoneInput;
    private View updatePhoneView;
    private LinearLayout backButton;
    private TextView titleView;

    // data
    private String title;
    LoadingDialog loadingDialog = new LoadingDialog(this);


    /**
     * The one number used both for the displayed text and for the call and dial URIs.
     */
    private String servicePhone = "400-555-0100";

    /**
     * The title extra becomes the page title; the homework pay screen passes a fixed label.
     */
    public static void start(Context context,String title) {
        Intent intent = new Intent(context, VacationPayFailActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public String getPageTag() {
        return "ui.vip.pay.VacationPayFailActivity";
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.vacation_payfail_activity);
        initViews();
        // Read after initViews, because titleView is only assigned there.
        title = getIntent().getStringExtra("title");
        titleView.setText(title);
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onDestroyActivity() {
    }

    private void initViews() {
        bannerView = findViewById(R.id.pay_failed_banner);
        separatorView = findViewById(R.id.pay_failed_separator);
        servicePhoneView = (TextView) findViewById(R.id.pay_customer_survice_phone_num_txt);
        phoneCallView = findViewById(R.id.pay_phone_call);
        userPhoneInput = (EditText) findViewById(R.id.user_phone_num);
        updatePhoneView = findViewById(R.id.pay_update_phone_num);
        backButton = (LinearLayout)findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        servicePhoneView.setText("客服电话：" + servicePhone);
        titleView = (TextView)findViewById(R.id.subj_title);
        phoneCallView.setOnClickListener(this);
        updatePhoneView.setOnClickListener(this);
        // The banner and its separator are always shown when the screen opens.
        setBannerVisible(true);
    }

    private void setBannerVisible(boolean visible) {

         if (visible) {
         bannerView.setVisibility(View.VISIBLE);
         separatorView.setVisibility(View.VISIBLE);
         } else {
         bannerView.setVisibility(View.GONE);
         separatorView.setVisibility(View.GONE);
         }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.pay_phone_call:
                // ACTION_CALL places the call without confirmation and needs the CALL_PHONE
                // permission. Without it, startActivity throws a SecurityException and the dialer
                // opens instead.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:" + servicePhone));
                try {
                    ((Activity) mContext).startActivity(intent);
                } catch (SecurityException e) {
                    // ACTION_DIAL only fills the number into the dialer and needs no permission,
                    // so it serves as the fallback.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone)));
                }
                break;
            case R.id.pay_update_phone_num:
                String newPhoneNum = userPhoneInput.getText().toString();
                // Empty input gets its own message. Non-empty input goes to InputValidator, and
                // only a number that passes is uploaded, with the loading dialog shown first.
                if (TextUtils.isEmpty(newPhoneNum)) {
                    ToastUtils.showText(this, "请填写您的手机号", 0);
                } else {
                    if (InputValidator.isValidPhoneWithToast(this, newPhoneNum)) {
                        loadingDialog.show("正在上传~");
                        this.updatePhoneNumber(newPhoneNum);
                    } else {
                        ToastUtils.showText(this, "请填写正确的手机号", 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the user's token and the new number, and leaves the response to
     * VacationSubmitCallback.
     */
    void updatePhoneNumber(String newPhone) {
        NetworkManager manager = (NetworkManager) ManagerRegistry.getInstance()
                .getManager(IManager.ManagerType.NETWOTK);
        manager.submitVipFeedback(GlobalVariables.getUserInfo().getToken(), newPhone,
                new VacationSubmitCallback(this, newPhone));
    }


}
