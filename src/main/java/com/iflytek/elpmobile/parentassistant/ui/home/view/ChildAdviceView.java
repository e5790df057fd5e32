/*
 * Builds the report section that tells a parent how to push their child. On construction it
 * inflates the layout, then picks one of three network requests based on the score data it was
 * given, passing itself to the callback so results can come back. fillReport later draws weak
 * subjects from scoreLevel and advice text from summary. The weak-subject pass must run first
 * because it sets hasLagSubjects, which the summary pass reads to choose between listing advice
 * rows and showing a praise card. Tapping a weak subject's label posts a deep-analysis message to
 * ExamActivity.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.db.ScoreReportCacheManager;
import com.iflytek.elpmobile.parentassistant.model.ChildInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.exam.ExamActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.model.LostScore;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreLevel;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreSummary;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 报告中 "我该怎么督促孩子" 部分的视图
 */
public class ChildAdviceView extends LinearLayout implements
		View.OnClickListener {

	private Context context;
	
	private String reportId;
	
	private TextView subtitleText;
	private TextView summaryText;
	private TextView subjectLabel;
	private TextView subjectScore;
	private TextView subjectNameText;
	private TextView subjectLabel1;
	private TextView subjectScore1;
	private TextView subjectNameText1;
	private TextView subjectLabel2;
	private TextView subjectScore2;
	private TextView subjectNameText2;

	private TextView summaryTitleText;
	
	private TextView goodTitleText;
	private TextView goodContentText;
	private LinearLayout singleSubjectLayout;
	private LinearLayout twoSubjectLayout;
	private LinearLayout goodScoreLayout;
	
	/**
	 * Set by the weak-subject pass of fillReport and read by its summary pass; stays false when
	 * scoreLevel is null or its weak-subject list is empty.
	 */
	private boolean hasLagSubjects = false;

	/**
	 * Package-visible; fillReport draws the advice text only when this is non-null, and nothing in
	 * this class assigns it.
	 */
	ScoreSummary summary;
	ScoreLevel scoreLevel;
	LostScore lostScore;
	private LinearLayout contentLayout;

	public ChildAdviceView(Context context, String reportId, ScoreLevel scoreLevel, LostScore lost) {
		super(context);

		// These fields are assigned before initViews because initViews ends with loadAdvice, which
		// reads them to pick and send the request.
		this.reportId = reportId;
		this.scoreLevel = scoreLevel;
		this.lostScore = lost;
		
		initViews(null);

	}

	public ChildAdviceView(Context context, String reportId, ScoreLevel scoreLevel, LostScore lost, AttributeSet attrs) {
		super(context, attrs);
		this.reportId = reportId;
		this.scoreLevel = scoreLevel;
		this.lostScore = lost;
		initViews(attrs);
	}

	private void initViews(AttributeSet attrs) {

		// Kept so that fillReport can later inflate advice rows with the same context.
		this.context = getContext();

		View.inflate(this.context, R.layout.activity_report_childadvice,
				this);
		
		subtitleText = (TextView)findViewById(R.id.tv_subtitle);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		subtitleText.setText("我该怎么督促孩子"); 
		
		summaryText = (TextView) findViewById(R.id.tv_summary);
		summaryTitleText = (TextView) findViewById(R.id.tv_summary_title);
		subjectLabel = (TextView) findViewById(R.id.tv_subject_label);
		subjectLabel1 = (TextView) findViewById(R.id.tv_subject_label1);
		subjectLabel2 = (TextView) findViewById(R.id.tv_subject_label2);
		subjectScore = (TextView) findViewById(R.id.tv_subject_score);
		subjectScore1 = (TextView) findViewById(R.id.tv_subject_score1);
		subjectScore2 = (TextView) findViewById(R.id.tv_subject_score2);
		subjectNameText = (TextView) findViewById(R.id.tv_subject_name);
		subjectNameText1 = (TextView) findViewById(R.id.tv_subject_name1);
		subjectNameText2 = (TextView) findViewById(R.id.tv_subject_name2);
		goodTitleText = (TextView) findViewById(R.id.tv_good_title);
		goodContentText = (TextView) findViewById(R.id.tx_good_content);
		singleSubjectLayout = (LinearLayout) findViewById(R.id.mLinearLayout);
		twoSubjectLayout = (LinearLayout) findViewById(R.id.mTwoLinearLayout);
		goodScoreLayout = (LinearLayout) findViewById(R.id.good_score_layout);
		
		// Requests start as soon as the view is built; the layout and all widget lookups above
		// must be done first so later filling finds them.
		this.loadAdvice();

		
	}

	
	final void loadAdvice() {
		// The current child and its user are dereferenced with no null check, so a logged-in user
		// with a selected child is a precondition.
		ChildInfo currChild = GlobalVariables.getUserInfo().getCurrChild();
		// 获取薄弱学科
		String[] lagSubjects = null;
		// Three paths: with no scoreLevel, the score level is fetched first; with scoreLevel and
		// lostScore, the advice summary is requested directly; with scoreLevel alone, the
		// lost-score data is fetched.
		if(scoreLevel != null) {
			String tipDesc = scoreLevel.getTipDesc();
			// 将总的分析信息分割
			String[] splitAnalysisData = tipDesc.split(",");
			if (splitAnalysisData.length > 0) {
				// 总的薄弱学科
				String lagSubjectString = scoreLevel.getLagSubjects();
				// 将薄弱学科由JSON格式转为字符串数组
				JSONArray jsonArray = null;
				try {
					// If the weak-subject string is not valid JSON, the exception is only logged
					// and lagSubjects stays null, which is then sent as is. Example:
					// "[\"数学\",\"物理\"]" gives a two-element array.
					jsonArray = new JSONArray(lagSubjectString);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (jsonArray != null && jsonArray.length() > 0) {
					lagSubjects = new String[jsonArray.length()];
					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							// An element that fails to read is logged and left null in its slot,
							// so the array length still equals the JSON length.
							lagSubjects[i] = jsonArray.getString(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}			
			
			Gson gson = new Gson();
			
			if(lostScore != null) {
				// The lost-score details are sent as a JSON string built by Gson; the lost-subject
				// argument is always empty on this path.
				String lostScoreInfo = gson.toJson(lostScore.getLostScoreInfo());
				this.requestAdvice(currChild.getUser().getId(), reportId, lagSubjects, "", lostScoreInfo);
			} else {
				this.requestAdviceCached(currChild.getUser().getId(), reportId);
			}
		} else {
			this.requestAdviceByExam(currChild.getUser().getId(), reportId);

		}
	}

	
	@Override
	public void onClick(View v) {

	}

	/**
	 * 将报告数据显示在页面上
	 */
	protected void fillReport() {

		// Chooses the visible weak-subject layout by count: 0 hides both, 1 shows the single
		// layout, and 2 or more show the two-subject layout. Only the first two subjects fill
		// slots, so a third is not drawn.
		if (scoreLevel != null) {
			try {
				JSONArray lagSubjects = new JSONArray(
						scoreLevel.getLagSubjects());
				if (lagSubjects.length() == 0) {
					this.twoSubjectLayout.setVisibility(View.GONE);
					this.singleSubjectLayout.setVisibility(View.GONE);
					this.hasLagSubjects = false;
				} else if (lagSubjects.length() == 1) {
					this.hasLagSubjects = true;
					this.twoSubjectLayout.setVisibility(View.GONE);
					this.singleSubjectLayout.setVisibility(View.VISIBLE);
				} else {
					this.hasLagSubjects = true;
					this.twoSubjectLayout.setVisibility(View.VISIBLE);
					this.singleSubjectLayout.setVisibility(View.GONE);
				}
				for (int i = 0; i < lagSubjects.length(); i++) {
					String lagSubject = lagSubjects.getString(i);		
					// Each weak subject is matched to the child's scores by exact subject name; a
					// subject with no match leaves its slots as the layout defines them.
					for (int j = 0; j < scoreLevel.getUserScores().size(); j++) {
						if (lagSubject.equals(scoreLevel.getUserScores()
								.get(j).getSubjectName())) {
							
							// With exactly one weak subject, both the single layout and the first
							// slot of the hidden two-subject layout are filled, since i is 0.
							if (lagSubjects.length() == 1) {
								subjectNameText
										.setText(scoreLevel.getUserScores()
												.get(j).getSubjectName());
								subjectScore.setText("" + scoreLevel
										.getUserScores().get(j).getScore());
								subjectLabel.setText("点击深度分析");
								// Each label gets its own listener carrying the subject name, so a
								// tap opens deep analysis for that subject.
								this.subjectLabel.setOnClickListener(new SubjectAnalysisClickListener(scoreLevel.getUserScores().get(j).getSubjectName()));
							}
							// Example: for ["数学","物理"], i = 0 fills the first slot and i = 1 fills
							// the second slot of the two-subject layout.
							if(i ==0) {
								subjectNameText1
									.setText(scoreLevel.getUserScores()
											.get(j).getSubjectName());
								subjectScore1.setText(""
										+ scoreLevel.getUserScores().get(j)
												.getScore());
								subjectLabel1.setText("点击深度分析");
								this.subjectLabel1.setOnClickListener(new SubjectAnalysisClickListener(scoreLevel.getUserScores().get(j).getSubjectName()));
							} else if(i == 1) {
								subjectNameText2
									.setText(scoreLevel.getUserScores()
											.get(j).getSubjectName());
								subjectScore2.setText(""
										+ scoreLevel.getUserScores().get(j)
												.getScore());
								subjectLabel2.setText("点击深度分析");
								this.subjectLabel2.setOnClickListener(new SubjectAnalysisClickListener(scoreLevel.getUserScores().get(j).getSubjectName()));
							}
						}
					}
				}
			} catch (JSONException e) {
				// Bad weak-subject JSON stops this pass here; hasLagSubjects keeps its earlier
				// value and both layouts stay as they were.
				e.printStackTrace();
			}

		}


		if (summary != null) {
			
			try {
				this.summaryText.setText(summary.getLostScoreTipDesc());				
				// When the child lost score and has weak subjects, each entry of the detail JSON
				// array becomes a text row in contentLayout. Lost score without weak subjects
				// shows the balanced-subjects card, and no lost score shows the top-student card.
				// Rows are only appended here, never cleared.
				if (summary.isLostScore()) {
					if (this.hasLagSubjects) {
						this.summaryTitleText.setText(summary.getLagSubjectTipDesc());
						JSONArray jsonArray = new JSONArray(summary.getLagSubjectDetailDesc());		
						for (int i = 0; i < jsonArray.length(); i++) {
					        View itemView = LayoutInflater.from(context).inflate(R.layout.report_content_text_layout, null);
					        TextView contentText = (TextView) itemView.findViewById(R.id.tx_report_content);
					        contentText.setText(""+jsonArray.getString(i));
					        contentLayout.addView(itemView);
					   }
				} else {
						this.goodContentText.setText(summary.getLagSubjectTipDesc());
						this.goodScoreLayout.setVisibility(View.VISIBLE);
						this.goodTitleText.setText("科目发展很均衡");
					}
				} else {
					this.goodContentText.setText(summary.getLagSubjectTipDesc());
					this.goodScoreLayout.setVisibility(View.VISIBLE);
					this.goodTitleText.setText("原来你就是传说中的学霸啊!");
				}
			} catch (JSONException e) {
				// Invalid detail JSON is logged; any rows added before the failing entry stay in
				// place.
				e.printStackTrace();
			}
		}
	}


	
	/**
	 * Each request gets the ReportCache table manager and a callback holding this view, the child
	 * id and the report id; reportId is sent as the exam id.
	 */
	private void requestAdvice(String childId, String examId, String[] lagSubject, String lostSubject, String lostScoreInfo) {
		ScoreReportCacheManager scoreReportCache = (ScoreReportCacheManager) ManagerRegistry
				.getInstance().getDbManager()
				.getTableManager("ReportCache");
		
		ManagerRegistry.getInstance().getNetworkManager().requestScoreSummary(GlobalVariables.getUserInfo().getToken(),
				childId, examId, lagSubject, lostSubject, lostScoreInfo,new ScoreSummaryCallback(this, scoreReportCache, childId, examId));

	}
	
	private void requestAdviceByExam(String childId, String examId) {
		ScoreReportCacheManager scoreReportCache = (ScoreReportCacheManager) ManagerRegistry
				.getInstance().getDbManager()
				.getTableManager("ReportCache");

		ManagerRegistry.getInstance().getNetworkManager().requestScoreLevel(GlobalVariables.getUserInfo().getToken(),
				childId, examId, new ScoreLevelCallback(this, scoreReportCache, childId, examId));
		
	}
	
	private void requestAdviceCached(String childId, String examId) {
		ScoreReportCacheManager scoreReportCache = (ScoreReportCacheManager) ManagerRegistry
				.getInstance().getDbManager()
				.getTableManager("ReportCache");
		
		ManagerRegistry.getInstance().getNetworkManager().requestLostScore(GlobalVariables.getUserInfo().getToken(),
				childId, examId, "", new LostScoreCallback2(this, scoreReportCache, childId, examId));

	}
	

	
	/**
	 * 
	 * 跳转深度分析
	 * 
	 * 
	 */
	public class SubjectAnalysisClickListener implements View.OnClickListener {

		private String subjectName;
		
		public SubjectAnalysisClickListener (String subjectName) {
			this.subjectName = subjectName;
		}
		@Override
		public void onClick(View v) {
			
			// what = 4 marks a deep-analysis request and obj carries the subject name; the
			// activity manager routes the message to ExamActivity.
			Message msg = new Message();
			msg.obj = this.subjectName;
			// 深度分析的消息类型
			msg.what = 4;
			ManagerRegistry
					.getInstance()
					.getActivityManager()
					.sendMessage(ExamActivity.class,
							msg);
		}
	}
	

}
