/*
 * Screen for a question image and a pager of search results; onCreateActivity only sets the
 * layout, the pause, resume and destroy hooks do nothing, and onMessage reports each message as
 * unhandled.
 */
package com.iflytek.elpmobile.parentassistant.ui.search;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;

public class SearchResultActivity extends BaseActivity {

	/**
	 * 题目图片
	 */
	private ImageView topicImage;

	/**
	 * 题目搜索结果
	 */
	private ViewPager topicViewPager;

	@Override
	public String getPageTag() {
		return "search.SearchResultActivity";
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.search_result_activity);
	}

	@Override
	public void onPauseActivity() {

	}

	@Override
	public void onResumeActivity() {

	}

	@Override
	public void onDestroyActivity() {

	}

	@Override
	public boolean onMessage(Message msg) {
		return false;
	}

	/**
	 * These lookups need the layout from onCreateActivity to be set first.
	 */
	private void findViews() {
		topicImage = (ImageView) findViewById(R.id.img_topic);
		topicViewPager = (ViewPager) findViewById(R.id.topic_viewpager);
	}

}
