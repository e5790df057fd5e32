/*
 * Dispatches load results for the single-subject exam report onto the fragment's views. Each even
 * code 0, 2, 4, 6 and 8 carries a model in msg.obj and calls LoadDataSuccesss on its target view
 * before binding. The odd code right after each one (1, 3, 5, 7, 9) calls the matching failure
 * method on the fragment. Other codes are ignored. Knowledge results are drawn by Runnables posted
 * to fragment.mContainer rather than bound right away.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamRankHistory;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReport;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.KnowledgeAnalysis;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.KnowledgeDetail;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ScorePhaseInfo;

import java.util.ArrayList;
import java.util.List;

class ReportMessageHandler extends Handler {
	
	final SingleSubjectExamReportFragment fragment;
	
	ReportMessageHandler(SingleSubjectExamReportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 考试概况加载成功
			final ExamReport model = (ExamReport) msg.obj;
			
			// 数据加载成功
			fragment.mExamOutlineView.LoadDataSuccesss();
			fragment.mExamOutlineView.setReport(model, fragment.mType, true);
			break;
		case 1:
			fragment.handleQueryExamoutlineFailed();
			break;
		case 2:
			// 知识点信息加载成功
			
			// 数据加载成功
			fragment.mKnowledgePointGoodView.LoadDataSuccesss();
			fragment.mKnowledgePointBadDetailView.LoadDataSuccesss();
			
			final KnowledgeAnalysis analysis = (KnowledgeAnalysis) msg.obj;
			// 拿到数据后延迟200毫秒进行绘制
			final ArrayList<KnowledgeAnalysis.KnowledgePoint> goodPoint = analysis.getGoodPoints();
			fragment.mContainer.postDelayed(new GoodPointsRefresher(this, goodPoint), 200L);
			final ArrayList<KnowledgeAnalysis.KnowledgePoint> badPoint = analysis.getBadPoints();
			// The detail view becomes visible now, while its contents arrive only when the posted
			// BadDetailRefresher runs.
			fragment.mKnowledgePointBadDetailView.setVisibility(View.VISIBLE);
			// badPoint is the same list instance that videoKonwlegdgeSort receives below, and that
			// call runs before the refresher reads the list.
			fragment.mContainer.postDelayed(new BadDetailRefresher(this, badPoint, analysis), 200L);
			
			// 视频排序
			fragment.videoKonwlegdgeSort(badPoint);
			
			break;
		case 3:
			fragment.handleQuerySubjectKnowledgeInfoFailed();
			break;
		case 4:
			// 数据加载成功
			fragment.mExamTrendView.LoadDataSuccesss();
			
			final ExamRankHistory history = (ExamRankHistory) msg.obj;
			fragment.mExamTrendView.bindTrendData(history);
			break;
		case 5:
			fragment.handleQuerySubjectRankHistoryFailed();
			break;
		case 6:
			// 数据加载成功
			fragment.mScorePhaseView.LoadDataSuccesss();
			
			final ScorePhaseInfo phaseData = (ScorePhaseInfo) msg.obj;
			// 成绩段
			fragment.mScorePhaseView.setScoreInfo(phaseData);
			// Both summary lines come from the ScorePhaseInfo that was just bound.
			fragment.mScorePhaseView.setSummary(phaseData.getTextFirst(),
					phaseData.getTextSecond());
			break;
		case 7:
			fragment.handleQueryScorePhaseInfoFailed();
			break;
		case 8:
			// 数据加载成功
			fragment.mKnowledgePointBadView.LoadDataSuccesss();
			
			final KnowledgeDetail learnData = (KnowledgeDetail) msg.obj;
			
			List<KnowledgeDetail.LearnNode> easyLearn = learnData.getEasy2learn();
			List<KnowledgeDetail.LearnNode> freeLearn = learnData.getFree2learn();
			// The video view is shown only when at least one of the two learn lists is non-empty;
			// otherwise it is hidden and nothing is posted.
			if(easyLearn.size() != 0 || freeLearn.size() != 0){
				fragment.mKnowledgePointBadView.setVisibility(View.VISIBLE);
				// 薄弱知识点视频列表
				fragment.mContainer.postDelayed(new BadViewRefresher(this, learnData), 200L);
				
			}else{
				fragment.mKnowledgePointBadView.setVisibility(View.GONE);
			}
			
			break;
		case 9:
			fragment.handleQueryKonwledgePointStudyFailed();
			break;
		}
	}

}
