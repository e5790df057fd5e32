/*
 * Carries one PK list request's page and refresh type back to PKListActivity. On success, the
 * result is cast to String and passed to onListLoaded. On failure, the refresh UI is closed, the
 * empty view is updated and the error message is shown, while the current list stays as it was.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.pk;

import com.iflytek.elpmobile.parentassistant.model.RefreshType;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class PKListCallback implements Callbacks.ObjectCallback
{
    final PKListActivity activity;
    /**
     * Page number of this request, handed to onListLoaded as its page.
     */
    final int position;
    final RefreshType refreshType;

    PKListCallback(PKListActivity activity, int position, RefreshType refreshType)
    {
        this.activity = activity;
        this.position = position;
        this.refreshType = refreshType;
    }

    @Override
    public void onSuccess(Object result)
    {
        activity.onListLoaded(position, (String) result, refreshType);
    }

    @Override
    public void onFailure(int errorNO, String errorMsg)
    {
        activity.finishRefresh(refreshType);

        // 加载失败
        activity.updateEmptyView();

        ToastUtils.showText(activity.mContext, errorMsg, 2000);
    }
}
