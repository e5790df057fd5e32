/*
 * Handles the voucher-list response for GetVipFragment. onSuccess dismisses the loading dialog,
 * parses the list array into VoucherInfo entries and appends them to the fragment's voucher list.
 * It then either shows the voucher layout and builds it, or, when there are no vouchers, hides the
 * voucher and reduction views and shows the undiscounted price. onFailure toasts the error and
 * applies the same no-voucher fallback when the list is empty; onResult only dismisses the dialog.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.VoucherInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class VoucherLoadCallback implements Callbacks.ObjectStatusCallback {
	final GetVipFragment fragment;
	
	VoucherLoadCallback (GetVipFragment f) {
		fragment = f;
	}
	
    @Override
    public void onSuccess(Object msgObject) {
        try {
            // The dialog is dismissed before parsing, so it closes even when parsing fails.
            fragment.mLoadingDialog.dismiss();
            String result = msgObject.toString();
            Log.i("GetVipFragment", "voucher result == " + result);
            JSONObject obj = JsonParser.parseJsonObject(result);
            JSONArray array = obj.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
            	VoucherInfo info = new VoucherInfo();
            	info = JsonParser.parseProductDiscount(array.getJSONObject(i));
            	// 一张券按数量重复加入列表
            	if (info.count > 0) {
            		// e.g. count 3 adds the same object three times, not copies; a count of 0 or
            		// less still adds the entry once through the else branch.
            		for (int j = 0; j < info.count; j++) {
            			// Appends without clearing, so entries from earlier loads stay in the
            			// list.
            			fragment.mVoucherList.add(info);
            		}
            	} else {
            		fragment.mVoucherList.add(info);
            	}
            	
            }
        } catch (Exception e) {
        	// Any parse error goes to onFailure, which falls back to the undiscounted price if no
        	// vouchers were added before the error.
        	onFailure(1, AppErrorConstants.get(-1));  	
        	return;
        }
        // The layout is looked up lazily so both this path and onFailure can use it.
        if (fragment.mLayout_voucherlist == null) {
        	fragment.mLayout_voucherlist = (LinearLayout)(fragment.mRootView.findViewById(R.id.layout_voucherlist));
        }
        // With no vouchers, vip type 3 uses mUpdatePrice and other types use the product price,
        // e.g. mUpdatePrice 50 shows 50 and ￥50.00.
        if (fragment.mVoucherList.size() == 0) {
        	if (fragment.mVipType == 3) {
        		fragment.mRealPrice = "" + fragment.mUpdatePrice;
        	} else {
        		fragment.mRealPrice = "" + fragment.mProduct.getRMBPrice().getPrice();
        	}
        	fragment.mLayout_voucherlist.setVisibility(View.GONE);
        	fragment.mTV_reduceprice.setVisibility(View.GONE);
        	fragment.mTV_realprice.setText(fragment.mRealPrice);
        	
        	fragment.mTV_bottomprice.setText("￥" + fragment.mRealPrice + ".00");
        	
        } else {
        	fragment.mLayout_voucherlist.setVisibility(View.VISIBLE);
        	fragment.initVoucherList();
        }
    }
    
    @Override
    public void onFailure(int errorType, String error) {
    	ToastUtils.showText(fragment.mContext, error, 2000);
    	fragment.mLoadingDialog.dismiss();
    	if (fragment.mLayout_voucherlist == null) {
        	fragment.mLayout_voucherlist = (LinearLayout)(fragment.mRootView.findViewById(R.id.layout_voucherlist));
        }
    	// When the list is not empty, the voucher layout and prices are left as they were.
    	if (fragment.mVoucherList.size() == 0) {
        	if (fragment.mVipType == 3) {
        		fragment.mRealPrice = "" + fragment.mUpdatePrice;
        	} else {
        		fragment.mRealPrice = "" + fragment.mProduct.getRMBPrice().getPrice();
        	}
        	fragment.mLayout_voucherlist.setVisibility(View.GONE);
        	fragment.mTV_reduceprice.setVisibility(View.GONE);
        	fragment.mTV_realprice.setText(fragment.mRealPrice);
        	
        	fragment.mTV_bottomprice.setText("￥" + fragment.mRealPrice + ".00");
        	
        }
    }
    
    @Override
    public void onResult(boolean b, String msg) {
    	fragment.mLoadingDialog.dismiss();
    }
}
