/*
 * Base list adapter that holds its own copy of the items and makes row views by inflating one
 * layout resource, so subclasses only fill rows. Callers first call init with a context and layout
 * id, then load data with setList or addList. getView reuses a recycled row or inflates a new one,
 * then passes it to bindView with the item at that position.
 */
package com.iflytek.elpmobile.parentassistant.entity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class LayoutListAdapter<E> extends BaseAdapter {
    protected Context context = null;
    private List<E> items = new ArrayList<>();
    private int layoutId = 0;

    /**
     * Needed before any getView call that has no recycled row, since inflation uses the context
     * and layout id stored here.
     */
    public void init(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Copies the given elements, so later changes to the caller's list don't reach the adapter; an
     * attached view only refreshes after notifyDataSetChanged.
     */
    public void setList(List<E> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void addList(List<E> items) {
        this.items.addAll(items);
    }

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
        // Out-of-range positions give null, and the row is then returned without binding.
        E item = (E)getItem(position);
        if (null != convertView) {
            if (item != null) {
                bindView(position, convertView, item);
            }
        } else {
            convertView = View.inflate(context, layoutId, null);
            if (item != null) {
                bindView(position, convertView, item);
            }
        }
        return convertView;
    }

    public abstract void bindView(int position, View convertView, E item);
}
