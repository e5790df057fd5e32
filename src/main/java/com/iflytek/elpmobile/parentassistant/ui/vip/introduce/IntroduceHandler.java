package com.iflytek.elpmobile.parentassistant.ui.vip.introduce;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;

/**
 * Handles the delayed reveal for VipIntroduceActivity. Any message, whatever its what value, logs
 * the event, shows the QQ panel and marks it shown.
 */
class IntroduceHandler extends Handler {

    final VipIntroduceActivity activity;

    IntroduceHandler(VipIntroduceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        EventPlatformLogUtil.logDelayedViewShown(activity);
        activity.mQqOpenLayout.setVisibility(View.VISIBLE);
        activity.mQqClicked = true;
    }

}
