/*
 * A centered, title-less dialog about a child's trial ending. A caller builds it once and calls
 * showTrialInfo to fill its two texts and display it. The confirm button opens PaymentActivity and
 * closes the dialog.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.PaymentActivity;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.ChildTrialInfo;
import com.iflytek.elpmobile.parentassistant.utils.DateFormateUtil;

public class CouponDueDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View contentView;
    private TextView voucherEndTimeText;
    private TextView dueTimeText;

    public CouponDueDialog(Context context){
        super(context, R.style.MyDialog);
        this.context = context;
        // requestWindowFeature has to run before initView calls setContentView, because Android
        // rejects window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.coupon_due_dialog, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // WRAP_CONTENT on both axes sizes the window to the inflated layout.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        contentView.findViewById(R.id.btn_confirm).setOnClickListener(this);

        voucherEndTimeText = (TextView) contentView.findViewById(R.id.txt_voucher_endtime);
        dueTimeText = (TextView) contentView.findViewById(R.id.txt_due_time);
    }


    public void showTrialInfo(ChildTrialInfo trial){
        // The same end time feeds both views: formatted with the DD pattern for the voucher text,
        // and unformatted after the label for the due-time text. trial.getEffectInfo() must not be
        // null.
        String endTime = DateFormateUtil.formatDate(DateFormateUtil.DateFormater.DD.getValue(),trial.getEffectInfo().getEndTime());
        dueTimeText.setText("有效期至："+trial.getEffectInfo().getEndTime());
        voucherEndTimeText.setText(endTime);
        this.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                Intent intent = new Intent(context, PaymentActivity.class);
                // PaymentActivity receives the "showTab" extra with the value "active", and the
                // dialog is dismissed after the activity is started.
                intent.putExtra("showTab", "active");
                context.startActivity(intent);
                dismiss();
                break;
        }
    }
}
