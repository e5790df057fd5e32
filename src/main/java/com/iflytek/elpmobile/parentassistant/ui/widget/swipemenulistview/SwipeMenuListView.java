/*
 * A ListView whose rows can be dragged left to reveal a menu. It tracks each gesture itself. A
 * down event records the start point and the row under it. The first move past the touch slop
 * decides whether the gesture is horizontal or vertical. Horizontal gestures go to that row's
 * SwipeTouchHelper, and the list's own click and scroll handling is cancelled. Only one row is
 * tracked at a time, and touching another row while one is open just closes it.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 行可以向左滑出菜单的列表。setAdapter 时把 adapter 包装成带菜单的行，
 * 菜单项点击交给 OnMenuItemClickListener，它返回 false 时收起菜单。
 */
public class SwipeMenuListView extends ListView {

	/**
	 * Gesture direction is NONE until the finger passes the slop, then X for a row swipe or Y for
	 * a normal scroll, and it stays that way until the next down.
	 */
	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_X = 1;
	private static final int TOUCH_STATE_Y = 2;

	public interface OnMenuItemClickListener {
		/**
		 * @param position 行的位置
		 * @param index    菜单项序号
		 * @return false 时收起菜单
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	interface OnMenuCloseListener {
		void onClose();
	}

	OnMenuCreateListener onMenuCreateListener;
	OnMenuItemClickListener onMenuItemClickListener;
	/** 收起当前滑开的行 */
	final OnMenuCloseListener menuCloseListener = new OnMenuCloseListener() {
		@Override
		public void onClose() {
			// Nothing to close when no row has been touched yet.
			if (touchView != null) {
				touchView.smoothCloseMenu();
			}
		}
	};

	private final int touchSlop;
	private float downX;
	private float downY;
	private int touchState = TOUCH_STATE_NONE;
	private int touchPosition = INVALID_POSITION;
	private SwipeTouchHelper touchView;

	public SwipeMenuListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(OnMenuCreateListener menuCreator) {
		this.onMenuCreateListener = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The list holds the wrapper, so getAdapter returns it rather than the adapter passed in.
		super.setAdapter(new SwipeMenuListAdapter(this, getContext(), adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 按下时就交给 onTouchEvent，以便记录起点和所按的行
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			onTouchEvent(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				int oldPosition = touchPosition;
				downX = ev.getX();
				downY = ev.getY();
				touchState = TOUCH_STATE_NONE;
				// A point outside every row gives INVALID_POSITION, so getChildAt returns null and
				// no row is tracked.
				touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());

				// 已有滑开的行时，按在别处只收起它
				if (touchView != null && touchView.isSwipeEnabled() && touchPosition != oldPosition) {
					touchView.smoothCloseMenu();
					touchView = null;
					return true;
				}
				View view = getChildAt(touchPosition - getFirstVisiblePosition());
				touchView = view instanceof SwipeTouchHelper ? (SwipeTouchHelper) view : null;
				if (touchView != null) {
					touchView.onSwipe(ev);
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				float dy = Math.abs(ev.getY() - downY);
				float dx = Math.abs(ev.getX() - downX);
				if (touchState == TOUCH_STATE_X) {
					if (touchView != null) {
						touchView.onSwipe(ev);
					}
					cancelListTouch(ev);
					return true;
				} else if (touchState == TOUCH_STATE_NONE) {
					// Vertical is tested first, so a move past the slop in both directions becomes
					// a scroll. The move that decides X is not itself passed to the row.
					if (dy > touchSlop) {
						touchState = TOUCH_STATE_Y;
					} else if (dx > touchSlop) {
						touchState = TOUCH_STATE_X;
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP:
				if (touchState == TOUCH_STATE_X) {
					if (touchView != null) {
						touchView.onSwipe(ev);
						// Forgetting a row that ended closed keeps the next down elsewhere from
						// taking the close-only branch above.
						if (!touchView.isSwipeEnabled()) {
							touchPosition = INVALID_POSITION;
							touchView = null;
						}
					}
					cancelListTouch(ev);
					return true;
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 横向滑动时取消列表自身的点击和滚动
	 */
	private void cancelListTouch(MotionEvent ev) {
		// A copy is sent as CANCEL so the ListView drops its pressed state and scroll tracking
		// while the caller's event is left unchanged.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}
}
