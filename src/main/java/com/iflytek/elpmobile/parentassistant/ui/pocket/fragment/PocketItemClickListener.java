/*
 * Handles taps on MyPocketFragment's course rows by showing a toast from a string resource.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class PocketItemClickListener implements AdapterView.OnItemClickListener {

    final MyPocketFragment fragment;

    PocketItemClickListener(MyPocketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position and id are ignored, so every row shows the same text.
        ToastUtils.showResourceText(fragment.mContext, R.string.str_my_pocket_go_to_web, 1);
    }
}
