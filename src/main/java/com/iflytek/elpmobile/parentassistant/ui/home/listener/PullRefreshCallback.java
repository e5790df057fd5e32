package com.iflytek.elpmobile.parentassistant.ui.home.listener;

/**
 * 下拉刷新回调接口
 */
public interface PullRefreshCallback {
    /**
     * 刷新
     */
    public void onRefresh();

    /**
     * 加载更多
     */
    public void onLoadMore();
}
