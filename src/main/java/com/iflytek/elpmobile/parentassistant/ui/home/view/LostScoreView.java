/*
 * Shows how a child lost points in one exam, as up to three circle charts and optional title and
 * tip text. Each constructor inflates the layout, finds its child views and at once requests data
 * for the current child and the given exam. LostScoreCallback3 writes lostScore and calls
 * showReport, which fills the charts and text. The view only sends the request; the callback
 * writes the result to the cache.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.db.ScoreReportCacheManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.home.chart.LoseCircleChart;
import com.iflytek.elpmobile.parentassistant.ui.home.model.LostScore;
import com.iflytek.elpmobile.parentassistant.ui.home.model.LostScore.LostScoreInfo;
import com.iflytek.elpmobile.parentassistant.utils.ChartUtils;

import java.util.Iterator;
import java.util.List;

public class LostScoreView extends LinearLayout implements View.OnClickListener {

	/**
	 * 　　简单
	 */
	private TextView easyLostView;
	
	/**
	 * 　　中等
	 */
	private TextView middleLostView;
	
	/**
	 * 　　较难
	 */
	private TextView difficultLostView;
	
	private LinearLayout contentLayout;
	
	private TextView subtitleView;
	private String examId;
	private LinearLayout difficultChartLayout1;
	private LinearLayout difficultChartLayout2;
	private LinearLayout difficultChartLayout3;
	private Context context;
	
	/**
	 * Package-private so LostScoreCallback3 can assign it. Stays null until a non-null response
	 * arrives.
	 */
	LostScore lostScore;

	public LostScoreView(Context context, String examId) {
		super(context);
		// Must be set before initView, because initView starts the request with examId.
		this.examId = examId;
		initView(null);
	}

	public LostScoreView(Context context, String examId, AttributeSet attrs) {
		super(context, attrs);
		// Must be set before initView, for the same reason as the other constructor.
		this.examId = examId;
		initView(attrs);
	}
	
	private void initView(AttributeSet attrs){
		context = getContext();
		View.inflate(context, R.layout.activity_report_losescore, this);
		
		subtitleView = (TextView) findViewById(R.id.tv_subtitle);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		subtitleView.setText("孩子的分数丢哪里");
		
		easyLostView = (TextView) findViewById(R.id.tv_easy_lost);
		middleLostView = (TextView) findViewById(R.id.tv_middle_lost);
		difficultLostView = (TextView) findViewById(R.id.tv_diffcult_lost);
		
		difficultChartLayout1 = (LinearLayout) findViewById(R.id.difficultChartlayout1);
		difficultChartLayout2 = (LinearLayout) findViewById(R.id.difficultChartlayout2);
		difficultChartLayout3 = (LinearLayout) findViewById(R.id.difficultChartlayout3);
		
		// Needs global user info with a current child. A null anywhere in this chain throws during
		// construction.
		String userId = GlobalVariables.getUserInfo().getCurrChild().getUser().getId();
		loadReport(userId, examId);
	}

	@Override
	public void onClick(View v) {
	}
	
	private void loadReport(final String userId, final String examId){
		// The cache table is looked up by name and cast. It is only passed on to the callback,
		// which saves into it.
		final ScoreReportCacheManager cacheMan = (ScoreReportCacheManager) ManagerRegistry.getInstance().getDbManager().getTableManager("ReportCache");
		// The reply goes to LostScoreCallback3, which holds this view together with the same user
		// and exam ids, so the cache entry matches the request.
		ManagerRegistry.getInstance().getNetworkManager().requestLostScore(GlobalVariables.getUserInfo().getToken(), userId, examId, "", new LostScoreCallback3(this, cacheMan, userId, examId));
		
	}
	
	/**
	 * 孩子的分数丢哪儿了
	 */
	protected void  showReport(){
		// Nothing is drawn until the callback has stored data.
		if(lostScore == null) return;
		
		showLostScoreCharts(lostScore.getLostScoreInfo());
		
		// The title and text rows are inflated with no parent. Each is added only when its text is
		// non-null, and every call appends new rows to contentLayout.
		LayoutInflater contentinflater = LayoutInflater.from(context);
		View contentView = contentinflater.inflate(R.layout.report_content_text_layout, null);
		
		LayoutInflater contentTitleinflater = LayoutInflater.from(context);
		View contentTitleView = contentTitleinflater.inflate(R.layout.report_content_title_layout, null);
		
		TextView contentText = (TextView) contentView.findViewById(R.id.tx_report_content);
		TextView contentTitle = (TextView) contentTitleView.findViewById(R.id.tx_report_title);	

		if(lostScore.getTitleTipDesc() != null){
			contentTitle.setText(lostScore.getTitleTipDesc());
			contentLayout.addView(contentTitleView);
		}
		if(lostScore.getContentTipDesc() != null){
			contentText.setText(lostScore.getContentTipDesc());
			contentLayout.addView(contentView);
		}
	}
	
	/**
	 * A null or empty list hides the whole chart container instead of leaving empty slots.
	 */
	private void showLostScoreCharts(List<LostScore.LostScoreInfo> lostScoreInfo) {
		if(lostScoreInfo == null || lostScoreInfo.size() < 1){
			findViewById(R.id.difficultChartlayout).setVisibility(View.GONE);
			return;
		}
		int colors[] = { Color.parseColor("#6293d7"), Color.parseColor("#ffb03e"), Color.parseColor("#e18738") };
		// These three arrays run in parallel with the list: entry k uses colors[k], tvs[k] and
		// layouts[k]. The list must therefore hold at most three entries.
		TextView tvs[] = new TextView[] { easyLostView, middleLostView, difficultLostView };
		LinearLayout layouts[] = new LinearLayout[] { difficultChartLayout1, difficultChartLayout2, difficultChartLayout3 };
		int index = 0;
		for (Iterator<LostScoreInfo> iterator = lostScoreInfo.iterator(); iterator.hasNext();) {
			LostScoreInfo loseValue = (LostScoreInfo) iterator.next();
			
			LoseCircleChart chart = new LoseCircleChart(context);
			tvs[index].setText("丢" + ChartUtils.formatNumber(Float.valueOf(loseValue.getLostScoreValue())) + "分");
			// The int cast drops any fraction of the ratio, so 37.8 would become 37. The total
			// score is passed as a caption.
			chart.setPieData((int) loseValue.getLostScoreTypeRatio(), loseValue.getLostScoreTypeName(), "共" + ChartUtils.formatNumber(Float.valueOf(loseValue.getTotalScoreValue())) + "分", colors[index]);
			
			// Each chart fills its slot. A repeated call would add a second chart to the same
			// slot.
			layouts[index].addView(chart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			
			index = index + 1;
		}
	}

	/**
	 * Returns null until the response has been stored.
	 */
	public LostScore getLostScore() {
		return lostScore == null ? null : lostScore;
	}

}
