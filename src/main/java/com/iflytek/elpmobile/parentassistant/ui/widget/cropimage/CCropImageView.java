/*
 * Custom View that shows a drawable behind a fixed crop window and lets the user drag and
 * pinch-resize the image beneath it. displayRect is the centered window sized from the output
 * size, imageRect is the image's fitted size at layout, and cropRect is where the image is
 * currently drawn. onTouchEvent moves or resizes cropRect, clampToBounds pulls it back on
 * ACTION_UP, and onDraw lets updateLayout rebuild the rects once after each setImage.
 * getCroppedBitmap renders the current state offscreen, cuts out displayRect and scales it to
 * outputWidth by outputHeight, so setImage and a layout pass must come first.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.cropimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.iflytek.elpmobile.parentassistant.utils.ScreenUtil;

public class CCropImageView extends View {

	private static final String TAG = "CCropImageView";

	/**
	 * Touch states: IDLE drags with one finger, TWO_POINTERS waits for the finger spread to
	 * change, and SCALING resizes cropRect.
	 */
	private static final int STATE_IDLE = 0x0001;
	private static final int STATE_TWO_POINTERS = 0x0002;
    private static final int STATE_SCALING = 0x0003;

	private float lastX = 0;
	private float lastY = 0;

	/**
	 * Baseline pointer positions for the pinch; each scaling move replaces them, so every move
	 * applies only the change since the previous event.
	 */
	private float startX0 = 0, startY0 = 0, startX1 = 0, startY1 = 0;

	private int touchState = STATE_IDLE;

	private static final int DEFAULT_CROP_WIDTH = 200;
	private static final int DEFAULT_CROP_HEIGHT = 200;

	private final int outputDefaultWidth = DEFAULT_CROP_WIDTH;
	private final int outputDefaultHeight = DEFAULT_CROP_HEIGHT;

	private int outputWidth = DEFAULT_CROP_WIDTH;
	private int outputHeight = DEFAULT_CROP_HEIGHT;

	protected Drawable drawable;
	protected CropOverlayDrawable overlay;
	/**
	 * Width divided by height of the drawable, set in updateLayout and used to derive cropRect
	 * height from width while scaling.
	 */
	protected float aspectRatio = 0;
	/**
	 * These bounds limit cropRect width as a multiple of imageRect width during a pinch;
	 * updateLayout recomputes both.
	 */
	protected float maxScale = 5;
	protected float minScale = 0.333333f;
	/**
	 * Divisor that turns finger-spread change into a scale factor, one third of the screen width.
	 * On a 1080 px screen it is 360, so spreading 36 px gives a factor of 1.1.
	 */
	protected final float minCropSize = ScreenUtil.getScreenWidth() / 3;

	protected Rect imageRect = new Rect();
	protected Rect cropRect = new Rect();
	protected Rect displayRect = new Rect();

	protected boolean needsLayout = true;
	protected Context context;

	/**
	 * Minimum change in finger distance before two pointers count as a pinch.
	 */
	protected float touchSlop;

	// -------------
	// construct
	// -------------

	public CCropImageView(Context context) {
		super(context);
		init(context);
	}

    public CCropImageView(Context context,
                          AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

    public CCropImageView(Context context,
                          AttributeSet attrs,
                          int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@SuppressLint("NewApi")
	private void init(Context context) {
		setBackgroundColor(0xFFFFFFFF);
		this.context = context;
		try {
			// A software layer means every draw, including the DIFFERENCE clip in onDraw, goes
			// through the software canvas.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		overlay = new CropOverlayDrawable(context);
		// getScaledTouchSlop returns an int, so this is integer division; for example 24 becomes
		// 8.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 3;
	}

	// -------------
	// public method
	// -------------

	public void setImage(Drawable drawable, int width, int height) {
		this.drawable = drawable;
		this.outputWidth = width;
		this.outputHeight = height;
		// Forces the next onDraw to recompute aspect ratio, rects and scale limits for the new
		// drawable and size.
		needsLayout = true;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getPointerCount drives the pinch state, not the action code. The first multi-pointer
		// event records the baseline, and later ones switch to SCALING once the distance has
		// changed by touchSlop.
		if (event.getPointerCount() > 1) {
			if (touchState == STATE_IDLE) {
				touchState = STATE_TWO_POINTERS;
				startX0 = event.getX(0);
				startY0 = event.getY(0);
				startX1 = event.getX(1);
				startY1 = event.getY(1);
			} else if (touchState == STATE_TWO_POINTERS) {
				float currentX0 = event.getX(0);
				float currentY0 = event.getY(0);
				float currentX1 = event.getX(1);
				float currentY1 = event.getY(1);
				if (isPinchChange(startX0, startX1, startY0, startY1, currentX0, currentX1, currentY0, currentY1)) {
					touchState = STATE_SCALING;
					float preLen0 = Math.abs(startX1 - startX0);
					float preLen1 = Math.abs(startY1 - startY0);

					float currentLen0 = Math.abs(currentX1 - currentX0);
					float currentLen1 = Math.abs(currentY1 - currentY0);

					// The axis whose spread changed more drives the scale for the rest of the
					// pinch. For example, x spread 100 to 110 and y spread 200 to 240 picks
					// vertical.
					scaleVertical = Math.abs(currentLen1 - preLen1) > Math.abs(currentLen0 - preLen0);
				}
			}
		} else {
			// Coming back to one finger resets lastX and lastY to that finger, so the next drag
			// does not jump by the distance covered during the pinch.
			if (touchState == STATE_TWO_POINTERS || touchState == STATE_SCALING) {
				startX0 = 0;
				startY0 = 0;
				startX1 = 0;
				startY1 = 0;
				lastX = event.getX();
				lastY = event.getY();
			}
			touchState = STATE_IDLE;
		}

		// getAction carries a pointer index for secondary down and up events, so those fall to
		// default; ACTION_MOVE has no index and matches here.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 记录起始位置
				lastX = event.getX();
				lastY = event.getY();
				break;

			case MotionEvent.ACTION_UP:
				clampToBounds();
				break;

			case MotionEvent.ACTION_MOVE:

				if (touchState == STATE_SCALING) {

					float currentX0 = event.getX(0);
					float currentY0 = event.getY(0);
					float currentX1 = event.getX(1);
					float currentY1 = event.getY(1);

					float preLen0 = Math.abs(startX1 - startX0);
					float preLen1 = Math.abs(startY1 - startY0);

					float currentLen0 = Math.abs(currentX1 - currentX0);
					float currentLen1 = Math.abs(currentY1 - currentY0);

					float scale = 1;

					if (scaleVertical) {
						// A spread increase of d px gives a factor of 1 + d / minCropSize; a
						// decrease shrinks the crop.
						scale = ((currentLen1 - preLen1) / minCropSize) + 1.0f;
					} else {
						scale = ((currentLen0 - preLen0) / minCropSize) + 1.0f;
					}

					int cX = cropRect.centerX();
					int cY = cropRect.centerY();
					int cW = (int) (scale * cropRect.width());
					int cH = (int) (cW / aspectRatio);

					// The limit is relative to imageRect width. For example, with imageRect 600
					// wide and maxScale 3, cropRect width is capped at 1800 and its height is
					// re-derived from aspectRatio.
					float currentScale = (float) cW / imageRect.width();
					if (currentScale >= maxScale) {
						cW = (int) (maxScale * imageRect.width());
						cH = (int) (cW / aspectRatio);
					} else if (currentScale <= minScale) {
						cW = (int) (minScale * imageRect.width());
						cH = (int) (cW / aspectRatio);
					}

					startX0 = currentX0;
					startY0 = currentY0;
					startX1 = currentX1;
					startY1 = currentY1;

					// The rect is rebuilt around its old center, and integer halving can trim odd
					// sizes by one pixel.
					cropRect.set(cX - cW / 2, cY - cH / 2, cX + cW / 2, cY + cH / 2);
					invalidate();

				} else if (touchState == STATE_IDLE) {
					// Drag deltas are truncated to whole pixels before moving cropRect.
					int dX = (int) (event.getX() - lastX);
					int dY = (int) (event.getY() - lastY);
					// 记录位置
					lastX = event.getX();
					lastY = event.getY();

					if (dX != 0 || dY != 0) {
						cropRect.offset(dX, dY);
						invalidate();
					}
				}

				break;
			default:
				break;
		}
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}

	/**
	 * 判断用户手指操作是否触发了两指滑行
	 * @param preX0 第一个手指起始位置的x坐标
	 * @param preX1 第二个手指起始位置的x坐标
	 * @param preY0 第一个手指起始位置的y坐标
	 * @param preY1 第二个手指起始位置的y坐标
	 * @param currentX0 第一个手指即时位置的x坐标
	 * @param currentX1 第二个手指即时位置的x坐标
	 * @param currentY0 第一个手指即时位置的y坐标
	 * @param currentY1 第二个手指即时位置的y坐标
	 * @return 是否是双指滑动
	 */
	private boolean isPinchChange(float preX0, float preX1, float preY0, float preY1, float currentX0, float currentX1,
			float currentY0, float currentY1) {
		// Compares the straight-line distance between the two fingers before and now, so a
		// parallel two-finger slide does not count.
		float preDistance = distance(preX0, preX1, preY0, preY1);
		float currentDistance = distance(currentX0, currentX1, currentY0, currentY1);
		if (Math.abs(preDistance - currentDistance) >= touchSlop) {
			return true;
		}
		return false;
	}

	/**
	 * 计算两个点的距离
	 * @param x0 第一个点的x坐标
	 * @param x1 第二个点的x坐标
	 * @param y0 第一个点的y坐标
	 * @param y1 第二个点的y坐标
	 * @return 两点距离
	 */
	private float distance(float x0, float x1, float y0, float y1) {
		return (float) Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
	}

	/**
	 * Chosen once when scaling starts and kept until the pointer count drops to one.
	 */
	private boolean scaleVertical;

	@Override
	protected void onDraw(Canvas canvas) {

		// Nothing is drawn until a drawable with nonzero intrinsic size is set, which also keeps
		// updateLayout from dividing by zero.
		if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0)
			return;

		// updateLayout has to run before drawing because it sets the drawable's bounds to
		// cropRect.
		updateLayout();
		drawable.draw(canvas);

		canvas.save();

        // The DIFFERENCE clip limits the translucent fill to the area outside the crop window, and
        // restore removes the clip before the overlay is drawn.
        canvas.clipRect(displayRect, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor("#a0000000"));
		canvas.restore();

		overlay.draw(canvas);
	}

	protected void updateLayout() {
		if (needsLayout) {
			aspectRatio = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();

			float density = context.getResources().getDisplayMetrics().density;
			// The intrinsic width is scaled by density and capped at the view width. For example,
			// 720 px at density 2 gives 1440, capped at 1080 in a 1080-wide view; the height
			// follows the aspect ratio, and the image is centered.
			int width = Math.min(getWidth(), (int) (0.5f + density * drawable.getIntrinsicWidth()));
			int height = (int) (width / aspectRatio);
			int left = (getWidth() - width) / 2;
			int top = (getHeight() - height) / 2;

			imageRect.set(left, top, left + width, top + height);
			// Each layout starts the image at its fitted size, discarding earlier drags and
			// pinches.
			cropRect.set(imageRect);

            // 截取区域
			int displayWidth = outputWidth;
			int displayHeight = outputHeight;
			if (displayWidth > getWidth()) {
				displayWidth = getWidth();
				displayHeight = displayHeight * displayWidth / outputWidth;
			}
			if (displayHeight > getHeight()) {
				displayHeight = getHeight();
				displayWidth = outputWidth * displayHeight / outputHeight;
			}
			int dWLeft = (getWidth() - displayWidth) / 2;
			int dWTop = (getHeight() - displayHeight) / 2;
			displayRect.set(dWLeft, dWTop, dWLeft + displayWidth, dWTop + displayHeight);

			float topScale = 1f;
			float leftScale = 1f;
			// maxScale is at least 3, or higher if needed so the image can grow to cover the
			// window on each axis. For example, an image 300 wide under a 1080 window gives 3.6.
			if (cropRect.width() >= displayRect.width()) {
				leftScale = 3;
			} else {
				leftScale = Math.max((float) displayRect.width() / (float) cropRect.width(), 3);
			}
			if (cropRect.height() >= displayRect.height()) {
				topScale = 3;
			} else {
				topScale = Math.max((float) displayRect.height() / (float) cropRect.height(), 3);
			}
			maxScale = Math.max(leftScale, topScale);

			// minScale is 1 on an axis where the image does not exceed the window; otherwise it is
			// the window-to-image ratio, floored at 1/3. The larger axis wins: a 1080x1440 image
			// under a 540x540 window gives 0.5.
			topScale = 1f;
			leftScale = 1f;
			if (cropRect.width() >= displayRect.width()) {
				leftScale = Math.max((float) displayRect.width() / (float) cropRect.width(), 1 / 3f);
			}
			if (cropRect.height() >= displayRect.height()) {
				topScale = Math.max((float) displayRect.height() / (float) cropRect.height(), 1 / 3f);
			}
			minScale = Math.max(leftScale, topScale);

			needsLayout = false;
		}
		// Bounds are reapplied on every draw because touches change cropRect between layouts.
		drawable.setBounds(cropRect);
		overlay.setBounds(displayRect);
	}

	protected void clampToBounds() {
		int left = cropRect.left;
		int top = cropRect.top;

		boolean modified = false;

		// These first checks keep the image from leaving the view entirely, bounding its left and
		// top corner.
		if (cropRect.left < -cropRect.width()) {
			left = -cropRect.width();
			modified = true;
		}

		if (cropRect.top < -cropRect.height()) {
			top = -cropRect.height();
			modified = true;
		}

		if (cropRect.left > this.getWidth()) {
			left = this.getWidth();
			modified = true;
		}

		if (cropRect.top > this.getHeight()) {
			top = this.getHeight();
			modified = true;
		}

		// When the image is at least as tall as the window, it is moved so it covers the window;
		// when shorter, it is kept inside the window. All tests read the unmoved cropRect, and a
		// later match overrides an earlier top.
		if (displayRect.height() <= cropRect.height()) {
			if (displayRect.top < cropRect.top) { // 上下被截去
				top = displayRect.top;
				modified = true;
			}
			if (displayRect.bottom > cropRect.bottom) {
				top = cropRect.top + displayRect.bottom - cropRect.bottom;
				modified = true;
			}
		} else {
			if (displayRect.top > cropRect.top) { // 上下被截去
				top = displayRect.top;
				modified = true;
			}
			if (displayRect.bottom < cropRect.bottom) {
				top = cropRect.top + displayRect.bottom - cropRect.bottom;
				modified = true;
			}
		}

		// The same rule is applied horizontally. For example, window left 100 and image left 150
		// with a wider image gives left = 100.
		if (displayRect.width() <= cropRect.width()) {
			if (displayRect.left < cropRect.left) { // 左右被截去
				left = displayRect.left;
				modified = true;
			}
			if (displayRect.right > cropRect.right) {
				left = cropRect.left + displayRect.right - cropRect.right;
				modified = true;
			}
		} else {
			if (displayRect.left > cropRect.left) { // 左右被截去
				left = displayRect.left;
				modified = true;
			}
			if (displayRect.right < cropRect.right) {
				left = cropRect.left + displayRect.right - cropRect.right;
				modified = true;
			}
		}

		// Only the position changes; the size set by pinching is kept.
		cropRect.offsetTo(left, top);

		if (modified)
			invalidate();
	}

	public Bitmap getCroppedBitmap() {
		// The whole view is rendered offscreen on white, with the drawable at cropRect, so the cut
		// below matches what the user sees.
		Bitmap rawBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
		Canvas swapCanvas = new Canvas(rawBitmap);
		swapCanvas.drawColor(Color.WHITE);
		drawable.draw(swapCanvas);
		Matrix matrix = new Matrix();
		// The scale undoes the pinch relative to the fitted size. For example, imageRect 600 wide
		// and cropRect 1200 gives 0.5, so a 540-wide window yields a 270-wide cut.
		float scale = (float) imageRect.width() / (float) cropRect.width();
		matrix.postScale(scale, scale);
		Bitmap cutBitmap = Bitmap.createBitmap(rawBitmap, displayRect.left, displayRect.top, displayRect.width(),
				displayRect.height(), matrix, true);
		rawBitmap.recycle();
		// The final resize to the output size is unfiltered, and both intermediate bitmaps are
		// recycled.
		Bitmap outputBitmap = Bitmap.createScaledBitmap(cutBitmap, outputWidth, outputHeight, false);
		cutBitmap.recycle();
		return outputBitmap;
	}

	/**
	 * Converts dips to pixels
	 */
	public int dipToPixels(
			Context context,
			float pixels) {
		// Multiplies by density and rounds; for example, 3 dp at density 1.5 gives 4.5 + 0.5,
		// truncated to 5 px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pixels * scale + 0.5f);
	}
}
