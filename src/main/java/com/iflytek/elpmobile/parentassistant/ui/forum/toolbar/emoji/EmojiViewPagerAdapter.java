/*
 * Serves prebuilt page views to a ViewPager: a page is added to the container when instantiated
 * and removed when destroyed, and the View itself is the key object.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.emoji;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情面板的翻页适配器，每页是一个已建好的视图
 */
public class EmojiViewPagerAdapter extends PagerAdapter {

	private List<View> pageViews;

	public EmojiViewPagerAdapter(List<View> pageViews) {
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pageViews.get(position);
		// The same View is reused, and addView throws if it still has a parent, so destroyItem
		// must remove a page before the pager instantiates it again.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
