/*
 * Parses the whole study-analysis response into the thresholds and an ordered list of days, then
 * serves that list in pages of DAYS_PER_PAGE days. parse passes the thresholds down to
 * DayColumn.parseList, which marks each day that meets them.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * ClassName:StudyAnalysisData <br/>
 * Description: 学习分析所有数据的实体类
 * 
 * 
 */
public class StudyAnalysisData {
    private int minCorrectCount;// 正确率计算少不了最小基数
    /**
     * Stored as a whole percent, so 80 means 0.8. parse divides it by 100 before comparing it
     * with day ratios.
     */
    private int minCorrectRatio;// 正确率达标率线，去掉%，需要使用小数的地方需要处理一下
    private List<DayColumn> analysisDataList;

    public StudyAnalysisData(){
        this.analysisDataList = new ArrayList<>();
    }
    /**
     * Stores the given list as is, so later addColumns calls add to the caller's list.
     */
    public StudyAnalysisData(int minCorrectCount, int minCorrectRatio, List<DayColumn> analysisDataList) {
        super();
        this.minCorrectCount = minCorrectCount;
        this.minCorrectRatio = minCorrectRatio;
        this.analysisDataList = analysisDataList;
    }

    /**
     * Returns minCorrectCount despite the name.
     */
    public int getTotalCount() {
        return minCorrectCount;
    }

    public void setTotalCount(int minCorrectCount) {
        this.minCorrectCount = minCorrectCount;
    }

    public int getRightRate() {
        return minCorrectRatio;
    }

    public void setRightRate(int minCorrectRatio) {
        this.minCorrectRatio = minCorrectRatio;
    }

    public List<DayColumn> getColumns() {
        return analysisDataList;
    }

    /**
     * 根据页码获取一个曲线图显示的天数据
     */
    public List<DayColumn> getPageColumns(int page) {
        List<DayColumn> temp = new ArrayList<>();
        // Traced with 17 days and 7 per page: page 0 fits fully and gets days 0-6, and page 2 is
        // partial and gets days 14-16. Page 3 starts past the end and gets null rather than an
        // empty list.
        if((page + 1) * StudyAnalysisConstants.DAYS_PER_PAGE > analysisDataList.size()) {
            if(analysisDataList.size() > page * StudyAnalysisConstants.DAYS_PER_PAGE) {
                for(int i = page * StudyAnalysisConstants.DAYS_PER_PAGE; i < analysisDataList.size(); i ++) {
                    temp.add(analysisDataList.get(i));
                }
            } else {
                temp = null;
            }
        } else {
            for(int i = page * StudyAnalysisConstants.DAYS_PER_PAGE; i < (page + 1) * StudyAnalysisConstants.DAYS_PER_PAGE; i ++) {
                temp.add(analysisDataList.get(i));
            }
        }
        
        return temp;
    }

    public void setAnalysisDataList(List<DayColumn> analysisDataList) {
        this.analysisDataList = analysisDataList;
    }

    /**
     * analysisDataList must not be null here, and parse sets it to null when the daily list is
     * empty.
     */
    public void addColumns(List<DayColumn> analysisDataList) {
        this.analysisDataList.addAll(analysisDataList);
    }

    @Override
    public String toString() {
        return "StudyAnalysisDataAll [minCorrectCount=" + minCorrectCount
                + ", minCorrectRatio=" + minCorrectRatio
                + ", analysisDatalist=" + analysisDataList + "]";
    }

    public static StudyAnalysisData parse(String jsonString) throws JSONException {
        StudyAnalysisData analysisData = null;
        // A null or empty string yields null. Otherwise a missing key or a missing dailystaticList
        // array throws JSONException.
        if (TextUtils.isEmpty(jsonString)) {
        } else {
            analysisData = new StudyAnalysisData();
            JSONObject jsonObject = new JSONObject(jsonString);
            analysisData.setTotalCount(jsonObject.getInt("minCorrectCount"));
            analysisData.setRightRate(jsonObject.getInt("minCorrectRatio"));
            // Becomes null when the array is empty, replacing the list the constructor created.
            analysisData.setAnalysisDataList(DayColumn.parseList(jsonObject.getJSONArray("dailystaticList"), analysisData.getTotalCount(), ((double) analysisData.getRightRate()) / 100 ));
        }

        return analysisData;
    }

}
