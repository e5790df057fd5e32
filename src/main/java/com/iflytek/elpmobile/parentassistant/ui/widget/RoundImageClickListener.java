/*
 * Opens PhotoViewActivity for a tapped RoundImageView. It first saves the view's bitmap as a JPEG
 * at quality 100 to the private app file named img, then starts the activity with a zoom-in
 * transition. If saving throws, a toast is shown instead.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.R;

import java.io.FileOutputStream;

/**
 * 点击ImageView后，跳转到相应页面
 */
class RoundImageClickListener implements View.OnClickListener {

    RoundImageClickListener(RoundImageView view) {
        roundImageView = view;
    }

    final RoundImageView roundImageView;

    @Override
    public void onClick(View v) {
        Intent i = new Intent(roundImageView.getContext(),
                com.iflytek.elpmobile.parentassistant.ui.forum.PhotoViewActivity.class);
        // The drawable must be a BitmapDrawable, since this cast sits outside the try block.
        BitmapDrawable drawable = (BitmapDrawable) roundImageView.getDrawable();
        boolean isImageWriteSuccess = true;
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = roundImageView.context.openFileOutput("img", Context.MODE_PRIVATE);
            drawable.getBitmap()
                    .compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            isImageWriteSuccess = false;
            e.printStackTrace();
        }

        if (isImageWriteSuccess) {
            roundImageView.getContext()
                    .startActivity(i);
            ((Activity) roundImageView.getContext()).overridePendingTransition(R.anim.zoomin, 0);
        } else {
            ToastUtils.showText(roundImageView.context, "查看图片失败",
                    2000);
        }
    }
}
