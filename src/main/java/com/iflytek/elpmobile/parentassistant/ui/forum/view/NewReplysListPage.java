/*
 * Reply list page that requests pages of replies from the network manager and lets
 * NewReplysCallback merge each response into it. A reload or a footer pull calls loadReplys, which
 * either resets pageIndex to 1 or advances it before the request. A header pull makes no request;
 * it only toasts and collapses the header. The fields are package-private so the callback can
 * update them.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

public class NewReplysListPage extends ReplyListPage {

    /**
     * Row count after the last successful load; the callback jumps to this index when a footer
     * load adds rows.
     */
    int loadedCount2 = 0;

    /**
     * Page number of the latest request, counting from 1; it is 0 before any load.
     */
    int pageIndex = 0;

    /**
     * Timestamp taken from the last successful response; loadReplys does not send it.
     */
    long lastTimestamp = 0;

    /**
     * Rows requested per page; a shorter response is treated as the last page.
     */
    int pageSize = 20;

    Context context4 = null;

    /**
     * 供回调类定位列表位置
     */
    static void scrollPageToIndex(NewReplysListPage page, int position) {
        page.scrollToIndex(position);
    }

    enum LoadType {
        onReload, onHeaderRefresh, onFooterRefresh
    }

    public NewReplysListPage(Context context, AttributeSet attrs, DropdownFreshView.OnNewReplysListener listener) {
        super(context, attrs, listener);
        context4 = context;
        this.setupListView();
    }

    public NewReplysListPage(Context context) {
        this(context, null, null);
    }

    @Override
    public void onReload(DropdownFreshView view) {
        loadReplys(LoadType.onReload, view);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // Hides the return-to-top view while more rows load.
        returnToTopView.setVisibility(View.GONE);
        loadReplys(LoadType.onFooterRefresh, view);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        ToastUtils.showText(context4, "已是最新", 2000);
        this.resetFooter(-1);
    }

    /**
     * 加载消息
     */
    final void loadReplys(final LoadType loadType, DropdownFreshView view) {
        // Example: a reload requests page 1, two footer loads then request pages 2 and 3, and
        // another reload starts again at 1.
        if (loadType == LoadType.onFooterRefresh) {
            pageIndex++;
        }
        else {
            pageIndex = 1;
        }
        // The token and current child id come from GlobalVariables' user info, which must be set
        // before any load.
        NetworkManager nearbyManager = (NetworkManager) ManagerRegistry.getInstance()
                .getManager(IManager.ManagerType.NETWOTK);
        nearbyManager.getPagedTopics(GlobalVariables.getUserInfo().getToken(),
                GlobalVariables.getUserInfo().getCurrChildId(), pageIndex, pageSize,
                new NewReplysCallback(this, loadType, view));
    }

    /**
     * The position argument is ignored; this only collapses freshView's header.
     */
    protected void resetFooter(int lastPos) {
        freshView.collapseHeader();
    }

    /**
     * 定位
     */
    @SuppressLint("NewApi")
    private void scrollToIndex(int position) {
        // Focus is requested before setSelection jumps the list to the row at position.
        listView.requestFocusFromTouch();
        listView.setSelection(position);
    }

}
