/*
 * A centered dialog with a first-login hint. showWithDate puts a formatted day into an HTML string
 * resource and shows the dialog. The acknowledge button dismisses it, and so does a touch outside.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.utils.DateFormateUtil;

public class FirstLoginDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View contentView;
    private TextView hintText;

    public FirstLoginDialog(Context context){
        super(context, R.style.MyDialog);
        this.context = context;
        // This must come before initView's setContentView, since window features cannot be
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.first_login_dialog, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        contentView.findViewById(R.id.btn_know).setOnClickListener(this);
        hintText = (TextView) contentView.findViewById(R.id.txt_hint);
    }


    public void showWithDate(long millis){
        // DateFormateUtil turns millis into a day string, which fills the resource's format
        // argument. Html.fromHtml then renders any markup the resource contains.
        String day = DateFormateUtil.formatDay(millis);
        String hint = context.getResources().getString(R.string.str_first_login_hint, day);

        hintText.setText(Html.fromHtml(hint));
        this.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_know:
                dismiss();
                break;
        }
    }
}
