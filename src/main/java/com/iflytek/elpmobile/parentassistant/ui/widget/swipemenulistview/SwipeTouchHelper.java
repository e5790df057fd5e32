/*
 * Lays out one row as the content view with the menu view directly to its right, both shifted left
 * by offset. SwipeMenuListView feeds touch events to onSwipe, which moves offset with the finger.
 * On release, a Scroller animates offset to full open or to 0, stepped each frame by
 * computeScroll. state records the target rather than the current position, so isSwipeEnabled is
 * true as soon as opening starts.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.swipemenulistview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 列表的一行：原来的行视图在左，菜单紧贴其右侧；向左滑动时行视图左移、菜单露出。
 * 松手时滑过菜单宽度的一半或向左快速滑动则展开菜单，否则收回。
 */
class SwipeTouchHelper extends FrameLayout {

	private static final int STATE_CLOSE = 0;
	private static final int STATE_OPEN = 1;

	private final View contentView;
	private final SwipeMenuItemView menuView;
	private final GestureDetector gestureDetector;
	private final Scroller scroller;

	/** 由 SwipeGestureListener 设置：本次手势是否是向左的快速滑动 */
	boolean swiping;
	/** 快速滑动的最小距离（像素） */
	int swipeMinDistance;
	/** 快速滑动的速度上限（像素/秒） */
	int swipeMaxVelocity;

	private int state = STATE_CLOSE;
	private int downX;
	/** 菜单露出的宽度，0 为收起 */
	private int offset;

	SwipeTouchHelper(View contentView, SwipeMenuItemView menuView) {
		super(contentView.getContext());
		this.contentView = contentView;
		this.menuView = menuView;
		menuView.setTouchHelper(this);
		float density = getResources().getDisplayMetrics().density;
		// Scaled by screen density, so at density 2 the minimum distance is 30 px.
		swipeMinDistance = (int) (15 * density);
		swipeMaxVelocity = (int) (-500 * density);
		gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener(this));
		scroller = new Scroller(getContext());

		if (contentView.getLayoutParams() == null) {
			contentView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		menuView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(contentView);
		addView(menuView);
	}

	View getContentView() {
		return contentView;
	}

	void setPosition(int position) {
		menuView.setPosition(position);
	}

	/**
	 * 菜单已展开时为 true，此时菜单项才响应点击
	 */
	boolean isSwipeEnabled() {
		return state == STATE_OPEN;
	}

	/**
	 * 处理本行上的滑动，由 SwipeMenuListView 转来
	 */
	boolean onSwipe(MotionEvent event) {
		// The gesture detector sees each event first, so it can set swiping before the release
		// check below.
		gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getX();
				swiping = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int dis = downX - (int) event.getX();
				if (state == STATE_OPEN) {
					// When the menu is already open the drag starts from full width: with a 200 px
					// menu and the finger 50 px right of the down point, dis is 150.
					dis += menuView.getMeasuredWidth();
				}
				setOffset(dis);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Strictly more than half opens: with a 200 px menu, offset 101 opens and 100
				// closes. Only the closing branch returns false.
				if (swiping || offset > menuView.getMeasuredWidth() / 2) {
					smoothOpenMenu();
				} else {
					smoothCloseMenu();
					return false;
				}
				break;
			default:
				break;
		}
		return true;
	}

	private void setOffset(int dis) {
		// Clamped to 0 through the menu width, so dragging right of closed or past full open goes
		// no further.
		offset = Math.max(0, Math.min(dis, menuView.getMeasuredWidth()));
		requestLayout();
	}

	void smoothOpenMenu() {
		state = STATE_OPEN;
		scroller.startScroll(offset, 0, menuView.getMeasuredWidth() - offset, 0, 300);
		postInvalidate();
	}

	void smoothCloseMenu() {
		state = STATE_CLOSE;
		scroller.startScroll(offset, 0, -offset, 0, 300);
		postInvalidate();
	}

	/**
	 * 立即收起菜单（行被复用时）
	 */
	void closeMenu() {
		// Aborting first keeps a running animation from reopening a recycled row on its next
		// frame.
		scroller.abortAnimation();
		state = STATE_CLOSE;
		setOffset(0);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			setOffset(scroller.getCurrX());
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 菜单与行视图等高
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(contentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getMeasuredWidth();
		int height = contentView.getMeasuredHeight();
		// With a row width of 1080, offset 200 and a 200 px menu, the content spans -200 to 880
		// and the menu spans 880 to 1080.
		contentView.layout(-offset, 0, width - offset, height);
		menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), height);
	}
}
