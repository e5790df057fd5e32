/*
 * Runs a full-screen crop screen. It decodes the image named by the launching Intent's data Uri
 * and passes it to CCropImageView along with the requested output size. On save, it writes the
 * view's cropped bitmap to the "savePath" extra and asks the media scanner to index that path.
 * Back and discard finish with RESULT_CANCELED. Save sets RESULT_OK only when the view produced a
 * bitmap.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.cropimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.PhotoUtils;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.elpmobile.parentassistant.utils.BitmapUtils;

/**
 * CropImage Activity
 */
public class CCropImageActivity extends Activity implements OnClickListener {

	private CCropImageView cropImageView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is set, so this call
		// precedes setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ccropimage);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.discard).setOnClickListener(this);
		cropImageView = (CCropImageView) findViewById(R.id.image);
		loadImage();
	}

	/**
	 * 加载图片
	 */
	private void loadImage() {
        Uri uri = this.getIntent().getData();
        // The decode is requested at a 720 by 720 size, which bounds the bitmap the view has to
        // hold.
        Bitmap bitmap = PhotoUtils.decodeUriSized(this.getBaseContext(), uri, 720, 720);
		if (bitmap!=null) {
            // The "cropWidth" and "cropHeight" extras become the view's output size in pixels,
            // defaulting to 200 each when absent.
            cropImageView.setImage(new BitmapDrawable(getResources(), bitmap), getIntent().getIntExtra("cropWidth", 200), getIntent().getIntExtra("cropHeight", 200));
		} else {
            ToastUtils.showText(getBaseContext(), "图片读取失败！", 2000);
			// Finishing here sets no result, so the caller receives the Activity default of
			// RESULT_CANCELED.
			this.finish();
		}
	}

	private void finishCanceled() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: {
			finishCanceled();
			break;
		}
		case R.id.save: {
			Bitmap bitmap = cropImageView.getCroppedBitmap();
			if (bitmap != null) {
                BitmapUtils.saveBitmap(bitmap, this.getIntent().getStringExtra("savePath"));
                // The scan uses the same "savePath" extra as the save above, so the newly written
                // file becomes visible to media queries.
                MediaScannerConnection.scanFile(this, new String[] {
                        this.getIntent().getStringExtra("savePath") }, null,
                        null);
				setResult(RESULT_OK);
			}
			// When getCroppedBitmap returns null, no result is set and the activity still
			// finishes.
			finish();
			break;
		}
		case R.id.discard: {
			finishCanceled();
			break;
		}
		}
	}
}
