/*
 * Page listener for the emoji ViewPager that keeps ToolAddEmoji's current page and indicator dots
 * in step, and bounces off the first and last pages back to their inner neighbours.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view;

import android.support.v4.view.ViewPager;

import com.iflytek.elpmobile.parentassistant.R;

class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {

	final ToolAddEmoji emojiTool;

	EmojiPageChangeListener(ToolAddEmoji toolAddEmoji) {
		emojiTool=toolAddEmoji;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// currentPage is one less than the pager position, so pager position 1 is page 0.
		emojiTool.currentPage = position - 1;
		emojiTool.updateDots(position);
		// With 5 dots, selecting position 4 moves the pager to 3 and selecting 0 moves it to 1,
		// after updateDots has already run for the edge position.
		if (position == emojiTool.dotViews.size() - 1 || position == 0) {
			if (position == 0) {
				emojiTool.viewPager.setCurrentItem(position + 1);// 滑动到第二项
				emojiTool.dotViews.get(1).setBackgroundResource(
						R.drawable.d2);
			} else {
				emojiTool.viewPager.setCurrentItem(position - 1);// 滑动到倒数第二项
				emojiTool.dotViews.get(position - 1).setBackgroundResource(R.drawable.d2);
			}

		}
	}
}
