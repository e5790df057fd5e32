/*
 * Handler that turns message 1001 into a showCurrentBanner call on its banner view, run on the
 * handler's looper thread; other message codes do nothing.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {

    final BannerView bannerView;

    BannerHandler(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                bannerView.showCurrentBanner();
                break;
        }
        super.handleMessage(msg);
    }
}
