/*
 * A centered dialog announcing a free VIP report for one subject. show2 writes the subject name
 * into a title text and into an HTML sentence, then displays the dialog. Both the close icon and
 * the OK button only dismiss it.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

public class ReportAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * The single %s receives the subject name. The red font and underline tags only take effect
     * because show2 passes the formatted result through Html.fromHtml, so a name such as 数学
     * becomes a red, underlined word inside the sentence.
     */
    private String detailTemplate = "我们为您准备了 免费的<font color=\"red\"><u>%s</u></font>科目的VIP报告您可以在报告列表中点击浏览。";
    private Context context;
    private ImageView closeButton;
    private TextView subjectNameText;
    private TextView detailText;
    private Button okButton;

    public ReportAlertDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_report_alert,null);
        setContentView(view);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        closeButton = (ImageView)view.findViewById(R.id.btn_close);
        subjectNameText = (TextView)view.findViewById(R.id.tx_subjuect_name);
        detailText = (TextView)view.findViewById(R.id.tx_detail);
        okButton = (Button)view.findViewById(R.id.btn_ok);

        closeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    /**
     * Both texts are refilled on every call, so one dialog instance can be reused for different
     * subjects.
     */
    public void show2(String subjectName){
        subjectNameText.setText(subjectName);
        detailText.setText(Html.fromHtml(String.format(detailTemplate,subjectName)));
        this.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                dismiss();
                break;
            case R.id.btn_close:
                dismiss();
                break;
        }
    }
}
