/*
 * Defers a call to setImageRotateBitmapResetBase with the image and reset flag captured at
 * construction, so it can be posted and run later.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.cropimage;

class ImageSetTask implements Runnable {

    final ImageViewTouchBase view;
    final RotateBitmap image;
    final boolean resetBase;

    ImageSetTask(ImageViewTouchBase view, RotateBitmap image,boolean resetBase) {
        this.view = view;
        this.image = image;
        this.resetBase=resetBase;
    }

    @Override
    public void run() {
        view.setImageRotateBitmapResetBase(image, resetBase);
    }
}
