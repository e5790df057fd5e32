/*
 * Applies one page of pay history to PayHistoryActivity's shared fields. onSuccess parses the
 * response's list array into PayHistoryInfo items, then updates payHistoryList, loadedCount,
 * totalCount, pageNum and the adapter according to the refresh type fixed at construction: header
 * pull, footer load-more or full reload. onFailure shows the error and undoes the in-progress
 * state for that type, including decrementing pageNum for footer loads. Both paths end by showing
 * the list or the no-record layout, depending on whether payHistoryList is empty.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.util.Log;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.PayHistoryActivity.RefreshType2;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.adapter.PayHistoryAdapter;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.PayHistoryInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class PayHistoryCallback implements Callbacks.ObjectStatusCallback {
	final PayHistoryActivity activity;
	final DropdownFreshView refreshView;
	final PayHistoryActivity.RefreshType2 refreshType;
	
	PayHistoryCallback(PayHistoryActivity activity, DropdownFreshView refreshView, PayHistoryActivity.RefreshType2 refreshType) {
		this.activity = activity;
		this.refreshView = refreshView;
		this.refreshType = refreshType;
	}
	
    @Override
    public void onSuccess(Object msgObject) {
        // The header and footer indicators are reset before parsing, so they stop even when
        // parsing fails.
        refreshView.collapseHeader();
        refreshView.resetFooter();
        List<PayHistoryInfo> mLoadList = new ArrayList<PayHistoryInfo>();
        try {
            String result = msgObject.toString();
            Log.i("devuser7", "result==" + result);
            // Malformed JSON or a missing list key throws a JSONException, and a null msgObject
            // throws on toString; both land in the catch.
            JSONObject obj = JsonParser.parseJsonObject(result);
            JSONArray array = obj.getJSONArray("list"); 
            for (int i = 0; i < array.length(); i++) {
                mLoadList.add(JsonParser.parsePayHistory(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            // After a parse error, onFailure runs and the code below is skipped.
            onFailure(1, AppErrorConstants.get(-1));
            return;
        }

        // Replaces the list with just this page and sets both counts to its size, e.g. 20 items
        // gives loadedCount = totalCount = 20; zero items adds a nothing-newer toast.
        if (refreshType == RefreshType2.onHeaderRefresh) {
            activity.loadedCount = mLoadList.size();
            activity.totalCount = activity.loadedCount;
            activity.payHistoryList.clear();
            activity.payHistoryList.addAll(mLoadList);
            if (activity.loadedCount == 0) {
                ToastUtils.showText(activity.mContext, "已无最新", 2000);
            }
            activity.adapter.notifyDataSetChanged();
        }
        if (refreshType == RefreshType2.onFooterRefresh) {
            if (null != mLoadList && mLoadList.size() > 0) {
                Log.i("devuser7", "mLoadList.size() ==" + mLoadList.size() + "   mPageSize ==" + activity.pageSize);

                // A page shorter than pageSize decrements pageNum and shows an end toast, yet its
                // items are still merged below, e.g. pageSize 20 with 7 items still merges those
                // 7.
                if (mLoadList.size() < activity.pageSize) {
                    activity.pageNum--;
                    ToastUtils.showText(activity.mContext, "已无更多~", 2000);
                }
                // With nothing loaded yet, the items are not merged and pageNum drops again, so a
                // short page with loadedCount 0 lowers it by two.
                if (activity.loadedCount == 0) {
                    activity.pageNum--;
                } else {
                    activity.loadedCount += activity.mergeHistory(mLoadList);
                }
                activity.adapter.notifyDataSetChanged();

                // Scrolls to the first new row, whose index is the old totalCount, before
                // totalCount is updated; e.g. 20 loaded and 5 merged focuses row 20, then
                // totalCount becomes 25.
                if (activity.loadedCount > activity.totalCount) {
                    activity.focusListItem(activity.totalCount);
                }
                activity.totalCount = activity.loadedCount;
            } else {
                activity.pageNum--;
                ToastUtils.showText(activity.mContext, "已无更多~", 2000);
            }
        }

        // Starts from empty: the list, loadedCount and the PayHistoryInfo cache are cleared first,
        // so an empty page leaves the no-record view showing.
        if (refreshType == RefreshType2.onReload) {
            activity.payHistoryList.clear();
            activity.loadedCount = 0;
            PayHistoryInfo.clearCache();

            if (null != mLoadList && mLoadList.size() > 0) {
                activity.loadedCount += activity.mergeHistory(mLoadList);
                // The adapter is created on the first reload that brings data; later reloads only
                // notify it.
                if (activity.adapter == null) {
                    activity.adapter = new PayHistoryAdapter(activity, activity.payHistoryList);
                    activity.listView.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                activity.totalCount = activity.loadedCount;

                activity.focusListItem(0);
                // Holds the list's monitor while iterating, so other code that synchronizes on the
                // same list cannot change it mid-loop.
                synchronized (activity.payHistoryList) {
                    for (PayHistoryInfo info : activity.payHistoryList) {
                        PayHistoryInfo.cacheThread(info);
                    }
                }
            }
        }
        // Visibility follows the whole list's size after the update, not the size of this page.
        if (activity.payHistoryList.size() > 0) {
            activity.listView.setVisibility(View.VISIBLE);
            activity.noRecordLayout.setVisibility(View.GONE);
        } else {
            activity.listView.setVisibility(View.GONE);
            activity.noRecordLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Rows already shown are kept on failure: header resyncs loadedCount to the list size, footer
     * decrements pageNum and resets the footer, and reload only collapses the header.
     */
    @Override
    public void onFailure(int errorType, String error) {
        if (refreshType == RefreshType2.onHeaderRefresh) {
            activity.loadedCount = activity.payHistoryList.size();
            ToastUtils.showText(activity.mContext, error, 2000);
            refreshView.collapseHeader();
        }
        if (refreshType == RefreshType2.onFooterRefresh) {
            activity.pageNum--;
            ToastUtils.showText(activity.mContext, error, 2000);
            refreshView.resetFooter();
        }
        if (refreshType == RefreshType2.onReload) {
            refreshView.collapseHeader();
            ToastUtils.showText(activity.mContext, error, 2000);
        }

        if (activity.payHistoryList.size() > 0) {
            activity.listView.setVisibility(View.VISIBLE);
            activity.noRecordLayout.setVisibility(View.GONE);
        } else {
            activity.listView.setVisibility(View.GONE);
            activity.noRecordLayout.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void onResult(boolean ok, String error) {
		
	}
}
