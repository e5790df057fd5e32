/*
 * Handles the reply item of a notice's popup by asking ReceiveNoticeAdapter.showReplyDialog to
 * open the reply dialog for this notice, then closing the popup.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.parentassistant.notice.ReceiveDTO;

class ThanksClickListener implements View.OnClickListener {


    private final ReceiveNoticeAdapter adapter;
    private final ReceiveDTO dto;
    private final int position;
    private final View view;
    private final PopupWindow window;

    ThanksClickListener(ReceiveNoticeAdapter adapter, ReceiveDTO dto, int position, View view, PopupWindow window) {
        this.adapter = adapter;
        this.dto = dto;
        this.position = position;
        this.view = view;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // The adapter's childId goes in as the user id, the notice's inform id as the parent id
        // and its content id as the contact id.
        adapter.showReplyDialog(adapter.childId, dto.getInformId(),
                dto.getInformContentId(), position, view);
        adapter.dismissPopup(window);
    }
}
