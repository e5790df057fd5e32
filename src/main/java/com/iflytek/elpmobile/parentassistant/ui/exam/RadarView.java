/*
 * Draws a radar chart of subject ranks. setItems stores the subjects and gives each one an axis,
 * spaced evenly and running clockwise from the top. onDraw draws only when there are at least
 * three subjects: drawBackground paints nested grid polygons and spokes, then drawData plots each
 * rank as a point, labels it, and fills and outlines the polygon through the points. Sizes and
 * colours come from RadarStyle, and onMeasure derives the height from its radius and label size.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamDataType;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReport;
import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;

import java.util.List;

public class RadarView extends View {
    private RadarStyle style;
    private List<ExamReport.SubjectScore> items;
    private double[] angles;

    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarView(Context context) {
        super(context);
        style = RadarStyle.defaultStyle(context);
        // A software layer is used so the XOR clipPath in drawData takes effect, because
        // hardware-accelerated canvases limit which clip operations they support.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = RadarStyle.defaultStyle(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setStyle(RadarStyle style) {
        this.style = style;
        // Radius and label size set the measured height, hence requestLayout.
        requestLayout();
    }

    public void setItems(List<ExamReport.SubjectScore> items) {
        this.items = items;
        // Drawing indexes angles by item position, so they are recomputed with every new list; a
        // null list throws here.
        angles = computeAngles();
        invalidate();
    }

    private double[] computeAngles() {
        double[] angles = new double[items.size()];
        // One equal step per item: four items give 0, π/2, π and 3π/2. Used with sin for x and
        // minus cos for y, angle 0 points straight up and larger angles turn clockwise.
        double unit = (2 * Math.PI) / items.size();
        for (int i = 0; i < items.size(); i++) {
            angles[i] = unit * i;
        }
        return angles;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items != null && items.size() > 2) {
            drawBackground(canvas);
            drawData(canvas);
        }
    }

    private void drawBackground(Canvas canvas) {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(style.gridWidth);
        linePaint.setColor(style.gridColor);

        Path path = new Path();
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        for (int i = 0; i < style.sides; i++) {
            path.reset();
            // style.sides is the number of nested rings; each ring's corners come from angles, one
            // per item. With six rings and a radius of 180, the rings sit at 180, 150, 120, 90, 60
            // and 30.
            float unit = style.radius * (style.sides - i) / style.sides;
            for (double degree : angles) {
                Log.d("RadarView", "drawBackground degree = " + degree);
                //顶点的坐标
                float pointX = (float) (centerX + unit * Math.sin(degree));
                float pointY = (float) (centerY - unit * Math.cos(degree));
                if (path.isEmpty()) {
                    path.moveTo(pointX, pointY);
                } else {
                    path.lineTo(pointX, pointY);
                }
            }
            path.close();
            canvas.drawPath(path, linePaint);
        }

        //画中心点连线
        for (double degree : angles) {
            //开始点x坐标
            float startX = centerX;
            //开始点y坐标
            float startY = centerY;
            //三角形斜边的长度等于扇形的半径(即外接圆的半径)
            double len = style.radius;
            //计算长90度的边end点的x坐标
            float endX = (float) (centerX + len * Math.sin(degree));
            //计算长90度的边end点的y坐标
            float endY = (float) (centerY - len * Math.cos(degree));
            // Spokes run from the centre to the outer ring along each item's angle.
            canvas.drawLine(startX, startY, endX, endY, linePaint);
        }
    }

    private void drawData(Canvas canvas) {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(style.outlineWidth);
        linePaint.setColor(style.outlineColor);
        textPaint.setColor(style.labelColor);
        textPaint.setTextSize(style.labelSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        Path path = new Path();
        Path dataPath = new Path();
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;

        canvas.save();
        for (int i = 0; i < items.size(); i++) {
            ExamReport.SubjectScore item = items.get(i);
            double degree = angles[i];
            float value = item.getRank(ExamDataType.TypeGrade);
            float percent;
            // A smaller rank lands farther out, because percent = (maxValue - rank) / maxValue.
            // With maxValue 100, rank 20 sits at 0.8 of the radius and rank 1 at 0.99; a rank
            // above maxValue goes to the centre.
            if (value > style.maxValue) {
                percent = 0;
            } else {
                percent = (style.maxValue - value) / style.maxValue;
            }
            float pointX = (float) (centerX + style.radius * Math.sin(degree) * percent);
            float pointY = (float) (centerY - style.radius * Math.cos(degree) * percent);

            if (path.isEmpty()) {
                path.moveTo(pointX, pointY);
            } else {
                path.lineTo(pointX, pointY);
            }

            // Each point gets a 4dp outlined circle, and the same circle is collected into
            // dataPath for the clip below.
            canvas.drawCircle(pointX, pointY, DensityUtil2.dip2px(getContext(), 4f), linePaint);
            dataPath.addCircle(pointX, pointY, DensityUtil2.dip2px(getContext(), 4f), Path.Direction.CCW);
            float labelX = (float) (centerX + (style.radius + style.labelSize) * Math.sin(degree));
            // Labels sit one label size beyond the outer ring. Text is drawn on its baseline, so
            // adding a third of the size to y roughly centres it on that spot.
            float labelY = (float) (centerY - (style.radius + style.labelSize) * Math.cos(degree) + style.labelSize / 3);
            canvas.drawText(item.getSubjectName(), labelX, labelY, textPaint);
        }
        path.close();

        // XOR of the full clip with the dot circles cuts out their interiors, so the polygon's
        // fill and outline stay out of the dots. The earlier save lets restore drop this clip.
        canvas.clipPath(dataPath, Region.Op.XOR);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(style.fillColor);
        canvas.drawPath(path, linePaint);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(style.outlineWidth);
        linePaint.setColor(style.outlineColor);
        canvas.drawPath(path, linePaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the spec's size whatever its mode. Height covers the radius, the labels and a
        // 10dp margin on each side: radius 180, labels 20 and a 30 px margin give 460.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                (int) ((style.radius + style.labelSize + DensityUtil2.dip2px(getContext(), 10f)) * 2));
    }

    /**
     * Public mutable settings that every measure and draw pass reads.
     */
    public static class RadarStyle {
        public float radius;
        public int sides;
        public float maxValue;

        public int gridColor;
        public int gridWidth;

        public int labelSize;
        public int labelColor;

        public int outlineColor;
        public int outlineWidth;
        public int fillColor;

        public static RadarStyle defaultStyle(Context context) {
            RadarStyle style = new RadarStyle();
            style.radius = context.getResources().getDimensionPixelSize(R.dimen.px180);
            style.sides = 6;
            // Ranks are scaled against 100. fillColor is outlineColor with a 0x66 alpha.
            style.maxValue = 100;

            style.gridColor = Color.parseColor("#dddddd");
            style.labelColor = Color.parseColor("#666666");
            style.labelSize = context.getResources().getDimensionPixelSize(R.dimen.px20);

            style.gridWidth = context.getResources().getDimensionPixelSize(R.dimen.px1);

            style.outlineColor = Color.parseColor("#3c9cf0");
            style.fillColor = Color.parseColor("#663c9cf0");
            style.outlineWidth = context.getResources().getDimensionPixelSize(R.dimen.px3);

            return style;
        }
    }
}
