/*
 * Connects the swipe menu to the list view's listeners: menu creation goes to
 * onMenuCreateListener, and item clicks go to onMenuItemClickListener with the row position
 * instead of the view.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.swipemenulistview;

import android.content.Context;
import android.widget.ListAdapter;

class SwipeMenuListAdapter extends SwipeMenuAdapter {
	final SwipeMenuListView listView;

	SwipeMenuListAdapter(SwipeMenuListView listView, Context context,
			ListAdapter adapter) {
		super(context, adapter);
		this.listView = listView;
	}

	@Override
	public void createMenu(SwipeMenu menu) {
		if (listView.onMenuCreateListener != null) {
			listView.onMenuCreateListener.create(menu);
		}
	}

	@Override
	public void onMenuItemClick(SwipeMenuItemView menuItemView, SwipeMenu menu,
			int index) {
		boolean f = false;
		if (listView.onMenuItemClickListener != null) {
			f = listView.onMenuItemClickListener.onMenuItemClick(menuItemView.getPosition(),
					menu, index);
		}
		// The menu closes unless the click listener exists and returned true.
		if (listView.menuCloseListener != null && !f) {
			listView.menuCloseListener.onClose();
		}
	}

}
