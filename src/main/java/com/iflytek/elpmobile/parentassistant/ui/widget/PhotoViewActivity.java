/*
 * Title-less screen that loads the image at the address in the "img" extra into a zoomable
 * PhotoView through Universal Image Loader, passing a PhotoLoadingListener built with this
 * activity. loadingView is package-visible. Leaving plays the zoomout animation, and onDestroy
 * cleans up the PhotoView's listeners.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 全屏查看 "img" 参数给出地址的图片，可缩放；加载期间显示加载提示，退出时带缩小动画
 */
public class PhotoViewActivity extends Activity {

    private PhotoView photoView;
    View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_photo);
        photoView = (PhotoView) findViewById(R.id.iv_photo);
        loadingView = findViewById(R.id.photo_loading);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("img"), photoView,
                new PhotoLoadingListener(this));
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, this replaces the default exit transition: the screen
        // underneath gets no enter animation and this one plays zoomout.
        overridePendingTransition(0, R.anim.zoomout);
    }

    @Override
    protected void onDestroy() {
        // Cleans up the PhotoView's listeners before the superclass tears down the activity.
        photoView.getListeners().cleanup();
        super.onDestroy();
    }
}
