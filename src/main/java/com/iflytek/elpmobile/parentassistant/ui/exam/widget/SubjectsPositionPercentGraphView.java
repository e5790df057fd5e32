/*
 * Draws one series against caller-supplied x labels on a white, horizontally striped background,
 * with five blank vertical labels. setData rebuilds the label formatter only when the label
 * contents change. It creates the series once and passes new points to it on later calls. Sizes
 * are converted from dp to pixels throughout.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.d;
import com.jjoe64.graphview.series.f;

import java.util.Arrays;

/**
 * 单科位置百分比
 */
public class SubjectsPositionPercentGraphView extends GraphView {

    /**
     * Empty start value, so the first call with any non-empty labels builds the formatter; an
     * empty first array skips that step.
     */
    String[] labels = new String[]{};

    f<d> positionSeries;

    public SubjectsPositionPercentGraphView(Context context) {
        this(context, null);
    }

    public SubjectsPositionPercentGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGraph();
    }

    private void initGraph() {
        setBackgroundColor(0xFFFFFFFF);
        c().a(GridLabelRenderer.GridStyle.NONE);
        c().d(0xFF27BABC);
        c().e(0xFF27BABC);
        c().a(GridLabelRenderer.BackgroundStyle.HORIZONAL_STRIPED);
        c().g(0xFFF9F9F9);
        c().a(0xff555555);
        c().b(0xff333333);
        c().d((float) DensityUtil2.dip2px(getContext(), 9));
        c().e((float) DensityUtil2.dip2px(getContext(), 11));
        c().a(Integer.valueOf(DensityUtil2.dip2px(getContext(), 50)));
        c().f((float) DensityUtil2.dip2px(getContext(), 8));
        c().b();

        f().h(true);
        f().b(0.0);
        f().a(100.0);

        a(true);
    }

    public void setData(String[] labels, DataPoint[] positionSeries) {
        // Arrays.equals compares contents, so a new array holding the same strings leaves the
        // current formatter in place.
        if (!Arrays.equals(this.labels, labels)) {
            this.labels = labels;

            com.jjoe64.graphview.helper.b labelsFormatter = new com.jjoe64.graphview.helper.b(SubjectsPositionPercentGraphView.this);
            labelsFormatter.a(labels);
            // Five empty strings are given as the vertical labels, so no vertical label text
            // appears.
            labelsFormatter.b(new String[]{"", "", "", "", ""});
            c().a(labelsFormatter);
            c().b();
        }
        // The series object and its colors and text sizes are set up on the first call only;
        // afterwards only its points change.
        if (this.positionSeries == null) {
            this.positionSeries = new f<>(positionSeries);
            this.positionSeries.a(50);
            this.positionSeries.d(0xFFFFCC00);
            this.positionSeries.b(0xFF27BABC);
            this.positionSeries.a((float) DensityUtil2.dip2px(getContext(), 9));
            this.positionSeries.a(0xFF333333, DensityUtil2.dip2px(getContext(), 11), 0xFF555555, DensityUtil2.dip2px(getContext(), 9));
            a(this.positionSeries);
        } else {
            this.positionSeries.a(positionSeries);
        }
    }
}
