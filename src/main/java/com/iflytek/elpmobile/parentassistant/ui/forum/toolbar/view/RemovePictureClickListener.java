/*
 * Click listener that deletes the picture at its position from the adapter, writes the shortened
 * list back to the model, and re-enables the choose and camera buttons.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view;

import android.view.View;

/**
 * 移除图片
 *
 */
 class RemovePictureClickListener implements View.OnClickListener {

	final ToolAddPicture.PictureAdapter pictureAdapter;
	final int position;
	
	/**
	 * @param pictureAdapter adapter
	 * @param position 位置       
	 */
	RemovePictureClickListener(ToolAddPicture.PictureAdapter pictureAdapter, int position) {
		this.pictureAdapter = pictureAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		pictureAdapter.items.remove(position);
		pictureAdapter.toolAddPicture.model.setPictures(pictureAdapter.items);
		// When the last picture is gone, the preview layout is hidden and message 203 is sent to
		// the tool's handler.
		if (pictureAdapter.items.size() < 1) {
			pictureAdapter.toolAddPicture.showLayout.setVisibility(View.GONE);
			// 发生切换
			pictureAdapter.toolAddPicture.handler.sendEmptyMessage(203);
		}
		// Redraws after the removal so the grid drops the deleted cell.
		pictureAdapter.notifyDataSetChanged();
		pictureAdapter.toolAddPicture.chooseButton.setFocusable(true);
		pictureAdapter.toolAddPicture.chooseButton.setClickable(true);
		pictureAdapter.toolAddPicture.cameraButton.setFocusable(true);
		pictureAdapter.toolAddPicture.cameraButton.setClickable(true);
	}
}
