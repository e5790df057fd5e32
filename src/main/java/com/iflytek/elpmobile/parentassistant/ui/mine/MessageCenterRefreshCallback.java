/*
 * Applies one page of message-center results to MessageCenterActivity for the refresh type fixed
 * at construction: a header refresh replaces the list, a footer refresh appends the next page, and
 * a reload clears and refills. The callback reads and writes the activity's paging state
 * (messages, loadedCount, newCount, pageIndex, pageSize, adapter) directly. pageIndex is stepped
 * back by one when a footer page is short, empty or fails. After every reply either the list or
 * the empty-state layout is shown, depending on whether messages is empty.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.notice.ReceiveDTO;
import com.iflytek.elpmobile.parentassistant.ui.mine.messagecenter.MessageCenterAdapter;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class MessageCenterRefreshCallback implements Callbacks.ObjectStatusCallback {
    final MessageCenterActivity activity;
    final DropdownFreshView refreshView;
    final MessageCenterActivity.RefreshType refreshType;

    MessageCenterRefreshCallback(MessageCenterActivity activity, DropdownFreshView view, MessageCenterActivity.RefreshType refreshType) {
        this.activity = activity;
        refreshView = view;
        this.refreshType = refreshType;
    }

    @Override
    public void onResult(boolean status, String message) {
    }

    @Override
    public void onSuccess(Object response) {
        // Both indicators are reset first, whichever gesture started the request, so they also
        // stop when parsing fails below.
        refreshView.collapseHeader();
        refreshView.resetFooter();
        ArrayList<ReceiveDTO> messages = null;
        try {
            String result = response.toString();
            Log.i("devlog7", "result==" + result);
            JSONObject json = JsonParser.parseJsonObject(result);
            // The reply must hold a list array; malformed JSON or a missing key throws and is
            // reported as a generic failure through onFailure before any list state changes.
            JSONArray liveArr = json.getJSONArray("list");
            Gson gson = new Gson();
            // Gson needs the TypeToken subclass to learn the List<ReceiveDTO> element type, which
            // erasure would otherwise hide.
            messages = gson.fromJson(liveArr.toString(), new ReceiveDTOListType(this).getType());
        } catch (Exception e) {
            onFailure(1, AppErrorConstants.get(-1));
            return;
        }
        if (refreshType == MessageCenterActivity.RefreshType.onHeaderRefresh && messages != null) {// 下拉刷新操作，清空列表
            // The page replaces the list outright, so loadedCount and newCount both become its
            // size; 0 rows also shows the no-newer-messages toast.
            activity.loadedCount = messages.size();
            activity.newCount = activity.loadedCount;
            activity.messages.clear();
            activity.messages.addAll(messages);
            if (activity.loadedCount == 0) {
                ToastUtils.showText(activity.mContext, "已无最新", 2000);
            }
            notifyAdapter();
        }

        if (refreshType == MessageCenterActivity.RefreshType.onFooterRefresh) {// 上拉加载更多
            if (messages != null && messages.size() > 0) {
                // A page shorter than pageSize is taken as the end: with pageSize 10, a page of 4
                // steps pageIndex back and shows the no-more toast, but the 4 rows are still added
                // below.
                if (messages.size() < activity.pageSize) {
                    activity.pageIndex--;
                    ToastUtils.showText(activity.mContext, "已无更多~", 2000);
                }
                // If nothing is loaded yet the page is not added and pageIndex is stepped back
                // again, so a short page here lowers it by two.
                if (activity.loadedCount == 0) {
                    activity.pageIndex--;
                } else {
                    // loadedCount grows by the count addNewMessages returns, not by the page size.
                    activity.loadedCount += activity.addNewMessages(messages);
                }
                notifyAdapter();
                // Scrolls to the first appended row: with newCount 10 and loadedCount 14 it
                // scrolls to position 10, the first of the 4 new rows.
                if (activity.loadedCount > activity.newCount) {
                    activity.scrollToPosition(activity.newCount);
                }
                activity.newCount = activity.loadedCount;
            } else {
                activity.pageIndex--;
                ToastUtils.showText(activity.mContext, "已无更多~", 2000);
            }
        }
        if (refreshType == MessageCenterActivity.RefreshType.onReload) {// 重新加载
            // Clears before checking the page, so an empty or null page leaves an empty list and
            // the empty-state layout; the adapter is created or notified only when rows arrived.
            activity.messages.clear();
            activity.loadedCount = 0;
            if (messages != null && messages.size() > 0) {
                activity.loadedCount += activity.addNewMessages(messages);
                if (activity.adapter == null) {
                    activity.adapter = new MessageCenterAdapter(activity, activity.messages);
                    activity.messageListView.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                activity.newCount = activity.loadedCount;
                activity.scrollToPosition(0);
            }
        }
        if (activity.messages.size() > 0) {
            activity.messageListView.setVisibility(View.VISIBLE);
            activity.noMessageLayout.setVisibility(View.GONE);
        } else {
            activity.messageListView.setVisibility(View.GONE);
            activity.noMessageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the adapter over the activity's messages list on first use and attaches it, and
     * later calls only notify; this callback changes that list in place (clear, addAll) rather
     * than replacing it, so the adapter keeps seeing the current rows.
     */
    private void notifyAdapter() {
        if (activity.adapter == null) {
            activity.adapter = new MessageCenterAdapter(activity, activity.messages);
            activity.messageListView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int statusCode, String message) {
        if (refreshType == MessageCenterActivity.RefreshType.onHeaderRefresh) {// 下拉刷新
            // A failed header refresh keeps the rows already shown and resets loadedCount to their
            // number.
            activity.loadedCount = activity.messages.size();
            ToastUtils.showText(activity.mContext, message, 2000);
            refreshView.collapseHeader();
        }
        if (refreshType == MessageCenterActivity.RefreshType.onFooterRefresh) {// 上拉加载更多
            // Same step back by one as for an empty footer page.
            activity.pageIndex--;
            ToastUtils.showText(activity.mContext, message, 2000);
            refreshView.resetFooter();
        }
        if (refreshType == MessageCenterActivity.RefreshType.onReload) {// 重新加载
            // A failed reload leaves the existing rows untouched.
            refreshView.collapseHeader();
            ToastUtils.showText(activity.mContext, message, 2000);
        }
        if (activity.messages.size() > 0) {
            activity.messageListView.setVisibility(View.VISIBLE);
            activity.noMessageLayout.setVisibility(View.GONE);
        } else {
            activity.messageListView.setVisibility(View.GONE);
            activity.noMessageLayout.setVisibility(View.VISIBLE);
        }
    }
}
