/*
 * Draws a score series and a ratio line series against caller-supplied x labels and fixed
 * percentage y labels. Unlike the other graphs here, every setData call builds a new label
 * formatter and two new series objects and hands them to the graph; nothing from earlier calls is
 * reused.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

/**
 * 题目得分率
 */
public class QuestionScoreRatioGraphView extends GraphView {

    public QuestionScoreRatioGraphView(Context context) {
        this(context, null);
    }

    public QuestionScoreRatioGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGraph();
    }

    private void initGraph() {
        c().a(GridLabelRenderer.GridStyle.HORIZONTAL);
        c().a(0xff555555);
        c().b(0xff333333);
        // Sizes are converted from dp to pixels so text keeps the same physical size across
        // densities.
        c().d((float) DensityUtil2.dip2px(getContext(), 9));
        c().e((float) DensityUtil2.dip2px(getContext(), 11));
        c().d(0xFFFBAC43);

        f().h(true);
        f().b(0.0);
        f().a(100.0);

        f().g(true);
        f().d(0.0);
        f().c(4.0);

        // 30 dp converted to pixels, the same value ClassSubjectsScoreGraphView uses.
        a((float) DensityUtil2.dip2px(getContext(), 30));
    }

    public void setData(String[] labels, DataPoint[] scoreSeries, DataPoint[] ratioSeries) {
        com.jjoe64.graphview.helper.b labelsFormatter = new com.jjoe64.graphview.helper.b(QuestionScoreRatioGraphView.this);
        labelsFormatter.a(labels);
        // Six fixed labels in steps of 20, used no matter what values the data holds.
        labelsFormatter.b(new String[]{"0%", "20%", "40%", "60%", "80%", "100%"});
        c().a(labelsFormatter);
        c().b();

        // The score points become one series and the ratio points another; the pixel sizes below
        // are likewise taken from dp values.
        com.jjoe64.graphview.series.a<DataPoint> scoreSeries2 = new com.jjoe64.graphview.series.a<>(scoreSeries);
        scoreSeries2.a(50);
        scoreSeries2.b((float) DensityUtil2.dip2px(getContext(), 1.5f));
        scoreSeries2.b(true);
        scoreSeries2.d(0xFFFBAC43);
        scoreSeries2.c((float) DensityUtil2.dip2px(getContext(), 10));

        LineGraphSeries<DataPoint> ratioSeries2 = new LineGraphSeries<>(ratioSeries);
        ratioSeries2.b(true);
        ratioSeries2.c(true);
        ratioSeries2.d(0xFFE15518);
        ratioSeries2.b((float) DensityUtil2.dip2px(getContext(), 10));
        ratioSeries2.a(LineGraphSeries.DataPointsStyle.SOLID_CIRCLE);
        ratioSeries2.a(LineGraphSeries.ValueTextPosition.RIGHT);

        // Both series are handed over in this order on every call.
        a(scoreSeries2);
        a(ratioSeries2);
    }
}
