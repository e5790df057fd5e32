/*
 * Holds one row's menu as an ordered list of items; an item's place in that list is the index
 * reported when it is clicked.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：按添加顺序保存菜单项，菜单项的序号即点击回调中的 index
 */
public class SwipeMenu {

	private final Context context;
	private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	/**
	 * Returns the live list itself, so changes made through it change the menu.
	 */
	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
