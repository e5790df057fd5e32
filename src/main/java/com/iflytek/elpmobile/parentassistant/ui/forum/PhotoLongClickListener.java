/*
 * Long-press listener that asks the photo view activity to save its image.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener {
    final PhotoViewActivity activity;

    PhotoLongClickListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        activity.saveImage();
        // Returning false leaves the long press unconsumed, so the framework may still handle the
        // gesture further.
        return false;
    }
}
