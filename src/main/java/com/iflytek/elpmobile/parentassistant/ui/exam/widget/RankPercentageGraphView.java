/*
 * Draws a line graph with caller-supplied x and y labels, and grows its height to fit the x
 * labels. setLabels measures the longest x label and stores labelWidth. When the width is exact,
 * onMeasure adds labelWidth to a fixed base height, so labels should be set before layout.
 * onLayout then uses the size recorded in onMeasure instead of the bounds it is given. setData
 * creates the single series on its first call and only passes new points after that.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.d;

public class RankPercentageGraphView extends GraphView {

    /**
     * Extra height in pixels for the x labels, written by updateLabelWidth and read in onMeasure;
     * 0 until setLabels runs.
     */
    int labelWidth = 0;
    /**
     * Recorded in onMeasure and passed to super.onLayout in place of the parent's bounds.
     */
    int measuredHeight = 0;
    int measuredWidth = 0;
    /**
     * Divisor in updateLabelWidth and also the value passed to the renderer along with labelWidth.
     */
    int labelCount = 5;

    LineGraphSeries<d> percentSeries;

    public RankPercentageGraphView(Context context) {
        this(context, null);
    }

    public RankPercentageGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGraph();
    }

    private void initGraph() {
        c().a(GridLabelRenderer.GridStyle.HORIZONTAL);
        c().a(0xff666666);
        c().b(0xff666666);
        c().d((float) DensityUtil2.dip2px(getContext(), 9));
        c().e((float) DensityUtil2.dip2px(getContext(), 9));

        f().h(true);
        f().b(0.0);
        f().a(100.0);

        f().g(true);
        f().d(0.0);
        f().c(4.0);

        a((float) DensityUtil2.dip2px(getContext(), 25));
    }

    public void setLabels(String[] xLabels, String[] yLabels) {
        com.jjoe64.graphview.helper.b labelsFormatter = new com.jjoe64.graphview.helper.b(RankPercentageGraphView.this);
        labelsFormatter.a(xLabels);
        labelsFormatter.b(yLabels);
        c().a(labelsFormatter);
        // Recomputed on every label change so the next measure pass sees the new width.
        updateLabelWidth(xLabels);
        c().b();
    }

    /**
     * Finds the longest label by character count (the earliest wins on ties) and measures it at 9
     * dp text size. It divides that width by five 9 dp widths, rounds up, and multiplies by 9 dp +
     * 5 dp. For example, with 9 dp = 27 px and 5 dp = 15 px, a 200 px label gives ceil(200 / 135)
     * = 2, so labelWidth = 2 * 42 = 84 px.
     */
    private void updateLabelWidth(String[] xLabels) {
        int maxLenghIndex = 0;
        // Needs at least one label, since index 0 is the starting candidate.
        int maxLength = xLabels[maxLenghIndex].length();
        for (int i = 0; i < xLabels.length; i++) {
            if (maxLength < xLabels[i].length()) {
                maxLength = xLabels[i].length();
                maxLenghIndex = i;
            }
        }
        Paint paint = new Paint();
        paint.setTextSize(DensityUtil2.dip2px(getContext(), 9));
        float textWidth = paint.measureText(xLabels[maxLenghIndex]);
        labelWidth = (int) Math.ceil(textWidth / (labelCount * DensityUtil2.dip2px(getContext(), 9))) * (DensityUtil2.dip2px(getContext(), 9) + DensityUtil2.dip2px(getContext(), 5));
        c().c(Integer.valueOf(labelCount));
        c().b(Integer.valueOf(labelWidth));
    }

    public void setData(DataPoint[] percentSeriesDatas) {
        // The series is created once; later calls give the new points to the same object.
        if (percentSeries == null) {
            percentSeries = new LineGraphSeries<>(percentSeriesDatas);
            percentSeries.b(true);
            percentSeries.b((float) DensityUtil2.dip2px(getContext(), 10));
            percentSeries.d(0xFFFF6C9C);
            a(percentSeries);
        } else {
            percentSeries.a(percentSeriesDatas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int h = MeasureSpec.getSize(heightMeasureSpec) - getPaddingLeft() - getPaddingRight();
        float aspectRatio = 1;
        // With an exact width and a free height, the height becomes px400 plus labelWidth and is
        // made exact. For example, if px400 is 400 px and labelWidth is 84, the height is 484.
        if ((widthSpecMode == MeasureSpec.EXACTLY) && (heightSpecMode != MeasureSpec.EXACTLY)) {
            // fixed width
            h = (int) (w / aspectRatio + 0.5f);
            h = getResources().getDimensionPixelSize(R.dimen.px400);
            h += labelWidth;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        } else if ((widthSpecMode != MeasureSpec.EXACTLY) && (heightSpecMode == MeasureSpec.EXACTLY)) {
            // fixed height
            w = (int) (h * aspectRatio + 0.5f);
            // With an exact height and a free width, the width equals the height times an aspect
            // ratio of 1, giving a square.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        // Stored for onLayout.
        this.measuredHeight = h;
        this.measuredWidth = w;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lays out from origin 0, 0 at the size stored in onMeasure rather than at the position
        // given by the parent.
        super.onLayout(changed, 0, 0, measuredWidth, measuredHeight);
    }
}
