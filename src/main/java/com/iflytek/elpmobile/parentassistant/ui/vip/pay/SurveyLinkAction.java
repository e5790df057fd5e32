/*
 * On confirm, asks the system to open one of two web survey pages, then finishes the
 * PaymentActivity. The current child in the global user info picks the page: a child that is
 * neither isSimpleVipSchool nor isCoexist gets the first link, and all others get the second.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.elpmobile.parentassistant.model.ChildInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class SurveyLinkAction extends DialogUtils.DialogCallback {
    final PaymentActivity activity;

    SurveyLinkAction(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    @Override
    public void onConfirm() {
        ChildInfo currentChild = GlobalVariables.getUserInfo().getCurrChild();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        if ((!currentChild.isSimpleVipSchool()) && (!currentChild.isCoexist())) {
            try {
                intent.setData(Uri.parse("http://www.sojump.hk/jq/7846938.aspx"));
                this.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        } else {
            try {
                intent.setData(Uri.parse("http://www.sojump.com/jq/7812604.aspx"));
                this.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
        // This runs whether or not a viewer was found, because ActivityNotFoundException is caught
        // and ignored in both branches above.
        this.activity.finish();
    }
}
