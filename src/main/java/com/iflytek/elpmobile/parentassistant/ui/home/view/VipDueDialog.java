/*
 * Dialog that shows a membership expiry date. showDueTime fills in the date and displays the
 * dialog, and the confirm button opens VipIntroduceActivity and closes it.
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
import com.iflytek.elpmobile.parentassistant.ui.vip.introduce.VipIntroduceActivity;

public class VipDueDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View dueView;
    private TextView dueTimeView;

    public VipDueDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        // The title feature is dropped before initView calls setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    private void initView() {
        dueView = LayoutInflater.from(context).inflate(R.layout.vip_due_dialog, null);
        setContentView(dueView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // The window is centered and sized to its content after the content view is set.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dueView.findViewById(R.id.btn_confirm).setOnClickListener(VipDueDialog.this);
        dueTimeView = (TextView)dueView.findViewById(R.id.txt_due_time);
    }

    public void showDueTime(String dueTime) {
        // The date is shown as given after a fixed label, with no formatting.
        dueTimeView.setText("有效期至：" + dueTime);
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:{
                // The intent carries no new-task flag, so context needs to be an Activity for
                // startActivity to succeed.
                Intent com = new Intent(context, VipIntroduceActivity.class);
                context.startActivity(com);
                dismiss();
                break;
            }
        }
    }
}
