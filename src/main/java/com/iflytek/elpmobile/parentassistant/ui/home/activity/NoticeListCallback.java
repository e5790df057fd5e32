/*
 * Handles one page of notices for NoticeActivity. A loadType of 1 replaces the whole list and
 * shows or hides the empty view, and any other type appends a page. The header collapse, footer
 * reset and dismissLoading run before the null check, so even a null result ends the refreshing
 * state.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import java.util.List;

class NoticeListCallback implements ObjectCallback {
    final NoticeActivity activity;
    final int loadType;
    final int pageSize;

    NoticeListCallback(NoticeActivity activity, int loadType, int pageSize) {
        this.activity = activity;
        this.loadType = loadType;
        this.pageSize = pageSize;
    }

    @Override
    public void onSuccess(Object data) {
        activity.list.collapseHeader();
        activity.list.resetFooter();
        activity.dismissLoading();
        if (data != null) {
            List list = (List) data;
            if (loadType == 1) {
                activity.notices.clear();
                activity.notices = list;
                if (list.size() > 0) {
                    activity.showNoDataView(false);
                } else {
                    activity.showNoDataView(true);
                }
            } else {
                if (list.size() <= 0) {
                    // An empty extra page undoes one step of pageIndex and returns before
                    // refreshList, so the shown list is unchanged.
                    activity.pageIndex--;
                    ToastUtils.showText(activity.mContext, "没有更多内容了", 3000);
                    return;
                }
                // Worked example: pageSize 10 and pageIndex 3 give 20, which is where the new rows
                // start when earlier pages were full.
                activity.lastPosition = pageSize * (activity.pageIndex - 1);
                activity.notices.addAll(list);
            }
            activity.refreshList();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        activity.list.collapseHeader();
        activity.list.resetFooter();
        // A failure also undoes one step of pageIndex, for either load type.
        activity.pageIndex--;
        activity.dismissLoading();
        ToastUtils.showText(activity.mContext, message, 3000);
    }
}
