/*
 * Handles a tap on the dialog's clickable subject text. It reports the dialog's subject name to
 * its selection listener, if one was set, then closes the dialog.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.view.View;

class ConfirmSubjectClickListener
    implements android.view.View.OnClickListener
{

    final ExperienceVipDialog dialog;

    ConfirmSubjectClickListener(ExperienceVipDialog experiencevipdialog)
    {
        dialog = experiencevipdialog;
    }

    @Override
    public void onClick(View view)
    {
        if(dialog.listener != null)
            dialog.listener.onSubjectSelected(dialog.subjectName);
        dialog.dismiss();
    }
}
