/*
 * Finishes a reply to the notice at position in NoticeActivity. On success the item is marked as
 * replied and given the reply list. The position is checked against the current size of notices in
 * both paths, so an index outside the list is skipped.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import com.iflytek.elpmobile.parentassistant.notice.ReceiveDTO;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import java.util.List;

class NoticeReplyCallback implements ObjectCallback {
    final NoticeActivity activity;
    final int position;
    final List replies;
    final String replyText;

    NoticeReplyCallback(NoticeActivity activity, int position, List replies, String replyText) {
        this.activity = activity;
        this.position = position;
        this.replies = replies;
        this.replyText = replyText;
    }

    @Override
    public void onSuccess(Object data) {
        // Success reads the item through the adapter, while failure reads notices directly. Both
        // accept only indexes from 0 to size minus 1.
        if (position > -1 && position < activity.notices.size()) {
            ReceiveDTO receiveDTO = (ReceiveDTO) activity.adapter.getItem(position);
            if (receiveDTO != null) {
                receiveDTO.setIsReply(1);
                // The replies stored here are the list passed at construction, not anything taken
                // from the response data.
                receiveDTO.setInformReplyDos(replies);
            }
        }
        // The success toast is shown even when the position was out of range and nothing was
        // updated.
        ToastUtils.showText(activity, "回复成功", 0);
    }

    @Override
    public void onFailure(int code, String message) {
        // The unsent text is kept on the item so the user can retry. This branch also checks
        // the position bounds.
        if (replyText != null && !"".equals(replyText)
                && position > -1 && position < activity.notices.size()) {
            ((ReceiveDTO) activity.notices.get(position)).setTempString(replyText);
        }
        ToastUtils.showText(activity.mContext, message, 3000);
    }
}
