/*
 * Opens the default bind-help dialog (layout type 0), using BindChildActivity's context, each time
 * the help control is tapped.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.view.View;

class BindHelpClickListener implements View.OnClickListener{
    final BindChildActivity activity;
    BindHelpClickListener(BindChildActivity bindChildActivity){
        this.activity = bindChildActivity;
    }
    @Override
    public void onClick(View v) {
        BindHelpDialog dialog = new BindHelpDialog(activity.mContext, 0);
        dialog.show();
    }
}
