/*
 * Runnable that decodes an image file from a path and shows it in a photo view. It touches the
 * view, so it must run on the UI thread.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.iflytek.elpmobile.parentassistant.ui.widget.photoview.PhotoView;

class LoadBitmapTask implements Runnable {
    final ImagePagerActivity activity;
    final String path;
    final PhotoView photoView;

    LoadBitmapTask(ImagePagerActivity activity, String path, PhotoView photoView) {
        this.activity = activity;
        this.path = path;
        this.photoView = photoView;
    }

    @Override
    public void run() {
        // decodeFile returns null when the file is missing or can't be decoded, and that null
        // leaves the view without a bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        photoView.setImageBitmap(bitmap);
    }
}
