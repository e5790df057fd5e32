/*
 * Click listener for AbilityChangeFragment's exam menu list. A tap shows loading, marks the tapped
 * row as selected in the adapter, and requests detail data for that row's exam and paper under the
 * fragment's stored childrenId.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.parentassistant.ui.home.model.UserExamData;

class AbilityMenuItemListener implements AdapterView.OnItemClickListener {
    final AbilityChangeFragment fragment;

    AbilityMenuItemListener(AbilityChangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        fragment.showLoading("获取数据中...");
        //获取点击的item
        UserExamData userExamData = (UserExamData) fragment.mMenuAdapter.getItem(pos);
        fragment.mMenuAdapter.setSelectedIndex(pos);
        fragment.getSubjectDetailData(fragment.childrenId, userExamData.getExamId(), userExamData.getPaperId());
    }
}
