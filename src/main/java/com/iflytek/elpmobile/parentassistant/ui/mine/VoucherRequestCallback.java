/*
 * Handles the voucher draw started by MineShareCallback and reaches the fragment through it.
 * Success hides the loading dialog, takes the first entry of the reply's list array, and shows its
 * price and the first ten characters of its time in a VoucherDialog. Any parse problem falls back
 * to onFailure with a generic error. Failure hides the dialog and shows the message for 3000 ms.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.VoucherInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class VoucherRequestCallback implements Callbacks.ObjectCallback {
    final MineShareCallback shareCallback;

    VoucherRequestCallback(MineShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    @Override
    public void onSuccess(Object response) {
        // mLodingDialog is set in MineShareCallback.success before the request is sent, so it is
        // present here.
        shareCallback.fragment.mLodingDialog.dismiss();
        try {
            JSONObject json = JsonParser.parseJsonObject(response.toString());
            JSONArray liveArr = json.getJSONArray("list");
            VoucherInfo items = new VoucherInfo();
            // Only index 0 is read; an empty list throws and is reported through onFailure.
            items = JsonParser.parseProductDiscount(liveArr.getJSONObject(0));
            new VoucherDialog(shareCallback.fragment.mContext).showVoucher(items.price,
                    items.time.substring(0, 10));
        } catch (Exception e) {
            onFailure(1, AppErrorConstants.get(-1));
        }
    }

    @Override
    public void onFailure(int statusCode, String message) {
        shareCallback.fragment.mLodingDialog.dismiss();
        // This one message is shown only once per user: a "beyond" flag in preferences named by
        // the user id records it and suppresses later repeats.
        if (message.equals("抽奖次数超过5次")) {
            SharedPreferences sp = shareCallback.fragment.mContext.getSharedPreferences(
                    GlobalVariables.getUserInfo().getUserId(), Context.MODE_PRIVATE);
            boolean flag = sp.getBoolean("beyond", false);
            if (!flag) {
                ToastUtils.showText(shareCallback.fragment.mContext, message, 3000);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("beyond", true);
                // commit writes synchronously, so the flag is stored before the next failure reads
                // it.
                editor.commit();
            }
        } else {
            ToastUtils.showText(shareCallback.fragment.mContext, message, 3000);
        }
    }
}
