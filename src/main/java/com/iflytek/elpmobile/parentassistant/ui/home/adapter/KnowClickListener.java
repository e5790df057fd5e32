/*
 * Handles the acknowledge item of a notice's popup. A notice not yet acknowledged gets a feedback
 * request through ReceiveNoticeAdapter.sendFeedback, whose FeedbackCallback later flags it. An
 * acknowledged notice only shows a toast, and the popup is closed in both cases.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.parentassistant.notice.ReceiveDTO;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class KnowClickListener implements View.OnClickListener {

    private final ReceiveNoticeAdapter adapter;
    private final ReceiveDTO dto;
    private final int position;
    private final PopupWindow window;

    KnowClickListener(ReceiveNoticeAdapter adapter, ReceiveDTO dto, int position, PopupWindow window) {
        this.adapter = adapter;
        this.dto = dto;
        this.position = position;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        if (dto.getIsKnow() == 0) {
            // pause blocks the calling thread for 800 ms before the request goes out.
            adapter.pause(800);
            // The creation time is sent as its millisecond value in decimal text, and isKnow is
            // always true here.
            adapter.sendFeedback(adapter.childId, dto.getInformContentId(), dto.getSendUserId(),
                    dto.getCreateTime().getTime() + "", true, position);
        } else {
            ToastUtils.showText(adapter.context, "已经反馈",3000);
        }
        adapter.dismissPopup(window);
    }
}
