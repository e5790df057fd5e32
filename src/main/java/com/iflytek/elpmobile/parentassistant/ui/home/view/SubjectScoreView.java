/*
 * Shows the child's score in each subject as a bar chart, with a level string and image over each
 * bar. Construction inflates the layout and requests score levels for the current child and exam.
 * ScoreLevelCallback2 then sets level and calls showReport, which adds a title, adds tip
 * paragraphs from a JSON array string and calls drawChart. drawChart must run assignLevels before
 * it sets up the axes, because assignLevels labels each user score against its subject's
 * thresholds and sets isComprehensive, which doubles the y scale. getScoreLevel puts the working
 * lists back into level.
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
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreLevel;
import com.iflytek.elpmobile.parentassistant.ui.home.model.SubjectScoreLines;
import com.iflytek.elpmobile.parentassistant.utils.ChartUtils;
import com.iflytek.elpmobile.parentassistant.utils.OSUtils;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarMarkerChart;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;

public class SubjectScoreView extends LinearLayout implements View.OnClickListener {

	private LinearLayout contentLayout;
	
	private TextView subtitleView;
	/**
	 * Package-private so ScoreLevelCallback2 can assign it. Null until a non-null response
	 * arrives.
	 */
	ScoreLevel level;
	/**
	 * Set only by assignLevels when a scanned subject name contains either comprehensive keyword.
	 * It switches the y axis from 0–150 to 0–300.
	 */
	private boolean isComprehensive = false;
	
	private String examId;
	private LinearLayout chartLayout;
	private GraphicalView chartView;
	private Context context;
	
	/**
	 * Both lists start empty. showReport replaces them with whatever level's getters return, which
	 * may be null.
	 */
	private List<SubjectScoreLines> subjectScoreLines = new ArrayList<SubjectScoreLines>();
	private List<SubjectScoreLines> userScores = new ArrayList<SubjectScoreLines>();

	public SubjectScoreView(Context context, String examId) {
		super(context);
		this.examId = examId;
		initView(null);
	}

	public SubjectScoreView(Context context, String examId, AttributeSet attrs) {
		super(context, attrs);
		// Assigned before initView, which sends the request with it.
		this.examId = examId;
		initView(attrs);
	}
	
	private void initView(AttributeSet attrs){
		context = getContext();
		View.inflate(context, R.layout.activity_report_each_subject_chart, this);
		
		subtitleView = (TextView) findViewById(R.id.tv_subtitle);
		chartLayout = (LinearLayout) findViewById(R.id.chartlayout);
		
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		
		subtitleView.setText("每门学科考的怎么样");
		// Needs global user info with a current child, or construction throws.
		String userId = GlobalVariables.getUserInfo().getCurrChild().getUser().getId();
		loadReport(userId, examId);
	}

	@Override
	public void onClick(View v) {
	}
	
	private void loadReport(String userId, String examId){
		final ScoreReportCacheManager cacheMan = (ScoreReportCacheManager) ManagerRegistry.getInstance().getDbManager().getTableManager("ReportCache");
		
		// The callback gets the cache manager and ids so it can save the reply under this user and
		// exam.
		ManagerRegistry.getInstance().getNetworkManager().requestScoreLevel(GlobalVariables.getUserInfo().getToken(), userId, examId, new ScoreLevelCallback2(this, cacheMan, userId, examId));
		
	}
	
	protected void showReport(){
		// Nothing is drawn before data arrives.
		if(level == null) return;
		
		subjectScoreLines = level.getSubjectScoreLines();
		userScores = level.getUserScores();
		
		String title = level.getTitleDesc();
		if(title != null){
			LayoutInflater inflater = LayoutInflater.from(context);
			View contentTitleView = inflater.inflate(R.layout.report_content_title_layout, null);
			TextView contentTitle = (TextView) contentTitleView.findViewById(R.id.tx_report_title);
			contentTitle.setText(title);
			// Each call appends another title row.
			contentLayout.addView(contentTitleView);
		}
		
		try {
			// The tip text must be a JSON array. Each element becomes its own paragraph. If
			// parsing fails, the trace is printed, any paragraphs already added stay, and
			// drawChart still runs.
			JSONArray tips = new JSONArray(level.getTipDesc());
			for(int i = 0; i < tips.length(); i++){
				LayoutInflater contentinflater = LayoutInflater.from(context);
				View contentView = contentinflater.inflate(R.layout.report_content_text_layout, null);
				TextView content = (TextView) contentView.findViewById(R.id.tx_report_content);
				content.setText(tips.getString(i));
				contentLayout.addView(contentView);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		drawChart();
	}
	
	private void drawChart() {
		// Entry 0 is never drawn, so fewer than two entries leaves no bars.
		if(userScores == null || userScores.size() < 2) return;
		try {
			// A false result or any exception from assignLevels, such as a null subject name, ends
			// drawing with no chart.
			if(!assignLevels(subjectScoreLines, userScores)) return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		String titles[] = new String[] { "每科成绩" };
		int colors[] = new int[] { Color.parseColor("#00b9bb") };
		
		String y[] = new String[] { "0分", "30分", "60分", "90分", "120分", "150分" };
		
		XYMultipleSeriesRenderer mRenderer = ChartUtils.buildBarRenderer(colors);
		// The y maximum given here is overwritten by setYAxisMax below.
		ChartUtils.setChartSettings(mRenderer, "", "", "", 0.5, 5.5, 0.0, 150.0, Color.parseColor("#464672"), Color.LTGRAY);
		// The 25 dp bar width passes through a string only to become a float.
		mRenderer.setBarWidth(Float.parseFloat((ChartUtils.dip2px(context, 25) + "")));
		int nx = userScores.size();
		List<double[]> valuesList = new ArrayList<double[]>();
		// Arrays are one shorter than userScores because entry 0 is skipped. For example, 6
		// entries give 5 bars at x = 1..5.
		String[] levelArray = new String[nx - 1];
		List<String[]> levelsList = new ArrayList<String[]>();
		Bitmap[] levelImgArray = new Bitmap[nx - 1];
		List<Bitmap[]> levelImgsList = new ArrayList<Bitmap[]>();
		double[] ny = new double[nx - 1];
		
		// 第一项不参与绘制
		for (int i = 1; i < nx; i++) {
			SubjectScoreLines SubjectScoreLines = userScores.get(i);
			// Score i goes to slot i−1 and is converted to double through its string form.
			ny[i - 1] = Double.parseDouble(String.valueOf(SubjectScoreLines.getScore()));
			mRenderer.addXTextLabel(i, SubjectScoreLines.getSubjectName());
			levelArray[i - 1] = SubjectScoreLines.getLevelString();
			// The image id comes from assignLevels for entries it matched.
			levelImgArray[i - 1] = BitmapFactory.decodeResource(getResources(), SubjectScoreLines.getLevelImg());
		}
		
		// Example: comprehensive gives labels 0, 60, …, 300 with a maximum of 300; otherwise the
		// labels are 0, 30, …, 150 with a maximum of 150.
		if(isComprehensive){
			y = new String[] { "0分", "60分", "120分", "180分", "240分", "300分" };
			mRenderer.setYAxisMax(300d);
		}else{
			mRenderer.setYAxisMax(150d);
		}
		int length = 0;
		for(int i = 0; i < y.length; i++){
			// The position step matches the label step, so each label sits at its own value, such
			// as "90分" at 90.
			mRenderer.addYTextLabel(length, y[i]);
			if(isComprehensive){
				length = length + 60;
			}else{				
				length = length + 30;
			}
		}

		// Each list holds one array, making a single series.
		levelImgsList.add(levelImgArray);
		levelsList.add(levelArray);
		
		valuesList.add(ny);
		
		mRenderer.setPanEnabled(true, false);
		mRenderer.setZoomEnabled(false, false);
		mRenderer.setShowLegend(false);
		// Zero automatic labels means only the custom text labels added above are shown.
		mRenderer.setXLabels(0);
		mRenderer.setYLabels(0);
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		// achartengine margins are ordered top, left, bottom, right.
		mRenderer.setMargins(new int[] { ChartUtils.dip2px(context, 60), ChartUtils.dip2px(context, 40), ChartUtils.dip2px(context, 15), 0 }); // 设置边距
		mRenderer.setShowCustomTextXGrid(true);
		mRenderer.setMarginsColor(Color.argb(0x00, 0x01, 0x01, 0x01)); // 透明
		mRenderer.setBarSpacing(0.5);
		mRenderer.setXLabelsColor(Color.WHITE);
		mRenderer.setYLabelsColor(0, Color.WHITE);
		mRenderer.setLabelsTextSize(ChartUtils.dip2px(context, 14));
		mRenderer.setLegendTextSize(ChartUtils.dip2px(context, 10));
		int length2 = mRenderer.getSeriesRendererCount();
		// Every series renderer that buildBarRenderer created shows its values, lifted by 10 dp.
		for (int i = 0; i < length2; i++) {
			SimpleSeriesRenderer seriesRenderer = mRenderer.getSeriesRendererAt(i);
			((XYSeriesRenderer) seriesRenderer).setDisplayChartValues(true);
			((XYSeriesRenderer) seriesRenderer).setChartValuesTextSize(ChartUtils.dip2px(context, 12));
			((XYSeriesRenderer) seriesRenderer).setOffY(OSUtils.dpToPx(10.f));
		}
		
		// The dataset combines the values, level strings and level images for the one series.
		chartView = (GraphicalView) ChartFactory.getBarMarkerChartView(context, 
				ChartUtils.buildDataset(titles, valuesList, levelsList, levelImgsList), 
				mRenderer, BarMarkerChart.Type.DEFAULT);
		// Each call adds another chart view.
		chartLayout.addView(chartView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * 分配等级
	 * 
	 * @param subjectScoreLines
	 * @param userScores
	 * @return
	 */
	private boolean assignLevels(List<SubjectScoreLines> subjectScoreLines, List<SubjectScoreLines> userScores) throws Exception {
		// Empty or null inputs return false, so no chart is drawn.
		if(subjectScoreLines == null 
				|| subjectScoreLines.size() < 1 
				|| userScores == null 
				|| userScores.size() < 1) return false;
		
		// For each threshold line, user scores are scanned from index 1. The first entry with the
		// same subject name is labelled, and break then moves on to the next line. Entries with no
		// matching line keep their old level fields.
		for (int i = 0; i < subjectScoreLines.size(); i++) {
			for (int j = 1; j < userScores.size(); j++) {
				String subjectName = userScores.get(j).getSubjectName();
				// This check runs only on names scanned before a match ends the pass.
				if(subjectName.contains("文综") || subjectName.contains("理综") ){
					isComprehensive = true;
				}
				if (subjectScoreLines.get(i).getSubjectName().equals(userScores.get(j).getSubjectName())) {
					SubjectScoreLines myScore = userScores.get(j);
					SubjectScoreLines baseScore = subjectScoreLines.get(i);
					
					float goodScore = baseScore.getGoodScore();
					float passScore = baseScore.getPassScore();
					float excellentScore = baseScore.getExcellentScore();
					
					// Each test is effectively "score ≥ threshold". Example: with thresholds of
					// 135, 120 and 90, a score of 120 gets the pic_well level, 135 gets
					// pic_excellence, and 89.5 gets pic_fail.
					if (myScore.getScore() > subjectScoreLines.get(i).getExcellentScore() || myScore.getScore() == excellentScore) {
						userScores.get(j).setLevelImg(R.drawable.pic_excellence);
						userScores.get(j).setLevelString("优秀");
					} else if (myScore.getScore() > subjectScoreLines.get(i).getGoodScore() || myScore.getScore() == goodScore) {
						userScores.get(j).setLevelImg(R.drawable.pic_well);
						userScores.get(j).setLevelString("良好");
					} else if (myScore.getScore() > subjectScoreLines.get(i).getPassScore() || myScore.getScore() == passScore) {
						userScores.get(j).setLevelImg(R.drawable.pic_pass);
						userScores.get(j).setLevelString("合格");
					} else {
						userScores.get(j).setLevelImg(R.drawable.pic_fail);
						userScores.get(j).setLevelString("不及格");
					}
					// Only the first matching user entry is labelled for each threshold line.
					break;
				}
			}
		}
		return true;
	}

	/**
	 * 返回结果
	 * 
	 * @return
	 */
	public ScoreLevel getScoreLevel() {
		// Returns null before data arrives. Otherwise the working lists are written back into
		// level only when they are non-empty, so level carries the labelled entries.
		if (level == null)
			return null;
		if (subjectScoreLines != null && subjectScoreLines.size() > 0)
			level.setSubjectScoreLines(subjectScoreLines);
		if (userScores != null && userScores.size() > 0)
			level.setUserScores(userScores);
		return level;
	}
	
}
