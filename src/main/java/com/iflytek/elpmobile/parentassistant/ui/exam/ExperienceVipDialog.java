/*
 * Shows a dialog that names one subject and is opened through the static show method, which builds
 * it, sets the subject name and listener, then displays it. Tapping the underlined subject passes
 * the name to the listener and closes the dialog. Tapping the OK view or outside the dialog just
 * closes it, with no callback.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

public class ExperienceVipDialog extends Dialog
{

    private TextView noClickSubjectView;
    private TextView clickSubjectView;
    private TextView okView;
    /**
     * These two fields are package-visible so the click listeners can read the subject and the
     * listener.
     */
    String subjectName;
    SubjectSelectListener listener;
    public ExperienceVipDialog(Context context)
    {
        super(context, R.style.AlertDlgStyle);
        // Window features must be requested before setContentView, so this call stays ahead of it.
        requestWindowFeature(1);
        LayoutInflater layoutinflater = LayoutInflater.from(context);
        View view = layoutinflater.inflate(R.layout.has_single_subject_experience_vip_dialog_layout, null);
        setContentView(view);
        noClickSubjectView = (TextView)findViewById(R.id.has_experience_vip_noclick_subject);
        clickSubjectView = (TextView)findViewById(R.id.has_experience_vip_click_subject);
        okView = (TextView)findViewById(R.id.has_experience_vip_ok);
        okView.setOnClickListener(new DismissDialogClickListener(this));
        clickSubjectView.setOnClickListener(new ConfirmSubjectClickListener(this));
        setCanceledOnTouchOutside(true);
    }

    private void setSubjectName(String s)
    {
        subjectName = s;
        noClickSubjectView.setText(s);
        // The same name shows plain in one view and underlined in the clickable view, where
        // Html.fromHtml renders the <u> tags.
        clickSubjectView.setText(Html.fromHtml((new StringBuilder("<u>")).append(s).append("</u>").toString()));
    }

    private void setListener(SubjectSelectListener subjectselectlistener)
    {
        listener = subjectselectlistener;
    }

    public static void show(Context context, String s, SubjectSelectListener subjectselectlistener)
    {
        ExperienceVipDialog experiencevipdialog = new ExperienceVipDialog(context);
        experiencevipdialog.setSubjectName(s);
        experiencevipdialog.setListener(subjectselectlistener);
        experiencevipdialog.show();
    }


    public static interface SubjectSelectListener
    {

        public abstract void onSubjectSelected(String s);
    }
}
