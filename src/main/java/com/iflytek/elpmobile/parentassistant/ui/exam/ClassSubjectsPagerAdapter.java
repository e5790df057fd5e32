/*
 * Pager adapter whose pages are the prebuilt views in ClassSubjectsScoreView.graphViews. Each page
 * view is also its own key object, so instantiateItem adds the list entry to the container and
 * destroyItem removes it again.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class ClassSubjectsPagerAdapter extends PagerAdapter {

	final ClassSubjectsScoreView view;

	ClassSubjectsPagerAdapter(ClassSubjectsScoreView view) {
		this.view = view;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(view.graphViews.get(position));
		return view.graphViews.get(position);
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return view.graphViews.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged.
		return POSITION_NONE;
	}
}
