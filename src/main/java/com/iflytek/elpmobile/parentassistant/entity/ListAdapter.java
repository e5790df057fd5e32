/*
 * Same list adapter pattern as the layout-based one, but new rows come from the subclass's
 * createView instead of a layout resource, and the context is fixed at construction. The item list
 * is protected, so subclasses may read it directly.
 */
package com.iflytek.elpmobile.parentassistant.entity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapter<E> extends BaseAdapter {
	protected Context context = null;
	protected List<E> items = new ArrayList<>();

	public ListAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<E> items) {
		this.items.clear();
		this.items.addAll(items);
	}
	
	public void addList(List<E> items) {
		this.items.addAll(items);
	}
	
	/**
	 * Returns a fresh copy, so changing it leaves the adapter's items untouched.
	 */
	public List<E> getList() {
		List<E> values = new ArrayList<>();
		values.addAll(items);
		return values;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if (position >= 0 && position < getCount()) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		E item = (E)getItem(position);
		if (null != convertView) {
			if (item != null) {
				bindView(position, convertView, item);
			}
		} else {
			// Called only when no recycled row is passed; bindView then fills the new row just as
			// it fills a reused one.
			convertView = createView();
			if (item != null) {
				bindView(position, convertView, item);
			}
		}
		return convertView;
	}

	public abstract View createView();

	public abstract void bindView(int position, View convertView, E item);
}
