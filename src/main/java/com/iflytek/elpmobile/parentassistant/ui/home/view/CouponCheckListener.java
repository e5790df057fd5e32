/*
 * Persists the coupon dialog's checkbox state each time it is toggled, writing it through the
 * registry's "DialogLog" table under the current user's id.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.widget.CompoundButton;

import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.db.DialogLogManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;

class CouponCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Kept from construction, though onCheckedChanged never reads it.
     */
    final CouponAlertDialog host;

    CouponCheckListener(CouponAlertDialog dialog) {
        this.host = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // stores the checkbox state of the coupon dialog for the current user
        ((DialogLogManager) ManagerRegistry.getInstance().getDbManager()
                .getTableManager("DialogLog")).save(DialogLogManager.DialogType.COUPONDIALOG, GlobalVariables.getUserInfo().getUserId(), isChecked + "");

    }
}
