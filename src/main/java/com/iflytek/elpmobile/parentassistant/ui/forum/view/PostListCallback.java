/*
 * Applies a posts response to HomePostListPage according to RefreshType2. A header refresh
 * replaces items with the new list, a footer load appends posts not yet present and jumps to the
 * first new one, and a reload clears everything and refills. The callback shares the page's
 * counters: loadedCount, replyPage (the count before the next footer load), page (stepped back
 * when a footer load returns nothing, a short page or an error) and forceReload. PostInfo's thread
 * cache is rebuilt from items after a header refresh or a reload.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import java.util.List;

class PostListCallback implements Callbacks.PostsCallback {

    final HomePostListPage page;
    final HomePostListPage.RefreshType2 loadType;
    final DropdownFreshView view;

    PostListCallback(HomePostListPage page, HomePostListPage.RefreshType2 loadType, DropdownFreshView view) {
        this.page = page;
        this.loadType = loadType;
        this.view = view;
    }

    /**
     * 收到新的帖子 刷新页面
     */
    @Override
    public void onPostsLoaded(List<PostInfo> list, int totalCount, long lastRefreshTime) {
        page.lastRefreshTime = lastRefreshTime;
        if (loadType == HomePostListPage.RefreshType2.onHeaderRefresh) {
            // list must be non-null here; items becomes list as is, without the threadId check
            // that addNewPosts applies.
            page.loadedCount = list.size();
            page.replyPage = page.loadedCount;
            page.items.clear();
            page.items.addAll(list);
            page.adapter.notifyDataSetChanged();
            page.showNewMessageHeader(totalCount);
            if (page.loadedCount == 0) {
                ToastUtils.showText(page.context2, "已无最新", 2000);
            }
            // The cache is cleared and refilled while holding the items lock, so it mirrors the
            // list.
            synchronized (page.items) {
                PostInfo.clearCache();
                for (PostInfo post : (List<PostInfo>) (List) page.items) {
                    PostInfo.cacheThread(post);
                }
            }
        }

        if (loadType == HomePostListPage.RefreshType2.onFooterRefresh) {
            if (list != null && list.size() > 0) {
                // Example: if pageSize is 20 and 12 posts return, page is stepped back so the next
                // footer load asks for the same page again.
                if (list.size() < page.pageSize) {
                    page.page--;
                    ToastUtils.showText(page.context2, "已无更多~", 2000);
                }
                // With nothing loaded yet, page is stepped back and these posts are not appended.
                if (page.loadedCount == 0) {
                    page.page--;
                }
                else {
                    page.loadedCount += page.addNewPosts(list);
                }
                page.adapter.notifyDataSetChanged();
                // Example: replyPage is 20 and 8 new posts arrive, so loadedCount becomes 28 and
                // the list scrolls to position 20.
                if (page.loadedCount > page.replyPage) {
                    page.scrollToPosition(page.replyPage);
                }
                view.resetFooter();
                page.replyPage = page.loadedCount;
            }
            else {
                page.page--;
                ToastUtils.showText(page.context2, "已无更多~", 2000);
                view.resetFooter();
            }
        }

        if (loadType == HomePostListPage.RefreshType2.onReload) {
            // forceReload is cleared on success here and on failure below, so it covers only one
            // reload.
            page.forceReload = false;
            page.items.clear();
            page.loadedCount = 0;
            // The cache is cleared even when the list comes back empty, matching the cleared
            // items.
            PostInfo.clearCache();
            if (list != null && list.size() > 0) {
                page.loadedCount += page.addNewPosts(list);
                page.adapter.notifyDataSetChanged();
                page.showNewMessageHeader(totalCount);
                page.replyPage = page.loadedCount;
                Log.i("forumtrace8", "mLoadedNum == " + page.loadedCount);
                synchronized (page.items) {
                    for (PostInfo post : (List<PostInfo>) (List) page.items) {
                        PostInfo.cacheThread(post);
                    }
                }
            }
        }
        // The header and footer are reset and the empty state is refreshed for every load type.
        view.collapseHeader();
        view.resetFooter();
        page.updateEmptyState();
    }

    /**
     * 加载失败时显示错误消息
     */
    @Override
    public void onFailure(int errorCode, String errorMessage) {
        view.resetFooter();
        view.collapseHeader();
        page.hideLoadingDialog();
        if (loadType == HomePostListPage.RefreshType2.onHeaderRefresh) {
            // Brings loadedCount back in line with the rows actually held.
            page.loadedCount = page.items.size();
            ToastUtils.showText(page.context2, errorMessage, 2000);
            page.showNewMessageHeader(-1);
        }

        if (loadType == HomePostListPage.RefreshType2.onFooterRefresh) {
            // Steps page back, as for an empty footer page, so a later footer load asks for the
            // same page.
            page.page--;
            ToastUtils.showText(page.context2, errorMessage, 2000);
        }

        if (loadType == HomePostListPage.RefreshType2.onReload) {
            page.showNewMessageHeader(-1);
            // A forced reload fails without a toast; clearing the flag makes later reload errors
            // show again.
            if (!page.forceReload) {
                ToastUtils.showText(page.context2, errorMessage, 2000);
            }
            page.forceReload = false;
        }
    }

    public void onRetry(boolean isRetry, String errorMessage) {
        if (isRetry) {
            view.collapseHeader();
            view.resetFooter();
            // Retries with the same load type and view.
            page.loadPosts(loadType, view);
        }
    }
}
