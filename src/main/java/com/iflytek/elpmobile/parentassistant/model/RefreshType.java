/*
 * Tells list loading which of three triggers started a load.
 */
package com.iflytek.elpmobile.parentassistant.model;

/**
 * 列表刷新方式：首次加载、下拉刷新、上拉加载更多
 */
public enum RefreshType {
    Normal,
    Header,
    Footer
}
