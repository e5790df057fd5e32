/*
 * Shows how a student's class rank ratio moved across exams as a line chart, with the current exam
 * starred. Construction inflates the layout and immediately requests the current child's rank
 * history. RankHistoryCallback stores the reply in rankHistory and calls refreshView, which sets
 * the tip text and hands the exam list to drawChart. drawChart configures an achartengine
 * renderer, and populateChart adds the percent axis labels, the exam-name labels and the data
 * series, then attaches the chart to the container.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.db.ScoreReportCacheManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.home.model.NamedCount;
import com.iflytek.elpmobile.parentassistant.ui.home.model.RankHistory;
import com.iflytek.elpmobile.parentassistant.ui.home.model.UserExamData;
import com.iflytek.elpmobile.parentassistant.ui.widget.MyLegendView;
import com.iflytek.elpmobile.parentassistant.utils.ChartUtils;
import com.iflytek.elpmobile.parentassistant.utils.OSUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class RankTrendView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private LinearLayout chartContainer;
    private GraphicalView chartView;
    private TextView detailView;
    private TextView subtitleView;
    private MyLegendView legendView;
    private List<UserExamData> examList = new ArrayList<>();
    private String paperId;

    /**
     * The exam id is kept as paperId. It is both the id sent in the request and the id matched
     * against each exam's paper id to place the star.
     */
    public RankTrendView(Context context, String examId) {
        super(context);
        this.paperId = examId;
        initViews(null);
    }

    public RankTrendView(Context context, String examId, AttributeSet attrs) {
        super(context, attrs);
        this.paperId = examId;
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        context = getContext();
        View.inflate(context, R.layout.activity_single_report_trend, this);
        subtitleView = (TextView)findViewById(R.id.tv_subtitle);
        subtitleView.setText("这次考试有进步吗");
        chartContainer = (LinearLayout)findViewById(R.id.shortChartlayout);
        detailView = (TextView)findViewById(R.id.tv_detail_content);
        legendView = (MyLegendView)findViewById(R.id.legendView2);
        // Loading starts from the constructor, so every new view sends one request and shows no
        // chart until the callback fires.
        loadData();
    }

    private void loadData() {
        // Needs a logged-in user with a current child; page 1 with size 40 is the only page
        // requested.
        String studentId = GlobalVariables.getUserInfo().getCurrChild().getUser().getId();
        String examId = this.paperId;
        int pageNum = 1;
        int pageSize = 40;

        fetchRankHistory(studentId, examId, pageNum, pageSize);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Called by RankHistoryCallback after it sets rankHistory; with no data the view is left as it
     * was. Each call adds a new chart view to the container through drawChart.
     */
    protected void refreshView() {
        if (rankHistory != null) {
            detailView.setText(rankHistory.getTipDesc());
            examList = rankHistory.getExamRankHistory();
            drawChart();
        }
    }

    /**
     * Package-private so RankHistoryCallback in the same package can assign the response.
     */
    RankHistory rankHistory;

    private void fetchRankHistory(String studentId, String examId, int pageNum, int pageSize) {
        // The report cache table manager is looked up by table name and cast; the callback uses it
        // to save the reply.
        ScoreReportCacheManager cacheManager = (ScoreReportCacheManager) ManagerRegistry.getInstance().getDbManager().getTableManager("ReportCache");
        ManagerRegistry.getInstance().getNetworkManager().getRankHistory(GlobalVariables.getUserInfo().getToken(),
                studentId, examId, pageNum, pageSize,
                new RankHistoryCallback(this, cacheManager, studentId, examId));
    }

    private void drawChart() {
        // A missing or empty exam list draws nothing, leaving the legend and container untouched.
        if (examList == null || examList.size() < 1) {
            return;
        }
        List<NamedCount> items = new ArrayList<>();
        // The legend gets lowest-rank and highest-rank entries; the chart itself gets one series,
        // colored like the first entry.
        NamedCount lowest = new NamedCount("最低排名", Color.parseColor("#00b9bb"));
        items.add(lowest);
        NamedCount highest = new NamedCount("最高排名", Color.parseColor("#ffb03e"));
        items.add(highest);
        legendView.setItems(items);
        int[] colors = new int[]{Color.parseColor("#00b9bb")};
        XYMultipleSeriesRenderer renderer = ChartUtils
                .buildRenderer(colors, new PointStyle[]{PointStyle.CIRCLE});
        ChartUtils.setChartSettings(
                renderer,
                "",
                "",
                "",
                0.5,
                5,
                0,
                800,
                Color.parseColor("#4e4e78"),
                Color.WHITE);
        // Horizontal panning only and no zoom, so a long exam list scrolls sideways at a fixed
        // scale.
        renderer.setPanEnabled(true, false);
        renderer.setZoomEnabled(false, false);
        renderer.setShowLegend(false);
        // Zero automatic labels on both axes leaves only the text labels added in populateChart.
        renderer.setXLabels(0);
        renderer.setYLabels(0);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setMarginsColor(Color.argb(0, 0x1, 0x1, 0x1));
        // achartengine margin order is top, left, bottom, right: 60, 30, 35 and 0 dp converted to
        // pixels.
        renderer.setMargins(new int[]{ChartUtils.dip2px(context, 60),
                ChartUtils.dip2px(context, 30),
                ChartUtils.dip2px(context, 35),
                0});
        renderer.setShowCustomTextXGrid(true);
        renderer.setGridColor(Color.parseColor("#4e4e78"));
        renderer.setPointSize(OSUtils.dpToPx(6));
        renderer.setXLabelsColor(Color.WHITE);
        renderer.setYLabelsColor(0, Color.WHITE);
        renderer.setLabelsTextSize(ChartUtils.dip2px(context, 11));
        renderer.setLegendTextSize(ChartUtils.dip2px(context, 10));

        for (int i = 0, count = renderer.getSeriesRendererCount(); i < count; i++) {
            XYSeriesRenderer r = (XYSeriesRenderer) renderer
                    .getSeriesRendererAt(i);
            r.setDisplayChartValues(true);
            r.setChartValuesTextAlign(Paint.Align.CENTER);
            r.setChartValuesTextSize(ChartUtils.dip2px(context, 12));
            r.setLineWidth(ChartUtils.dip2px(context, 1));
            r.setFillPoints(true);
            r.setOffY(OSUtils.dpToPx(10));
        }

        populateChart(renderer, examList);
    }

    private void populateChart(XYMultipleSeriesRenderer renderer, List<UserExamData> dataList) {

        // Y runs to 110 to leave room above the 100% label. The loop pairs labelValue with
        // yLabels[i], so i = 3 gives 60 and "60%".
        renderer.setYAxisMax(110);
        String[] yLabels = new String[]{"0%", "20%", "40%", "60%", "80%",
                "100%"};
        for (int i = 0, labelValue = 0, count = yLabels.length; i < count; labelValue += 20, ++i) {
            renderer.addYTextLabel(labelValue, yLabels[i]);
        }

        String[] titles = new String[]{"长期趋势图"};
        List<String[]> percentsList = new ArrayList<>();
        String[] percents = new String[dataList.size()];
        List<Bitmap[]> bitmapsList = new ArrayList<>();
        Bitmap[] bitmaps = new Bitmap[dataList.size()];
        List<double[]> xValuesList = new ArrayList<>();
        double[] xValues = new double[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            // A ratio of "35.5" yields value 35.5 and point text "35.5%"; a non-numeric ratio
            // makes parseDouble throw. Exam i is labeled at x position i + 1.
            double xValue = Double.parseDouble(dataList.get(i).getClassRank().getRatio());
            xValues[i] = xValue;
            renderer.addXTextLabel(i + 1, wrapTitle(dataList.get(i).getExamName()));
            percents[i] = xValue + "%";

            // Only the exam whose paper id equals this view's id gets the star image, and the
            // others get null; paperId must be non-null.
            if (paperId.equals(dataList.get(i).getPaperId())) {
                bitmaps[i] = BitmapFactory.decodeResource(getResources(), R.drawable.img_star);
            } else {
                bitmaps[i] = null;
            }
        }
        xValuesList.add(xValues);
        percentsList.add(percents);
        bitmapsList.add(bitmaps);

        chartView = ChartFactory.getCubeLineChartView(context,
                ChartUtils.buildDataset(titles, xValuesList, percentsList, bitmapsList),
                renderer, 0f);
        chartContainer.addView(chartView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // Breaks long titles into lines; characters above ASCII count as two columns.
    private String wrapTitle(String title) {
        char[] a = title.toCharArray();
        int textLength = a.length;
        StringBuffer text = new StringBuffer();
        try {
            // Titles of 15 UTF-8 bytes or fewer pass through unchanged. Six Chinese characters are
            // 18 bytes, and the count runs 2, 4, 6, 8, 10, so the break falls after the fifth
            // character.
            if (title.getBytes("utf-8").length > 15) {
                int count = 0;
                for (int j = 0; j < textLength; j++) {
                    text.append(a[j]);
                    int i = Integer.valueOf(a[j]);
                    if (i > 127) {
                        count += 2;
                    } else {
                        count++;
                    }
                    // With >=, a two-column character that takes the count from 9 to 11 still
                    // breaks, and a title ending exactly on a break keeps a trailing newline.
                    if (count >= 10) {
                        text.append("\n");
                        count = 0;
                    }
                }
            } else {
                text.append(title);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return text.toString();
    }
}
