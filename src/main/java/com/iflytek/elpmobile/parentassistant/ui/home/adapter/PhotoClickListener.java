/*
 * Opens a tapped notice picture in PhotoViewActivity, passing its URL under the "img" extra. It
 * plays the zoomin animation on entry and no exit animation.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.widget.PhotoViewActivity;

class PhotoClickListener implements View.OnClickListener {

    private final ReceiveNoticeAdapter adapter;
    private final String imageUrl;

    PhotoClickListener(ReceiveNoticeAdapter adapter, String imageUrl) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("img", imageUrl);
        intent.setClass(adapter.context, PhotoViewActivity.class);
        // adapter.context must be an Activity, because it starts the screen and is then cast to
        // set the transition for the start just made.
        adapter.context.startActivity(intent);
        ((Activity)adapter.context).overridePendingTransition(R.anim.zoomin, 0);
    }
}
