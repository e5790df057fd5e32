/*
 * Draws a crop selection over an image and reshapes it from touch input. The selection is kept as
 * cropRect in image coordinates and mirrored in imageRect, its screen copy mapped through matrix;
 * each move or resize changes cropRect first, rebuilds imageRect, then invalidates the host view.
 * A gesture runs from computeHitMode, which turns a screen point into edge flags, to resizeByMode,
 * which scales screen deltas into image deltas for moveBy or growBy. initialize must run before
 * drawing or hit-testing, since it supplies the matrix, rectangles, paints and drawables.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.cropimage;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.R;

class HighlightView {

    @SuppressWarnings("unused")
    private static final String TAG = "HighlightView";

    View view;

    enum Mode {
        None, Move, Grow
    }

    /**
     * draw renders only while this is true; hidden, checked first, suppresses drawing entirely.
     */
    boolean visible;

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    private Mode mode = Mode.None;

    private boolean fixedAspect = false;

    private boolean circle = false;

    boolean hidden;

    /**
     * Bit flags returned by computeHitMode and read by resizeByMode. For a rectangle GROW_NONE
     * stays set beside any edge bits, so a left-edge hit yields 1 | 2 = 3, which resizeByMode
     * still resizes because only the exact value 1 means no action.
     */
    public static final int GROW_NONE = 1;
    public static final int GROW_LEFT_EDGE = (1 << 1);
    public static final int GROW_RIGHT_EDGE = (1 << 2);
    public static final int GROW_TOP_EDGE = (1 << 3);
    public static final int GROW_BOTTOM_EDGE = (1 << 4);
    public static final int MOVE = (1 << 5);

    private final Paint insideFillPaint = new Paint();
    private final Paint outsideFillPaint = new Paint();

    private final Paint outlinePaint = new Paint();

    private RectF imageBounds;
    private float aspectRatio;
    Rect imageRect;
    /**
     * Crop area in image coordinates; it is the object passed to initialize, so changes made here
     * show through the caller's reference.
     */
    RectF cropRect;
    Matrix matrix;

    public HighlightView(View ctx) {
        view = ctx;
    }

    private Drawable cropWidthHandle;
    private Drawable cropHeightHandle;
    private Drawable indicatorDrawable;

    private void loadDrawables() {
        Resources res = view.getResources();
        cropWidthHandle = res.getDrawable(R.drawable.camera_crop_width);
        cropHeightHandle = res.getDrawable(R.drawable.camera_crop_height);
        indicatorDrawable = res.getDrawable(R.drawable.indicator_autocrop);
    }

    protected void draw(Canvas canvas) {
        if (hidden) return;

        // The save lets the clip be undone before the outline is drawn, so the outline itself is
        // not clipped away.
        canvas.save();
        Path path = new Path();
        if (getVisible()) {
            Rect viewDrawingRect = new Rect();
            view.getDrawingRect(viewDrawingRect);
            if (circle) {
                float width = imageRect.width();
                float height = imageRect.height();

                path.addCircle(imageRect.left + width / 2, imageRect.top + height / 2, width / 2, Path.Direction.CW);
                outlinePaint.setColor(0xFFEF04D6);
            } else {
                RectF rect = new RectF(imageRect);

                path.addRect(rect, Path.Direction.CW);
                outlinePaint.setColor(0xFF56D0BA);
            }
            try {
                // DIFFERENCE limits drawing to everything outside the crop shape, so drawRect dims
                // only the surrounding area; if clipping throws, the trace is printed and the fill
                // covers the whole view.
                canvas.clipPath(path, Region.Op.DIFFERENCE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            canvas.drawRect(viewDrawingRect, getVisible() ? insideFillPaint : outsideFillPaint);
            canvas.restore();
            canvas.drawPath(path, outlinePaint);


            if (mode != Mode.Move) {
                if (circle) {
                    int handleWidth = indicatorDrawable.getIntrinsicWidth();
                    int handleHeight = indicatorDrawable.getIntrinsicHeight();

                    // Offset of the 45 degree point on the circle, used for both axes
                    int offset = (int) Math.round(Math.cos(Math.PI / 4) * (imageRect.width() / 2.0));

                    // Centres the indicator on the circle's upper-right 45 degree point: for a
                    // width of 200 the radius is 100 and offset is round(0.7071 * 100) = 71, so
                    // the handle sits 71 px right of and above the centre.
                    int left = imageRect.left + imageRect.width() / 2 + offset - handleWidth / 2;
                    int top = imageRect.top + imageRect.height() / 2 - offset - handleHeight / 2;
                    indicatorDrawable.setBounds(left, top,
                            left + indicatorDrawable.getIntrinsicWidth(), top
                            + indicatorDrawable.getIntrinsicHeight());
                    indicatorDrawable.draw(canvas);
                }
            }
        }
    }

    public void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            view.invalidate();
        }
    }

    // Determines which edges are hit by touching at (x, y)
    public int computeHitMode(float x, float y) {
        Rect r = mapToDisplay();
        int hit = MOVE;

        // For a circle, a touch within 20 px of the circumference picks the edge along the larger
        // axis of its offset from the centre; farther outside gives GROW_NONE, farther inside
        // stays MOVE. Example: radius 100, dx 10, dy -95 gives distance 95, within 5 of the
        // radius, with |dy| > |dx| and dy < 0, so GROW_TOP_EDGE.
        if (circle) {
            float dx = x - r.centerX();
            float dy = y - r.centerY();
            int dist = (int) Math.sqrt(dx * dx + dy * dy);

            int radius = imageRect.width() / 2;
            if (Math.abs(dist - radius) <= 20) {
                if (Math.abs(dy) > Math.abs(dx)) {
                    if (dy < 0) {
                        hit = GROW_TOP_EDGE;
                    } else {
                        hit = GROW_BOTTOM_EDGE;
                    }
                } else {
                    if (dx < 0) {
                        hit = GROW_LEFT_EDGE;
                    } else {
                        hit = GROW_RIGHT_EDGE;
                    }
                }
            } else if (dist >= radius) {
                hit = GROW_NONE;
            }
        } else {
            // The perpendicular ranges are widened by 20 px so touches just past a corner still
            // count; a touch on the top-left corner of a large crop gives 1 | 2 | 8 = 11.
            boolean verticalCheck = ((y >= r.top - 20) && y < (r.bottom + 20));
            boolean horizCheck = ((x >= r.left - 20) && (x < (r.right + 20)));
            if ((Math.abs(r.left - x) < 20) && verticalCheck) {
                hit = GROW_LEFT_EDGE | GROW_NONE;
            } else
                hit = GROW_NONE;
            if ((Math.abs(r.right - x) < 20) && verticalCheck) {
                hit |= GROW_RIGHT_EDGE;
            }
            if ((Math.abs(r.top - y) < 20) && horizCheck) {
                hit |= GROW_TOP_EDGE;
            }
            if ((Math.abs(r.bottom - y) < 20) && horizCheck) {
                hit |= GROW_BOTTOM_EDGE;
            }
            // Only when no edge bit was added does a touch inside the rectangle become a move;
            // outside it stays GROW_NONE.
            if (hit == 1 && r.contains((int) x, (int) y)) {
                hit = MOVE;
            }
        }

        return hit;
    }

    void resizeByMode(int edge, float dx, float dy) {
        Rect r = mapToDisplay();

        if (edge != GROW_NONE) {
            if (edge == MOVE) {
                moveBy(dx * (cropRect.width() / r.width()), dy * (cropRect.height() / r.height()));
            } else {
                // Axes whose edges were not hit are zeroed, so dragging only a side edge changes
                // height only through growBy's fixed aspect.
                if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) {
                    dx = 0;
                }

                if ((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) {
                    dy = 0;
                }

                // Convert to image space before sending to growBy().
                float xDelta = dx * (cropRect.width() / r.width());
                float yDelta = dy * (cropRect.height() / r.height());

                // growBy widens both sides by its argument, so left and top drags are negated:
                // with a crop 400 wide shown 200 wide, dragging the left edge 10 px left gives
                // xDelta -20, negated to 20, growing each side by 20.
                growBy(((edge & GROW_LEFT_EDGE) != 0) ? -xDelta : xDelta,
                        ((edge & GROW_TOP_EDGE) != 0) ? -yDelta : yDelta);
            }
        }
    }

    // Moves the cropping rectangle, keeping it inside the image bounds
    void moveBy(float dx, float dy) {

        Rect invalRect = new Rect(imageRect);

        cropRect.offset(dx, dy);
        // The offset is pushed back inside imageBounds, left and top first, then right and bottom;
        // if the crop is larger than the bounds, the second step wins and it aligns right and
        // bottom.
        cropRect.offset(Math.max(0, imageBounds.left - cropRect.left), Math.max(0,
                imageBounds.top - cropRect.top));

        cropRect.offset(Math.min(0, imageBounds.right - cropRect.right), Math.min(0,
                imageBounds.bottom - cropRect.bottom));

        imageRect = mapToDisplay();

        invalRect.union(imageRect);
        // Padding of 10 px keeps the outline stroke inside the repainted area.
        invalRect.inset(-10, -10);
        view.invalidate(invalRect);
    }

    // Grows the cropping rectangle by dx and dy on each side, keeping a minimum
    // size and staying inside the image bounds.
    void growBy(float dx, float dy) {
        // With a fixed aspect dx drives dy as dx / aspectRatio; only when dx is 0 is dx derived
        // from dy.
        if (fixedAspect) {
            if (dx != 0) {
                dy = dx / aspectRatio;
            } else if (dy != 0) {
                dx = dy * aspectRatio;
            }
        }

        RectF r = new RectF(cropRect);

        // Growth is clamped so the crop never exceeds the bounds: bounds 1000 wide, crop 900 and
        // dx 80 would give 1060, so dx becomes (1000 - 900) / 2 = 50, with dy recomputed under a
        // fixed aspect.
        if (dx > 0F && r.width() + 2 * dx > imageBounds.width()) {
            dx = (imageBounds.width() - r.width()) / 2F;
            if (fixedAspect) {
                dy = dx / aspectRatio;
            }
        }
        if (dy > 0F && r.height() + 2 * dy > imageBounds.height()) {
            dy = (imageBounds.height() - r.height()) / 2F;
            if (fixedAspect) {
                dx = dy * aspectRatio;
            }
        }
        r.inset(-dx, -dy);

        // The crop is held at least 25 units wide, and 25 / aspectRatio high when the aspect is
        // fixed, widening symmetrically about its centre.
        final float widthCap = 25F;
        if (r.width() < widthCap) {
            r.inset(-(widthCap - r.width()) / 2F, 0F);
        }
        float heightCap = fixedAspect ? (widthCap / aspectRatio) : widthCap;
        if (r.height() < heightCap) {
            r.inset(0F, -(heightCap - r.height()) / 2F);
        }

        // Put the cropping rectangle inside image rectangle.
        if (r.left < imageBounds.left) {
            r.offset(imageBounds.left - r.left, 0F);
        } else if (r.right > imageBounds.right) {
            r.offset(-(r.right - imageBounds.right), 0F);
        }
        if (r.top < imageBounds.top) {
            r.offset(0F, imageBounds.top - r.top);
        } else if (r.bottom > imageBounds.bottom) {
            r.offset(0F, -(r.bottom - imageBounds.bottom));
        }

        cropRect.set(r);
        imageRect = mapToDisplay();

        view.invalidate();
    }

    public Rect getCropRect() {
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    // Maps the cropping rectangle from image space to screen space
    private Rect mapToDisplay() {

        // Maps a copy so mapRect leaves cropRect unchanged, then rounds each edge to the nearest
        // pixel.
        RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        matrix.mapRect(r);

        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    public void updateDisplayRect() {
        imageRect = mapToDisplay();
    }

    public void initialize(Matrix matrix, Rect bounds, RectF cropRect, boolean circle,
                           boolean fixedAspect) {
        if (circle) {
            fixedAspect = true;
        }

        // The matrix is copied, so later changes to the caller's matrix do not move the highlight,
        // while cropRect stays shared.
        this.matrix = new Matrix(matrix);
        this.cropRect = cropRect;

        this.imageBounds = new RectF(bounds);

        this.fixedAspect = fixedAspect;

        this.circle = circle;

        // The ratio comes from the starting crop; a zero-height crop gives an infinite or NaN
        // ratio.
        aspectRatio = this.cropRect.width() / this.cropRect.height();

        imageRect = mapToDisplay();
        insideFillPaint.setARGB(125, 50, 50, 50);
        outsideFillPaint.setARGB(125, 50, 50, 50);
        outlinePaint.setStrokeWidth(3F);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);

        mode = Mode.None;

        loadDrawables();
    }

}
