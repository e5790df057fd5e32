package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Translates gestures into scroll offsets and item callbacks; positions are adapter positions, not
 * child indices.
 */
class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {

    HorizontalListGestureListener(MyHorizontalListView view) {
        listView = view;
    }

    final MyHorizontalListView listView;

    @Override
    public boolean onDown(MotionEvent e) {
        return listView.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return listView.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized (listView) {
            // distanceX is positive when the finger moves left, so currentX grows and content scrolls
            // toward later items; the fraction is truncated by the int cast.
            listView.currentX = listView.currentX + (int) distanceX;
        }
        listView.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Child i sits at adapter position firstIndex + 1 + i, because firstIndex names the
        // last item scrolled off the left edge; e.g. firstIndex -1 and i 0 give position 0.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (!isPointInView(e, child)) continue;
            if (listView.onItemClickListener != null)
                listView.onItemClickListener.onItemClick(listView, child, listView.firstIndex + 1 + i, listView.adapter.getItemId(listView.firstIndex + 1 + i));
            if (listView.onItemSelectedListener != null)
                listView.onItemSelectedListener.onItemSelected(listView, child, listView.firstIndex + 1 + i, listView.adapter.getItemId(listView.firstIndex + 1 + i));
            // Only the first child containing the tap gets the click and selection callbacks.
            break;
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Uses the same position mapping as a single tap, firstIndex + 1 + i.
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = listView.getChildAt(i);
            if (!isPointInView(e, child)) {
                continue;
            }
            if (listView.onItemLongClickListener != null)
                listView.onItemLongClickListener.onItemLongClick(listView, child, listView.firstIndex + 1 + i, listView.adapter.getItemId(i + (listView.firstIndex + 1)));
            break;
        }
    }

    /**
     * 检查指定的点是否在指定的VIEW里面
     *
     * @param e    指定的点
     * @param view 指定的VIEW
     * @return 点在VIEW里面时为true
     */
    private boolean isPointInView(MotionEvent e, View view) {
        // Compares in raw screen coordinates because getRawX and getRawY are screen based, so the
        // child's screen location is used rather than its local bounds.
        Rect rect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int right = left + view.getWidth();
        int top = location[1];
        int bottom = top + view.getHeight();
        rect.set(left, top, right, bottom);
        return rect.contains((int) e.getRawX(), (int) e.getRawY());
    }
}
