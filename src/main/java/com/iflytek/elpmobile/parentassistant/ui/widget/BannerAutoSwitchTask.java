/*
 * Timer task that, while autoPlay is set, advances the banner's currentIndex around a ring of
 * count entries and asks its handler to show it.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import java.util.TimerTask;

class BannerAutoSwitchTask extends TimerTask {

    final BannerView bannerView;
    final int count;

    BannerAutoSwitchTask(BannerView bannerView, int count) {
        this.bannerView = bannerView;
        this.count = count;
    }

    @Override
    public void run() {
        if (bannerView.autoPlay) {
            // switch once about every 5 seconds
            if (Math.abs(System.currentTimeMillis() - bannerView.lastSwitchTime - 5000) < 1000
                    || System.currentTimeMillis() - bannerView.lastSwitchTime - 5000 > 0) {
                // The two tests together pass once more than 4000 ms have passed since
                // lastSwitchTime: 4500 passes the first, 7000 the second, 3000 neither.
                bannerView.lastSwitchTime = System.currentTimeMillis();
                // Wraps around: with count 3, index 2 goes back to 0.
                if (bannerView.currentIndex == count - 1) {
                    bannerView.currentIndex = 0;
                } else {
                    bannerView.currentIndex++;
                }
                bannerView.handler.sendEmptyMessage(1001);
            }
        }
    }
}
