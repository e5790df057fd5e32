/*
 * Shows the photo whose path arrives in the "filePath" extra on a CropCanvas, where the user can
 * crop or rotate it, and writes the crop to a JPEG in the temp directory. onCreateActivity finds
 * the views, decodes the file into bitmap and hands it to the canvas, then wires the three buttons
 * to onClick. Search crops, saves and redisplays the result; rotate turns the held bitmap by 90
 * degrees; return opens a new CameraActivity. The held bitmap is recycled in onDestroyActivity.
 */
package com.iflytek.elpmobile.parentassistant.ui.search;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.PhotoUtils;
import com.iflytek.elpmobile.parentassistant.ui.search.view.CropCanvas;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class CropActivity extends BaseActivity implements View.OnClickListener {

	private ImageView searchButton;

	private ImageView returnPhotoButton;

	private ImageView rotateButton;

	private CropCanvas cropCanvas = null;

	private Bitmap bitmap = null;

	@Override
	public boolean onMessage(Message msg) {
		return false;
	}

	@Override
	public String getPageTag() {
		return "search.CropActivity";
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.crop_activity);
		findViews();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// loadImage uses cropCanvas, so it has to run after findViews.
		loadImage();
		bindListeners();
	}

	@Override
	public void onPauseActivity() {

	}

	@Override
	public void onResumeActivity() {

	}

	@Override
	public void onDestroyActivity() {
		if ((bitmap != null) && (!bitmap.isRecycled())) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}

	}

	// 绑定各个按钮点击事件
	private void bindListeners() {
		searchButton.setOnClickListener(this);
		returnPhotoButton.setOnClickListener(this);
		rotateButton.setOnClickListener(this);
	}

	private void findViews() {
		searchButton = (ImageView) findViewById(R.id.btn_gotosearch);
		returnPhotoButton = (ImageView) findViewById(R.id.btn_return_photo);
		rotateButton = (ImageView) findViewById(R.id.btn_rotatepic);
		cropCanvas = (CropCanvas) findViewById(R.id.myCanvas);
	}

	public void loadImage() {
		// This is the path PictureListener puts in the intent after saving the captured picture.
		String path = getIntent().getStringExtra("filePath");
		try {
			FileInputStream fis = new FileInputStream(path);
			bitmap = BitmapFactory.decodeStream(fis);
			cropCanvas.setSourceBitmap(bitmap);
		} catch (FileNotFoundException e) {
			// A missing file only prints the trace, and the canvas gets no image.
			e.printStackTrace();
		}
	}

	public void cropAndSearch() {
		// The canvas maps its on-screen crop rectangle back to bitmap pixels and returns that
		// region.
		Bitmap result = cropCanvas.cropBitmap();
		saveBitmap(result);
		// setSourceBitmap keeps its own copy, so recycling result right afterwards does not affect
		// what the canvas shows.
		cropCanvas.setSourceBitmap(result);
		if ((result != null) && (!result.isRecycled())) {
			result.recycle();
			System.gc();
		}
	}

	private void saveBitmap(Bitmap bitmap) {
		String path = AppConfig.getTempDir() + "camerasearch" + File.separator;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Every crop overwrites the same cropimage.jpg in the camerasearch folder under the app
		// temp directory.
		String imageName = path + "cropimage.jpg";
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			fos = new FileOutputStream(imageName);
			bos = new BufferedOutputStream(fos);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			System.out.println("保存成功！");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("保存失败");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_gotosearch:
			cropAndSearch();
			break;
		case R.id.btn_return_photo:
			// 返回到拍照界面
			intent = new Intent(CropActivity.this, CameraActivity.class);
			startActivity(intent);
			// Finishing removes the crop screen, so it is not left under the new camera screen.
			this.finish();
			break;
		case R.id.btn_rotatepic:
			// 旋转图片
			bitmap = PhotoUtils.rotateBitmap(90, bitmap);
			// Passing the rotated bitmap raises needsLayout in the canvas, so the crop rectangle
			// is reset on the next draw.
			cropCanvas.setSourceBitmap(bitmap);
			break;
		default:
			break;
		}

	}

}
