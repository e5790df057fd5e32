/*
 * Hides remind_layout on ScoreDetailsActivity when clicked. The value 8 is View.GONE, so the
 * layout also stops taking up space, and nothing here shows it again.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.view.View;

import com.iflytek.elpmobile.parentassistant.R;

class RemindCloseClickListener implements View.OnClickListener {
    final ScoreDetailsActivity activity;

    RemindCloseClickListener(ScoreDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.findViewById(R.id.remind_layout).setVisibility(8);
    }
}
