/*
 * Handles the product list request of a VacationHomeWorkPayActivity. Success parses the response
 * with Gson straight into the activity's payItems. A non-empty list marks the bundle chosen, hides
 * the no-data view and builds the bundle entry. An empty, null or unparseable response shows the
 * no-data view with nothing chosen. A retry result calls loadProducts again.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.VacationPayItemsInfo;

import java.util.ArrayList;

class VacationProductCallback implements Callbacks.ObjectStatusCallback {
    final VacationHomeWorkPayActivity activity;
    final String url;

    VacationProductCallback(VacationHomeWorkPayActivity vacationHomeWorkPayActivity, String url) {
        this.activity = vacationHomeWorkPayActivity;
        this.url = url;
    }

    @Override
    public void onResult(boolean retry, String message) {
        // Reissue the request for the same url
        if (retry)
            this.activity.loadProducts(this.url);
    }

    @Override
    public void onSuccess(Object response) {
        this.activity.loadingDialog.dismiss();
        try {
            Gson gson = new Gson();
            // A response that is not a String fails this cast, and the catch below handles it.
            String result = (String) response;
            // The list is stored on the activity before it is checked, so an empty or null result
            // still replaces payItems.
            ArrayList<VacationPayItemsInfo> payItems = this.activity.payItems = gson.fromJson(result, new VacationItemListType(this).getType());
            if ((payItems != null) && (payItems.size() > 0)) {
                this.activity.quankeSelected = true;
                this.activity.setNoDataVisible(false);
                this.activity.initQuanke();
                return;
            }
            this.activity.quankeSelected = false;
            this.activity.setNoDataVisible(true);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.setNoDataVisible(true);
            this.activity.quankeSelected = false;
        }
    }

    @Override
    public void onFailure(int code, String message) {
        this.activity.loadingDialog.dismiss();
        this.activity.quankeSelected = false;
        this.activity.setNoDataVisible(true);
    }
}
