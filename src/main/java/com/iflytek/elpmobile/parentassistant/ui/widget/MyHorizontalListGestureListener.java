/*
 * Turns gestures on a MyHorizontalListView into list state and item events. Down and fling are
 * passed back to the view. A scroll adds the drag distance to its currentX and requests a layout.
 * A tap or long press finds the touched child by its screen bounds and reports its adapter
 * position to the registered listeners.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class MyHorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {

    MyHorizontalListGestureListener(MyHorizontalListView view) {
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
            // distanceX is positive when the finger moves left, so currentX grows; the cast
            // truncates toward zero, e.g. 3.7 adds 3 and -3.7 adds -3.
            listView.currentX = listView.currentX + (int) distanceX;
        }
        listView.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Child i maps to adapter position firstIndex + 1 + i, so with firstIndex 4 the third
        // child (i 2) is position 7; only the first child containing the point is reported, and
        // the tap is consumed even when no child matches.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (!isPointInView(e, child)) continue;
            if (listView.onItemClickListener != null)
                listView.onItemClickListener.onItemClick(listView, child, listView.firstIndex + 1 + i, listView.adapter.getItemId(listView.firstIndex + 1 + i));
            if (listView.onItemSelectedListener != null)
                listView.onItemSelectedListener.onItemSelected(listView, child, listView.firstIndex + 1 + i, listView.adapter.getItemId(listView.firstIndex + 1 + i));
            break;
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        int childCount = listView.getChildCount();
        // Uses the same position mapping as a tap; a long press outside every child reports
        // nothing.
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
        // Compares raw screen coordinates with the child's on-screen rectangle, so the list's own
        // position and scroll do not matter; Rect.contains excludes the right and bottom edges.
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
