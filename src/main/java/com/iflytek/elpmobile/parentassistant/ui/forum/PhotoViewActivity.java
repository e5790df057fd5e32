/*
 * Shows a single full-screen, zoomable image read from the app-private file "img" and can save it
 * as a JPEG on external storage. onCreateActivity loads the bitmap first and finishes with a
 * failure toast if the load fails. It then sets the bitmap on the view and wires up double-tap
 * zoom, single-tap close and a long-press dialog whose one item calls saveImage. Both the back key
 * and a single tap finish with the zoom-out exit animation. onDestroy drops the bitmap and calls
 * cleanup on the PhotoView's listeners.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.elpmobile.parentassistant.ui.widget.photoview.PhotoView;
import com.iflytek.elpmobile.parentassistant.ui.widget.photoview.PhotoViewListeners;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class PhotoViewActivity extends BaseActivity {
	private PhotoView photoView;
	private Bitmap bitmap;

	@Override
	public boolean onMessage(Message msg) {
		return false;
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.layout_photo);
		mNeedFinishAnim = false;
		photoView = (PhotoView) findViewById(R.id.iv_photo);
		
		if(!loadBitmapFromFile()){
			ToastUtils.showText(this, "查看图片失败", 2000);
			finish();
		}
		
		photoView.setImageBitmap(bitmap);
		photoView.setOnDoubleTapListener(new PhotoTapListener());

		photoView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				
				// The dialog has one item, so index 0 is the only case that does anything.
				final String[] items = { "保存到本地" };
				AlertDialog.Builder builder = new AlertDialog.Builder(PhotoViewActivity.this);
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
						case 0:
							saveImage();
							break;
						default:
							break;
						}
					}
				});
				builder.show();
				// Returns false, leaving the long press unconsumed.
				return false;
			}
		});
	}
	
	/**
	 * Writes the bitmap to a new file named after the current time in milliseconds, at JPEG
	 * quality 100. An IOException from creating or opening the file marks the save as failed. The
	 * stream is closed in either case before the toast reports the outcome.
	 */
	final void saveImage() {
		
		FileOutputStream os = null;
		boolean isSuccess = true;
		try {
			File myCaptureFile = new File(AppConfig.getExternalStorageDir() + File.separator + Calendar.getInstance().getTimeInMillis() +".jpg");
			myCaptureFile.createNewFile();
			os = new FileOutputStream(myCaptureFile);//文件输出流  
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);//压缩图片，100 为最高质量  
		} catch (IOException e) {
			isSuccess = false;
			e.printStackTrace();
		} finally {
			closeQuietly(os);
		}
		
		ToastUtils.showText(this, isSuccess?"图片保存成功":"图片保存失败", 2000);
	}
	
	/**
	 * Accepts null. An IOException from close is logged and not rethrown, so it cannot change the
	 * result saveImage reports.
	 */
	public void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ioex) {
			Log.e("ReadFileUtils Error", "Method:readFile, Action:closeReader\t" + ioex.getMessage());
		}
	}
	
	private boolean loadBitmapFromFile(){
		boolean result = true;
        try {
            // decodeStream returns null for undecodable data without throwing, so a null bitmap
            // makes result false, as do I/O errors.
            FileInputStream fis = this.openFileInput("img");
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            result = bitmap != null;
        } catch (Exception e) {
        	//加载图片失败
        	result = false;
            e.printStackTrace();
        }
		return result;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Drops the bitmap reference, then cleans up the listeners that the PhotoView holds.
		bitmap = null;
		((PhotoViewListeners) photoView.getListeners()).cleanup();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled here so it always closes with the zoom-out animation, and it
		// returns false after finishing. Every other key goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
            overridePendingTransition(0, R.anim.zoomout);
        } else {
			return super.onKeyDown(keyCode, event);
		}

		return false;
	}

	private class PhotoTapListener implements GestureDetector.OnDoubleTapListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Above a scale of 1.1 the view resets to 1.0; at 1.1 or below it zooms to 1.5.
			if (photoView.getScale() - 1.0f > 0.1f) {
				photoView.setScale(1.0f);
			} else {
				photoView.setScale(1.5f);
			}
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Closes with the same zoom-out animation as the back key, but returns false so the
			// tap is not marked consumed.
			finish();
            overridePendingTransition(0, R.anim.zoomout);
            return false;
		}

	}


	@Override
	public void onPauseActivity() {

	}

	@Override
	public void onResumeActivity() {

	}

	@Override
	public void onDestroyActivity() {
		
	}

    @Override
    public String getPageTag() {
        return "forum.PhotoViewActivity";
    }

}
