/*
 * Draws each subject's standing as a bar in paged graphs, six subjects per page, and switches
 * between class, grade and joint-exam-area standings. setScoreData must come first: it stores the
 * report, sizes the dot indicator and loads class standings. setDataType then reloads for another
 * scope and retitles. loadScores turns ranks into bar heights, and fillGraphs splits them into
 * pages, grows or shrinks the graph list to match, and notifies the pager adapter.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamDataType;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReport;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;
import com.iflytek.elpmobile.parentassistant.ui.exam.widget.DotView;
import com.iflytek.elpmobile.parentassistant.ui.exam.widget.SubjectsPositionPercentGraphView;
import com.jjoe64.graphview.series.DataPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 各学科成绩在班级、年级及联考区的位置View
 * 柱状图
 */
public class SubjectsPositionPercentView extends ExamBaseView{

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * graphViews holds one graph per page after each fill. It and dotView are package-visible, and
     * the pager adapter and page listener are both built with this view.
     */
    List<SubjectsPositionPercentGraphView> graphViews;
    DotView dotView;

    private LinearLayout contentLayout;

    /**
     * 装载柱状图数据
     */
    private ExamReport scoreData;

    private static final int PAGE_SIZE = 6;

    @SuppressWarnings("unused")
	public SubjectsPositionPercentView(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unused")
	public SubjectsPositionPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    @Override
    protected View getContentView() {

        this.setTitle("02 ", "孩子的成绩在全班的位置");


        LayoutInflater inflater = LayoutInflater.from(getContext());

        inflater.inflate(R.layout.exam_base_view, this, false);

        // The frame only supplies layout parameters for inflating contentLayout, which is returned
        // rather than attached here.
        FrameLayout frame = (FrameLayout) this.findViewById(R.id.exam_base_container);

        contentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.subjecs_position_percent_view, frame, false);

        viewPager = (ViewPager) contentLayout.findViewById(R.id.viewpager);
        dotView = (DotView) contentLayout.findViewById(R.id.dotview);
        graphViews = new ArrayList<SubjectsPositionPercentGraphView>();

        pagerAdapter = new SubjectsPagerAdapter(this);

        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new SubjectsPageListener(this));

        return contentLayout;
    }

    /**
     * 外部传入柱状图数据
     * @param scoreData
     */
    public void setScoreData(ExamReport scoreData) {

        this.scoreData = scoreData;
        // The page count rounds up: 6 subjects give (6-1)/6+1 = 1 dot, and 7 give 2. With no
        // subjects, -1/6 truncates to 0, so there is still 1 dot.
        int dotNum = (this.scoreData.getSubjects().size() - 1)/ PAGE_SIZE + 1;
        dotView.setDotCount(dotNum);
        loadScores(ExamDataType.TypeClass);
    }
    /**
     * 根据数据类型加载数据，得到score
     * @param dataType
     */
    public void setDataType(ExamDataType dataType) {

        // Any other data type does nothing. scoreData must already be set, since loadScores reads
        // it.
        switch (dataType) {
            case TypeClass:
                loadScores(ExamDataType.TypeClass);
                setTitle("02 ", "孩子的成绩在全班的位置");
                break;
            case TypeGrade:
                loadScores(ExamDataType.TypeGrade);
                setTitle("02 ", "孩子的成绩在全年级的位置");
                break;
            case TypeEntrance:
                loadScores(ExamDataType.TypeEntrance);
                setTitle("02 ", "孩子的成绩在联考区的位置");
                break;
        }
    }

    private void loadScores(ExamDataType type) {
        double[] ranks = scoreData.getRanks(type);
        String[] rankTexts = scoreData.getRankTexts(type);
        // The subject count sets the number of bars, so the rank and rank text arrays must hold at
        // least that many entries.
        int ranksSize = scoreData.getSubjects().size();
        DataPoint[] scorePoints = new DataPoint[ranksSize];

        for (int i = 0 ; i < ranksSize; i ++) {
            // A rank of 20 gives a bar of 100 - 20 = 80, so lower rank values draw taller bars,
            // each labelled 前 plus its rank text.
            scorePoints[i] = new DataPoint(i, 100 - ranks[i], "前"+rankTexts[i]);
        }

        fillGraphs(scoreData.getSubjectNames(),scorePoints);

    }

    private void fillGraphs(String[] subjectNames,DataPoint[] scorePoints) {
        int dataSize = Math.min(scorePoints.length,subjectNames.length);
        int viewSize = (dataSize - 1) / PAGE_SIZE + 1;

        // Graph views are reused across calls. Extra ones are created or dropped from the end so
        // that exactly one exists per page.
        while (graphViews.size() < viewSize){
            graphViews.add(new SubjectsPositionPercentGraphView(getContext()));
        }

        while (graphViews.size() > viewSize) {
            graphViews.remove(graphViews.size() - 1);
        }

        // pageIndex steps by six and marks the first subject on the page, so pageIndex / PAGE_SIZE
        // picks the graph.
        for (int pageIndex = 0 ; pageIndex < dataSize; pageIndex += PAGE_SIZE){

            if (dataSize >= pageIndex + PAGE_SIZE) {
                String[] pageSubjectNames = new String[PAGE_SIZE];
                DataPoint[] pageScorePoints = new DataPoint[PAGE_SIZE];

                for (int i = 0; i < PAGE_SIZE; i ++) {
                    pageSubjectNames[i] = subjectNames[pageIndex+i];
                    // X values restart at 0 on every page, so each graph spans positions 0 to 5
                    // whichever page it is on.
                    pageScorePoints[i] = new DataPoint(i, scorePoints[pageIndex+i].getY(), scorePoints[pageIndex+i].getTitle());
                }

                graphViews.get(pageIndex / PAGE_SIZE).setData(pageSubjectNames, pageScorePoints);

            }else {
                String[] pageSubjectNames = new String[PAGE_SIZE];
                DataPoint[] pageScorePoints = new DataPoint[PAGE_SIZE];
                DataPoint[] pageScorePoints2 = new DataPoint[PAGE_SIZE];

                for (int i = 0 ; i < dataSize - pageIndex ; i ++ ) {
                    pageSubjectNames[i] = subjectNames[pageIndex+i];
                    pageScorePoints[i] = new DataPoint(i, scorePoints[pageIndex+i].getY(), scorePoints[pageIndex+i].getTitle());
                }

                // A short last page is padded to six slots with empty names and points at -1. For
                // example, 8 subjects fill slots 0 and 1 of page two and pad slots 2 to 5.
                for (int i = dataSize - pageIndex; i < PAGE_SIZE; i ++) {
                    pageSubjectNames[i] = "";
                    pageScorePoints[i] = new DataPoint(i, -1,  "");
                    pageScorePoints2[i] = new DataPoint(i, -1, "");
                }

                graphViews.get(pageIndex / PAGE_SIZE).setData(pageSubjectNames, pageScorePoints);
            }
        }

        // The adapter is told only after every page is filled, so it sees the final list size.
        pagerAdapter.notifyDataSetChanged();
    }



    @Override
    protected ExamReportType getViewType() {
        return ExamReportType.SubjectsPositionPercent;
    }
}
