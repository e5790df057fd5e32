/*
 * Opens the VIP introduction screen from the free all-subjects exam report, after recording the
 * click in two event logs.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.ui.vip.introduce.VipIntroduceActivity;
import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;
import com.iflytek.elpmobile.parentassistant.utils.actionlog.EventLogUtil;

class FreeAllSubjectVipClickListener
    implements android.view.View.OnClickListener
{

    final FreeAllSubjectExamReportFragment fragment;

    FreeAllSubjectVipClickListener(FreeAllSubjectExamReportFragment freeallsubjectexamreportfragment)
    {
        fragment = freeallsubjectexamreportfragment;
    }

    @Override
    public void onClick(View view)
    {
        // The view's tag is cast to String and logged as the click source, so the tagged view must
        // carry a String or null.
        EventPlatformLogUtil.logOpenVipClick(fragment.getActivity(), (String)view.getTag());
        EventLogUtil.logTrackEvent(com.iflytek.elpmobile.parentassistant.utils.actionlog.EventLogUtil.ActionType.BTN_CLICK.getValue(), "/appparent/ReportIntroduceView/openVip");
        Intent intent = new Intent();
        intent.putExtra("isShowFloatingQQ", true);
        intent.setClass(fragment.getActivity(), VipIntroduceActivity.class);
        // The screen is started from the fragment's host activity, so the click must arrive while
        // the fragment is attached.
        fragment.getActivity().startActivity(intent);
    }
}
