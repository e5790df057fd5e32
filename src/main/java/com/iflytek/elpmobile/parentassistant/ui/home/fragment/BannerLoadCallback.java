/*
 * Receives the banner request result for HomepageFragment. A non-null response string is parsed as
 * fresh data, and a failed request falls back to the banner JSON cached in the CommonCache table.
 * When neither is available, the fragment shows its default image.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.fragment;

import android.text.TextUtils;

import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.db.CommonCacheManager;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

 class BannerLoadCallback implements Callbacks.ObjectCallback {
        final HomepageFragment fragment;

        BannerLoadCallback(HomepageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Object object) {
            if ((String) object != null) {
                    // The second argument is true for network data and false for the cached copy
                    // in onFailure, so parseBannerInfo can tell the two sources apart.
                    fragment.parseBannerInfo((String) object, true);
            } else {
                fragment.showDefaultImg();
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            // 请求失败时使用缓存的 banner 数据
            String cachedBanner = ((CommonCacheManager) ManagerRegistry.getInstance().getDbManager().getTableManager("CommonCache")).getData(CommonCacheManager.CommonCacheType.BANNER);
            if (!TextUtils.isEmpty(cachedBanner)) {
                fragment.parseBannerInfo(cachedBanner, false);
            } else {
                fragment.showDefaultImg();
            }
        }

    }
