/*
 * Draws a score series plus two line series, subject and class, against caller-supplied x labels
 * and a maximum score. setData can be called repeatedly. Axis labels are rebuilt only when the
 * label contents or the maximum score change. Each series object is created on the first call and
 * only receives new points on later calls. Point callbacks from the score series reach the
 * listener through a PointClickRelay, which reads the listener field at call time.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.d;
import com.jjoe64.graphview.series.g;

import java.util.Arrays;

public class ClassSubjectsScoreGraphView extends GraphView {

    /**
     * Start values that differ from almost any first call, so the first setData builds the labels.
     * An empty label array together with maxScore 0 would skip that step.
     */
    private String[] labels = new String[]{};
    private float maxScore = 0;

    private LineGraphSeries<d> subjectSeries;
    private LineGraphSeries<d> classSeries;
    private com.jjoe64.graphview.series.a<d> scoreSeries;

    OnPointClickListener listener;

    public ClassSubjectsScoreGraphView(Context context) {
        this(context, null);
    }

    public ClassSubjectsScoreGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGraph();
    }

    private void initGraph() {
        c().a(GridLabelRenderer.GridStyle.HORIZONTAL);
        c().a(0xff555555);
        c().b(0xff333333);

        c().d((float) DensityUtil2.dip2px(getContext(), 9));
        c().e((float) DensityUtil2.dip2px(getContext(), 11));

        // 30 dp converted to pixels so the size matches across screen densities.
        final int LABEL_HEIGHT = DensityUtil2.dip2px(getContext(), 30);
        a((float) LABEL_HEIGHT);

        a(false);
    }

    /**
     * Seven vertical labels split the range from 0 to maxScore into six equal steps.
     */
    private static final int labelCount = 7;

    public void setData(String[] labels, DataPoint[] scoreSeries, DataPoint[] classSeries, DataPoint[] subjectSeries, float maxScore) {
        // Arrays.equals compares contents, so a new array holding the same strings does not
        // trigger a rebuild.
        boolean isLabelDiff = !Arrays.equals(this.labels, labels);
        if (isLabelDiff || Float.compare(this.maxScore, maxScore) != 0) {
            this.labels = labels;
            this.maxScore = maxScore;

            f().h(true);
            f().b(0.0);
            // The maximum is truncated to a whole number here, e.g. 150.7 becomes 150.0.
            f().a((double) (int) maxScore);

            String[] verticalLabels = new String[labelCount];
            for (int i = 0; i < labelCount; i++) {
                // Each label is i * maxScore / 6, rounded half up. For 150 this gives 0, 25, 50,
                // 75, 100, 125, 150. For 100 it gives 0, 17, 33, 50, 67, 83, 100.
                verticalLabels[i] = String.valueOf((int) (i * maxScore / (labelCount - 1) + 0.5));
            }

            com.jjoe64.graphview.helper.b staticLabelsFormatter = new com.jjoe64.graphview.helper.b(this);
            staticLabelsFormatter.a(labels);
            staticLabelsFormatter.b(verticalLabels);
            c().a(staticLabelsFormatter);
            c().b();
        }

        // On later calls the same series object is kept and only given the new points, so its
        // styling and relay are set up once.
        if (this.scoreSeries == null) {
            this.scoreSeries = new com.jjoe64.graphview.series.a<>(scoreSeries);
            this.scoreSeries.a(50);
            this.scoreSeries.d(0xFFFBAC43);
            this.scoreSeries.b((float) DensityUtil2.dip2px(getContext(), 1.5f));
            this.scoreSeries.b(false);
            // The relay holds this view and looks up the current listener each time it is called.
            this.scoreSeries.a(new PointClickRelay(this));
            a(this.scoreSeries);
        } else {
            this.scoreSeries.a(scoreSeries);
        }

        if (this.subjectSeries == null) {
            this.subjectSeries = new LineGraphSeries<>(subjectSeries);
            this.subjectSeries.b(true);
            this.subjectSeries.c(false);
            this.subjectSeries.d(0xFFE15518);
            this.subjectSeries.b((float) DensityUtil2.dip2px(getContext(), 10));
            this.subjectSeries.a(LineGraphSeries.DataPointsStyle.SOLID_CIRCLE);
            a(this.subjectSeries);
        } else {
            this.subjectSeries.a(subjectSeries);
        }

        if (this.classSeries == null) {
            this.classSeries = new LineGraphSeries<>(classSeries);
            this.classSeries.b(true);
            this.classSeries.c(false);
            this.classSeries.d(0xFF9BCA63);
            this.classSeries.b((float) DensityUtil2.dip2px(getContext(), 10));
            this.classSeries.a(LineGraphSeries.DataPointsStyle.SOLID_CIRCLE);
            a(this.classSeries);
        } else {
            this.classSeries.a(classSeries);
        }
    }

    /**
     * May be null or replaced at any time; the relay checks for null before forwarding.
     */
    public void setOnPointClickListener(OnPointClickListener listener) {
        this.listener = listener;
    }

    public interface OnPointClickListener {
        void onPointClick(g series, d dataPoint, MotionEvent motionEvent);
    }

}
