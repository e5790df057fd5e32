/*
 * Builds the row of swipe-menu buttons for one list row and reports clicks with the button's
 * index. The constructor adds one vertical cell per SwipeMenuItem in menu order and uses the index
 * as the cell's view id, so onClick reads the index back from the clicked view. Clicks are
 * forwarded only when a listener is set and the touch helper allows swiping.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.swipemenulistview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuItemView extends LinearLayout implements View.OnClickListener {

	/**
	 * Row position in the list, set from outside and handed back to listeners through getPosition.
	 */
	private int position;
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	private SwipeMenu menu;
	private OnMenuItemClickListener onMenuItemClickListener;
	private SwipeTouchHelper touchHelper;
	private SwipeMenuListView listView;

	public SwipeMenuItemView(SwipeMenu menu, SwipeMenuListView listView) {
		super(menu.getContext());
		this.listView = listView;
		this.menu = menu;

		int index = 0;
		for (SwipeMenuItem item : menu.getMenuItems()) {
			addMenuItem(item, index);
			index++;
		}
	}

	private void addMenuItem(SwipeMenuItem item, int id) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				item.getWidth(), android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout parent = new LinearLayout(getContext());
		parent.setId(id);
		parent.setGravity(Gravity.CENTER);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setLayoutParams(params);
		parent.setBackgroundDrawable(item.getBackground());
		parent.setOnClickListener(this);
		addView(parent);

		// The icon is added before the title, so with both present the icon sits above it.
		if (item.getIcon() != null) {
			parent.addView(createIcon(item));
		}
		if (!TextUtils.isEmpty(item.getTitle())) {
			parent.addView(createTitle(item));
		}

	}

	private ImageView createIcon(SwipeMenuItem item) {
		ImageView iv = new ImageView(getContext());
		iv.setImageDrawable(item.getIcon());
		return iv;
	}

	private TextView createTitle(SwipeMenuItem item) {
		TextView tv = new TextView(getContext());
		tv.setText(item.getTitle());
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(item.getTitleSize());
		tv.setTextColor(item.getTitleColor());
		return tv;
	}

	@Override
	public void onClick(View v) {
		// Once a listener is set, touchHelper must be set before any click arrives, since it is
		// read here.
		if (onMenuItemClickListener != null && touchHelper.isSwipeEnabled()) {
			onMenuItemClickListener.onMenuItemClick(this, menu, v.getId());
		}
	}

	public interface OnMenuItemClickListener {
		public void onMenuItemClick(SwipeMenuItemView view, SwipeMenu menu,
				int index);
	}

	public OnMenuItemClickListener getOnMenuItemClickListener() {
		return onMenuItemClickListener;
	}

	public void setOnMenuItemClickListener(
			OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	public void setTouchHelper(SwipeTouchHelper touchHelper) {
		this.touchHelper = touchHelper;
	}

}
