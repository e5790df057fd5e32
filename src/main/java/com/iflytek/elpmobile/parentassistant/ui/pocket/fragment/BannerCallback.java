/*
 * Network callback for PocketListFragment's banner request. A non-empty banner response is cached
 * under the student and "banner" key, and then the filter step starts. An unparsable response or a
 * failure hides the list and shows the not-open empty state.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.fragment;

import android.view.View;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.pocket.cache.PocketCache;

class BannerCallback implements Callbacks.ObjectStatusCallback {

    final PocketListFragment fragment;

    BannerCallback(PocketListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success, String msg) {
        // A successful status result restarts the banner step, beginning with its cache check.
        if (success) {
            fragment.getPocketBanner();
        }
    }

    @Override
    public void onSuccess(Object response) {
        if (fragment.jsonToBanner(response.toString())) {
            PocketCache.putCache(fragment.mContext, fragment.studentId, "banner", response.toString());
            fragment.getFilterData();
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
