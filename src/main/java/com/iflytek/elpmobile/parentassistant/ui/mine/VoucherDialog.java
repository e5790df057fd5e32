/*
 * Centered, untitled dialog that shows a won voucher's amount, end time and a congratulation line,
 * with one button that opens VipIntroduceActivity. The layout is inflated and its text views are
 * looked up once in the constructor, so showVoucher only sets text and shows the dialog. A touch
 * outside the dialog closes it.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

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
import com.iflytek.elpmobile.parentassistant.ui.vip.introduce.VipIntroduceActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;

public class VoucherDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context;
    private View contentView;
    private LoadingDialog loadingDialog;
    private TextView txtVoucherEndTime, txtVoucherNum, txtVoucherHint;

    public VoucherDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        // Must come before setContentView in initView; Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the window is sized to wrap content explicitly below.
        contentView = inflater.inflate(R.layout.voucher_dialog, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        txtVoucherEndTime = (TextView) contentView.findViewById(R.id.txt_voucher_endtime);
        txtVoucherNum = (TextView) contentView.findViewById(R.id.txt_voucher_num);
        txtVoucherHint = (TextView) contentView.findViewById(R.id.txt_voucher_hint);

        contentView.findViewById(R.id.btn_use_voucher).setOnClickListener(this);
    }

    /**
     * Shows the dialog without setting any text, so the layout's own default text is displayed.
     */
    public void showDialog() {
        this.show();
    }

    public void showVoucher(String money, String endTime) {
        txtVoucherNum.setText(money);
        txtVoucherEndTime.setText(endTime);
        // The amount also fills the %s in the hint template: money "20" puts 20 in that slot.
        String hint = String.format("恭喜您，获得%s元代金卷", money);
        txtVoucherHint.setText(hint);
        show();
    }

    /**
     * Uses the dialog's context to start the screen; the dialog is not dismissed here and stays
     * open behind it.
     */
    private void openVip() {
        Intent intent = new Intent(context, VipIntroduceActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_use_voucher:
                openVip();
                break;
            default:
                break;
        }
    }

}
