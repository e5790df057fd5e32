/*
 * Opens ImagePagerActivity with the whole image URL list and the tapped image's index, started
 * from the NineGridImageView's context.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.ui.forum.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表 click
 * 
 */
class ImageClickListener implements android.view.View.OnClickListener {
    final NineGridImageView imageView;
    final List imageUrls;
    final int selectedIndex;

    ImageClickListener(NineGridImageView imageView, List urls, int selectedIndex) {
        this.imageView = imageView;
        this.imageUrls = urls;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(imageView.context, ImagePagerActivity.class);
        // The list passed in must really be an ArrayList, because putStringArrayListExtra requires
        // one and the cast fails for any other List.
        ArrayList<String> mPicList = (ArrayList<String>) imageUrls;

        intent.putStringArrayListExtra("intentKeyImageUrlList", mPicList);
        // The index picks which image in the list the pager starts on.
        intent.putExtra("intentKeySelectedImageIndex", selectedIndex);
        imageView.context.startActivity(intent);
    }

}
