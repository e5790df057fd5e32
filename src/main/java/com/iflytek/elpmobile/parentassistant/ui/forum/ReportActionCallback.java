/*
 * Status callback tied to one post and its detail activity. It chains a send result into
 * praisePost, then turns the later outcome into a praise toggle or an error toast.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class ReportActionCallback implements Callbacks.ObjectStatusCallback {
    final PostDetailActivity activity;
    /**
     * The post handed to praisePost once the send reports success.
     */
    final PostInfo postInfo;

    ReportActionCallback(PostDetailActivity activity, PostInfo postInfo) {
        this.activity = activity;
        this.postInfo = postInfo;
    }

    /**
     * A successful send status calls praisePost for this post. onSuccess then toggles the
     * praise state on screen.
     */
    @Override
    public void onResult(boolean isSendSuccess, String message) {
        if (isSendSuccess) {
            activity.praisePost(postInfo);
        }
    }

    @Override
    public void onSuccess(Object data) {
        activity.togglePraise();
    }

    @Override
    public void onFailure(int errorCode, String message) {
        ToastUtils.showText(activity, message, 2000);
    }
}
