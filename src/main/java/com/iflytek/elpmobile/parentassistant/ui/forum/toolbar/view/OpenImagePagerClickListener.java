/*
 * Click listener for a picture thumbnail that opens ImagePagerActivity with all of the adapter's
 * picture URLs, starting at this thumbnail's position.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.ui.forum.ImagePagerActivity;

import java.util.ArrayList;

/**
 * 图片浏览监听器
 *
 */
 class OpenImagePagerClickListener implements View.OnClickListener {

	final ToolAddPicture.PictureAdapter pictureAdapter;
	final int position;
	/**
	 * @param pictureAdapter adapter
	 * @param position 位置
	 */
	OpenImagePagerClickListener(ToolAddPicture.PictureAdapter pictureAdapter, int position) {
		this.pictureAdapter = pictureAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Log.i("zhangsan", "position ==" + position);
		Intent intent = new Intent(pictureAdapter.context, ImagePagerActivity.class);
		// The cast requires the adapter's items list to be an ArrayList at runtime, or the click
		// throws ClassCastException.
		intent.putStringArrayListExtra(
				"intentKeyImageUrlList", (ArrayList<String>) (pictureAdapter.items));
			// position is fixed when the listener is created.
			intent.putExtra("intentKeySelectedImageIndex", position);
		pictureAdapter.context.startActivity(intent);
	}
}
