/*
 * Network callback for PocketListFragment's filter request. A reply that parses into FilterData is
 * cached under the student and "filter" key, and then the first course page is requested. An
 * unparsable reply or a failure hides the list and shows the not-open empty state.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.fragment;

import android.view.View;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.pocket.cache.PocketCache;

class FilterCallback implements Callbacks.ObjectStatusCallback {

    final PocketListFragment fragment;

    FilterCallback(PocketListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success, String msg) {
        // A successful status result reruns the filter step, which reads the cache before going to
        // the network.
        if (success) {
            fragment.getFilterData();
        }
    }

    @Override
    public void onSuccess(Object response) {
        if (fragment.jsonToFilterData(response.toString())) {
            PocketCache.putCache(fragment.mContext, fragment.studentId, "filter", response.toString());
            fragment.getCourses();
        } else {
            onFailure(-1, null);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        fragment.mDfvFresh.setVisibility(View.GONE);
        fragment.mEmptyTxt.setText(R.string.str_pocket_main_no_open);
        fragment.mEmptyImg.setBackgroundResource(R.drawable.pic_pocket_forward);
    }
}
