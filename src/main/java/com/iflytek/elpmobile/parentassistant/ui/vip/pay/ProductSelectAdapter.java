/*
 * Stores the chosen product on the fragment and refreshes the prices. With a voucher set it defers
 * to showRealPrice; otherwise the raw price shows directly, e.g. 198 shows 198 and ￥198.00 at the
 * bottom.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.ProductInfo;

class ProductSelectAdapter implements PayProductionView.OnProductSelectedListener {
	final GetVipFragment fragment;
	
	ProductSelectAdapter (GetVipFragment f) {
		fragment = f;
	}
	
    //选择产品回调
    @Override
    public void onProductSelected(ProductInfo product) {
	    fragment.mProduct = product;
	    if (fragment.mVoucherInfo != null) {
	    	fragment.showRealPrice();
	    } else {
		    fragment.mRealPrice = "" + fragment.mProduct.getRMBPrice().getPrice();
			fragment.mTV_realprice.setText(fragment.mRealPrice);
			
			fragment.mTV_bottomprice.setText("￥" + fragment.mRealPrice + ".00");
	    }
    }
}
