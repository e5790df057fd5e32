/*
 * Horizontally swiping image banner built in code: a ViewPager of ImageViews with a row of dot
 * indicators over it. setImages rebuilds pages and dots and restarts auto play. Auto play is a
 * daemon Timer ticking every second whose task receives this view and the page count. The view's
 * handler and the package-private autoPlay, lastSwitchTime and currentIndex fields are shared with
 * those helpers. A manual page change updates the same index and time. Touch dispatch keeps a
 * parent ScrollView from taking mostly-horizontal drags.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 广告条：左右滑动的图片，下方圆点指示当前页；自动播放时约每 5 秒切到下一张，最后一张后回到第一张。
 * 放在 ScrollView 中时，横向拖动期间不让 ScrollView 截走触摸。
 */
public class BannerView extends FrameLayout implements View.OnClickListener {

    public interface OnBannerClickListener {
        /**
         * @param position 被点击图片在 setImages 所给列表中的位置
         */
        void onBannerClick(int position);
    }

    /**
     * State shared with the timer task and handler built with this view; onPageSelected and
     * showCurrentBanner keep currentIndex in step with the pager.
     */
    boolean autoPlay;
    long lastSwitchTime;
    int currentIndex;
    final Handler handler = new BannerHandler(this);

    private final ViewPager viewPager;
    private final LinearLayout dotsLayout;
    private final List<ImageView> pages = new ArrayList<ImageView>();
    private OnBannerClickListener onBannerClickListener;
    private ScrollView scrollView;
    /**
     * Non-null only while auto play is running with more than one page.
     */
    private Timer timer;
    /**
     * Touch-down point, used to decide whether a later move is mostly horizontal.
     */
    private float downX;
    private float downY;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new BannerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 手动翻页后重新等待 5 秒
                currentIndex = position;
                // Resetting the switch time makes a manual swipe restart the auto-play wait.
                lastSwitchTime = System.currentTimeMillis();
                updateDots();
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        dotsLayout = new LinearLayout(context);
        dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // dp(8) keeps the dots 8 dp above the banner's bottom edge.
        dotsParams.bottomMargin = dp(8);
        addView(dotsLayout, dotsParams);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        onBannerClickListener = listener;
    }

    /**
     * 显示这些图片并开始自动播放
     *
     * @param imageUrls  图片地址
     * @param scrollView 外层的 ScrollView，没有时为 null
     */
    public void setImages(List<String> imageUrls, ScrollView scrollView) {
        this.scrollView = scrollView;
        pages.clear();
        dotsLayout.removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The page index is stored as the tag so onClick can report the position.
            imageView.setTag(Integer.valueOf(i));
            imageView.setOnClickListener(this);
            ImageLoader.getInstance().displayImage(imageUrls.get(i), imageView);
            pages.add(imageView);

            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            dotsLayout.addView(dot, params);
        }
        // 只有一张图片时不显示圆点
        dotsLayout.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
        // With getItemPosition returning POSITION_NONE, this makes the pager drop old pages and
        // build the new list.
        viewPager.getAdapter().notifyDataSetChanged();
        currentIndex = 0;
        viewPager.setCurrentItem(0, false);
        updateDots();
        // Stop before start, because startAutoScroll keeps an existing timer, and that timer's
        // task still holds the old page count.
        stopAutoScroll();
        startAutoScroll();
    }

    /**
     * 开始自动播放，5 秒后切到下一张
     */
    public void startAutoScroll() {
        autoPlay = true;
        lastSwitchTime = System.currentTimeMillis();
        // A single image or an empty list gets no timer. The daemon thread does not keep the
        // process alive, and ticks start after 1 s and repeat every 1 s.
        if (timer == null && pages.size() > 1) {
            timer = new Timer("BannerAutoSwitch", true);
            timer.schedule(new BannerAutoSwitchTask(this, pages.size()), 1000, 1000);
        }
    }

    /**
     * 停止自动播放
     */
    public void stopAutoScroll() {
        autoPlay = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Also drops any switch message the timer had already queued, so no page change happens
        // after stopping.
        handler.removeMessages(1001);
    }

    public void resumeScroll() {
        startAutoScroll();
    }

    public void pauseScroll() {
        stopAutoScroll();
    }

    public void onResume() {
        startAutoScroll();
    }

    public void onPause() {
        stopAutoScroll();
    }

    public void onDestroy() {
        release();
    }

    /**
     * 停止播放并清空图片
     */
    public void release() {
        stopAutoScroll();
        pages.clear();
        dotsLayout.removeAllViews();
        // With an empty list the adapter count becomes 0, and the pager removes all pages.
        viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * 切到 currentIndex 所指的图片，在 handler 所在的主线程调用
     */
    final void showCurrentBanner() {
        // Guards against an index from a task built for a longer list, for example after release
        // cleared the pages.
        if (currentIndex < pages.size()) {
            viewPager.setCurrentItem(currentIndex, true);
            updateDots();
        }
    }

    private void updateDots() {
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Current dot is opaque white; the rest use 0x80FFFFFF, white at about half opacity.
            dot.setColor(i == currentIndex ? Color.WHITE : 0x80FFFFFF);
            dotsLayout.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private int dp(int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, dp(6) is 16.5
        // + 0.5, which gives 17 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (scrollView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 横向为主的拖动交给图片翻页
                    if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Interception is handed back to the ScrollView when the gesture ends, so the
                    // next vertical scroll works.
                    scrollView.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        if (onBannerClickListener != null) {
            // The tag was set to an Integer in setImages, so this unboxing gives the page index.
            onBannerClickListener.onBannerClick((Integer) v.getTag());
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are pre-built in setImages; the adapter only attaches and detaches them, never
            // creating views itself.
            ImageView page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 图片换过后全部重建
            return POSITION_NONE;
        }
    }
}
