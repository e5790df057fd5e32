/*
 * Animates zoom linearly by re-posting itself on the view's handler, each frame calling zoomTo
 * with the zoom reached for the elapsed time about a fixed centre.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.cropimage;

class ZoomAnimationTask implements Runnable {

    final ImageViewTouchBase view;
    final float durationMs;
    final long startTime;
    final float startZoom;
    final float zoomRate;
    final float centerX, centerY;

    ZoomAnimationTask(ImageViewTouchBase view, float durationMs, long startTime,
                      float startZoom, float zoomRate, float centerX, float centerY) {
        this.view = view;
        this.durationMs = durationMs;
        this.startTime = startTime;
        this.startZoom = startZoom;
        this.zoomRate = zoomRate;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Elapsed time is capped at durationMs, so the last frame lands exactly on startZoom +
        // zoomRate * durationMs: start 1, rate 0.002 per ms and 300 ms end at 1.6.
        float currentMs = Math.min(durationMs, (float) (now - startTime));
        float newZoom = startZoom + zoomRate * currentMs;

        view.zoomTo(newZoom, centerX, centerY);

        if (currentMs < durationMs)
            view.handler.post(this);
    }
}
