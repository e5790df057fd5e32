/*
 * Click handler for the vacation homework grid that toggles single items and keeps a running total
 * in the activity. Clicks on already-bought items are ignored. Picking a single item clears the
 * whole-bundle choice. The item's price is then added or removed. The shown price falls back to
 * the bundle price when every item is chosen, and the pay button is enabled only while something
 * is selected.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.VacationPayItemsInfo;

import java.math.BigDecimal;

class VacationItemClickListener implements AdapterView.OnItemClickListener {
    final VacationHomeWorkPayActivity activity;

    VacationItemClickListener(VacationHomeWorkPayActivity vacationHomeWorkPayActivity) {
        this.activity = vacationHomeWorkPayActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!((VacationPayItemsInfo) activity.payItems.get(position)).getIsbuy()) {
            // Choosing a single item drops the bundle selection and resets the total to zero, so
            // the bundle price is never mixed into the item sum.
            if ((activity.quankeItem.isSelected())) {
                this.activity.quankeItem.setisSelected(false);
                activity.quankeView.setBackgroundResource(R.drawable.bg_vacation_gridviewitem);
                activity.quankeView.setTextColor(-10066330);
                activity.selectedPrice = 0.0F;
            }
            // Float.toString keeps the decimal text, so 0.1 plus 0.2 adds to exactly 0.3 instead
            // of carrying binary float error; the result is stored back as a float.
            BigDecimal currentTotal = new BigDecimal(Float.toString(activity.selectedPrice));
            BigDecimal itemPrice = new BigDecimal(Float.toString(((VacationPayItemsInfo) activity.payItems.get(position)).getCurPrice()));
            if (((VacationPayItemsInfo) activity.payItems.get(position)).isSelected()) {
                ((VacationPayItemsInfo) activity.payItems.get(position)).setisSelected(false);
                activity.selectedPrice = currentTotal.subtract(itemPrice).floatValue();
            } else {
                ((VacationPayItemsInfo) activity.payItems.get(position)).setisSelected(true);
                activity.selectedPrice = currentTotal.add(itemPrice).floatValue();
            }
            // The adapter is refreshed before the all-selected and none-selected checks, so the
            // grid shows the new toggle state.
            activity.adapter.notifyDataSetChanged();
            boolean selectedOnPressed = activity.isAllSelected();
            if (selectedOnPressed) {
                activity.updatePriceText(activity.quankeItem.getCurPrice());
            } else {
                activity.updatePriceText(activity.selectedPrice);
            }

            boolean noneSelected = activity.isNoneSelected();
            if (noneSelected) {
                // quankeSelected here follows whether anything at all is selected, not only the
                // bundle.
                activity.quankeSelected = false;
                activity.payButton.setClickable(false);
                activity.payButton.setBackgroundResource(R.drawable.bg_pay_unclickable);
            } else {
                activity.quankeSelected = true;
                activity.payButton.setClickable(true);
                activity.payButton.setBackgroundResource(R.drawable.btn_dialog_right_selector);
            }
        }
    }
}
