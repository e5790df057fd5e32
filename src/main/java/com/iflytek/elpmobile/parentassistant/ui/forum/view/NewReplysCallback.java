/*
 * Receives a page of replies requested by NewReplysListPage.loadReplys and updates the page's
 * shared fields (items, loadedCount, loadedCount2, lastTimestamp, pageIndex) according to the load
 * type. A reload replaces the list and collapses the header. A footer load appends rows, jumps to
 * the first new row and resets the footer. A header refresh changes nothing here beyond the
 * timestamp. On failure, only a footer load touches pageIndex.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.NewReplysInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import java.util.List;

class NewReplysCallback implements Callbacks.ReplysStatusCallback {

    final NewReplysListPage page;
    final NewReplysListPage.LoadType loadType;
    final DropdownFreshView view;

    NewReplysCallback(NewReplysListPage page, NewReplysListPage.LoadType loadType, DropdownFreshView view) {
        this.page = page;
        this.loadType = loadType;
        this.view = view;
    }

    @Override
    public void onSuccess(List<NewReplysInfo> list, long lastTimestamp) {
        // Stored for every load type, including a header refresh.
        page.lastTimestamp = lastTimestamp;
        if (loadType == NewReplysListPage.LoadType.onReload) {
            // Cleared even when the new page is empty, so an empty reload leaves no rows.
            page.items.clear();
            page.loadedCount = 0;
            if (list != null && list.size() > 0) {
                page.loadedCount += page.appendReplys(list);
                page.adapter.notifyDataSetChanged();
                // loadedCount2 holds the row count before the next footer load, which is where the
                // first new row will appear.
                page.loadedCount2 = page.loadedCount;
            }
            view.collapseHeader();
        }

        if (loadType == NewReplysListPage.LoadType.onFooterRefresh) {
            if (list != null && list.size() > 0) {
                // A page shorter than pageSize (20 by default) means nothing follows, but its rows
                // are still appended.
                if (list.size() < page.pageSize) {
                    ToastUtils.showText(page.context4, "已无更多", 2000);
                }
                // The footer page is appended; pageIndex was already advanced by the request.
                page.loadedCount += page.appendReplys(list);
                page.adapter.notifyDataSetChanged();
                // Example: 20 rows loaded and the footer load adds 7, so loadedCount is 27, which
                // is more than loadedCount2 of 20, and the list jumps to index 20, the first new
                // row.
                if (page.loadedCount > page.loadedCount2) {
                    NewReplysListPage.scrollPageToIndex(page, page.loadedCount2);
                }
                page.loadedCount2 = page.loadedCount;
            }
            else {
                // An empty footer page changes no counts and only shows a toast.
                ToastUtils.showText(page.context4, "已经没有啦~", 2000);
            }

            view.resetFooter();
        }

        if (loadType == NewReplysListPage.LoadType.onHeaderRefresh) {

        }
        // Runs for every load type and toasts and hides the list when items ends up empty.
        page.initViews();
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        // The server's message is toasted for every load type; a failed reload keeps the existing
        // rows.
        ToastUtils.showText(page.context4, errorMessage, 2000);
        if (loadType == NewReplysListPage.LoadType.onReload) {
            page.adapter.notifyDataSetChanged();
            view.collapseHeader();
        }

        if (loadType == NewReplysListPage.LoadType.onFooterRefresh) {
            // Undoes the increment made in loadReplys, e.g. a failed request for page 3 leaves
            // pageIndex at 2.
            page.pageIndex--;
            view.resetFooter();
        }

        if (loadType == NewReplysListPage.LoadType.onHeaderRefresh) {

        }
    }

    public void onRetry(boolean isRetry, String errorMessage) {

        if (isRetry) {
            // Repeats the request with the original load type; onFailure has already stepped a
            // footer load's pageIndex back, so the same page is requested again.
            page.loadReplys(loadType, view);
        }
    }

}
