/*
 * ViewPager adapter that keeps a copied list of items and builds one page view per position
 * through subclass hooks. instantiateItem asks createView for a page, adds it to the pager and
 * then has setView fill it with the item. It returns the view itself as the page key, and
 * isViewFromObject and destroyItem rely on that key being the view.
 */
package com.iflytek.elpmobile.parentassistant.entity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class PagerAdapterEx<E> extends PagerAdapter {
    protected List<E> mList = new ArrayList<>();
    protected Context mContext = null;

    public PagerAdapterEx(Context context) {
        mContext = context;
    }

    public void setList(List<E> list) {
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        if (position >= 0 && position < getCount()) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }

    @Override
    public Object instantiateItem(View view, final int position) {
        View contentView = createView(position);
        // A null page from createView is neither added nor filled, and null is returned as the
        // key.
        if (contentView != null) {
            ((ViewPager) view).addView(contentView, 0);
            setView(contentView,(E)getItem(position), position);
        }
        return contentView;
    }

    public abstract View createView(int position);
    public abstract void setView(View v, E item, int position);
}
