/*
 * Runnable that defers one call to the pager activity's loadImage for a fixed path and photo view,
 * so the load can be posted and run later.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import com.iflytek.elpmobile.parentassistant.ui.widget.photoview.PhotoView;

class ImageDisplayTask implements Runnable {
    final ImagePagerActivity activity;
    final String path;
    final PhotoView photoView;

    ImageDisplayTask(ImagePagerActivity activity, String path, PhotoView photoView) {
        this.activity = activity;
        this.path = path;
        this.photoView = photoView;
    }

    @Override
    public void run() {
        activity.loadImage(path, photoView);
    }
}
