/*
 * Callback that receives the index of a tapped bottom navigation item.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.listener;

/**
 * 下方导航条目监听器
 */
public interface NavigationItemClickListener {

    public void onNavigationViewItemClick(int i);
}
