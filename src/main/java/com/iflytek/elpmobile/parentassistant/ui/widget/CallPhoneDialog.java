/*
 * Bottom-anchored dialog that shows a phone number and, on confirm, places a call to it, falling
 * back to the dialer when calling is refused. The number passes from the constructor into the text
 * view in onCreate, and the click handler reads it back from that view, so whatever the view shows
 * is what gets dialed. The context must be an Activity, because the call path casts it.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 拨打电话选择对话框
 */
public class CallPhoneDialog extends Dialog implements OnClickListener {

    /**
     * Needed to start the call activity; the call branch casts it to Activity.
     */
    private Context context;
    private String mobile;
    private TextView mobileText;

    /**
     * The no-title feature is requested here because it must come before setContentView, which
     * runs later in onCreate.
     */
    public CallPhoneDialog(Context context, String mobile) {
        super(context, R.style.AlertDlgStyle);
        this.context = context;
        this.mobile = mobile;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除dialog自带的title
    }

    /**
     * Leaves mobile null, so onCreate keeps the layout's own text in the number view.
     */
    public CallPhoneDialog(Context context) {
        super(context, R.style.AlertDlgStyle);
        this.context = context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除dialog自带的title
    }

    /**
     * Window settings follow setContentView and fix the dialog at full width along the bottom
     * edge; back or a touch outside cancels it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_phone_dialog);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomPopAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        findViewById(R.id.btn_call_phone).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        mobileText = (TextView) findViewById(R.id.txt_mobile);
        // Null or empty number keeps whatever text the layout defines, and that text is then what
        // gets dialed.
        if (!TextUtils.isEmpty(mobile)) {
            mobileText.setText(mobile);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_call_phone:
                // ACTION_CALL dials at once rather than opening the dialer; the number comes from
                // the shown text. Without the CALL_PHONE permission the dialer opens instead.
                Intent gotophone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobileText.getText()));
                // Throws ClassCastException if the dialog was built with a context that is not an
                // Activity.
                try {
                    ((Activity) context).startActivity(gotophone);
                } catch (SecurityException e) {
                    context.startActivity(new Intent(Intent.ACTION_DIAL, gotophone.getData()));
                }
                // Reached after both the direct call and the dialer fallback, so the dialog always
                // closes after a call attempt.
                dismiss();
                break;
        }
    }
}
