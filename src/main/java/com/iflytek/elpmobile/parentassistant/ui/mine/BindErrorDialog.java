/*
 * Shows a centred dialog with no title that names a mobile account reported in a bind failure.
 * BindChildCallback builds one and calls showBindMobile when the failure description carries a
 * "mobile" key. Tapping outside the dialog closes it.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 绑定错误对话框
 */
public class BindErrorDialog extends Dialog {
    private Context context;
    private View contentView;
    private TextView mobileText;

    public BindErrorDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.bind_error_dialog, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams wc = window.getAttributes();
        // With CENTER gravity, y is an offset from the centre, so -70 moves the dialog 70 pixels
        // up.
        wc.y = -70;
        window.setAttributes(wc);

        mobileText = (TextView)contentView.findViewById(R.id.txt_bind_mobile);
    }

    public void showBindMobile(String mobile) {
        // The number gets a fixed label and is shown as passed, with no masking.
        mobileText.setText("绑定账号：" + mobile);

        show();
    }
}
