/*
 * Handles a tap on the exam page banner by looking up that index in the fragment's advert list. A
 * non-empty internal link is treated as an activity class name and started with a jump-from extra.
 * If the internal link is empty or no such class loads, a non-empty external link opens
 * BannerDetailActivity with the advert. With neither link, the tap does nothing.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.elpmobile.parentassistant.ui.home.activity.BannerDetailActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.model.AdvertInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.BannerView;

/**
 * Opens the tapped advert: its internal screen when it names one, otherwise its web page.
 */
class BannerClickListener implements BannerView.OnBannerClickListener {
    final ExamFragment fragment;

    BannerClickListener(ExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBannerClick(int position) {
        // Positions outside the current advert list are ignored.
        if (position < 0 || position >= fragment.mAdverts.size()) {
            return;
        }
        AdvertInfo advertInfo = fragment.mAdverts.get(position);
        if (!TextUtils.isEmpty(advertInfo.getInternalLink())) {
            try {
                // Class.forName needs a fully qualified class name.
                Intent it = new Intent(fragment.getActivity(), Class.forName(advertInfo.getInternalLink()));
                it.putExtra("key_jump_from", "banner");
                fragment.startActivity(it);
                return;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Also reached when the internal class failed to load, so the external page acts as the
        // fallback.
        if (!TextUtils.isEmpty(advertInfo.getExternalLink())) {
            Intent it = new Intent(fragment.getActivity(), BannerDetailActivity.class);
            it.putExtra("advert", advertInfo);
            fragment.startActivity(it);
        }
    }
}
