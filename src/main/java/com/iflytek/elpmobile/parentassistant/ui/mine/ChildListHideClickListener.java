/*
 * Click listener that hides the given LinearLayout by setting it to GONE, so it also stops taking
 * space; the held activity is not used on click.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.view.View;
import android.widget.LinearLayout;

class ChildListHideClickListener implements View.OnClickListener {
    final ChildListActivity activity;
    final LinearLayout layout;

    ChildListHideClickListener(ChildListActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE);
    }
}
