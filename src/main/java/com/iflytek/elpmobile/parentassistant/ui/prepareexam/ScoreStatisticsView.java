/*
 * Draws a pie chart whose slices are proportional to an int array. Callers set the values, colors,
 * radius and text and line settings; onDraw then recomputes the bounds, paints and sweep angles on
 * every pass and fills one wedge per slice. onMeasure derives a missing dimension from
 * aspectRatio, and onLayout stores the view centre that onDraw uses as the pie centre. When labels
 * are enabled and no slice takes the whole sum, a line is drawn from the centre to the rim at each
 * slice's start angle.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ScoreStatisticsView extends View {


    private int[] values; //存储数据的（大小）
    private int[] colors;//存储颜色值
    private int textColor;
    private float textSize;
    private Paint[] slicePaints;
    private int centerX;
    private int centerY;
    private double angleThreshold;//两个标签所占的角度阈值
    private boolean showLabels = false;
    private float lineWidth = 0;
    private int lineColor;
    private Paint linePaint;
    private Paint textPaint;
    private float[] sweepAngles;
    private RectF bounds;
    private float[] startAngles;
    private float currentAngle = 0; //当前画扇形开始角度值
    private float labelX;
    private float labelY;
    private int labelCenterX;
    private int labelCenterY;
    private int radius = 200;//半径
    private int labelOffset;
    private int labelRadius;
    /**
     * This is width divided by height, used by onMeasure; a value of 0 turns the adjustment off.
     */
    private float aspectRatio = 1;
    /**
     * computeSweepAngles clears this when one value makes up the whole sum, and then onDraw draws
     * no separator lines.
     */
    private boolean allSlicesPartial = true;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int sliceCount;


    public ScoreStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ScoreStatisticsView(Context context) {
        super(context);
    }

    /**
     * Rebuilds the sweep angles, the line and text paints, the arc rectangle and the label
     * threshold from the current setter values. slicePaints is only sized here, and onDraw fills
     * it. The rectangle uses the fields that setBounds writes.
     */
    public void prepare() {
        sweepAngles = computeSweepAngles();
        slicePaints = new Paint[sliceCount];

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        //
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        bounds = new RectF(left, top, right, bottom);

        computeAngleThreshold();

    }

    /**
     * @return float[] 每个扇形所占角度
     * 最后一个扇形取剩余的角度
     */
    private float[] computeSweepAngles() {
        // Each slice gets value/sum*360 degrees, and the last slice takes 360 minus the running
        // total so no gap is left. For example, values {1,1,2} give 90, 90 and 360-180=180. A
        // single value gets 360 directly.
        double all = 0, temp;
        float start = 0;
        sweepAngles = new float[sliceCount];
        for (int i = 0; i < sliceCount; i++) {
            all += values[i];
        }

        for (int i = 0; i < sliceCount; i++) {
            if (i == sliceCount - 1) {
                sweepAngles[i] = 360 - start;
                break;
            }
            temp = values[i] / all;
            // A slice equal to the whole sum clears allSlicesPartial.
            if (temp == 1) {
                allSlicesPartial = false;
            }
            sweepAngles[i] = (float) (temp * 360);
            start += (float) (temp * 360);

        }
        return sweepAngles;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The passed arguments do not affect the result; the rectangle comes from centerX/centerY
        // (set in onLayout) and radius.
        setBounds(0, 0, centerX, centerY);
        this.prepare();
        this.setLabelCenter(centerX, centerY);
        startAngles = new float[sliceCount];
        for (int i = 0; i < sliceCount; i++) {
            // 填充的颜色
            slicePaints[i] = new Paint();
            slicePaints[i].setColor(colors[i]);
            slicePaints[i].setAntiAlias(true);
            slicePaints[i].setStyle(Paint.Style.FILL);
            // useCenter true draws a filled wedge back to the centre. Canvas angles are in
            // degrees, measured clockwise from the 3 o'clock direction.
            canvas.drawArc(bounds, currentAngle, sweepAngles[i], true, slicePaints[i]);
            // Start angles are kept so the separator lines can be placed after all slices are
            // painted, which draws them on top.
            startAngles[i] = currentAngle;
            currentAngle += sweepAngles[i];


        }



        if (allSlicesPartial) {
            for (int i = 0; i < sliceCount; i++) {
                if (showLabels) {
                    positionLabel(startAngles[i]);
                    canvas.drawLine(centerX,centerY,labelX,labelY,linePaint);
                }
            }
        }

    }

    /**
     * Description : 计算扇形起始角度上label的具体位置
     */
    private void positionLabel(float startAngle) {
            // Lines end exactly on the rim because the label radius equals the pie radius.
            labelRadius = radius;
            placeLabel(startAngle, labelRadius);

    }

    /*
   anchor the label depending on position
    */
    private void drawLabel(float startAngle, float endAngle, Canvas canvas, String label) {
        // Text goes at the slice's middle angle. It sits inside at radius minus labelOffset when
        // the slice is wider than angleThreshold, otherwise outside at radius plus labelOffset.
        float mid = (endAngle - startAngle) / 2 + startAngle;

        if (endAngle - startAngle > angleThreshold) {
            labelRadius = radius - labelOffset;
            placeLabel(mid, labelRadius);
            canvas.drawText(label, labelX, labelY, textPaint);
        } else {
            labelRadius = radius + labelOffset;
            placeLabel(mid, labelRadius);
            canvas.drawText(label, labelX, labelY, textPaint);
        }
        canvas.drawText(label, labelX, labelY, textPaint);
    }

    private void placeLabel(float angle, int r) {
        // Converts degrees to radians and projects from the label centre. Angle 90 with r 200
        // lands 200 px below the centre, since screen y grows downward.
        labelX = (float) (labelCenterX + r * Math.cos(angle * Math.PI / 180));
        labelY = (float) (labelCenterY + r * Math.sin(angle * Math.PI / 180));
    }

    private double computeAngleThreshold() {
        // This is twice the half-angle of a chord as long as textSize. For example, textSize 40
        // and radius 200 give asin(0.1)≈5.74°, doubled to ≈11.5°.
        angleThreshold = Math.asin((this.textSize) / (radius * 2)) * 180 / Math.PI * 2;
        return angleThreshold;
    }

    public void setValues(int values[]) {
        this.values = values;
        // sliceCount follows the array length, so colors needs at least as many entries because
        // onDraw indexes it by slice.
        this.sliceCount = this.values.length;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int mTextColor) {
        this.textColor = mTextColor;
    }

    //设置索引线
    public void setLabelLine(boolean showLabels, float lineWidth, int lineColor) {
        this.showLabels = showLabels;
        this.lineWidth = lineWidth;
        this.lineColor = lineColor;

    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }


    /**
     * The rectangle is the square around the centre with side 2·radius. For example, centre
     * (300,250) with radius 200 gives (100,50)-(500,450).
     */
    public void setBounds(int left, int top, int width, int height) {
        left = centerX-radius;
        top = centerY-radius;
        right = centerX + radius;
        bottom =centerY + radius;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void setLabelCenter(int labelCenterX, int labelCenterY) {
        this.labelCenterX = labelCenterX;
        this.labelCenterY = labelCenterY;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setLabelOffset(int labelOffset) {
        this.labelOffset = labelOffset;
    }


    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;
        int heightSize;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int originalWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int ow = originalWidthSize - getPaddingLeft() - getPaddingRight();
        int originalHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int oh = originalHeightSize - getPaddingTop() - getPaddingBottom();
        //
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && aspectRatio != 0) {
            // When the width is fixed and the height is free, height = (width minus horizontal
            // padding) / aspectRatio, rounded. For example, 400 px at ratio 2 gives 200.
            heightSize = (int) (ow / aspectRatio + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && aspectRatio != 0) {
            // When the height is fixed and the width is free, width = (height minus vertical
            // padding) * aspectRatio, rounded to the nearest pixel.
            widthSize = (int) (oh * aspectRatio + 0.5f);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The centre is read from the laid-out size, so it holds only after the first layout;
        // onDraw positions the pie and lines from it.
        centerY = this.getHeight() / 2;
        centerX = this.getWidth() / 2;
        super.onLayout(changed, left, top, right, bottom);
    }
}
