/*
 * Handles the VIP product list request of a GetVipFragment. Success parses the response into
 * ProductInfo items, makes the first one the current product, passes the whole list to
 * initProductList, and loads vouchers for the current child. An empty, null or unparseable list
 * takes the failure path. That path shows the message, disables the pay button, shows the
 * no-network button, hides the product and voucher views and zeroes the shown prices.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.PayContainer;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.ProductInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import java.util.ArrayList;

import org.json.JSONObject;

class VipProductCallback implements Callbacks.ObjectStatusCallback {
    final GetVipFragment fragment;

    VipProductCallback(GetVipFragment getVipFragment) {
        this.fragment = getVipFragment;
    }

    @Override
    public void onSuccess(Object response) {
        // The loading dialog is closed first, so it goes away even when parsing fails; onFailure
        // then dismisses it again.
        this.fragment.mLoadingDialog.dismiss();
        ArrayList<ProductInfo> list;
        try {
            String result = response.toString();
            Log.i("GetVipFragment", "result == " + result);
            JSONObject json = JsonParser.parseJsonObject(result);
            list = JsonParser.parseProductList(json);
        } catch (Exception e) {
            onFailure(1, AppErrorConstants.get(-1));
            return;
        }
        if ((list != null) && (list.size() > 0)) {
            ProductInfo product = list.get(0);
            this.fragment.mProduct = product;
            this.fragment.initProductList(list);
            this.fragment.mBtn_nonet.setVisibility(View.GONE);
            // For transfer payments the button keeps its current state; for every other pay type
            // the button and mBtnClickable are enabled together.
            if (fragment.mPayType != PayContainer.PayType.transfer) {
                this.fragment.mBtn_gotopay.setClickable(true);
                this.fragment.mBtnClickable = true;
                this.fragment.mBtn_gotopay.setBackgroundResource(R.drawable.btn_dialog_right_selector);
            }
            // mProduct was just set from list.get(0), so this check fails only when the first
            // entry of the list is null.
            if (this.fragment.mProduct != null) {
                this.fragment.getVoucherInfoData(this.fragment.mCurrentChild);
            }
        } else {
            onFailure(1, AppErrorConstants.get(-1));
        }
    }

    @Override
    public void onFailure(int code, String message) {

        ToastUtils.showText(this.fragment.mContext, message, 2000);
        this.fragment.mLoadingDialog.dismiss();
        this.fragment.mBtn_gotopay.setClickable(false);
        this.fragment.mBtnClickable = false;
        this.fragment.mBtn_gotopay.setBackgroundResource(R.drawable.bg_pay_unclickable);
        this.fragment.mBtn_nonet.setVisibility(View.VISIBLE);
        this.fragment.mPayProductionView.setVisibility(View.GONE);
        if (fragment.mLayout_voucherlist == null) {
            fragment.mLayout_voucherlist = (LinearLayout) fragment.mRootView.findViewById(R.id.layout_voucherlist);
        }
        fragment.mLayout_voucherlist.setVisibility(View.GONE);
        fragment.mTV_realprice.setText("0");
        fragment.mTV_bottomprice.setText("￥0.00");
        fragment.mRealPrice = "0";
        fragment.mTV_reduceprice.setVisibility(View.GONE);
    }

    @Override
    public void onResult(boolean retry, String message) {
        // Ignores retry and only closes the loading dialog.
        fragment.mLoadingDialog.dismiss();
    }
}
