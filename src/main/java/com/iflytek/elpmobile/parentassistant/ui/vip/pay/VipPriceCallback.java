/*
 * Handles the price-difference request of a GetVipFragment. Success reads priceDif from the JSON
 * into mUpdatePrice and sets the pay button state. It then hides the no-network button and product
 * view, and loads vouchers for the current child when the price is not negative. A parse error
 * goes through onFailure, which disables the button, shows the no-network button, hides the
 * voucher list and zeroes the shown prices. Each change to the button's clickability is made to
 * mBtnClickable as well.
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
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import org.json.JSONObject;

class VipPriceCallback implements Callbacks.ObjectStatusCallback {
    final GetVipFragment fragment;

    VipPriceCallback(GetVipFragment getVipFragment) {
        this.fragment = getVipFragment;
    }

    @Override
    public void onSuccess(Object response) {
        try {
            String result = response.toString();
            Log.i("GetVipFragment", "result == " + result);
            JSONObject json = JsonParser.parseJsonObject(result);
            String priceDif = json.getString("priceDif");
            // priceDif is read as an integer and divided by 100 with integer division, so 1999
            // gives 19 and the fraction is dropped. Non-numeric text throws and goes to onFailure.
            this.fragment.mUpdatePrice = (Integer.parseInt(priceDif) / 100);
        } catch (Exception e) {
            onFailure(1, AppErrorConstants.get(-1));
            // Returns so that none of the success updates below run after the failure view is
            // shown.
            return;
        }
        // A value of -1 or less disables the button. For any pay type except transfer, the next
        // block enables it again, so the disabled state lasts only when the pay type is transfer.
        if (this.fragment.mUpdatePrice <= -1) {
            this.fragment.mBtn_gotopay.setClickable(false);
            this.fragment.mBtnClickable = false;
            this.fragment.mBtn_gotopay.setBackgroundResource(R.drawable.bg_pay_unclickable);
        }

        if (fragment.mPayType != PayContainer.PayType.transfer) {
            this.fragment.mBtn_gotopay.setClickable(true);
            this.fragment.mBtnClickable = true;
            this.fragment.mBtn_gotopay.setBackgroundResource(R.drawable.btn_dialog_right_selector);
        }

        this.fragment.mBtn_nonet.setVisibility(View.GONE);
        this.fragment.mPayProductionView.setVisibility(View.GONE);
        this.fragment.mLoadingDialog.dismiss();

        // Vouchers are fetched only for a value of 0 or more. A priceDif of -150 gives -1 and
        // skips the fetch, while -99 truncates to 0 and still fetches.
        if (this.fragment.mUpdatePrice > -1) {
            this.fragment.getVoucherInfoData(this.fragment.mCurrentChild);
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
        // If the fragment has not bound the voucher list yet, it is looked up from the root view
        // here, so the line after it has a view to hide.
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
        fragment.mLoadingDialog.dismiss();
    }
}
