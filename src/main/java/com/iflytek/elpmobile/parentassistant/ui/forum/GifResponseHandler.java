/*
 * HTTP handler that decodes the downloaded bytes as an animated GIF into one image view. It hides
 * the pager activity's shared progress bar whether the request succeeds or fails.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

import com.iflytek.elpmobile.parentassistant.project.http.HttpResponseHandler;
import org.apache.http.Header;

import pl.droidsonroids.gif.GifDrawable;

class GifResponseHandler extends HttpResponseHandler {
    final ImagePagerActivity activity;
    final ImageView imageView;

    GifResponseHandler(ImagePagerActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        GifDrawable gifDrawable = null;
        try {
            // GifDrawable parses the whole byte array at once. If it throws, gifDrawable stays
            // null and the view is given no drawable below.
            gifDrawable = new GifDrawable(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageView.setImageDrawable(gifDrawable);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
