/*
 * Closes the experience-VIP dialog when its OK view is tapped, without telling the subject
 * selection listener.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.view.View;

class DismissDialogClickListener
    implements android.view.View.OnClickListener
{

    final ExperienceVipDialog dialog;

    DismissDialogClickListener(ExperienceVipDialog experiencevipdialog)
    {
        dialog = experiencevipdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
