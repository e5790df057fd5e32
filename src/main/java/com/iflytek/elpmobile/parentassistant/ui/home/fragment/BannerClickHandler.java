/*
 * Handles taps on the homepage banner. It looks up the tapped advert in the fragment's mAdverts
 * list and logs the click. It then routes the advert to the system browser, to an in-app screen
 * resolved from its internal link, or to BannerDetailActivity for its external link. Two advert
 * types change the route first: BKReport forces a fixed internal link, and RedPackets goes
 * straight to the browser. The handler reads mAdverts, mContext and the host activity from its
 * HomepageFragment.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.iflytek.elpmobile.parentassistant.ui.home.activity.BannerDetailActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.model.AdvertInfo;
import com.iflytek.elpmobile.parentassistant.ui.vip.introduce.VipIntroduceActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.BannerView;
import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;
import com.iflytek.elpmobile.parentassistant.utils.actionlog.EventLogUtil;

 class BannerClickHandler implements BannerView.OnBannerClickListener {
        final HomepageFragment fragment;

        BannerClickHandler(HomepageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onBannerClick(int position) {
            // Only positions inside the list are handled: with 3 adverts, position 3 or above does
            // nothing, and a negative position returns at the next check.
            if (fragment.mAdverts.size() > position) {
                if (position < 0) {
                    return;
                }
                AdvertInfo advertInfo = (AdvertInfo) fragment.mAdverts.get(position);
                EventLogUtil.logTrackEvent(EventLogUtil.ActionType.BTN_CLICK.getValue(),
                        "/appparent/HomepageFragment/onBannerClick?id=" + advertInfo.getId());
                String advertType = advertInfo.getType();
                // A null type skips both special cases and falls through to the link checks below.
                if (advertType != null) {
                    if (advertType.equals(AdvertInfo.AdInfoType.BKReport.getType())) {
                        EventPlatformLogUtil.logBkReportBannerClick(fragment.getActivity());
                        // Overwrites the advert's internal link in place, so this object carries
                        // the report screen's class name into openInternalLink below and keeps it
                        // afterwards.
                        advertInfo.setInternalLink("com.iflytek.elpmobile.parentassistant.ui.prepareexam.PrepareExamReportActivity");
                    } else if (advertType.equals(AdvertInfo.AdInfoType.RedPackets.getType())) {
                        // Red packet adverts bypass the internal and external link rules and open
                        // their external link in a browser.
                        openInBrowser(advertInfo.getExternalLink());
                        return;
                    }
                }
                // An internal link wins over an external one; an advert with neither link does
                // nothing after the click is logged.
                if (!TextUtils.isEmpty(advertInfo.getInternalLink())) {
                    openInternalLink(advertInfo);
                } else if (!TextUtils.isEmpty(advertInfo.getExternalLink())) {
                    openDetailPage(advertInfo);
                }
            }
        }

        /**
         * Passes the whole advert as the extra "advert", which this putExtra overload accepts only
         * because AdvertInfo is Parcelable or Serializable.
         */
        private void openDetailPage(AdvertInfo advertInfo) {
            Intent it = new Intent(fragment.mContext, BannerDetailActivity.class);
            it.putExtra("advert", advertInfo);
            fragment.startActivity(it);
        }

        private void openInBrowser(String externalLink) {
            Uri uri = Uri.parse(externalLink);
            Intent in = new Intent(Intent.ACTION_VIEW, uri);
            // Any failure to start the view intent, such as no app able to handle the URI, is
            // swallowed, so the click has no visible effect.
            try {
                fragment.getActivity().startActivity(in);
            } catch (Exception e) {
            }
        }

        /**
         * Two VIP class names, one in the mine.pay package and one in vip.pay, both open
         * VipIntroduceActivity through its launch helper; any other internal link is treated as a
         * fully qualified activity class name and loaded by reflection.
         */
        @JavascriptInterface
        public void openInternalLink(AdvertInfo advertInfo) {
            if ("com.iflytek.elpmobile.parentassistant.ui.mine.pay.VipIntroduceActivity".equals(advertInfo.getInternalLink()) || "com.iflytek.elpmobile.parentassistant.ui.vip.pay.VipIntroduceActivity".equals(advertInfo.getInternalLink())) {
                VipIntroduceActivity.launch(fragment.mContext);
            } else {
                Class<?> clazz = null;
                try {
                    // Class.forName needs the exact class name, so a renamed or moved activity
                    // lands in the catch block.
                    clazz = Class.forName(advertInfo.getInternalLink());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    // When the class cannot be found, the advert falls back to
                    // BannerDetailActivity if it has an external link; otherwise nothing opens.
                    if (!TextUtils.isEmpty(advertInfo.getExternalLink())) {
                        openDetailPage(advertInfo);
                    }
                    return;
                }

                Intent it = new Intent(fragment.mContext, clazz);
                // Marks the launch with key_jump_from set to banner for the target screen.
                it.putExtra("key_jump_from", "banner");
                fragment.mContext.startActivity(it);
            }
        }

    }
