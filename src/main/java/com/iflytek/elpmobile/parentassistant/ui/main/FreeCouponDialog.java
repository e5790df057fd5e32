/*
 * Shows a centered dialog with no title for a free coupon. Its one button opens PaymentActivity.
 * The constructor builds and attaches the content view once, so display only has to show the
 * dialog. Touching outside the dialog does not close it.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.PaymentActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;

public class FreeCouponDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private View contentView;
    private TextView endTimeText;
    private TextView hintText;
    private LoadingDialog widget;

    public FreeCouponDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        // Android requires the title feature to be requested before setContentView, which
        // initViews calls next; otherwise it throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the root's layout params, so the window layout set
        // below decides the size.
        contentView  = inflater.inflate(R.layout.free_coupon_dialog, null);
        this.setContentView(contentView);
        setCanceledOnTouchOutside(false);//点外面不隐藏
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // -2 is WRAP_CONTENT for both width and height, so the window shrinks to fit the inflated
        // content.
        window.setLayout(-2, -2);

        endTimeText = (TextView) contentView.findViewById(R.id.txt_free_coupon_endtime);
        hintText = (TextView) contentView.findViewById(R.id.txt_coupon_hint);
        contentView.findViewById(R.id.btn_use_coupon).setOnClickListener(this);
    }

    public void display(String endTime) {
        show();
    }

    private void resetState() {
    }

    private void startPayment() {
        // The activity is started from the dialog's context, and the dialog is not dismissed here.
        Intent intent = new Intent(context, PaymentActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {

        switch(view.getId()) {
            case R.id.btn_use_coupon:
                startPayment();
        }
    }
}
