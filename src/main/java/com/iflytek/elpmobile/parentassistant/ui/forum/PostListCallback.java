/*
 * Callback for a post's reply-list request, bound to one refresh mode and one refresh view. On
 * load it resets the pull header and footer and updates paging state. It then replaces or appends
 * the activity's comments, refreshes the praisers, and keeps the shown reply count at least as
 * large as the number of replies loaded. It reads and writes many activity fields and views
 * directly, so it must run on the UI thread.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.forum.adapter.PostListAdapter;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.ForumReply;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.ForumReplyInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import java.util.List;

class PostListCallback implements Callbacks.ForumDataCallback {
    final PostDetailActivity activity;
    final PostDetailActivity.RefreshMode mode;
    final DropdownFreshView refreshView;

    PostListCallback(PostDetailActivity activity, PostDetailActivity.RefreshMode mode, DropdownFreshView refreshView) {
        this.activity = activity;
        this.mode = mode;
        this.refreshView = refreshView;
    }

    @Override
    public void onRepliesLoaded(List<ForumReply> replyList, List<ForumReplyInfo> praiseList, long createTime) {
        activity.refreshView.collapseHeader();
        activity.refreshView.resetFooter();

        // Footer mode is a load-more request. Example with pageSize 20: a page of 7 replies is
        // appended and pageIndex goes back one, while a page of 20 is appended and pageIndex
        // stays.
        if (mode == PostDetailActivity.RefreshMode.Footer) {
            if (replyList != null && replyList.size() > 0) {
                if (replyList.size() < activity.pageSize) {
                    //返回的数据少于请求的数量，说明已经到底，页码回退
                    activity.pageIndex--;
                    ToastUtils.showText(activity.mContext, "已无更多~", 2000);
                }
                //加载更多，追加到列表后面，并累计已加载的数量
                int added = activity.addNewComments(replyList);
                // loadedCount grows only here, in footer mode, by the count that addNewComments
                // reports.
                activity.loadedCount += added;
            } else {
                //返回的数据为空，说明已经到底，页码回退
                activity.pageIndex--;
                ToastUtils.showText(activity.mContext, "已无更多~", 2000);
            }
        }
        //更新点赞列表
        activity.praisers = praiseList;
        activity.updatePraisers(activity.praisers);
        if (replyList != null && replyList.size() > 0) {
            // Header and add-new loads replace the whole list with this page. Footer loads were
            // already appended above.
            if (mode != PostDetailActivity.RefreshMode.Footer) {
                activity.comments.clear();
                activity.comments.addAll(replyList);
            }
            activity.setReplyHintVisible(false);
            activity.finishRefresh(refreshView, mode);
            // The adapter is created on the first non-empty result, and later results only notify
            // it of changes.
            if (activity.commentAdapter == null) {
                activity.commentAdapter = new PostListAdapter(activity, activity.comments, activity.displayOptions, activity.messageHandler);
                activity.listView.setAdapter(activity.commentAdapter);
            } else {
                activity.commentAdapter.notifyDataSetChanged();
            }
            //更新帖子的回复数量
            if (PostDetailActivity.RefreshMode.AddNew == mode) {
                activity.postInfo.replyNum++;
                activity.replyNumText.setText(activity.postInfo.replyNum + "");
            }
            // Keeps the count from showing fewer replies than are loaded: a replyNum of 10 with a
            // loadedCount of 12 shows 12.
            if (activity.loadedCount > activity.postInfo.replyNum) {
                activity.postInfo.replyNum = activity.loadedCount;
                activity.replyNumText.setText(activity.postInfo.replyNum + "");
            }
        } else {
            activity.finishRefresh(refreshView, mode);
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        activity.refreshView.collapseHeader();
        activity.refreshView.resetFooter();
        ToastUtils.showText(activity, message, 2000);
        if (activity.comments.size() > 0 && mode == PostDetailActivity.RefreshMode.Footer) {
            ToastUtils.showText(activity, message, 2000);
        }
        //请求失败，页码回退
        activity.pageIndex--;
        activity.finishRefresh(refreshView, mode);
    }

    /**
     * Reloads with the same refresh view and mode only when currentUpdate is true; otherwise it
     * does nothing.
     */
    public void onListRefresh(boolean currentUpdate, String message) {
        if (currentUpdate) {
            activity.loadPosts(refreshView, mode);
        }
    }
}
