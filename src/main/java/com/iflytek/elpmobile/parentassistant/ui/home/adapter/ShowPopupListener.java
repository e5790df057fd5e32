/*
 * Forwards a tap on a notice's reply button to ReceiveNoticeAdapter.showPopup. It passes the
 * tapped view as the popup's anchor, along with the notice, its position and the row view captured
 * at bind time.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.view.View;

import com.iflytek.elpmobile.parentassistant.notice.ReceiveDTO;

class ShowPopupListener implements View.OnClickListener {

    private final ReceiveNoticeAdapter adapter;
    private final ReceiveDTO dto;
    private final int position;
    private final View view;

    ShowPopupListener(ReceiveNoticeAdapter adapter, ReceiveDTO dto, int position, View view) {
        this.adapter = adapter;
        this.dto = dto;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        adapter.showPopup(v, dto, position, view);
    }
}
