/*
 * Every item in VacationMainView's list shows the same fixed prompt toast, with 2000 passed as its
 * duration; position and id are not used.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class VacationMainItemClickListener implements AdapterView.OnItemClickListener {
    final VacationMainView outer;

    VacationMainItemClickListener(VacationMainView outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ToastUtils.showText(outer.mContext, "快让孩子登陆智学网完成暑假作业吧", 2000);
    }
}
