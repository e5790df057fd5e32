/*
 * Builds the single-subject exam analysis screen: lost points per difficulty level, a difficulty
 * comparison with the previous exam and a knowledge-point pie chart. Construction inflates the
 * layout and at once starts network requests through ManagerRegistry for the lost score, the
 * difficulty summary and the knowledge summary. Each request carries a callback that hands its
 * result back to this view and saves the JSON through the ReportCache table manager. The
 * summaryOfDifficulty and summaryOfKnowledge fields are the shared state: updateDifficultyViews
 * draws a section when its field is set and requests it while the field is null, so callbacks must
 * fill the field before calling it.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.db.ScoreReportCacheManager;
import com.iflytek.elpmobile.parentassistant.model.ChildInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.home.chart.LoseCircleChart;
import com.iflytek.elpmobile.parentassistant.ui.home.chart.TypeOfProblemChar;
import com.iflytek.elpmobile.parentassistant.ui.home.model.LostScore;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScorePhase;
import com.iflytek.elpmobile.parentassistant.ui.home.model.SingleSummaryOfDifficulty;
import com.iflytek.elpmobile.parentassistant.ui.home.model.SummaryOfKnowledge;
import com.iflytek.elpmobile.parentassistant.utils.ChartUtils;
import com.iflytek.elpmobile.parentassistant.utils.OSUtils;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.xclcharts.chart.ArcLineData;

public class SingleReportAnalysisView extends LinearLayout implements View.OnClickListener {

	private TextView subtitleView;	
	private LinearLayout difficultChartLayout1;
	private LinearLayout difficultChartLayout2;
	private LinearLayout difficultChartLayout3;
	private LinearLayout fractionalSectionChartLayout;
	private LinearLayout knowledgePointChartLayout;
	private GraphicalView chartView;

	private TypeOfProblemChar typeOfProblemChart;
	private ScorePhase scorePhase;

	private TextView easyLostView, middleLostView, difficultLostView;
	private LinearLayout contentLayout;

	private FrameLayout titleBgLayout;

	private TextView reasonTitleView;
	private TextView difficultTitleView;
	private TextView reasonView;
	private Context context;

	private String gradeCode;
	private String examId;
	private String subjectCode;

	/**
	 * Written directly by SummaryOfDifficultyCallback in this package; null means not loaded yet,
	 * which makes updateDifficultyViews request it.
	 */
	SingleSummaryOfDifficulty summaryOfDifficulty;
	/**
	 * Written by SummaryOfKnowledgeCallback; while null, updateDifficultyViews requests it instead
	 * of drawing the pie chart.
	 */
	SummaryOfKnowledge summaryOfKnowledge;

	/**
	 * All three network requests start during construction, so GlobalVariables must already hold a
	 * user with a current child.
	 */
	public SingleReportAnalysisView(Context context, String examId, String subjectCode, String gradeCode) {
		super(context);
		this.examId = examId;
		this.subjectCode = subjectCode;
		this.gradeCode = gradeCode;
		initViews(null);
	}

	/**
	 * gradeCode is not assigned here, so it is passed as null to requestLostScore.
	 */
	public SingleReportAnalysisView(Context context, String examId, String subjectCode, AttributeSet attrs) {
		super(context, attrs);
		this.examId = examId;
		this.subjectCode = subjectCode;
		initViews(attrs);
	}

	@Override
	public void onClick(View v) {

	}

	private void initViews(AttributeSet attrs) {

		context = this.getContext();
		// Inflates with this view as parent, so each findViewById below searches the inflated
		// layout.
		LayoutInflater.from(context).inflate(R.layout.activity_single_report_analysis, this);

		subtitleView = (TextView) findViewById(R.id.tv_subtitle);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);

		subtitleView.setText("从考试情况看孩子学习");

		difficultChartLayout1 = (LinearLayout) findViewById(R.id.difficultChartlayout1);
		difficultChartLayout2 = (LinearLayout) findViewById(R.id.difficultChartlayout2);
		difficultChartLayout3 = (LinearLayout) findViewById(R.id.difficultChartlayout3);
		fractionalSectionChartLayout = (LinearLayout) findViewById(R.id.fractionalSectionChartlayout);
		// Fills the score-band area with a ScorePhaseView at full width and height.
		ScorePhaseView scorePhaseView = new ScorePhaseView(getContext());
		fractionalSectionChartLayout.addView(scorePhaseView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		
		knowledgePointChartLayout = (LinearLayout) findViewById(R.id.knowledgePointChartlayout);

		easyLostView = (TextView) findViewById(R.id.tv_easy_lost);
		middleLostView = (TextView) findViewById(R.id.tv_middle_lost);
		difficultLostView = (TextView) findViewById(R.id.tv_diffcult_lost);

		contentLayout = (LinearLayout) findViewById(R.id.content_layout);

		reasonTitleView = (TextView) findViewById(R.id.tv_reason_title);
		difficultTitleView = (TextView) findViewById(R.id.tv_difficult_title);
		reasonView = (TextView) findViewById(R.id.tv_reason);
		titleBgLayout = (FrameLayout) findViewById(R.id.title_bg_layout);

		// Runs last because the requests and updateDifficultyViews write to the views looked up
		// above.
		loadData();
	}

	/**
	 * The first updateDifficultyViews call finds both summaries null and so requests both of them.
	 */
	private void loadData() {
        requestLostScore(GlobalVariables.getUserInfo().getCurrChild().getUser().getId(), subjectCode, examId, gradeCode);
		updateDifficultyViews();
	}

	/**
	 * 更新难度，文字内容，饼图
	 */
	protected void updateDifficultyViews() {

		// Dereferenced only in the two request branches, when a summary is still missing.
		ChildInfo currChild = GlobalVariables.getUserInfo().getCurrChild();
		if (null != summaryOfDifficulty) {
			// Each text is set only when non-null, so a missing value keeps whatever the view
			// already shows.
			if (null != summaryOfDifficulty.getDifficultyTipDesc()) {
				reasonTitleView.setText(summaryOfDifficulty.getDifficultyTipDesc());
			}
			if (null != summaryOfDifficulty.getDifficultyAnalysisTipDesc()) {
				reasonView.setText(summaryOfDifficulty.getDifficultyAnalysisTipDesc());
			}
			// Without a comparison object the header background is hidden; with one, the header
			// picks one of three backgrounds and texts.
			if (summaryOfDifficulty.getExamSubjectCompare() != null) {
				titleBgLayout.setVisibility(View.VISIBLE);
				// A null flag means equal difficulty, the string "true" means harder, and any
				// other value means easier.
				if (null == summaryOfDifficulty.getExamSubjectCompare().getIsMoreDifficult()) {
					titleBgLayout.setBackgroundResource(R.drawable.analysis_title_norimg);
					difficultTitleView.setText("本次的试卷难度相比上次持平");
				} else if ("true".equals(summaryOfDifficulty.getExamSubjectCompare().getIsMoreDifficult())) {
					titleBgLayout.setBackgroundResource(R.drawable.analysis_title_img);
					difficultTitleView.setText("本次的试卷难度相比上次有所提高");
				} else {
					titleBgLayout.setBackgroundResource(R.drawable.analysis_title_easyimg);
					difficultTitleView.setText("本次的试卷难度相比上次有所降低");
				}
			} else
				titleBgLayout.setVisibility(View.GONE);
		} else {
			requestDifficultySummary(currChild.getUser().getId(), examId, subjectCode);
		}

		if (null != summaryOfKnowledge) {
			// The total is a double, so the count divided by total in drawKnowledgeChart is a
			// floating-point division.
			double totalKnowledge = summaryOfKnowledge.getGood() + summaryOfKnowledge.getNotBad() + summaryOfKnowledge.getVeryBad();
			drawKnowledgeChart(totalKnowledge);
		} else {
			requestKnowledgeSummary(currChild.getUser().getId(), examId);
		}
		
		if (scorePhase != null){
		}

	}

	/**
	 * Builds a one-colour renderer that pans only along x, with zoom and legend off; setXLabels(0)
	 * and setYLabels(0) turn off automatic axis labels so only custom text labels would appear.
	 */
	private void setupScorePhaseChart(List<ScorePhase.ScorePhaseItem> data){
		// Returns before building anything when there is no score band.
		if (data == null || data.size() < 1)
			return;
		int[] colors = new int[] { Color.parseColor("#00b9bb") };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };
		XYMultipleSeriesRenderer renderer = ChartUtils.buildRenderer(colors, styles);
		ChartUtils.setChartSettings(renderer, "", "", "", 0.5, 5.5, 0, 
				800, Color.parseColor("#4e4e78"), Color.WHITE);
		renderer.setPanEnabled(true, false);
		renderer.setZoomEnabled(false, false);
		renderer.setShowLegend(false);
		renderer.setXLabels(0);
		renderer.setYLabels(0);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);

		// The margin colour has zero alpha, so the background shows through around the plot.
		renderer.setMarginsColor(Color.argb(0, 1, 1, 1));
		renderer.setMargins(new int[] { ChartUtils.dip2px(context, 60),
				ChartUtils.dip2px(context, 35), ChartUtils.dip2px(context, 30), 0 });
		renderer.setShowCustomTextXGrid(true);
		renderer.setGridColor(Color.parseColor("#4e4e78"));
		renderer.setPointSize(OSUtils.dpToPx(6));
		renderer.setXLabelsColor(Color.WHITE);
		renderer.setYLabelsColor(0, Color.WHITE);
		renderer.setLabelsTextSize(ChartUtils.dip2px(context, 11));
		renderer.setLegendTextSize(ChartUtils.dip2px(context, 10));
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = (XYSeriesRenderer) renderer
					.getSeriesRendererAt(i);
			r.setDisplayChartValues(true);
			r.setChartValuesTextAlign(Paint.Align.CENTER);
			r.setChartValuesTextSize(ChartUtils.dip2px(context, 12));
			r.setLineWidth(ChartUtils.dip2px(context, 1));
			r.setFillPoints(true);
			r.setOffY(OSUtils.dpToPx(10));

		}
	}
	
	/**
	 * Draws the knowledge-point pie in three slices. A count above zero gets weight count / total
	 * × 75; a zero or negative count gets weight 1, so its slice and label still show. Example:
	 * counts 3, 1 and 0 give a total of 4 and weights 56.25, 18.75 and 1.
	 */
	private void drawKnowledgeChart(double totalKnowledge) {
		// A total below 1 means no knowledge points, so the chart and its surrounding layout are
		// hidden and nothing is drawn.
		if (totalKnowledge < 1){			//知识点数量为0，不显示饼图。
			knowledgePointChartLayout.setVisibility(GONE);
			findViewById(R.id.knowledgePointlayout).setVisibility(GONE);
			return;
		}
		List<ArcLineData> pieData = new ArrayList<ArcLineData>();
		final double BASE_LINE = 75;

		/** 计算知识点分布 */
		double score_value = 1;

		if (summaryOfKnowledge.getGood() <= 0) {

		} else {
			score_value = summaryOfKnowledge.getGood() / totalKnowledge * BASE_LINE;

		}
		pieData.add(new ArcLineData("1", "掌握较好有" + summaryOfKnowledge.getGood() + "个", score_value,
				Color.parseColor("#6293d7")));

		// Reset to 1 before each slice so a zero count does not keep the previous slice's weight.
		score_value = 1;
		if (summaryOfKnowledge.getNotBad() <= 0) {

		} else {
			score_value = summaryOfKnowledge.getNotBad() / totalKnowledge * BASE_LINE;

		}
		pieData.add(new ArcLineData("2", "掌握不太好有" + summaryOfKnowledge.getNotBad() + "个", score_value, Color
				.parseColor("#62bad7")));

		score_value = 1;
		if (summaryOfKnowledge.getVeryBad() <= 0) {

		} else {
			score_value = summaryOfKnowledge.getVeryBad() / totalKnowledge * BASE_LINE;

		}
		pieData.add(new ArcLineData("3", "掌握非常不好有" + summaryOfKnowledge.getVeryBad() + "个", score_value, Color
				.parseColor("#51d1b7")));

		typeOfProblemChart = new TypeOfProblemChar(this.context);
		// The centre text shows the total; each call adds a new chart view to the layout.
		typeOfProblemChart.addData(pieData, "试卷共\n" + ChartUtils.formatNumber(Float.valueOf((float) totalKnowledge)) + "\n个知识点");
		knowledgePointChartLayout.addView(typeOfProblemChart, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

	}
	
	/**
	 *  绘制分数段分布图
	 */
	private void drawScoreDistributionChart(XYMultipleSeriesRenderer renderer, List<ScorePhase.ScorePhaseItem> data){

		// The y-axis top is the largest band count, e.g. counts 3, 7 and 2 give 7; with no bands
		// it stays 0.
		double maxValue =0d;

		for (int i = 0; i < data.size(); i++) {
				maxValue =(maxValue>data.get(i).getCount())?maxValue:data.get(i).getCount(); 
        }
		renderer.setYAxisMax(maxValue);
        String[] titles = new String[] { "各分数段人员分布" };
        List<double[]> x = new ArrayList<double[]>();
		List<String[]> labels = new ArrayList<String[]>();
		List<Bitmap[]> pointsBitmaps = new ArrayList<Bitmap[]>();

		// Left with null entries, one slot per band, to match the point count in the dataset.
		Bitmap[] bitmaps = new Bitmap[data.size()];
		double[] doubles = new double[data.size()];
		for (int i = 0; i < doubles.length; i++) {
			doubles[i] = data.get(i).getCount();
			// Band i sits at x = i + 1, labelled with its min and max score stacked on separate
			// lines, e.g. 60, 至, 70, 分.
			renderer.addXTextLabel(i + 1,
                    data.get(i).getMinScore()+"\n至\n"+data.get(i).getMaxScore()+"\n分");
    }
        String[] label= new String[data.size()];
        // Each point's label is its head count followed by 人.
        for(int i=0;i<label.length;i++)
        label[i]=data.get(i).getCount()+"人";
		x.add(doubles);
		labels.add(label);
		pointsBitmaps.add(bitmaps);

		// The chart is added to the score-band layout next to any view already in it.
		chartView = ChartFactory.getCubeLineChartView(this.context,
				ChartUtils.buildDataset(titles, x, labels, pointsBitmaps), renderer, 0);
		fractionalSectionChartLayout.addView(chartView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

	/**
	 * 获取难度分析数据
	 */
	private void requestDifficultySummary(String childId, String examId, String subjectCode) {
		// 获得缓存manager
		ScoreReportCacheManager cacheManager = (ScoreReportCacheManager) ManagerRegistry.getInstance()
				.getDbManager().getTableManager("ReportCache");

		// 获取网络接口
		ManagerRegistry.getInstance().getNetworkManager().getSingleSummaryOfDifficulty(
				GlobalVariables.getUserInfo().getToken(), childId, examId, subjectCode,
				new SummaryOfDifficultyCallback(this, cacheManager, childId, examId));

	}

	private void prepareReportCache(String childId, String examId) {
		// 获得缓存manager
		ScoreReportCacheManager cacheManager = (ScoreReportCacheManager) ManagerRegistry.getInstance()
				.getDbManager().getTableManager("ReportCache");
	}

	/**
	 * 获取知识点信息
	 */
	private void requestKnowledgeSummary(String childId, String examId) {
		// 获得缓存manager
		ScoreReportCacheManager cacheManager = (ScoreReportCacheManager) ManagerRegistry.getInstance()
				.getDbManager().getTableManager("ReportCache");

		// 获取网络接口
		ManagerRegistry.getInstance().getNetworkManager().getSummaryOfKnowledge(
				GlobalVariables.getUserInfo().getToken(), childId, examId,
				new SummaryOfKnowledgeCallback(this, cacheManager, childId, examId));
	}

	/**
	 * Fetches lost points for this child, subject, exam and grade, with an empty string in the
	 * argument after gradeCode; the callback draws the result with showLostScore and caches it.
	 * The cache manager is looked up here and handed to the callback so it can save without going
	 * back to the registry.
	 */
	private void requestLostScore(String childId, String subjectCode, String examId,
			String gradeCode) {
	    // 获得缓存manager
        ScoreReportCacheManager cacheManager = (ScoreReportCacheManager) ManagerRegistry
                .getInstance().getDbManager().getTableManager("ReportCache");
        // 获取网络接口
        ManagerRegistry.getInstance().getNetworkManager().getSingleLostScore(
                GlobalVariables.getUserInfo().getToken(),
                childId,
                subjectCode,
                examId,
                gradeCode,
                "",
                new LostScoreCallback(this, cacheManager, childId, examId));
	}

	/**
	 * Appends title and advice text to contentLayout when present, then fills one lost-score text
	 * and circle chart per entry. Entries map in order to the easy, middle and difficult slots and
	 * their three colours, so the list may hold at most three entries. Each call appends new views
	 * and does not remove earlier ones.
	 */
	protected void showLostScore(LostScore value) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.report_content_text_layout, null);
        View titleView = inflater.inflate(R.layout.report_content_title_layout, null);

        TextView contentTextView = (TextView) contentView.findViewById(R.id.tx_report_content);
        TextView titleTextView = (TextView) titleView.findViewById(R.id.tx_report_title);
        if (null != value.getTitleTipDesc()) {// 标题
            titleTextView.setText(value.getTitleTipDesc());
            contentLayout.addView(titleView);
        }

        if (null != value.getContentTipDesc()) { // 建议文字
            contentTextView.setText(value.getContentTipDesc());
            contentLayout.addView(contentView);
        }
        List<LostScore.LostScoreInfo> lostScoreList = new ArrayList<LostScore.LostScoreInfo>();
        lostScoreList=value.getLostScoreInfo();
        // A null or empty list hides the whole lost-score section but keeps any title and advice
        // text added above.
        if(lostScoreList==null || lostScoreList.size()<1)
        {
        	findViewById(R.id.loseScoreLayout).setVisibility(GONE);
        	return;
        }
        int loseColor[]={Color.parseColor("#6293d7"),Color.parseColor("#ffb03e"),Color.parseColor("#e18738")};
        TextView[] loseScore={easyLostView,middleLostView,difficultLostView};
        LinearLayout[] loseChart={difficultChartLayout1,difficultChartLayout2,difficultChartLayout3};
        int lostIndex=0;
        for (LostScore.LostScoreInfo lostScoreInfo : lostScoreList) {
        	LoseCircleChart loseCircleChart=new LoseCircleChart(context);
            loseScore[lostIndex].setText("丢"+ChartUtils.formatNumber(Float.valueOf(lostScoreInfo.getLostScoreValue()))+"分");
            // The ratio is cast to int, dropping the fraction, e.g. 37.8 becomes 37; the centre
            // label shows the total score for that type.
            loseCircleChart.setPieData((int)lostScoreInfo.getLostScoreTypeRatio(),lostScoreInfo.getLostScoreTypeName(),"共"+ChartUtils.formatNumber(Float.valueOf(lostScoreInfo.getTotalScoreValue()))+"分",loseColor[lostIndex]);
            loseChart[lostIndex].addView(loseCircleChart, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            lostIndex++;
		}
	}
	
}
