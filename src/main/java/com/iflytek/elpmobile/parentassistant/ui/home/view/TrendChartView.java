/*
 * Shows a chart of a child's class-rank ratio across past exams. The constructor inflates the
 * layout and at once requests page 1, with up to 40 rank-history entries, for the current child
 * and the given exam. When the reply arrives, RankHistoryCallback2 sets rankHistory and calls
 * showReportText. That method adds the tip text, copies the exam list and calls buildChart.
 * buildChart sets up the renderer, and renderTrendChart adds the labels and data and places the
 * chart in chartLayout. rankHistory and examList are the state shared along this path.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 趋势分析图
 */
public class TrendChartView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private GraphicalView chartView;
    private TextView subtitleView;
    private LinearLayout contentLayout;
    private LinearLayout chartLayout;
    /**
     * Starts empty and is replaced by the list from each new rankHistory.
     */
    private List<UserExamData> examList = new ArrayList<UserExamData>();
    /**
     * Package-level so RankHistoryCallback2 can set it before calling showReportText.
     */
    RankHistory rankHistory;
    /**
     * Used both for the request and to pick which exam point gets the star marker.
     */
    private String examId;

    public TrendChartView(Context context, String examId) {
        super(context);
        this.examId = examId;
        initView(null);
    }

    public TrendChartView(Context context, String examId, AttributeSet attrs) {
        super(context, attrs);
        this.examId = examId;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        context = getContext();
        View.inflate(context, R.layout.activity_report_trend, this);

        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        subtitleView.setText("这次考试有进步吗");
        chartLayout = (LinearLayout) findViewById(R.id.longChartlayout);
        // Depends on the global user info having a current child. The request runs during
        // construction, before the view is attached.
        loadRankHistory(GlobalVariables.getUserInfo().getCurrChild().getUser().getId(), examId, 1, 40);
    }

    @Override
    public void onClick(View v) {
    }

    //    点评部分
    protected void showReportText() {
        if (rankHistory != null) {
            examList = rankHistory.getExamRankHistory();
            View contentView = LayoutInflater.from(context).inflate(R.layout.report_content_text_layout, null);
            TextView content = (TextView) contentView.findViewById(R.id.tx_report_content);
            content.setText("" + rankHistory.getTipDesc());
            // Each call adds another text view, so a repeated call stacks the comment text rather
            // than replacing it.
            contentLayout.addView(contentView);
            buildChart();
        }
    }

    private void loadRankHistory(final String userId, final String examId, int pageNum, int pageSize) {
        // The cache table is looked up by name and cast; the callback writes the reply into it.
        final ScoreReportCacheManager cacheManager = (ScoreReportCacheManager) ManagerRegistry.getInstance().getDbManager().getTableManager("ReportCache");
        ManagerRegistry.getInstance().getNetworkManager().getRankHistory(GlobalVariables.getUserInfo().getToken(), userId, examId,
                pageNum, pageSize, new RankHistoryCallback2(this, cacheManager, userId, examId));
    }


    //    趋势分析图
    private void renderTrendChart(XYMultipleSeriesRenderer renderer, List<UserExamData> examList) {

        // Six custom labels are placed at y = 0, 20, …, 100. The axis max of 110 leaves room above
        // the 100% line for the value text.
        String[] yLabels = new String[]{"0%", "20%", "40%", "60%", "80%", "100%"};
        renderer.setYAxisMax(110);
        int label = 0;
        for (int i = 0; i < 6; i++) {
            renderer.addYTextLabel(label, yLabels[i]);
            label += 20;
        }
        String[] titles = new String[]{"长期趋势图"};
        // 各次考试排名比例的显示文字
        List<String[]> pics = new ArrayList<String[]>();
        // These three arrays run in parallel by exam index. Each is wrapped in a one-item list
        // because the dataset builder takes one entry per series.
        String[] rankTexts = new String[examList.size()];
        // 各次考试的标记图片
        List<Bitmap[]> bitmaps = new ArrayList<Bitmap[]>();
        Bitmap[] markers = new Bitmap[examList.size()];
        // 各次考试排名比例
        List<double[]> ranks = new ArrayList<double[]>();
        double[] rankNumbers = new double[examList.size()];
        for (int i = 0; i < examList.size(); i++) {
            // The ratio string must parse as a number, or Double.parseDouble throws and the chart
            // is not added.
            rankNumbers[i] = Double.parseDouble(examList.get(i).getClassRank().getRatio());
            // Exam i is placed at x = i + 1, so the first exam is at x = 1.
            renderer.addXTextLabel(1 + i, wrapLabel(examList.get(i).getExamName()));
            rankTexts[i] = examList.get(i).getClassRank().getRatio() + "%";
            // Only the exam whose id matches examId gets the star image. The null marker for every
            // other point means no image is drawn there.
            if (examId.equals(examList.get(i).getExamId())) {
                markers[i] = BitmapFactory.decodeResource(getResources(), R.drawable.img_star);
            } else {
                markers[i] = null;
            }

        }
        ranks.add(rankNumbers);
        pics.add(rankTexts);
        bitmaps.add(markers);
        XYMultipleSeriesDataset dataset = ChartUtils.buildDataset(titles, ranks, pics, bitmaps);

        // The last argument is the curve smoothness.
        chartView = ChartFactory.getCubeLineChartView(context, dataset, renderer, 0f);
        // add line chart to linearlayout
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Fills chartLayout, and each call adds one more chart view.
        chartLayout.addView(chartView, params);
    }


    private void buildChart() {

        // With no exams, neither the legend nor the chart is built.
        if (examList == null || examList.size() < 1) {
            return;
        }
        MyLegendView myLegend = (MyLegendView) findViewById(R.id.legendView2);
        List<NamedCount> peopleNum = new ArrayList<NamedCount>();
        peopleNum.add(new NamedCount("最低排名", Color.parseColor("#00b9bb")));
        peopleNum.add(new NamedCount("最高排名", Color.parseColor("#ffb03e")));

        myLegend.setItems(peopleNum);

        // One color and one point style give a renderer for a single series, matching the one
        // series in renderTrendChart.
        int[] mColors = new int[]{Color.parseColor("#00b9bb")};
        PointStyle[] mStyles = new PointStyle[]{PointStyle.CIRCLE};

        XYMultipleSeriesRenderer renderer = ChartUtils.buildRenderer(mColors, mStyles);
        int color = Color.parseColor("#4e4e78");
        ChartUtils.setChartSettings(renderer, "", "", "", 0.5, 5, 0, 800, color, Color.WHITE);

        // 设置可以平移,不可放大缩小
        renderer.setPanEnabled(true, false);
        renderer.setZoomEnabled(false, false);
        // 将说明隐藏
        renderer.setShowLegend(false);
        // Zero label counts stop achartengine from making numeric tick labels, so only the custom
        // text labels added in renderTrendChart appear.
        renderer.setXLabels(0);
        renderer.setYLabels(0);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        // An alpha of 0 makes the margin area fully see-through.
        renderer.setMarginsColor(Color.argb(0, 0x01, 0x01, 0x01));
        // Margins are in achartengine's order (top, left, bottom, right), converted from dp to
        // pixels.
        renderer.setMargins(new int[]{ChartUtils.dip2px(context, 60), ChartUtils.dip2px(context, 30), ChartUtils.dip2px(context, 35), 0});
        renderer.setShowCustomTextXGrid(true);
        renderer.setGridColor(Color.parseColor("#4e4e78"));
        renderer.setPointSize(OSUtils.dpToPx(6));
        renderer.setXLabelsColor(Color.WHITE);
        renderer.setYLabelsColor(0, Color.WHITE);
        renderer.setLabelsTextSize(ChartUtils.dip2px(context, 11));
        renderer.setLegendTextSize(ChartUtils.dip2px(context, 10));

        // 数据点上方显示数字
        int length = renderer.getSeriesRendererCount();
        // Each series shows its value text centered above the point, which uses the rankTexts
        // strings such as "85%".
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer
                    .getSeriesRendererAt(i);
            seriesRenderer.setDisplayChartValues(true);
            seriesRenderer.setChartValuesTextAlign(Paint.Align.CENTER);
            seriesRenderer.setChartValuesTextSize(ChartUtils.dip2px(context, 12));
            seriesRenderer.setLineWidth(ChartUtils.dip2px(context, 1));
            seriesRenderer.setFillPoints(true);
            seriesRenderer.setOffY(OSUtils.dpToPx(10));

        }
        // 添加图表数据
        renderTrendChart(renderer, examList);

    }

    // 名称较长时每约10个半角宽度插入一次换行
    private String wrapLabel(String source) {
        // Strings of 15 UTF-8 bytes or fewer pass through as they are. Longer ones get a newline
        // once the running width reaches 10. Code units above 127 count as 2 and others as 1. For
        // example, an 8-character Chinese name (24 bytes) becomes 5 characters, a newline, then 3
        // characters. A 17-character ASCII name breaks after its 10th character.
        char[] chars = source.toCharArray();
        int length = chars.length;
        int count = 0;
        StringBuffer sb = new StringBuffer();
        try {
            if (source.getBytes("utf-8").length > 15) {
                int i = 0;
                while (i < length) {
                    sb.append(chars[i]);
                    if (Integer.valueOf(chars[i]) > 127) {
                        count += 2;
                    } else {
                        count += 1;
                    }
                    // The check is >= 10 because a wide character can take the count from 9 to 11.
                    // The count then resets to 0 and the extra width is dropped. A string that
                    // ends exactly at the limit ends with a newline.
                    if (count >= 10) {
                        sb.append("\n");
                        count = 0;
                    }
                    i++;
                }
            } else {
                sb.append(source);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


}
