/*
 * Shows the child's rank over up to five exams as a percentage chart with a summary line.
 * bindTrendData turns an ExamRankHistory into two point series, one from grade ranks and one from
 * class ranks, and hands them to updateChart, which stores both as TrendSeries and draws the class
 * series. showSampleData and showDemoData feed fixed five-exam series through the same updateChart
 * path. getContentView must run before any of these, since they all use graphView.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamRankHistory;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReport;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;
import com.iflytek.elpmobile.parentassistant.ui.exam.widget.RankPercentageGraphView;
import com.jjoe64.graphview.series.DataPoint;

import java.util.ArrayList;

public class ExamTrendView extends ExamBaseView {

    private LinearLayout rootView;
    RankPercentageGraphView graphView;
    private ExamDataTypeSwitcher dataTypeSwitcher;
    TextView summaryView;
    /**
     * Class-rank series as last drawn; secondarySeries holds the grade-rank series built with the
     * same labels.
     */
    TrendSeries primarySeries;
    TrendSeries secondarySeries;
    /**
     * trendSummary holds the class rank text shown as the summary; trendNote keeps the grade rank
     * text, which bindTrendData does not display.
     */
    String trendSummary;
    String trendNote;


    public ExamTrendView(Context context) {
        this(context, null);
    }

    public ExamTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getContentView() {

        setTitle("这次考试有进步吗？");
        setSubTitle("宏观对比历次考试的成绩情况");


        LayoutInflater.from(getContext()).inflate(R.layout.exam_base_view, this, false);
        FrameLayout baseContainer = (FrameLayout) findViewById(R.id.exam_base_container);
        // Inflated with baseContainer only for its layout params; it is not attached here but
        // returned to the caller.
        rootView = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.exam_trend_view, baseContainer, false);

        summaryView = (TextView) rootView.findViewById(R.id.summery);
        summaryView.setText("本学期考试孩子在全班的位置分别是");

        dataTypeSwitcher = (ExamDataTypeSwitcher) rootView.findViewById(R.id.exam_data_type_switcher);
        dataTypeSwitcher.setListener(new ExamTrendSwitchListener(this));

        graphView = (RankPercentageGraphView)rootView.findViewById(R.id.graphview);


        return rootView;

    }


    public void bindTrendData(ExamRankHistory data)
    {
        ArrayList<Integer> gradeRanks = data.getGradeRanks();
        ArrayList<Integer> classRanks = data.getClassRanks();
        ArrayList<String> examNames = data.getExamNames();
        // The point count is the shorter rank list capped at five; examNames must have at least
        // that many entries.
        int size = Math.min(Math.min(gradeRanks.size(),classRanks.size()),5);


        // The x labels always have five slots, so the axis keeps five positions even with fewer
        // exams.
        String[] xLabels = new String[5];
        DataPoint[] grades = new DataPoint[size];
        DataPoint[] classes = new DataPoint[size];
        for(int i=0;i<size;i++)
        {
            xLabels[i] = examNames.get(i);
            // The y value is the rank number itself and the label shows 100 minus it: a rank value
            // of 70 is labelled 前30%.
            grades[i] = new DataPoint(i,gradeRanks.get(i),"前"+(100-gradeRanks.get(i))+"%");
            classes[i] = new DataPoint(i,classRanks.get(i),"前"+(100-classRanks.get(i))+"%");
        }

        // Leftover slots get empty labels: with 3 exams, slots 3 and 4 are blank.
        if(size<5)
        {
            for(int i=size;i<5;i++)
            {
                xLabels[i] = "";
            }
        }

        // Axis labels run from 100% down to 0% in six steps of 20.
        String[] yLabels = new String[]{"100%","80%","60%","40%","20%","0%"};

        updateChart(xLabels,yLabels,grades,classes);

        trendSummary = data.getClassRankDesc();
        trendNote = data.getGradeRankDesc();
        // Only the class description is shown, with an empty second part.
        setSummary(trendSummary,"");
    }



    /**
     * Both series are kept; the class series, which the switcher's first tab names, is drawn first.
     */
    public void updateChart(String[] xLabels,String[] yLabels,DataPoint[] grades,DataPoint[] classes)
    {
        // Both series share the same label arrays, stored by reference.
        primarySeries = new TrendSeries(xLabels,yLabels,classes);
        secondarySeries = new TrendSeries(xLabels,yLabels,grades);

        // Only the class points reach the graph; the grade points stay in secondarySeries.
        graphView.setLabels(xLabels, yLabels);
        graphView.setData(classes);

    }

    public void showSampleData(ExamReport report)
    {
        // The report argument is not read; five fixed exams are charted, with labels giving 100
        // minus the value and no 前 prefix.
        String[] xLabels = new String[]{"考试一","考试二","考试三","考试四","考试五"};
        String[] yLabels = new String[]{"100%","80%","60%","40%","20%","0%"};

        DataPoint[] grades = new DataPoint[5];
        grades[0] = new DataPoint(0, 70,"30%");
        grades[1] = new DataPoint(1,70,"30%");
        grades[2] = new DataPoint(2,80,"20%");
        grades[3] = new DataPoint(3,70,"30%");
        grades[4] = new DataPoint(4,40,"60%");

        DataPoint[] classes = new DataPoint[5];
        classes[0] = new DataPoint(0, 80,"20%");
        classes[1] = new DataPoint(1,66,"34%");
        classes[2] = new DataPoint(2,50,"50%");
        classes[3] = new DataPoint(3,90,"10%");
        classes[4] = new DataPoint(4,37,"63%");

        updateChart(xLabels,yLabels,grades,classes);

    }
    public void showDemoData()     //假数据
    {
        // Same fixed values as showSampleData, but the labels carry the 前 prefix that
        // bindTrendData also uses.
        String[] xLabels = new String[]{"考试一","考试二","考试三","考试四","考试五"};
        String[] yLabels = new String[]{"100%","80%","60%","40%","20%","0%"};

        DataPoint[] grades = new DataPoint[5];
        grades[0] = new DataPoint(0, 70,"前30%");
        grades[1] = new DataPoint(1,70,"前30%");
        grades[2] = new DataPoint(2,80,"前20%");
        grades[3] = new DataPoint(3,70,"前30%");
        grades[4] = new DataPoint(4,40,"前60%");

        DataPoint[] classes = new DataPoint[5];
        classes[0] = new DataPoint(0, 80,"前20%");
        classes[1] = new DataPoint(1,66,"前34%");
        classes[2] = new DataPoint(2,50,"前50%");
        classes[3] = new DataPoint(3,90,"前10%");
        classes[4] = new DataPoint(4,37,"前63%");

        updateChart(xLabels,yLabels,grades,classes);

    }



    @Override
    protected ExamReportType getViewType() {
        return ExamReportType.ExamScoreTrend;
    }

    /**
     * Bundles one chart series with its axis labels; the arrays are kept as passed, so later
     * changes to them change the stored series.
     */
    static class TrendSeries
    {
        String[] labels;
        String[] axies;
        DataPoint[] data;

        TrendSeries(String[] labels,String[] axies,DataPoint[] data)
       {
          this.labels = labels;
           this.axies = axies;
           this.data = data;
       }
    }
}
