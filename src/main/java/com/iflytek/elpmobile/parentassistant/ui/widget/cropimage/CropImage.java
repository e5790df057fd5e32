/*
 * Crops a bitmap supplied by the caller and returns it inline. The source comes from the "data"
 * parcelable extra or, if that is absent, is decoded from the Intent's data Uri, either as a file
 * path or through the ContentResolver. After loading, the bitmap is shown in CropImageView and
 * RotateTask runs on a background thread through runInBackground. cropAndReturn copies cropView's
 * rectangle from the source, optionally fits it to outputX by outputY with cropToSize, and
 * finishes with RESULT_OK and an "inline-data" Intent holding the result under "data".
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.cropimage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.utils.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class CropImage extends MonitoredActivity {

	private static final boolean DEBUG = true;

	CropImageView imageView;
	HighlightView cropView;

	/**
	 * Set on the first cropAndReturn, so repeated save clicks do nothing.
	 */
	boolean cropping;

	Bitmap sourceBitmap;
	int aspectX;
	int aspectY;
	private int outputX;
	private int outputY;
	/**
	 * When an output size is given, true fits the crop with cropToSize, while false copies a
	 * centered exact-size region.
	 */
	private boolean scale;
	private boolean scaleUpIfNeeded = true;

	/**
	 * Created with the activity, so posted runnables run on the main thread.
	 */
	final Handler handler = new Handler();
	boolean saving = false;
	private int rotation = 0;

	Runnable cropFinishRunnable = new CropRunnable(this);

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cropimage);

		imageView = (CropImageView) findViewById(R.id.image);
		imageView.cropImage = this;

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		if (extras != null) {
			sourceBitmap = (Bitmap) extras.getParcelable("data");
			aspectX = extras.getInt("aspectX");
			aspectY = extras.getInt("aspectY");
			// A missing extra reads as 0, and a 0 in either output dimension means the crop keeps
			// its natural size.
			outputX = extras.getInt("outputX");
			outputY = extras.getInt("outputY");
			scale = extras.getBoolean("scale", true);
			scaleUpIfNeeded = extras.getBoolean("scaleUpIfNeeded", true);
			rotation = 0;
		}

		if (sourceBitmap == null) {
			InputStream inputStream = null;
			try {
				Uri mImageCaptureUri = intent.getData();

				// A Uri whose path is an existing file is decoded directly; anything else is
				// opened as a content stream.
				boolean isFile = new File(mImageCaptureUri.getPath()).isFile();
				if (isFile) {
					BitmapUtils.setMode(3);
					sourceBitmap = BitmapUtils.decodeFile(mImageCaptureUri.getPath());
					BitmapUtils.setMode(1);
				} else {
					BitmapUtils.setMode(3);
					inputStream = getContentResolver().openInputStream(mImageCaptureUri);
					sourceBitmap = BitmapUtils.decodeStream(inputStream);
					BitmapUtils.setMode(1);
				}
			} catch (Exception e) {
				finish();
				return;
			} finally {
				// The stream is closed whether or not decoding succeeded, and close errors are
				// ignored.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException exception) {
					}
				}
			}
		}

		if (sourceBitmap == null) {
			finish();
			return;
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			findViewById(R.id.discard).setOnClickListener(new DiscardClickListener(this));
			findViewById(R.id.imageViewGoBack).setOnClickListener(new GoBackClickListener(this));
			findViewById(R.id.rotate).setOnClickListener(new RotateClickListener(this));
			findViewById(R.id.save).setOnClickListener(new SaveClickListener(this));
			startRotateTask();
		}
	}

	public int getNextRotation() {
		// Steps through 90, 180, 270 and back to 0.
		rotation = (rotation + 90) % 360;
		return rotation;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	final void startRotateTask() {
		// Skipped when the activity is already finishing, so no background job starts against a
		// closing screen.
		if (!this.isFinishing()) {
			imageView.setBitmap(sourceBitmap, true);
			runInBackground(this, null, // title
					"rotating", // progress message
					new RotateTask(this), handler);
		}
	}

	public static Bitmap rotate90(Bitmap bitmap) {
		if (bitmap != null) {
			Bitmap swapBitmap;
			Matrix matrix = new Matrix();
			// Rotates about the bitmap's center. createBitmap recomputes the bounds, so width and
			// height swap.
			matrix.setRotate(90, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
			try {
				swapBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				return swapBitmap;
			} catch (OutOfMemoryError e) {

			}
		}
		// Reached for a null input or when the rotated copy runs out of memory, in which case the
		// unrotated bitmap is returned.
		return bitmap;
	}

	private static void runInBackground(MonitoredActivity activity, String title, String message, Runnable job,
			Handler handler) {
		// showProgressDialog
		ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
		dialog.hide();
		new Thread(new BackgroundJob(activity, job, dialog, handler)).start();
	}

	/**
	 * Runs a job on its own thread while listening to the activity's lifecycle; the constructor
	 * registers it as a listener.
	 */
	static class BackgroundJob extends MonitoredActivity.LifeCycleListener implements Runnable {
		final MonitoredActivity activity;
		final ProgressDialog dialog;
		private final Runnable job;
		private final Handler handler;
		private final Runnable dismissRunnable = new DismissRunnable(this);

		public BackgroundJob(
				MonitoredActivity activity,
				Runnable job,
				ProgressDialog dialog,
				Handler handler) {
			this.activity = activity;
			this.dialog = dialog;
			this.job = job;
			this.activity.addLifeCycleListener(this);
			this.handler = handler;
		}

		public void run() {
			try {
				job.run();
			} finally {
				// The dismiss is posted in finally, so it happens even if the job throws.
				handler.post(dismissRunnable);
			}
		}

		@Override
		public void onActivityDestroyed(MonitoredActivity activity) {
			// On destroy the dismiss runs immediately and any pending post is removed, so it does
			// not run again after the activity is gone.
			dismissRunnable.run();
			handler.removeCallbacks(dismissRunnable);
		}

		@Override
		public void onActivityStopped(MonitoredActivity activity) {
			dialog.hide();
		}

		@Override
		public void onActivityPaused(MonitoredActivity activity) {
			dialog.hide();
		}

	}

	final void cropAndReturn() {
		// Does nothing until a highlight has been set on cropView, or while a crop is already in
		// progress.
		if (cropView == null || cropping) {
			return;
		}

		cropping = true;
		Bitmap output;

		if (outputX != 0 && outputY != 0 && !scale) {

			output = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(output);

			Rect srcRect = cropView.getCropRect();
			Rect dstRect = new Rect(0, 0, outputX, outputY);

			// Centers the output against the crop. For example, a 400x300 crop into 200x200 gives
			// dx=100 and dy=50, shrinking the source to its middle 200x200; a 100x100 crop gives
			// dx=-50, so the destination shrinks instead.
			int dx = (srcRect.width() - dstRect.width()) / 2;
			int dy = (srcRect.height() - dstRect.height()) / 2;

			srcRect.inset(Math.max(0, dx), Math.max(0, dy));
			dstRect.inset(Math.max(0, -dx), Math.max(0, -dy));

			canvas.drawBitmap(sourceBitmap, srcRect, dstRect, null);
			imageView.clear();
			// The source is recycled after copying and cannot be drawn again.
			sourceBitmap.recycle();
		} else {
			Rect r = cropView.getCropRect();
			int width = r.width();
			int height = r.height();

			output = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(output);

			Rect dstRect = new Rect(0, 0, width, height);
			canvas.drawBitmap(sourceBitmap, r, dstRect, null);
			imageView.clear();
			sourceBitmap.recycle();
			if (outputX != 0 && outputY != 0 && scale) {
				// recycleUnscaled is true, so the natural-size copy is released once cropToSize
				// has made its result.
				output = cropToSize(new Matrix(), output, outputX, outputY, scaleUpIfNeeded, true);
			}
		}

		imageView.setBitmap(output, true);
		imageView.center(true, true);
		imageView.highlightViews.clear();

		Bundle extras = new Bundle();
		extras.putParcelable("data", output);

		// The bitmap travels back inside the result Intent under "data", with the action
		// "inline-data".
		setResult(RESULT_OK, (new Intent()).setAction("inline-data").putExtras(extras));
		finish();
	}

	private static Bitmap cropToSize(
			Matrix matrix,
			final Bitmap unscaledBitmap,
			int targetWidth,
			int targetHeight,
			boolean scaleHigher,
			boolean recycleUnscaled) {
		Bitmap bitmap = unscaledBitmap;
		int deltaWidth = bitmap.getWidth() - targetWidth;
		int deltaHeight = bitmap.getHeight() - targetHeight;

		// Without upscaling, a bitmap smaller than the target on any axis is centered unscaled on
		// a transparent ARGB canvas. For example, 100x300 into 200x200 takes source (0,50,100,250)
		// and draws it at (50,0,150,200).
		if (!scaleHigher && (deltaWidth < 0 || deltaHeight < 0)) {
			/*
			 * In this case the bitmap is smaller, at least in one dimension, than the target. Transform it by placing
			 * as much of the image as possible into the target and leaving the top/bottom or left/right (or both(!))
			 * margins transparent.
			 */
			final Bitmap possibleNewBitmap = Bitmap.createBitmap(targetWidth, targetHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(possibleNewBitmap);

			int deltaXHalf = Math.max(0, deltaWidth / 2);
			int deltaYHalf = Math.max(0, deltaHeight / 2);
			Rect src = new Rect(
					deltaXHalf,
					deltaYHalf,
					deltaXHalf + Math.min(targetWidth, bitmap.getWidth()),
					deltaYHalf + Math.min(targetHeight, bitmap.getHeight()));
			int dstX = (targetWidth - src.width()) / 2;
			int dstY = (targetHeight - src.height()) / 2;
			Rect dst = new Rect(
					dstX,
					dstY,
					targetWidth - dstX,
					targetHeight - dstY);
			canvas.drawBitmap(bitmap, src, dst, null);
			if (recycleUnscaled) {
				bitmap.recycle();
			}
			return possibleNewBitmap;
		}

		float bitmapWidthF = bitmap.getWidth();
		float bitmapHeightF = bitmap.getHeight();
		float bitmapAspect = bitmapWidthF / bitmapHeightF;
		float viewAspect = (float) targetWidth / targetHeight;

		// The bitmap is scaled so its relatively smaller side matches the target, then the center
		// is cut. For example, 400x200 to 100x100 scales by 0.5 to 200x100, then crops from x=50.
		if (bitmapAspect > viewAspect) {
			float scale = targetHeight / bitmapHeightF;
			// A factor from 0.9 to 1 leaves the bitmap unscaled, and the center cut alone trims
			// it.
			if (scale < .9F || scale > 1F) {
				matrix.setScale(scale, scale);
			} else {
				matrix = null;
			}
		} else {
			float scale = targetWidth / bitmapWidthF;
			if (scale < .9F || scale > 1F) {
				matrix.setScale(scale, scale);
			} else {
				matrix = null;
			}
		}

		Bitmap swapBitmap;
		if (matrix != null) {
			swapBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} else {
			swapBitmap = bitmap;
		}

		if (recycleUnscaled && swapBitmap != bitmap) {
			bitmap.recycle();
		}

		int swapWidth = Math.max(0, swapBitmap.getWidth() - targetWidth);
		int swapHeight = Math.max(0, swapBitmap.getHeight() - targetHeight);

		Bitmap resultBitmap = Bitmap.createBitmap(swapBitmap, swapWidth / 2, swapHeight / 2, targetWidth,
				targetHeight);

		// The intermediate is recycled only when it is not the result and either recycling was
		// requested or it was a scaled copy made here.
		if (resultBitmap != swapBitmap && (recycleUnscaled || swapBitmap != bitmap)) {
			swapBitmap.recycle();
		}

		return resultBitmap;

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
