/*
 * A banner carousel: the constructors only inflate the layout, and callers must then call
 * initialize, which builds the indicator dots and then the ViewPager pages from the fixed banner
 * array. Page changes reach onPageSelected, which moves the highlighted dot through setCurrTips.
 * mCurrTipsIndex is the one piece of state shared between those two steps and always names the dot
 * drawn with the selected image.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.introduce;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.utils.OSUtils;

import java.util.ArrayList;
import java.util.List;

public class VipCarouselView extends LinearLayout implements ViewPager.OnPageChangeListener {

	/**
	 * 图片轮播视图
	 */
	private ViewPager mViewPager;
	/**
	 * 滚动图片视图适配器
	 */
	private ImagePagerAdapter mAdapter;
	/**
	 * 图片视图容器
	 */
	private List<ImageView> mImageViewsList;
	/**
	 * 小圆点图片的资源id数组
	 */
	private final int[] mTipsId = { R.drawable.ic_lunbo_sel, R.drawable.ic_lunbo_nor };
	/**
	 * 滚动图片资源id数组
	 */
	private final int[] mImgId = { R.drawable.bg_vip_banner_01, R.drawable.bg_vip_banner_02, R.drawable.bg_vip_banner_03 };
	private LinearLayout mTipsRoot;
	private ImageView[] mTipsView;
	/**
	 * 当前小圆点索引
	 */
	private int mCurrTipsIndex = 0;
	private Context mContext;
	private ScrollView mSv;

	public VipCarouselView(Context context) {
		super(context);
		initView();
	}
	
	public VipCarouselView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		mContext = getContext();
		inflate(mContext, R.layout.img_carousel_view, this);
	}
	
	/**
	 * Must run once after construction; before it runs the pager has no adapter and no dots exist.
	 * The given ScrollView is only stored.
	 */
	public void initialize(ScrollView action) {
		mSv = action;
		initTips();
		initViewPager();
	}

	private void initViewPager() {
		mImageViewsList = new ArrayList<ImageView>();
		mViewPager = (ViewPager) findViewById(R.id.img_carousel_viewpager);
		mViewPager.setOnPageChangeListener(this);

		// One ImageView per banner resource; FIT_XY stretches each banner to fill the page.
		for (int index=0; index<mImgId.length; index++) {
			ImageView imgView = new ImageView(mContext);
			imgView.setImageResource(mImgId[index]);
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageViewsList.add(imgView);
		}
		// The adapter reads mImageViewsList directly, so the list has to be filled before
		// setAdapter.
		mAdapter = new ImagePagerAdapter();
		mViewPager.setAdapter(mAdapter);
	}

	private void initTips() {
		final int size = mImgId.length;
		// With one image or none, no dots are built, mTipsView stays null, and setCurrTips then
		// returns early on every call.
		if (size <= 1) {
			return;
		}
		mTipsRoot = (LinearLayout) findViewById(R.id.tip_layout);
		mTipsView = new ImageView[size];
		for (int i = 0; i < size; i++) {
			ImageView img = new ImageView(mContext);
			// Each dot is 20dp square with a 22dp left margin, so three dots take 3 × (20 + 22) =
			// 126dp of width.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(OSUtils.dpToPx(20.0F),
					OSUtils.dpToPx(20.0F)));
			params.leftMargin = OSUtils.dpToPx(22.0F);
			img.setImageResource(mTipsId[1]);
			mTipsRoot.addView(img,params);
			mTipsView[i] = img;
		}
		setCurrTips(0);
	}

	/**
	 * Resets the previously selected dot to the normal image, then marks the new one. Example:
	 * moving from page 0 to 2 sets dot 0 to normal, dot 2 to selected, and stores 2. When index
	 * equals the current index, the second call wins and the dot stays selected.
	 */
	private void setCurrTips(int index) {
		if (mTipsView == null || mTipsView.length == 0) {
			return;
		}
		mTipsView[mCurrTipsIndex].setImageResource(mTipsId[1]);
		mTipsView[index].setImageResource(mTipsId[0]);
		mCurrTipsIndex = index;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		setCurrTips(arg0);
	}
	
	/**
	 * Hands out the prebuilt ImageViews; each page's key object is the view itself, which is why
	 * isViewFromObject compares by identity.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageViewsList.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) mImageViewsList.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the stored view to the pager and returns that same view as the page key.
			container.addView((View) mImageViewsList.get(position));
			return mImageViewsList.get(position);
		}

	}
}
