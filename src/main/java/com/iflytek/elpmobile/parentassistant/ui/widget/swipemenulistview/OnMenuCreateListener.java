package com.iflytek.elpmobile.parentassistant.ui.widget.swipemenulistview;

/**
 * 为列表的每一行创建侧滑菜单
 */
public interface OnMenuCreateListener {

	/**
	 * 向 menu 中添加菜单项
	 */
	void create(SwipeMenu menu);
}
