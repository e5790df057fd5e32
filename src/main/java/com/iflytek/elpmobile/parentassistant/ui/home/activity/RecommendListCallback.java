/*
 * Handles one page of recommendations for RecommendActivity. A loadType of 1 replaces recommends
 * and shows or hides the empty view, and other types append. The header collapse, footer reset and
 * hideLoading run before the null check, so even a null result ends the refresh state.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import java.util.List;

class RecommendListCallback implements ObjectCallback {
    final RecommendActivity activity;
    final int loadType;
    final int pageSize;

    RecommendListCallback(RecommendActivity activity, int loadType, int pageSize) {
        this.activity = activity;
        this.loadType = loadType;
        this.pageSize = pageSize;
    }

    @Override
    public void onSuccess(Object data) {
        activity.freshView.collapseHeader();
        activity.freshView.resetFooter();
        activity.hideLoading();
        if (data != null) {
            List list = (List) data;
            if (loadType == 1) {
                activity.recommends.clear();
                activity.recommends = list;
                if (list.size() > 0) {
                    activity.showEmpty(false);
                } else {
                    activity.showEmpty(true);
                }
            } else {
                // An empty extra page undoes one step of pageIndex and skips updateList, so the
                // visible rows stay as they were.
                if (list.size() <= 0) {
                    activity.pageIndex--;
                    ToastUtils.showText(activity.mContext, "没有更多内容了", 3000);
                    return;
                }
                // With pageSize 20 and pageIndex 2, selectPosition is 20, the first index of the
                // appended rows when page one was full.
                activity.selectPosition = pageSize * (activity.pageIndex - 1);
                activity.recommends.addAll(list);
            }
            activity.updateList();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // Any failure undoes one step of pageIndex, including a failed full reload with loadType
        // 1.
        activity.pageIndex--;
        activity.freshView.collapseHeader();
        activity.freshView.resetFooter();
        activity.hideLoading();
        ToastUtils.showText(activity.mContext, message, 3000);
    }
}
