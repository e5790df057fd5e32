/*
 * ImageView that draws a movable, resizable crop rectangle over its bitmap and cuts that region
 * out. setSourceBitmap stores a copy and raises needsLayout; the next onDraw maps the image bounds
 * through the image matrix into canvasBounds and insets cropRect from them. A touch drags either
 * the whole rectangle or one corner handle, and each step is clamped to canvasBounds, with resizes
 * keeping a 30-pixel minimum. cropBitmap scales cropRect back to bitmap pixels. All rectangles
 * except imageBounds are in view pixels, and the handles and masks are derived from cropRect.
 */
package com.iflytek.elpmobile.parentassistant.ui.search.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 图片截取控件
 * 
 */
public class CropCanvas extends ImageView {

	public static String TAG = "CropCanvas";

	/**
	 * Mutable ARGB_4444 copy of the bitmap passed to setSourceBitmap; cropBitmap reads its pixels
	 * from here.
	 */
	private Bitmap sourceBitmap = null;

	private RectF imageBounds = null; // 图片绘制区域

	/**
	 * Set by layoutCropRect; move and resize steps clamp cropRect to it.
	 */
	private RectF canvasBounds = null; // 画布绘制区域

	private RectF cropRect = null; // 截取区域

	private Paint borderPaint = null;

	private Matrix imageMatrix = null;

	private int lastX = 0;

	private int lastY = 0;

	/**
	 * True from an ACTION_DOWN that hits the crop interior or a handle until the next ACTION_UP;
	 * ACTION_MOVE does nothing while it is false.
	 */
	private boolean dragging = false;

	private boolean ready = false;

	private static final int DRAG_BOTTOM_LEFT = 0x00;

	private static final int DRAG_TOP_LEFT = 0x01;

	private static final int DRAG_BOTTOM_RIGHT = 0x02;

	private static final int DRAG_TOP_RIGHT = 0x03;

	/**
	 * The corner being resized, one of the DRAG_ constants, or -1 when the drag moves the whole
	 * rectangle or no drag is active.
	 */
	private int dragMode = -1;

	/**
	 * Raised by init, setSourceBitmap and cropBitmap; onDraw clears it after calling
	 * layoutCropRect, which needs the view's size and image matrix.
	 */
	private boolean needsLayout = false;

	/**
	 * Squares of 20 by 20 pixels centred on the crop corners; with the extra reach in isNearRect,
	 * a touch up to 30 pixels from a corner hits its handle.
	 */
	private RectF topLeftHandle = null;

	private RectF topRightHandle = null;

	private RectF bottomLeftHandle = null;

	private RectF bottomRightHandle = null;

	/**
	 * Shaded rectangles covering canvasBounds outside cropRect; setSourceBitmap creates them and
	 * updateMasks sets them.
	 */
	private RectF leftMask = null;

	private RectF rightMask = null;

	private RectF topMask = null;

	private RectF bottomMask = null;

	private Paint maskPaint = null;

	private Context context;

	private static final int MASK_ALPHA = 127;

	public CropCanvas(Context context) {
		super(context);
		init();
		this.context = context;
	}

	public CropCanvas(Context context, AttributeSet set) {
		super(context, set);
		init();
		this.context = context;
	}

	public void init() {
		ready = true;
		topLeftHandle = new RectF();
		bottomLeftHandle = new RectF();
		topRightHandle = new RectF();
		bottomRightHandle = new RectF();
		canvasBounds = new RectF();
		borderPaint = new Paint();
		borderPaint.setColor(Color.BLUE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(3.0f);
		cropRect = new RectF();
		updateHandles();
		imageBounds = null;
		needsLayout = true;
		maskPaint = new Paint();
		maskPaint.setStyle(Paint.Style.FILL);
		maskPaint.setAlpha(MASK_ALPHA);
	}

	public void setSourceBitmap(Bitmap bitmap) {
		needsLayout = true;
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		imageBounds = new RectF(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		// A mutable copy lets the caller recycle its own bitmap afterwards, as CropActivity does
		// after cropping.
		sourceBitmap = bitmap.copy(Bitmap.Config.ARGB_4444, true);
		this.setImageBitmap(sourceBitmap);
		bottomMask = new RectF();
		leftMask = new RectF();
		rightMask = new RectF();
		topMask = new RectF();
	}

	public void layoutCropRect() {
		// The image matrix places the drawable in the view, so mapping imageBounds through it
		// gives where the bitmap appears on screen.
		imageMatrix = getImageMatrix();
		imageMatrix.mapRect(canvasBounds, imageBounds);
		int width = getWidth();
		int height = getHeight();
		// The bounds are made symmetric about the view centre: a view 1080 wide whose mapped image
		// starts at left 40 gets right 1040.
		canvasBounds.set(canvasBounds.left, canvasBounds.top, width
				- canvasBounds.left, height - canvasBounds.top);
		// The starting crop is inset from the image by px160 on the left and right and by px200 on
		// the top and bottom.
		cropRect = new RectF(canvasBounds.left
				+ getResources().getDimensionPixelSize(R.dimen.px160),
				canvasBounds.top
						+ getResources().getDimensionPixelSize(R.dimen.px200),
				canvasBounds.right
						- getResources().getDimensionPixelSize(R.dimen.px160),
				canvasBounds.bottom
						- getResources().getDimensionPixelSize(R.dimen.px200));
		updateHandles();
		invalidate();
	}

	public Bitmap cropBitmap() {

		// The scale factors turn view pixels into bitmap pixels: a bitmap 1000 wide over
		// canvasBounds 0..500 gives scaleX 2, so a crop from 100 to 300 becomes x 200 and right
		// 600, a width of 400.
		float scaleX = sourceBitmap.getWidth()
				/ (canvasBounds.right - canvasBounds.left);
		float scaleY = sourceBitmap.getHeight()
				/ (canvasBounds.bottom - canvasBounds.top);
		int x = (int) ((cropRect.left - canvasBounds.left) * scaleX);
		int right = (int) (scaleX * (cropRect.right - cropRect.left) + x);
		int y = (int) ((cropRect.top - canvasBounds.top) * scaleY);
		int bottom = (int) (scaleY * (cropRect.bottom - cropRect.top) + y);
		// The crop region becomes imageBounds and needsLayout is raised, so the next draw lays out
		// from it unless setSourceBitmap replaces it first, as CropActivity does.
		imageBounds = new RectF(x, y, right, bottom);
		needsLayout = true;
		updateMasks();
		return Bitmap.createBitmap(sourceBitmap, x, y, right - x, bottom - y);
	}

	public RectF getCropRect() {
		return cropRect;
	}

	public void moveCropRect(int x, int y) {
		// If the step would cross any edge, each crossing side is snapped to that edge with width
		// and height kept, and the step on an axis that stays inside is dropped for this event;
		// for example, canvas left 0 with a crop spanning 5..105 and x -10 gives a crop spanning
		// 0..100.
		if (((cropRect.left + x) < canvasBounds.left)
				|| ((cropRect.right + x) > canvasBounds.right)
				|| ((cropRect.top + y) < canvasBounds.top)
				|| ((cropRect.bottom + y) > canvasBounds.bottom)) {
			if ((cropRect.left + x) < canvasBounds.left) {
				cropRect.set(canvasBounds.left, cropRect.top, cropRect.right
						+ canvasBounds.left - cropRect.left, cropRect.bottom);
			}
			if ((cropRect.right + x) > canvasBounds.right) {
				cropRect.set(cropRect.left + canvasBounds.right - cropRect.right,
						cropRect.top, canvasBounds.right, cropRect.bottom);
			}
			if ((cropRect.top + y) < canvasBounds.top) {
				cropRect.set(cropRect.left, canvasBounds.top, cropRect.right,
						cropRect.bottom + canvasBounds.top - cropRect.top);
			}
			if ((cropRect.bottom + y) > canvasBounds.bottom) {
				cropRect.set(cropRect.left, cropRect.top + canvasBounds.bottom
						- cropRect.bottom, cropRect.right, canvasBounds.bottom);
			}
		} else {
			cropRect.set(cropRect.left + x, cropRect.top + y, cropRect.right
					+ x, cropRect.bottom + y);
		}
		updateHandles();
		borderPaint.setColor(Color.GREEN);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each event starts by setting the border paint to red; interior drags and moves switch it
		// to green, and onDraw resets it to blue after drawing the border.
		borderPaint.setColor(Color.RED);
		boolean result = false;
		if ((event.getAction()) == MotionEvent.ACTION_DOWN && ready) {
			lastX = (int) event.getX();
			lastY = (int) event.getY();
			// The interior test comes first and excludes a 10-pixel band inside the border, so
			// touches near a corner fall through to the handle test.
			if (isInsideCrop((float) lastX, (float) lastY)) {
				dragging = true;
				borderPaint.setColor(Color.GREEN);
				// Returning true on ACTION_DOWN makes the view receive the move and up events that
				// follow.
				result = true;
				invalidate();
				return result;
			}
			if (hitHandle((int) event.getX(), (int) event.getY())) {
				dragging = true;
				borderPaint.setColor(Color.RED);
				result = true;
				return result;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && dragging) {
			// A selected corner is resized; with no corner selected, the whole rectangle moves.
			if (dispatchResize((int) event.getX(), (int) event.getY())) {
				result = true;
				return result;
			} else {
				// A rectangle exactly equal to canvasBounds is not moved.
				if (cropRect.left != canvasBounds.left
						|| cropRect.top != canvasBounds.top
						|| cropRect.right != canvasBounds.right
						|| cropRect.bottom != canvasBounds.bottom) {
					moveCropRect((int) event.getX() - lastX,
							(int) event.getY() - lastY);
					lastX = (int) event.getX();
					lastY = (int) event.getY();
				}
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Without this reset, a later interior drag would keep resizing the previously
			// selected corner, because a handle miss leaves dragMode unchanged.
			dragMode = -1;
			invalidate();
			dragging = false;
		}
		// Events not consumed above, including ACTION_UP and whole-rectangle moves, still go to
		// ImageView's own handling.
		result = super.onTouchEvent(event);
		return result;
	}

	private boolean dispatchResize(int x, int y) {
		// Applies the pointer's offset from lastX and lastY to the selected corner, then advances
		// the last position; it returns false when dragMode is -1 so the caller moves the
		// rectangle instead.
		switch (dragMode) {
		case DRAG_BOTTOM_LEFT:
			resizeBottomLeft(x - lastX, y - lastY);
			break;
		case DRAG_TOP_LEFT:
			resizeTopLeft(x - lastX, y - lastY);
			break;
		case DRAG_BOTTOM_RIGHT:
			resizeBottomRight(x - lastX, y - lastY);
			break;
		case DRAG_TOP_RIGHT:
			resizeTopRight(x - lastX, y - lastY);
			break;
		default:
			return false;
		}
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}

	/**
	 * Corners are tested bottom-left, top-left, bottom-right, top-right, so where the reaches of a
	 * small rectangle overlap, the first match wins.
	 */
	public boolean hitHandle(int x, int y) {
		boolean rs = true;
		if (isNearRect(x, y, bottomLeftHandle)) {
			dragMode = DRAG_BOTTOM_LEFT;
		} else if (isNearRect(x, y, topLeftHandle)) {
			dragMode = DRAG_TOP_LEFT;
		} else if (isNearRect(x, y, bottomRightHandle)) {
			dragMode = DRAG_BOTTOM_RIGHT;
		} else if (isNearRect(x, y, topRightHandle)) {
			dragMode = DRAG_TOP_RIGHT;
		} else {
			rs = false;
		}
		return rs;
	}

	public boolean isNearRect(int x, int y, RectF rectf) {
		// For a handle around a corner at (100,100), x from 70 to 130 inclusive and y strictly
		// between 70 and 130 count as near.
		int thres = 20;
		return (x >= rectf.left - thres) && (x <= rectf.right + thres)
				&& (y > rectf.top - thres) && (y < rectf.bottom + thres);
	}

	/**
	 * Moves the left and bottom sides; they are clamped to canvasBounds and kept at least 30
	 * pixels from the right and top.
	 */
	private void resizeBottomLeft(int x, int y) {
		float left = cropRect.left + x;
		float right = cropRect.right;
		float top = cropRect.top;
		float bottom = cropRect.bottom + y;
		if (left > right - 30 || left < canvasBounds.left
				|| bottom > canvasBounds.bottom || bottom < top + 30) {
			if ((left + x) < canvasBounds.left) {
				left = canvasBounds.left;
			}
			if ((bottom + y) > canvasBounds.bottom) {
				bottom = canvasBounds.bottom;
			}
			if ((cropRect.left + x) > (cropRect.right - 30)) {
				left = cropRect.right - 30;
			}
			if ((cropRect.bottom + y) < (cropRect.top + 30)) {
				bottom = cropRect.top + 30;
			}
			cropRect.set(left, top, right, bottom);
		} else {
			cropRect.set(left, top, right, bottom);
		}

		updateHandles();
	}

	/**
	 * Moves the left and top sides within canvasBounds, keeping them at least 30 pixels from the
	 * right and bottom; with right 200, left 150 dragged by +30 gives 180, which is clamped to
	 * 170.
	 */
	private void resizeTopLeft(int x, int y) {
		float left = cropRect.left + x;
		float right = cropRect.right;
		float top = cropRect.top + y;
		float bottom = cropRect.bottom;
		if (left > right - 30 || left < canvasBounds.left
				|| top > bottom - 30 || top < canvasBounds.top) {
			if (left < canvasBounds.left) {
				left = canvasBounds.left;
			}
			if (top < canvasBounds.top) {
				top = canvasBounds.top;
			}
			if (left > right - 30) {
				left = right - 30;
			}
			if (top > bottom - 30) {
				top = bottom - 30;
			}
			cropRect.set(left, top, right, bottom);
		} else {
			cropRect.set(left, top, right, bottom);
		}
		updateHandles();
	}

	/**
	 * Moves the right and top sides within canvasBounds, keeping them at least 30 pixels from the
	 * left and bottom.
	 */
	private void resizeTopRight(int x, int y) {
		float left = cropRect.left;
		float right = cropRect.right + x;
		float top = cropRect.top + y;
		float bottom = cropRect.bottom;
		if (right > canvasBounds.right || right < left + 30
				|| top > bottom - 30 || top < canvasBounds.top) {
			if (right > canvasBounds.right) {
				right = canvasBounds.right;
			}
			if (top < canvasBounds.top) {
				top = canvasBounds.top;
			}
			if (right < (left + 30)) {
				right = left + 30;
			}
			if (top > bottom - 30) {
				top = bottom - 30;
			}
			cropRect.set(left, top, right, bottom);
		} else {
			cropRect.set(left, top, right, bottom);
		}
		updateHandles();
	}

	/**
	 * Moves the right and bottom sides within canvasBounds, keeping them at least 30 pixels past
	 * the left and top.
	 */
	private void resizeBottomRight(int x, int y) {
		float left = cropRect.left;
		float right = cropRect.right + x;
		float top = cropRect.top;
		float bottom = cropRect.bottom + y;

		if (right > canvasBounds.right || right < left + 30
				|| bottom > canvasBounds.bottom || bottom < top + 30) {
			if (right > canvasBounds.right) {
				right = canvasBounds.right;
			}
			if (bottom > canvasBounds.bottom) {
				bottom = canvasBounds.bottom;
			}
			if (right < left + 30) {
				right = left + 30;
			}
			if (bottom < top + 30) {
				bottom = top + 30;
			}
			cropRect.set(left, top, right, bottom);
		} else {
			cropRect.set(left, top, right, bottom);
		}
		updateHandles();
	}

	private void updateHandles() {
		topLeftHandle.set(cropRect.left - 10, cropRect.top - 10,
				cropRect.left + 10, cropRect.top + 10);
		bottomLeftHandle.set(cropRect.left - 10, cropRect.bottom - 10,
				cropRect.left + 10, cropRect.bottom + 10);
		topRightHandle.set(cropRect.right - 10, cropRect.top - 10,
				cropRect.right + 10, cropRect.top + 10);
		bottomRightHandle.set(cropRect.right - 10, cropRect.bottom - 10,
				cropRect.right + 10, cropRect.bottom + 10);
	}

	/**
	 * True only strictly inside cropRect shrunk by 10 pixels on each side: a 100 by 100 crop at
	 * (0,0) accepts x and y strictly between 10 and 90.
	 */
	public boolean isInsideCrop(float x, float y) {
		float left = getCropRect().left;
		float top = getCropRect().top;
		float right = getCropRect().right;
		float bottom = getCropRect().bottom;
		return x > (left + 10) && x < (right - 10) && y > (top + 10)
				&& y < (bottom - 10);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Layout waits for drawing, when the view's size and image matrix are in place, and the
		// border is drawn red right after a layout.
		if (needsLayout) {
			layoutCropRect();
			needsLayout = false;
			borderPaint.setColor(Color.RED);
		} else {
			// Masks are refreshed from the current cropRect only on draws that do no layout.
			updateMasks();
		}

		canvas.drawRect(cropRect, borderPaint);
		borderPaint.setColor(Color.BLUE);
		canvas.drawRect(topLeftHandle, borderPaint);
		canvas.drawRect(bottomLeftHandle, borderPaint);
		canvas.drawRect(topRightHandle, borderPaint);
		canvas.drawRect(bottomRightHandle, borderPaint);
		canvas.drawRect(leftMask, maskPaint);
		canvas.drawRect(rightMask, maskPaint);
		canvas.drawRect(topMask, maskPaint);
		canvas.drawRect(bottomMask, maskPaint);
	}

	public void updateMasks() {
		// The left and right masks span the full height while the top and bottom masks span only
		// the crop width, so the four cover the area around cropRect without overlap.
		leftMask.set(canvasBounds.left, canvasBounds.top, cropRect.left,
				canvasBounds.bottom);
		rightMask.set(cropRect.right, canvasBounds.top, canvasBounds.right,
				canvasBounds.bottom);
		topMask.set(cropRect.left, canvasBounds.top, cropRect.right,
				cropRect.top);
		bottomMask.set(cropRect.left, cropRect.bottom, cropRect.right,
				canvasBounds.bottom);
	}

}
