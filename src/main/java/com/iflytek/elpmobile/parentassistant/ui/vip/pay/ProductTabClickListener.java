/*
 * Selects the product whose position is stored as the clicked view's Integer tag, and skips the
 * call when that position is already selected, so reselecting does nothing.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.view.View;

class ProductTabClickListener implements View.OnClickListener {
	final PayProductionView productView;
	
	ProductTabClickListener (PayProductionView pView) {
		productView = pView;
	}
	
    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        if (productView.selectedIndex != position) {
            productView.selectItem(position);
        }
    }
}
