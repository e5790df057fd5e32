/*
 * Builds a centered, title-less dialog that offers a voucher for the current child, and shows it
 * only once a voucher reply is handled. Construction inflates the layout and wires the buttons and
 * checkbox, then checks the signed-in user against three conditions. Only when all of them pass
 * does it request the voucher, using the user's token and current child id, and it hands a
 * VoucherResponseListener this dialog. showVoucher fills the text views and calls show(). The
 * close button dismisses the dialog, and the detail button starts FeedBackActivity with a fixed
 * page address in the feedbackUrl extra.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.db.DialogLogManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.FeedBackActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.model.NCEEVoucher;
import com.iflytek.elpmobile.parentassistant.utils.DateFormateUtil;

public class CouponAlertDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View contentView;

    private Button elseButton;
    private TextView amountText;
    private TextView dateText;
    private TextView explainText;
    private CheckBox noMoreCheckBox;

    public CouponAlertDialog(Context context) {

        super(context, R.style.MyDialog);
        this.context = context;
        // requestWindowFeature must run before setContentView, which initViews calls next; Android
        // throws if a window feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.coupon_alert_dialog, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        Window diaWindow = this.getWindow();
        diaWindow.setGravity(Gravity.CENTER);
        // Wrap-content sizing lets the window take the size of the inflated layout.
        diaWindow.setLayout(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);

        contentView.findViewById(R.id.btn_detail).setOnClickListener(this);
        contentView.findViewById(R.id.btn_close).setOnClickListener(this);
        amountText = (TextView) contentView.findViewById(R.id.tv_amount);
        explainText = (TextView) contentView.findViewById(R.id.tx_explain);
        dateText = (TextView) contentView.findViewById(R.id.tx_date);
        noMoreCheckBox = (CheckBox) contentView.findViewById(R.id.cb_nomore);
        elseButton = (Button) contentView.findViewById(R.id.btn_else);
        noMoreCheckBox.setOnCheckedChangeListener(new CouponCheckListener(this));

        // The voucher is requested only when a user is signed in, no coupon dialog has been logged
        // for that user, the current child's grade code is "12", and its isNCEEAREA value is "1".
        if (GlobalVariables.getUserInfo() != null && !hasShownCoupon() && isGrade12Child() && isNceeAreaChild()) {
            requestVoucher(GlobalVariables.getUserInfo().getCurrChildId());
        }
    }

    private void requestVoucher(String childId) {
        ManagerRegistry.getInstance().getNetworkManager()
                .requestNceeVoucher(GlobalVariables.getUserInfo().getToken(), childId, new VoucherResponseListener(this));

    }

    protected void showVoucher(NCEEVoucher voucher) {
        if (voucher != null) {
            // Prefixing an empty string hands setText the price as text.
            amountText.setText("" + voucher.getPrice());
            explainText.setText(voucher.getDetail());
            dateText.setText(DateFormateUtil.formatDay(voucher.getOutStockTime()));
        }
        // show() runs even for a null voucher; the views then keep the text from the layout.
        show();
    }

    private boolean hasShownCoupon() {
        boolean result = false;
        DialogLogManager dialogLogManager =
                (DialogLogManager) ManagerRegistry.getInstance().getDbManager().getTableManager("DialogLog");
        if (GlobalVariables.getUserInfo() != null) {
            // Asks the DialogLog table whether a COUPONDIALOG entry with value "true" already
            // exists for this user id. With no signed-in user the answer is false.
            result = dialogLogManager.isDuplicate(DialogLogManager.DialogType.COUPONDIALOG
                    , GlobalVariables.getUserInfo().getUserId(), "true");
        }
        return result;
    }

    private boolean isGrade12Child() {
        boolean result = false;
        if (GlobalVariables.getUserInfo() != null) {
            result = "12".equals(GlobalVariables.getUserInfo().getCurrChild().getGradeCode());
        }
        return result;
    }

    private boolean isNceeAreaChild() {
        boolean result = false;
        if (GlobalVariables.getUserInfo() != null) {
            result = "1".equals(GlobalVariables.getUserInfo().getCurrChild().getIsNCEEAREA());
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                this.dismiss();
                break;
            // The dialog is not dismissed here, so it is still open when the user comes back from
            // FeedBackActivity.
            case R.id.btn_detail:
                Intent intent = new Intent(this.context, FeedBackActivity.class);
                String url = "http://www.school-site.example/student/gaokao/";
                intent.putExtra("feedbackUrl", url);
                this.context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
