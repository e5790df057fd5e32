/*
 * Draws four charts into LinearLayout containers held in fields. They are a bar chart comparing
 * two exam results per subject, a problem-type loss chart with a total in its title, a loss-cause
 * chart built from PieData, and a two-series bar chart built from weekly records. The two bar
 * charts use achartengine: an XYMultipleSeriesRenderer is configured through ChartUtils, and
 * ChartFactory turns it and a dataset into a GraphicalView. The two loss charts hand xclcharts
 * ArcLineData or PieData lists to app chart views. Three methods fill their lists with fixed
 * sample values before drawing; only showWeeklyRecords takes its data as an argument. Each call
 * adds a new view to its container, and the data lists keep growing across calls.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.home.chart.LoseScoreAnalysisChart;
import com.iflytek.elpmobile.parentassistant.ui.home.chart.TypeOfProblemChar;
import com.iflytek.elpmobile.parentassistant.ui.home.model.NamedCount;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreLose;
import com.iflytek.elpmobile.parentassistant.ui.home.model.SubjectScoreLines;
import com.iflytek.elpmobile.parentassistant.ui.home.model.WeeklyRecord;
import com.iflytek.elpmobile.parentassistant.ui.widget.MyLegendView;
import com.iflytek.elpmobile.parentassistant.utils.ChartUtils;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.xclcharts.chart.ArcLineData;
import org.xclcharts.chart.PieData;

public class HomeAnalysisCharts {

	private LinearLayout scoreContainer;
	private LinearLayout weeklyContainer;
	private LinearLayout loseTypeContainer;
	private LinearLayout loseAnalysisContainer;
	/**
	 * Receives the two legend entries for the score comparison chart, because that chart's own
	 * legend is turned off.
	 */
	private MyLegendView legendView;
	private TypeOfProblemChar loseTypeChart;
	
	private Context context;
	private GraphicalView scoreChartView;
	private GraphicalView weeklyChartView;
	
	private List<SubjectScoreLines> scores = new ArrayList<SubjectScoreLines>();
	private List<SubjectScoreLines> standardScores = new ArrayList<SubjectScoreLines>();
	
	/**
	 * loseByTotal feeds the loss-cause chart and loseByType feeds the problem-type chart. Only
	 * their first four and five entries, respectively, are drawn.
	 */
	private List<ScoreLose.LostScoreOfDifficulty> loseByTotal = new ArrayList<ScoreLose.LostScoreOfDifficulty>();
	private List<ScoreLose.LostScoreOfDifficulty> loseByType = new ArrayList<ScoreLose.LostScoreOfDifficulty>();
	private void showScoreComparison(){
		SubjectScoreLines scoreLines1 = new SubjectScoreLines();
		scoreLines1.setSubjectName("语文");
		scoreLines1.setScore(85f);
		scoreLines1.setStandardScore(100f);
		scores.add(scoreLines1);
		standardScores.add(scoreLines1);
		SubjectScoreLines scoreLines2 = new SubjectScoreLines();
		scoreLines2.setSubjectName("数学");
		scoreLines2.setScore(91f);
		scoreLines2.setStandardScore(100f);
		scores.add(scoreLines2);
		standardScores.add(scoreLines2);
		// Draws nothing if either list is empty or their sizes differ, because the loop below
		// reads both lists at the same index.
		if(scores == null || scores.size() < 1 || standardScores == null || standardScores.size() < 1 || standardScores.size() != scores.size()){
			return;
		}
		List<NamedCount> legendItems = new ArrayList<NamedCount>();
		legendItems.add(new NamedCount("上次考试成绩", Color.parseColor("#696963")));
		legendItems.add(new NamedCount("本次考试成绩", Color.parseColor("#00b9bb")));
		legendView.setItems(legendItems);
		String[] scoresTitle = {"上次考试成绩","本次考试成绩"};
		int[] colorsDialog =  {Color.parseColor("#696963"),Color.parseColor("#00b9bb")};
		String[] scoresX = {"0%", "25%", "50%", "75%", "100%"};
		XYMultipleSeriesRenderer dialogRender = ChartUtils.buildBarRenderer(colorsDialog);
		ChartUtils.setChartSettings(dialogRender, "", "", "", 0.5, 5.5, 0, 150, Color.parseColor("#464672"), Color.LTGRAY);
		// dip2px returns an int, and the string round trip turns it into the float that
		// setBarWidth takes. For example, 20dp becomes 40.0 pixels at density 2.
		dialogRender.setBarWidth(Float.parseFloat(ChartUtils.dip2px(context,20)+""));
		List<double[]> dialogList = new ArrayList<double[]>();
		double[] dialogValue = new double[standardScores.size()];
		double[] dialogValueTwo = new double[standardScores.size()];
		for(int i=0; i<standardScores.size(); i++){
			// Each bar is the score as a percentage of that subject's standard score: 85 out of
			// 100 gives 85.0, and 91 out of 100 gives 91.0.
			dialogValue[i] = standardScores.get(i).getScore()/standardScores.get(i).getStandardScore()*100;
			dialogValueTwo[i] = scores.get(i).getScore()/scores.get(i).getStandardScore()*100;
			// Subject names become custom x labels at positions 1, 2 and so on, one per subject.
			dialogRender.addXTextLabel((i+1), standardScores.get(i).getSubjectName());
		}
		int j=0;
		// Puts five y labels at 0, 25, 50, 75 and 100, pairing each value j with the matching
		// percent string.
		for(int i=0; i<scoresX.length; i++){
			dialogRender.addYTextLabel(j, scoresX[i]);
			j = j+25;
		}
		dialogList.add(dialogValue);
		dialogList.add(dialogValueTwo);
		dialogRender.setPanEnabled(true, false);
		dialogRender.setZoomEnabled(false,false);
		// Because scores are scaled to percentages, 100 is the top of the y axis, matching the
		// 100% label.
		dialogRender.setYAxisMax(100);
		dialogRender.setShowLegend(false);
		
		// Zero automatic labels on both axes leaves only the custom text labels added above.
		dialogRender.setXLabels(0);
		dialogRender.setYLabels(0);
		dialogRender.setXLabelsAlign(Paint.Align.CENTER);
		dialogRender.setYLabelsAlign(Paint.Align.RIGHT);
		// achartengine reads margins as top, left, bottom, right. This gives 20dp on top and 40dp
		// on the left for the percent labels.
		dialogRender.setMargins(new int[]{ChartUtils.dip2px(context,20),ChartUtils.dip2px(context,40),0,0});
		
		dialogRender.setShowCustomTextXGrid(true);
		// An alpha of 0 makes the margin area transparent, so the container's background shows
		// through.
		dialogRender.setMarginsColor(Color.argb(0, 0x1,0x1,0x1));
		dialogRender.setBarSpacing(0.5);
		dialogRender.setXLabelsColor(Color.WHITE);
		dialogRender.setYLabelsColor(0,Color.WHITE);
		dialogRender.setLabelsTextSize(ChartUtils.dip2px(context,14));
		dialogRender.setLegendTextSize(ChartUtils.dip2px(context,12));
		int length = dialogRender.getSeriesRendererCount();  
        // Turns off the value text on every series, leaving only the bars.
        for (int i2 = 0; i2 < length; i2++) {  
            ((XYSeriesRenderer) dialogRender.getSeriesRendererAt(i2)).setDisplayChartValues(false);  
        }
		scoreChartView = ChartFactory.getBarChartView(context, ChartUtils.buildBarDataset(scoresTitle, dialogList), dialogRender, BarChart.Type.DEFAULT);
		scoreContainer.addView(scoreChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}
	
	private void showLoseScoreType(){
		ScoreLose.LostScoreOfDifficulty typeLoseItem1 = new ScoreLose.LostScoreOfDifficulty();
		typeLoseItem1.setLostScoreTypeRatio(60);
		typeLoseItem1.setLostScoreTypeName("计算应用类题目");
		typeLoseItem1.setLostScoreValue(30f);
		ScoreLose.LostScoreOfDifficulty typeLoseItem2 = new ScoreLose.LostScoreOfDifficulty();
		typeLoseItem2.setLostScoreTypeRatio(22);
		typeLoseItem2.setLostScoreTypeName("实验探究类题目");
		typeLoseItem2.setLostScoreValue(23f);
		ScoreLose.LostScoreOfDifficulty typeLoseItem3 = new ScoreLose.LostScoreOfDifficulty();
		typeLoseItem3.setLostScoreTypeRatio(10);
		typeLoseItem3.setLostScoreTypeName("分析解答类类题目");
		typeLoseItem3.setLostScoreValue(10f);
		ScoreLose.LostScoreOfDifficulty typeLoseItem4 = new ScoreLose.LostScoreOfDifficulty();
		typeLoseItem4.setLostScoreTypeRatio(4);
		typeLoseItem4.setLostScoreTypeName("基础识记类题目");
		typeLoseItem4.setLostScoreValue(4f);
		ScoreLose.LostScoreOfDifficulty typeLoseItem5 = new ScoreLose.LostScoreOfDifficulty();
		typeLoseItem5.setLostScoreTypeRatio(4);
		typeLoseItem5.setLostScoreTypeName("其他题目");
		typeLoseItem5.setLostScoreValue(4f);
		loseByType.add(typeLoseItem1);
		loseByType.add(typeLoseItem2);
		loseByType.add(typeLoseItem3);
		loseByType.add(typeLoseItem4);
		loseByType.add(typeLoseItem5);
		if(loseByType == null || loseByType.size() < 1){
			return;
		}
		// The title total adds up the lost score values: 30+23+10+4+4 gives
		// 71.0.
		float score = (typeLoseItem1.getLostScoreValue() + typeLoseItem2.getLostScoreValue() + typeLoseItem3.getLostScoreValue() + typeLoseItem4.getLostScoreValue()+ typeLoseItem5.getLostScoreValue());
		List<ArcLineData> chartDataSet = new ArrayList<ArcLineData>();
		// Each slice's label puts the ratio before a fixed phrase and the type name, so the first
		// reads "60%的分数丢失在 计算应用类题目". The five ratios 60, 22, 10, 4 and 4 sum to 100. Entries are
		// read by index 0 to 4, so loseByType must hold at least five items.
		chartDataSet.add(new ArcLineData("1",loseByType.get(0).getLostScoreTypeRatio()+"%的分数丢失在 "+loseByType.get(0).getLostScoreTypeName(),loseByType.get(0).getLostScoreTypeRatio(),Color.parseColor("#6293d7")));
		chartDataSet.add(new ArcLineData("2",loseByType.get(1).getLostScoreTypeRatio()+"%的分数丢失在 "+loseByType.get(1).getLostScoreTypeName(),loseByType.get(1).getLostScoreTypeRatio(),Color.parseColor("#62bad7")));
		chartDataSet.add(new ArcLineData("3",loseByType.get(2).getLostScoreTypeRatio()+"%的分数丢失在 "+loseByType.get(2).getLostScoreTypeName(),loseByType.get(2).getLostScoreTypeRatio(),Color.parseColor("#51d1b7")));
		chartDataSet.add(new ArcLineData("4",loseByType.get(3).getLostScoreTypeRatio()+"%的分数丢失在 "+loseByType.get(3).getLostScoreTypeName(),loseByType.get(3).getLostScoreTypeRatio(),Color.parseColor("#e18738")));
		chartDataSet.add(new ArcLineData("5",loseByType.get(4).getLostScoreTypeRatio()+"%的分数丢失在 "+loseByType.get(4).getLostScoreTypeName(),loseByType.get(4).getLostScoreTypeRatio(),Color.parseColor("#ffb03e")));
		loseTypeChart = new TypeOfProblemChar(context);
		// Float concatenation prints the total with a decimal point in the first title; the second
		// title is fixed text.
		loseTypeChart.addDataWithTitles(chartDataSet, "共丢失"+score+"分", "第5次月考");
		loseTypeContainer.addView(loseTypeChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}
	private void showLoseScoreAnalysis(){
		ScoreLose.LostScoreOfDifficulty totalLoseItem1 = new ScoreLose.LostScoreOfDifficulty();
		// Only the total ratio and the name are set on these items. The four ratios 10, 15, 30 and
		// 45 sum to 100.
		totalLoseItem1.setLostScoreTotalRatio(10);
		totalLoseItem1.setLostScoreTypeName("其他");
		ScoreLose.LostScoreOfDifficulty totalLoseItem2 = new ScoreLose.LostScoreOfDifficulty();
		totalLoseItem2.setLostScoreTotalRatio(15);
		totalLoseItem2.setLostScoreTypeName("知识点不会");
		ScoreLose.LostScoreOfDifficulty totalLoseItem3 = new ScoreLose.LostScoreOfDifficulty();
		totalLoseItem3.setLostScoreTotalRatio(30);
		totalLoseItem3.setLostScoreTypeName("粗心");
		ScoreLose.LostScoreOfDifficulty totalLoseItem4 = new ScoreLose.LostScoreOfDifficulty();
		totalLoseItem4.setLostScoreTotalRatio(45);
		totalLoseItem4.setLostScoreTypeName("掌握不熟练");
		loseByTotal.add(totalLoseItem1);
		loseByTotal.add(totalLoseItem2);
		loseByTotal.add(totalLoseItem3);
		loseByTotal.add(totalLoseItem4);
		List<PieData> chartDataSet = new ArrayList<PieData>();
		// Each ratio is multiplied by 1.8, which turns the total of 100 into 180: 10 gives 18, 15
		// gives 27, 30 gives 54 and 45 gives 81. Each label joins the name and the ratio with no
		// separator, for example "其他10".
		chartDataSet.add(new PieData(loseByTotal.get(0).getLostScoreTypeName()+loseByTotal.get(0).getLostScoreTotalRatio(),loseByTotal.get(0).getLostScoreTotalRatio()*1.8,Color.parseColor("#6293d7")));
		chartDataSet.add(new PieData(loseByTotal.get(1).getLostScoreTypeName()+loseByTotal.get(1).getLostScoreTotalRatio(),loseByTotal.get(1).getLostScoreTotalRatio()*1.8,Color.parseColor("#6154a8")));
		chartDataSet.add(new PieData(loseByTotal.get(2).getLostScoreTypeName()+loseByTotal.get(2).getLostScoreTotalRatio(),loseByTotal.get(2).getLostScoreTotalRatio()*1.8,Color.parseColor("#d66c46")));
		chartDataSet.add(new PieData(loseByTotal.get(3).getLostScoreTypeName()+loseByTotal.get(3).getLostScoreTotalRatio(),loseByTotal.get(3).getLostScoreTotalRatio()*1.8,Color.parseColor("#ffb03e")));
		LoseScoreAnalysisChart analysisChart;
		analysisChart = new LoseScoreAnalysisChart(context);
		analysisChart.addData(chartDataSet);
		loseAnalysisContainer.addView(analysisChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}
	private void showWeeklyRecords(List<WeeklyRecord> records){
		// A null or empty list draws nothing and adds no view.
		if(records == null || records.size() < 1){
			return;
		}
		String[] dialogTitle = {"班级击败率","年级击败率"};
		// There are only four x labels, so more than four records make scoresX[i] throw
		// ArrayIndexOutOfBoundsException.
		String[] scoresX = {"总分","语文","数学","英语"};
		int[] colorsDialog = {Color.parseColor("#ffc888"), Color.parseColor("#11d4eb")};
		XYMultipleSeriesRenderer dialogRender = ChartUtils.buildBarRenderer(colorsDialog);
		ChartUtils.setChartSettings(dialogRender, "", "", "", 0.5, 5.5, 0, 100, Color.parseColor("#05a0a2"), Color.LTGRAY);
		dialogRender.setBarWidth(Float.parseFloat(ChartUtils.dip2px(context,20)+""));
		// maxScore tracks the largest topic count and becomes the y-axis maximum. With topic
		// counts 20 and 35, the axis tops out at 35.
		int maxScore = 0;
		List<double[]> dialogList = new ArrayList<double[]>();
		double[] dialogValue = new double[records.size()];
		double[] dialogValueTwo = new double[records.size()];
		for(int i=0; i<records.size(); i++){
			WeeklyRecord record = records.get(i);
			if(record.getTopicCount() > maxScore){
				maxScore = record.getTopicCount();
			}
			// Correct counts go into dialogValue and topic counts into dialogValueTwo. Each
			// record's pair of bars sits at x position i+1 under its label.
			dialogValue[i] = records.get(i).getCorrectCount();
			dialogValueTwo[i] = records.get(i).getTopicCount();
			dialogRender.addXTextLabel((i+1), scoresX[i]);
		}
		
		dialogList.add(dialogValueTwo);
		dialogList.add(dialogValue);
		
		dialogRender.setPanEnabled(true, false);
		dialogRender.setZoomEnabled(false,false);
		dialogRender.setYAxisMax(maxScore);
		dialogRender.setShowLegend(true);
		
		dialogRender.setXLabels(0);  
		dialogRender.setYLabels(0);
		dialogRender.setXLabelsAlign(Paint.Align.CENTER);  
		dialogRender.setYLabelsAlign(Paint.Align.CENTER);
		// 80 is a raw pixel value, unlike the dp-converted sizes around it. It reserves room for
		// the legend, which is turned on here.
		dialogRender.setLegendHeight(80);
		// Margins are top, left, bottom, right: 32dp above, 15dp on the left and below, and none
		// on the right.
		dialogRender.setMargins(new int[]{ChartUtils.dip2px(context,32),ChartUtils.dip2px(context,15),ChartUtils.dip2px(context,15),0});
		
		dialogRender.setShowGridX(true);  
		dialogRender.setMarginsColor(Color.argb(0, 0x1, 0x1, 0x1));
		dialogRender.setBarSpacing(0.5);
		dialogRender.setXLabelsColor(context.getResources().getColor(R.color.white));
		dialogRender.setLabelsTextSize(ChartUtils.dip2px(context,12));
		dialogRender.setLegendTextSize(ChartUtils.dip2px(context,10));
		int length = dialogRender.getSeriesRendererCount();  
        for (int j = 0; j < length; j++) {  
        	XYSeriesRenderer renderer = ((XYSeriesRenderer) dialogRender.getSeriesRendererAt(j));
        	// Unlike the score comparison chart, each bar here shows its value as centered text
        	// sized 12dp.
        	renderer.setDisplayChartValues(true);
        	renderer.setChartValuesTextAlign(Paint.Align.CENTER);
        	renderer.setPercent(true);
        	renderer.setChartValuesTextSize(ChartUtils.dip2px(context,12));
        	
        }
		weeklyChartView = ChartFactory.getBarChartView(context, ChartUtils.buildBarDataset(dialogTitle, dialogList), dialogRender, BarChart.Type.DEFAULT);
		weeklyContainer.addView(weeklyChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}
}
