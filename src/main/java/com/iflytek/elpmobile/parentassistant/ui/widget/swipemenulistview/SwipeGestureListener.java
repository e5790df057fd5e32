/*
 * Flags a horizontal swipe for the owning SwipeTouchHelper: each new touch clears owner.swiping,
 * and a leftward fling longer than swipeMinDistance with velocityX under swipeMaxVelocity sets it.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.swipemenulistview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	final SwipeTouchHelper owner;

	SwipeGestureListener(SwipeTouchHelper swipeTouchHelper) {
		owner = swipeTouchHelper;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		owner.swiping = false;
		// Returning true lets GestureDetector keep following this gesture.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if ((e1.getX() - e2.getX()) > owner.swipeMinDistance
				&& velocityX < owner.swipeMaxVelocity) {
			owner.swiping = true;
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
