/*
 * Builds the swipe menu for a ChildListActivity row: one red action item with white, size 14 title
 * text.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.iflytek.elpmobile.parentassistant.ui.widget.swipemenulistview.OnMenuCreateListener;
import com.iflytek.elpmobile.parentassistant.ui.widget.swipemenulistview.SwipeMenu;
import com.iflytek.elpmobile.parentassistant.ui.widget.swipemenulistview.SwipeMenuItem;
import com.iflytek.elpmobile.parentassistant.utils.OSUtils;

class ChildListSwipeMenuCreator implements OnMenuCreateListener {
    final ChildListActivity activity;

    ChildListSwipeMenuCreator(ChildListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem openItem = new SwipeMenuItem(
                activity.getApplicationContext());
        openItem.setBackground(new ColorDrawable(Color.parseColor("#ed483d")));
        // Width is given in dp and converted to pixels, so the button keeps the same physical size
        // on screens of any density.
        openItem.setWidth(OSUtils.dpToPx(138.0F));
        openItem.setTitle("解绑");
        openItem.setTitleSize(14);
        // ARGB with full alpha, so the title is opaque white.
        openItem.setTitleColor(0xFFFFFFFF);
        menu.addMenuItem(openItem);
    }
}
