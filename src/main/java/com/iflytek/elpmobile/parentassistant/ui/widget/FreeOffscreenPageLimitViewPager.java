/*
 * Horizontal pager that puts each adapter page at its position times the inner width and shows
 * pages by scrolling the container itself. populate is the core step: from curItem,
 * offscreenPageLimit and scrollState it works out a window of positions, destroys pages outside it
 * and creates missing pages inside it, between adapter.startUpdate and finishUpdate. Dragging
 * scrolls directly. On release a target page goes to setCurrentItemInternal, which either jumps or
 * runs a Scroller animation stepped by settleRunnable. Returning to IDLE calls populate again,
 * which shrinks the window. Saved state holds the page and the adapter state and waits for an
 * adapter if none is set.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 左右翻页的容器，页由 PagerAdapter 提供。与 ViewPager 不同，预加载页数可以是 0：
 * 静止时只保留当前页及其左右各 offscreenPageLimit 页；拖动和滑动期间临时加上相邻页，停下后再移除。
 */
public class FreeOffscreenPageLimitViewPager extends ViewGroup {

    /**
     * These values are reported through onPageScrollStateChanged; populate widens its window
     * whenever the state is not IDLE.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * 翻页监听，各方法都可选择实现；onPageSelected 默认转给 onCurrentPageChanged
     */
    public interface PageChangeListener {
        /**
         * Lets a listener implement only onCurrentPageChanged and still hear page selections.
         */
        default void onPageSelected(int position) {
            onCurrentPageChanged(position);
        }

        default void onCurrentPageChanged(int position) {
        }

        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        default void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * One live page: the object the adapter returned for a position.
     */
    static class ItemInfo {
        Object object;
        int position;
    }

    private static final Comparator<ItemInfo> COMPARATOR = new PageItemPositionComparator();
    /**
     * Upper bound, in milliseconds, on any settle animation.
     */
    private static final int MAX_SETTLE_DURATION = 600;
    /**
     * Minimum total finger travel for a release to count as a fling; converted to pixels in the
     * constructor.
     */
    private static final int MIN_FLING_DISTANCE = 25; // dp

    /**
     * Live pages. After populate, this list holds only positions inside the window, one entry per
     * position, sorted with COMPARATOR.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private final int flingDistance;

    private PagerAdapter adapter;
    private DataSetObserver observer;
    private PageChangeListener pageChangeListener;
    /**
     * The selected page. Every path that sets it clamps it to 0 to count-1 while the adapter has
     * pages.
     */
    private int curItem;
    private int offscreenPageLimit = 1;
    private int scrollState = SCROLL_STATE_IDLE;

    /**
     * Page from onRestoreInstanceState that arrived before any adapter; -1 means nothing is
     * pending. setAdapter consumes it together with the two fields below.
     */
    private int restoredCurItem = -1;
    private Parcelable restoredAdapterState;
    private ClassLoader restoredClassLoader;

    private VelocityTracker velocityTracker;
    private boolean isBeingDragged;
    /**
     * Set when a vertical move passes the slop first, so the rest of that gesture is left to the
     * children.
     */
    private boolean isUnableToDrag;
    /**
     * initialMotionX is the x at ACTION_DOWN and gives the total drag distance on release;
     * lastMotionX and lastMotionY follow the latest handled event for per-move deltas.
     */
    private float initialMotionX;
    private float lastMotionX;
    private float lastMotionY;

    public FreeOffscreenPageLimitViewPager(Context context) {
        this(context, null);
    }

    public FreeOffscreenPageLimitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // For example, 25 dp at density 2.0 gives 50 px.
        flingDistance = (int) (MIN_FLING_DISTANCE * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(PagerAdapter adapter) {
        // The old adapter's pages are destroyed through the old adapter before the switch, and the
        // scroll returns to page 0.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            this.adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                this.adapter.destroyItem(this, ii.position, ii.object);
            }
            this.adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
            curItem = 0;
            scrollTo(0, 0);
        }
        this.adapter = adapter;
        if (adapter != null) {
            // One observer is created on first use and reused for later adapters; both callbacks
            // resync the pages through dataSetChanged.
            if (observer == null) {
                observer = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        dataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        dataSetChanged();
                    }
                };
            }
            adapter.registerDataSetObserver(observer);
            // A pending restore takes priority: the adapter gets its saved state and the saved
            // page is set without animation. always=true forces populate even when that page
            // equals curItem. The pending fields are then cleared so a later adapter starts fresh.
            if (restoredCurItem >= 0) {
                adapter.restoreState(restoredAdapterState, restoredClassLoader);
                setCurrentItemInternal(restoredCurItem, false, true, 0);
                restoredCurItem = -1;
                restoredAdapterState = null;
                restoredClassLoader = null;
            } else {
                populate();
            }
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * 静止时当前页左右各保留 limit 页，limit 可以为 0
     */
    public void setOffscreenPageLimit(int limit) {
        // Negative limits clamp to 0, which keeps only the current page while idle.
        if (limit < 0) {
            limit = 0;
        }
        if (limit != offscreenPageLimit) {
            offscreenPageLimit = limit;
            populate();
        }
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        pageChangeListener = listener;
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, true, false, 0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, false, 0);
    }

    /**
     * Clamps item into range; for example, 7 with 5 pages becomes 4. always forces the full path
     * even when item equals curItem; without it, a repeat request for a page that is already
     * present only settles the scroll back onto it. velocity, in px per second, only shapes the
     * animation length. onPageSelected fires only when the page actually changed.
     */
    private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (!always && item == curItem && !items.isEmpty()) {
            // 停在原页
            smoothScrollTo(item * getPageWidth(), velocity);
            return;
        }
        boolean changed = curItem != item;
        curItem = item;
        // Before layout the width is 0, so the animated path is skipped and the page is set by a
        // jump.
        if (smoothScroll && getPageWidth() > 0) {
            // 先加上目标页再滑动
            setScrollState(SCROLL_STATE_SETTLING);
            populate();
            smoothScrollTo(item * getPageWidth(), velocity);
        } else {
            // Jump path: stop any running animation, move to the page's x, and go IDLE before
            // populate so the window is the resting one.
            scroller.abortAnimation();
            scrollTo(item * getPageWidth(), 0);
            setScrollState(SCROLL_STATE_IDLE);
            populate();
        }
        if (changed && pageChangeListener != null) {
            pageChangeListener.onPageSelected(item);
        }
    }

    /**
     * Inner width, which is also the horizontal stride between pages.
     */
    private int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * With a velocity, the duration is four times the travel time at that speed. For example, dx
     * 540 at 2700 px/s gives 4 × 200 = 800, capped to 600 ms. Without a velocity it is 100 ms plus
     * 100 per page width travelled; for example, dx 540 at width 1080 gives 150 ms. A dx of 0
     * completes at once, which returns the state to IDLE and trims the pages.
     */
    private void smoothScrollTo(int x, int velocity) {
        int dx = x - getScrollX();
        if (dx == 0) {
            scroller.abortAnimation();
            completeScroll();
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        int width = Math.max(1, getPageWidth());
        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs((float) dx / velocity));
        } else {
            duration = (int) ((Math.abs((float) dx) / width + 1) * 100);
        }
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(duration, MAX_SETTLE_DURATION));
        // Removing first keeps at most one settle callback queued, even when a new scroll starts
        // mid-animation.
        removeCallbacks(settleRunnable);
        postOnAnimation(settleRunnable);
    }

    /**
     * 每帧按 scroller 移动一步，滑到位后整理页面
     */
    private final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops once the state has left SETTLING, for example when a touch aborted the
            // animation and started a drag.
            if (scrollState != SCROLL_STATE_SETTLING) {
                return;
            }
            // computeScrollOffset advances the Scroller by elapsed time and returns true while it
            // has a new position.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
            }
            if (scroller.isFinished()) {
                completeScroll();
            } else {
                postOnAnimation(this);
            }
        }
    };

    /**
     * Going IDLE before populate lets the window drop back to offscreenPageLimit.
     */
    private void completeScroll() {
        setScrollState(SCROLL_STATE_IDLE);
        populate();
    }

    /**
     * The listener hears only real transitions.
     */
    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getPageWidth();
        if (pageChangeListener != null && width > 0) {
            int position = l / width;
            int offsetPixels = l - position * width;
            pageChangeListener.onPageScrolled(position, (float) offsetPixels / width, offsetPixels);
        }
    }

    /**
     * 按当前页和保留页数创建、销毁页；拖动或滑动时另外保留相邻的一页和正在显示的页
     */
    void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // While moving, the limit is at least 1 so that neighbours exist; for example, limit 0
        // with current page 2 gives 1 to 3 while dragging.
        int limit = scrollState == SCROLL_STATE_IDLE ? offscreenPageLimit : Math.max(offscreenPageLimit, 1);
        int start = curItem - limit;
        int end = curItem + limit;
        int width = getPageWidth();
        // Also covers the pages visible at the scroll x: scrollX/width is the left page and
        // (scrollX+width-1)/width the right. For example, width 1080 and scrollX 1620 give 1 and
        // 2.
        if (scrollState != SCROLL_STATE_IDLE && width > 0) {
            start = Math.min(start, getScrollX() / width);
            end = Math.max(end, (getScrollX() + width - 1) / width);
        }
        // Clamps to real pages. With count 0, end becomes -1, so every page is destroyed and none
        // is created.
        start = Math.max(0, start);
        end = Math.min(count - 1, end);

        adapter.startUpdate(this);
        // Walks backwards so that removing an entry does not skip the next one.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            if (ii.position < start || ii.position > end) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.object = adapter.instantiateItem(this, pos);
                items.add(ii);
            }
        }
        // New pages were appended, so the list is re-sorted.
        Collections.sort(items, COMPARATOR);
        // The current page may be outside the list only when count is 0.
        ItemInfo current = infoForPosition(curItem);
        if (current != null) {
            adapter.setPrimaryItem(this, curItem, current.object);
        }
        adapter.finishUpdate(this);
        // Page set changed, so the children need a new layout.
        requestLayout();
    }

    /**
     * Linear scans are enough because items holds only the window's pages.
     */
    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    /**
     * Matches a child view to its page through the adapter; onLayout skips children with no match.
     */
    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    /**
     * 数据变化后按 getItemPosition 更新或销毁各页
     */
    private void dataSetChanged() {
        int count = adapter.getCount();
        boolean changed = false;
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            int newPos = adapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.object);
                if (curItem == ii.position) {
                    curItem = Math.max(0, Math.min(curItem, count - 1));
                }
            } else if (ii.position != newPos) {
                if (ii.position == curItem) {
                    curItem = newPos;
                }
                ii.position = newPos;
            }
            changed = true;
        }
        adapter.finishUpdate(this);
        // Also covers a current page that was unchanged while the list shrank; count 0 leaves
        // curItem as it is.
        if (count > 0 && curItem > count - 1) {
            curItem = count - 1;
            changed = true;
        }
        if (changed) {
            // Jumps straight to the current page without animation.
            scrollTo(curItem * getPageWidth(), 0);
        }
        populate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers and measures each child exactly to the inner area,
        // so every page fills one page width.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(widthSpec, heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getPageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            if (child.getVisibility() == GONE || ii == null) {
                continue;
            }
            // The position sets the x: for example, page 3 at width 1080 with no padding sits at
            // 3240, which scrollTo(3240) brings into view.
            int left = getPaddingLeft() + ii.position * width;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A width change changes the page stride, so any animation is dropped and the scroll
        // re-anchors on the current page.
        if (w != oldw) {
            scroller.abortAnimation();
            scrollTo(curItem * getPageWidth(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The gesture is over, so all drag state resets and the tracker is released.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            isUnableToDrag = false;
            recycleVelocityTracker();
            return false;
        }
        // Once this gesture's decision is made, it is repeated without checking again.
        if (action != MotionEvent.ACTION_DOWN) {
            if (isBeingDragged) {
                return true;
            }
            if (isUnableToDrag) {
                return false;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialMotionX = lastMotionX = ev.getX();
                lastMotionY = ev.getY();
                isUnableToDrag = false;
                if (scrollState == SCROLL_STATE_SETTLING) {
                    // 滑动中按下：停住并接着拖动
                    scroller.abortAnimation();
                    startDrag();
                } else {
                    // Resets the drag state left over from the previous gesture.
                    isBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - lastMotionX);
                float dy = Math.abs(ev.getY() - lastMotionY);
                // A drag needs the horizontal move to pass the slop and exceed twice the vertical
                // one. With slop 16, dx 30 and dy 10 starts a drag; dx 30 and dy 20 does not (15 <
                // 20), and because dy passed the slop the gesture goes to the children.
                if (dx > touchSlop && dx * 0.5f > dy) {
                    lastMotionX = ev.getX();
                    startDrag();
                } else if (dy > touchSlop) {
                    isUnableToDrag = true;
                }
                break;
            default:
                break;
        }
        // Velocity is tracked from the first event, so the fling velocity includes moves seen
        // before interception.
        trackVelocity(ev);
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages, touches are not consumed.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                initialMotionX = lastMotionX = ev.getX();
                lastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Reached when no child took the down event, so no interception happened; the drag
                // then starts on the horizontal slop alone.
                if (!isBeingDragged && Math.abs(ev.getX() - lastMotionX) > touchSlop) {
                    lastMotionX = ev.getX();
                    startDrag();
                }
                if (isBeingDragged) {
                    // A finger moving left gives a positive delta, which scrolls toward later
                    // pages; the result is clamped to 0 through the last page's x.
                    float deltaX = lastMotionX - ev.getX();
                    lastMotionX = ev.getX();
                    int maxX = (adapter.getCount() - 1) * getPageWidth();
                    int x = (int) Math.max(0, Math.min(maxX, getScrollX() + deltaX));
                    scrollTo(x, 0);
                    int pageWidth = getPageWidth();
                    // Creates pages once the left or right visible page is missing; for example,
                    // width 1080 and x 1200 need pages 1 and 2.
                    if (pageWidth > 0 && (infoForPosition(x / pageWidth) == null
                            || infoForPosition(Math.min(adapter.getCount() - 1, (x + pageWidth - 1) / pageWidth)) == null)) {
                        populate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    // Velocity in px per second, capped at maximumVelocity; a positive value means
                    // the finger moved right.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    int totalDelta = (int) (ev.getX() - initialMotionX);
                    // always=true because a release on the same page must still settle the scroll
                    // back onto it.
                    setCurrentItemInternal(determineTargetPage(velocity, totalDelta), true, true, velocity);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    // A cancelled drag settles back onto the current page.
                    setCurrentItemInternal(curItem, true, true, 0);
                }
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 快速滑过一定距离时翻到滑动方向的下一页，否则翻到显示面积较大的页
     */
    private int determineTargetPage(int velocity, int deltaX) {
        int width = Math.max(1, getPageWidth());
        int position = getScrollX() / width;
        float offset = (float) (getScrollX() - position * width) / width;
        if (Math.abs(deltaX) > flingDistance && Math.abs(velocity) > minimumVelocity) {
            return velocity > 0 ? position : position + 1;
        }
        return offset >= 0.5f ? position + 1 : position;
    }

    /**
     * Asks the parent not to intercept for the rest of the gesture, and runs populate after the
     * state becomes DRAGGING.
     */
    private void startDrag() {
        isBeingDragged = true;
        setScrollState(SCROLL_STATE_DRAGGING);
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // 拖动时需要相邻页
        populate();
    }

    /**
     * Clears the drag flags and releases the tracker at the end of a gesture.
     */
    private void endDrag() {
        isBeingDragged = false;
        isUnableToDrag = false;
        recycleVelocityTracker();
    }

    /**
     * Obtained on first use and recycled when the gesture ends.
     */
    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Stores the current page and, when an adapter is set, its state.
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.position = curItem;
        if (adapter != null) {
            ss.adapterState = adapter.saveState();
        }
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State of any other type goes to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // With an adapter, the state is applied now; otherwise it is kept for setAdapter.
        if (adapter != null) {
            adapter.restoreState(ss.adapterState, ss.loader);
            setCurrentItemInternal(ss.position, false, true, 0);
        } else {
            restoredCurItem = ss.position;
            restoredAdapterState = ss.adapterState;
            restoredClassLoader = ss.loader;
        }
    }

    /**
     * 保存的当前页和 adapter 状态
     */
    public static class SavedState extends AbsSavedState {
        int position;
        Parcelable adapterState;
        ClassLoader loader;

        /**
         * Unmarshals through the (Parcel, ClassLoader) constructor below.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * A null loader falls back to this class's loader so that adapterState can be read. The
         * read order must match writeToParcel: position, then adapterState. The loader itself is
         * not written.
         */
        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            if (loader == null) {
                loader = getClass().getClassLoader();
            }
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
            out.writeParcelable(adapterState, flags);
        }
    }
}
