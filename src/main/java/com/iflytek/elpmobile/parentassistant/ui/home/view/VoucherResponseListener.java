/*
 * Handles the voucher request's reply for CouponAlertDialog. The first element of the "list" array
 * is mapped to an NCEEVoucher with Gson and shown; a failed request shows nothing.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.home.model.NCEEVoucher;

import org.json.JSONArray;
import org.json.JSONObject;

class VoucherResponseListener implements Callbacks.ObjectCallback {

    final CouponAlertDialog host;

    VoucherResponseListener(CouponAlertDialog dialog) {
        this.host = dialog;
    }

    @Override
    public void onFailure(int code, String message) {
    }

    @Override
    public void onSuccess(Object response) {
        NCEEVoucher voucher = null;
        Gson gson = new Gson();
        try {
            // The response must be a JSON string. A non-string response, a missing "list" key or
            // an empty array throws; the error is printed and voucher stays null, so no dialog
            // appears.
            JSONArray list = new JSONObject((String) response)
                    .getJSONArray("list");
            JSONObject item = (JSONObject) list.get(0);
            voucher = gson.fromJson(item.toString(),
                    NCEEVoucher.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (voucher != null)
            host.showVoucher(voucher);

    }
}
