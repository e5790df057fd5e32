/*
 * Wraps a list's own adapter so each row becomes a SwipeTouchHelper holding the original row view
 * and a menu view to its right. Counts, ids, items, view types and observers all go straight to
 * the wrapped adapter, so the list sees the same data. Only getView differs: it builds the wrapper
 * and menu when a row is first made and reuses them after that. Subclasses supply createMenu and
 * the handling of menu item clicks.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * 包装列表原来的 adapter：每一行是一个 SwipeTouchHelper，里面是原来的行视图和它右侧的菜单。
 * 菜单由 createMenu 填充，菜单项的点击交给 onMenuItemClick。
 */
abstract class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuItemView.OnMenuItemClickListener {

	private final Context context;
	private final ListAdapter adapter;

	SwipeMenuAdapter(Context context, ListAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	/**
	 * 为新建的行创建菜单
	 */
	public abstract void createMenu(SwipeMenu menu);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeTouchHelper layout;
		// createMenu runs only for a new row view; a recycled row keeps the menu it was built
		// with, so menus cannot vary by position.
		if (convertView == null) {
			View contentView = adapter.getView(position, null, parent);
			SwipeMenu menu = new SwipeMenu(context);
			createMenu(menu);
			SwipeMenuItemView menuView = new SwipeMenuItemView(menu, (SwipeMenuListView) parent);
			menuView.setOnMenuItemClickListener(this);
			layout = new SwipeTouchHelper(contentView, menuView);
		} else {
			// 复用的行先收起菜单，再让原 adapter 复用其中的行视图
			layout = (SwipeTouchHelper) convertView;
			// Closing first stops a menu left open at an old position from showing on the new one.
			// The wrapped adapter's return value is ignored, so it must update the view it is
			// given.
			layout.closeMenu();
			adapter.getView(position, layout.getContentView(), parent);
		}
		// This is set on both paths so menu clicks report the row's current position.
		layout.setPosition(position);
		return layout;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}
}
