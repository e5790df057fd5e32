/*
 * Click listener that closes the image pager activity, whichever view was tapped.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import android.view.View;

class ImagePagerCloseListener implements View.OnClickListener {
    final ImagePagerActivity activity;

    ImagePagerCloseListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
