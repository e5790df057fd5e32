/*
 * On click, logs the VIP introduce event, then starts VipIntroduceActivity from the owning view's
 * context with INTENT_ENTER_FROM set to FROM_PRE_REPORT.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.ui.vip.introduce.VipIntroduceActivity;
import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;

class VipIntroduceClickListener implements View.OnClickListener {

    final NotVipKonwledgeView owner;

    VipIntroduceClickListener(NotVipKonwledgeView v) {
        owner = v;
    }

    @Override
    public void onClick(View v) {

        // Logged before the intent is built, so the event is recorded even if starting the
        // activity then fails.
        EventPlatformLogUtil.logPrepareExamVipIntroduceClick(owner.getContext());

        Intent intent = new Intent();
        intent.setClass(owner.getContext(), VipIntroduceActivity.class);
        intent.putExtra("INTENT_ENTER_FROM", "FROM_PRE_REPORT");
        owner.getContext().startActivity(intent);
    }
}
