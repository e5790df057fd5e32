/*
 * Two-button dialog for paid vacation homework. Pay opens VacationHomeWorkPayActivity with the
 * stored branch info and closes the dialog; cancel just closes it. The static show method builds
 * the dialog, sets the branch info and displays it in one call.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.home.model.VacationBranchInfo;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.VacationHomeWorkPayActivity;

public class VacationPayDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView payButton;
    private TextView cancelButton;
    private VacationBranchInfo branchInfo;

    public VacationPayDialog(Context context) {
        super(context, R.style.AlertDlgStyle);
        // The no-title feature is requested before setContentView, which Android requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.vacation_pay_dialog, null);
        setContentView(view);
        this.context = context;
        payButton = (TextView)view.findViewById(R.id.btn_pay);
        cancelButton = (TextView)view.findViewById(R.id.btn_cancel);
        payButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // A touch outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Must be called before the pay button is tapped, or a null branch info reaches the pay
     * activity.
     */
    public void setBranchInfo(VacationBranchInfo branchInfo) {
        this.branchInfo = branchInfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel: {
                dismiss();
                break;
            }
            case R.id.btn_pay: {
                VacationHomeWorkPayActivity.start(context, branchInfo);
                dismiss();
                break;
            }
            default:break;
        }
    }

    public static void show(Context context, VacationBranchInfo branchInfo) {
        VacationPayDialog dialog = new VacationPayDialog(context);
        dialog.setBranchInfo(branchInfo);
        dialog.show();
    }
}
