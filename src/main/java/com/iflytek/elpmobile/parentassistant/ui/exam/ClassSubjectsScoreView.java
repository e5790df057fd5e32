/*
 * Shows a child's per-subject scores against the group high and average scores as line graphs,
 * paged six subjects at a time in a ViewPager, with a dot indicator for the page count. setReport
 * stores the report and sizes the dots. fillDataPoints then turns the report arrays into labelled
 * points for the chosen data type. showGraphPages cuts those points into page-local arrays, grows
 * or trims the list of graph views, and tells the pager adapter to refresh. switchDataType runs
 * the same path for another type, and tapping a point moves an info panel near it showing that
 * point's three labels.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamDataType;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReport;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ScoreUtils;
import com.iflytek.elpmobile.parentassistant.ui.exam.widget.ClassScoreInfoView;
import com.iflytek.elpmobile.parentassistant.ui.exam.widget.ClassSubjectsScoreGraphView;
import com.iflytek.elpmobile.parentassistant.ui.exam.widget.DotView;
import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;
import com.jjoe64.graphview.series.DataPoint;

import java.util.ArrayList;
import java.util.List;

public class ClassSubjectsScoreView extends ExamBaseView {

    /**
     * Subjects per graph page. The dot count and the page slicing both divide by it, so they agree
     * only while both use this constant.
     */
    private static final int ITEMS_PER_PAGE = 6;

    private LinearLayout contentLayout;
    private ViewPager viewPager;
    /**
     * Left package-private, like scoreInfoView and graphViews, so other classes in this package
     * can reach them.
     */
    DotView dotView;
    ClassScoreInfoView scoreInfoView;

    /**
     * One graph view per page, in page order. showGraphPages grows or trims this list to the
     * needed page count and reuses the views already in it.
     */
    List<ClassSubjectsScoreGraphView> graphViews;
    private PagerAdapter pagerAdapter;
    private ExamReport report;

    public ClassSubjectsScoreView(Context context) {
        this(context, null);
    }

    public ClassSubjectsScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from the ExamBaseView constructor, before this class's constructor body. The fields set
     * here survive only because they have no initializers: adding one such as "= new ArrayList"
     * would overwrite the value after this method returns. The base title and container are
     * already found at this point, so setTitle and findViewById work here.
     */
    @Override
    protected View getContentView() {
        setTitle("03 ", "\u6210\u7ee9\u4e0e\u5168\u73ed\u5e73\u5747\u5206\u3001\u6700\u9ad8\u5206\u7684\u5bf9\u6bd4");

        LayoutInflater.from(getContext()).inflate(R.layout.exam_base_view, this, false);
        // Finds the container the base class already inflated into this view. It only serves as
        // the parent for the layout params of the content below, which the base class then adds to
        // that container itself.
        FrameLayout baseLayout = (FrameLayout) findViewById(R.id.exam_base_container);

        contentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.class_subjects_score_view, baseLayout, false);
        viewPager = (ViewPager) contentLayout.findViewById(R.id.viewpager);
        dotView = (DotView) contentLayout.findViewById(R.id.dotview);
        scoreInfoView = (ClassScoreInfoView) contentLayout.findViewById(R.id.score_info);
        graphViews = new ArrayList<ClassSubjectsScoreGraphView>();
        // The adapter and the page listener receive this view itself, not copies of its data.
        pagerAdapter = new ClassSubjectsPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ClassSubjectsPageListener(this));
        return contentLayout;
    }

    public void setReport(ExamReport report) {
        this.report = report;
        // Page count rounds up: 13 subjects give (13-1)/6+1 = 3, 6 give 1, and 0 also give 1
        // because -1/6 truncates to 0. Requires getContentView to have run and report to be
        // non-null.
        int pagesCount = (this.report.getSubjects().size() - 1) / ITEMS_PER_PAGE + 1;
        dotView.setDotCount(pagesCount);

        // The class comparison is drawn first, matching the title set in getContentView.
        fillDataPoints(ExamDataType.TypeClass);
    }

    public void switchDataType(ExamDataType type) {
        switch (type) {
            case TypeClass:
                fillDataPoints(ExamDataType.TypeClass);
                setTitle("03 ", "\u6210\u7ee9\u4e0e\u5168\u73ed\u5e73\u5747\u5206\u3001\u6700\u9ad8\u5206\u7684\u5bf9\u6bd4");
                break;
            case TypeGrade:
                fillDataPoints(ExamDataType.TypeGrade);
                setTitle("03 ", "\u6210\u7ee9\u4e0e\u5168\u5e74\u7ea7\u5e73\u5747\u5206\u3001\u6700\u9ad8\u5206\u7684\u5bf9\u6bd4");
                break;
            case TypeEntrance:
                fillDataPoints(ExamDataType.TypeEntrance);
                setTitle("03 ", "\u6210\u7ee9\u4e0e\u8054\u8003\u533a\u5e73\u5747\u5206\u3001\u6700\u9ad8\u5206\u7684\u5bf9\u6bd4");
                break;
            default:
                break;
        }
        // The info panel still shows labels from the previous type's points, so it is hidden on
        // every type change.
        scoreInfoView.setVisibility(GONE);
    }

    private void fillDataPoints(ExamDataType type) {

        // The score, high and average arrays must each hold at least as many entries as there are
        // subjects, or the loop throws.
        int subjectCount = report.getSubjects().size();
        float[] scores = report.getScores();
        float[] maxScores = report.getHighScores(type);
        float[] fAvgScores = report.getAvgScores(type);
        DataPoint[] pScores = new DataPoint[subjectCount];
        DataPoint[] pMaxScores = new DataPoint[subjectCount];
        DataPoint[] pAvgScores = new DataPoint[subjectCount];
        for(int i = 0; i < subjectCount; i++){
            // The plotted height is raised to at least 3 so a very low score still leaves a
            // visible point, while the label keeps the real score. For example, a score of 0 plots
            // at 3 but is labelled with the formatted 0.
            pScores[i] = new DataPoint(i, Math.max(scores[i], 3),  ScoreUtils.formatScore(scores[i]));
            pMaxScores[i] = new DataPoint(i, maxScores[i], ScoreUtils.formatScore(maxScores[i]));
            pAvgScores[i] = new DataPoint(i, fAvgScores[i], ScoreUtils.formatScore(fAvgScores[i]));
        }
        showGraphPages(report.getSubjectNames(), pScores, pMaxScores, pAvgScores, report.getTopScore());

    }

    private void showGraphPages(String[] names, DataPoint[] pScores, DataPoint[] pMaxScores, DataPoint[] pAvgScores, float topScore) {

        // Takes the shortest of the four arrays so a length mismatch never indexes past any of
        // them.
        int length = Math.min(names.length, pScores.length);
        length = Math.min(length, pMaxScores.length);
        length = Math.min(length, pAvgScores.length);

        // With no subjects, length 0 still asks for one page. The slicing loop then does not run,
        // and that page keeps whatever it showed before.
        int neededCount = (length - 1) / ITEMS_PER_PAGE + 1;
        while (graphViews.size() < neededCount) {
            graphViews.add(new ClassSubjectsScoreGraphView(getContext()));
        }

        while (graphViews.size() > neededCount) {
            graphViews.remove(graphViews.size() - 1);
        }

        // index steps through the first subject of each page, so index / ITEMS_PER_PAGE is the
        // page number. With 8 subjects, index 0 fills page 0 and index 6 fills page 1.
        for (int index = 0; index < length; index += ITEMS_PER_PAGE) {
            if (length >= index + ITEMS_PER_PAGE) {
                String[] pageNames = new String[ITEMS_PER_PAGE];
                DataPoint[] pageScores = new DataPoint[ITEMS_PER_PAGE];
                DataPoint[] pageMaxScores = new DataPoint[ITEMS_PER_PAGE];
                DataPoint[] pageAvgScores = new DataPoint[ITEMS_PER_PAGE];

                for (int j = 0; j < ITEMS_PER_PAGE; j++) {
                    pageNames[j] = names[index + j];
                    // X values restart at 0 on each page, so every graph spans 0 to 5 wherever its
                    // subjects sit in the full list.
                    pageScores[j] = new DataPoint(j, pScores[index + j].getY(), pScores[index + j].getTitle());
                    pageAvgScores[j] = new DataPoint(j, pAvgScores[index + j].getY(), pAvgScores[index + j].getTitle());
                    pageMaxScores[j] = new DataPoint(j, pMaxScores[index + j].getY(), pMaxScores[index + j].getTitle());
                }

                graphViews.get(index / ITEMS_PER_PAGE).setData(pageNames, pageScores, pageMaxScores, pageAvgScores, topScore);
                // Each page gets its own listener holding that page's arrays, so a point's
                // position within the page indexes straight into them.
                graphViews.get(index / ITEMS_PER_PAGE).setOnPointClickListener(new ScoreTapListener(pageScores, pageMaxScores, pageAvgScores));
            } else {

                // Last, partial page. With 8 subjects it copies subjects 6 and 7 to x 0 and 1, and
                // the loop after it fills x 2 to 5.
                String[] pageNames = new String[ITEMS_PER_PAGE];
                DataPoint[] pageScores = new DataPoint[ITEMS_PER_PAGE];
                DataPoint[] pageMaxScores = new DataPoint[ITEMS_PER_PAGE];
                DataPoint[] pageAvgScores = new DataPoint[ITEMS_PER_PAGE];

                for (int i = 0; i < length - index; i++) {
                    pageNames[i] = names[index + i];
                    pageScores[i] = new DataPoint(i, pScores[index + i].getY(), pScores[index + i].getTitle());
                    pageAvgScores[i] = new DataPoint(i, pAvgScores[index + i].getY(), pAvgScores[index + i].getTitle());
                    pageMaxScores[i] = new DataPoint(i, pMaxScores[index + i].getY(), pMaxScores[index + i].getTitle());
                }

                // pad the last page with empty points
                for (int i = length - index; i < ITEMS_PER_PAGE; i++) {
                    pageNames[i] = "";
                    // Padding points use y -1 and empty labels, so every page always has six
                    // points. A tap on a padded slot shows empty labels.
                    pageScores[i] = new DataPoint(i, -1, "");
                    pageAvgScores[i] = new DataPoint(i, -1, "");
                    pageMaxScores[i] = new DataPoint(i, -1, "");
                }

                graphViews.get(index / ITEMS_PER_PAGE).setData(pageNames, pageScores, pageMaxScores, pageAvgScores, topScore);
                graphViews.get(index / ITEMS_PER_PAGE).setOnPointClickListener(new ScoreTapListener(pageScores, pageMaxScores, pageAvgScores));
            }

        }

        // Needed so the pager picks up a changed page count along with the redrawn views.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected ExamReportType getViewType() {
        return ExamReportType.ClassSubjectsScore;
    }

    /**
     * Holds one page's point arrays; their titles carry the formatted scores shown in the info
     * panel.
     */
    private class ScoreTapListener implements ClassSubjectsScoreGraphView.OnPointClickListener {

        DataPoint[] subjectPoints;
        DataPoint[] maxPoints;
        DataPoint[] avgPoints;

        public ScoreTapListener(DataPoint[] subjectPoints, DataPoint[] maxPoints, DataPoint[] avgPoints) {
            this.subjectPoints = subjectPoints;
            this.maxPoints = maxPoints;
            this.avgPoints = avgPoints;
        }

        @Override
        public void onPointClick(com.jjoe64.graphview.series.g series, com.jjoe64.graphview.series.d dataPoint, MotionEvent motionEvent) {
            int index =  series.b(dataPoint);
            // Only a non-negative index is used, because it indexes the page arrays directly.
            if(index >= 0){
                String subjectText = subjectPoints[index].getTitle();
                String maxText = maxPoints[index].getTitle();
                String avgText = avgPoints[index].getTitle();
                scoreInfoView.setScores("孩子的成绩：" + subjectText, "最高分：" + maxText, "平均分" + avgText);
                // Horizontal position follows the touch but is capped at 280dp converted to
                // pixels, so taps near the right edge do not push the panel farther right.
                // Vertical position is fixed at 10dp.
                scoreInfoView.setX((int) Math.min(motionEvent.getX(), DensityUtil2.dip2px(getContext(), 280)));
                scoreInfoView.setY(DensityUtil2.dip2px(getContext(), 10));
                scoreInfoView.setVisibility(VISIBLE);
            }
        }
    }
}
