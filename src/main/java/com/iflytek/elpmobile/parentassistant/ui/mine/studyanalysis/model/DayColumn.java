/*
 * Holds one day's answer statistics and whether that day met the thresholds, and parseList turns a
 * JSON array of days into these objects. Several getters are named unlike their fields. For
 * example, getTopValue returns the correct count, getBottomValue the incorrect count, getTotalNum
 * the total count and isHighlight the met-threshold flag, so check which field a getter returns
 * before using it.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model;

import com.iflytek.elpmobile.parentassistant.utils.DateFormateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName:DayColumn <br/>
 * Description: 每日统计数据实体类
 */
public class DayColumn {
    /**
     * The millisecond value of the day. In parseList, dateString is this value formatted by
     * DateFormateUtil.formatDay.
     */
    private long date;                      // 日期
    private String dateString;              // 日期
    private int correctCount;               // 答对题数
    private int incorrectCount;             // 答错题数
    private double ratio;                // 正确率
    private int totalCount;                 // 总题数
    private List<StudyAnalysisDataBySubject> subjectDataList;   // 学科数据列表
    /**
     * True when totalCount and ratio reach the thresholds passed to parseList.
     */
    private boolean success;                // 是否达标

    public DayColumn() {
    }

    public DayColumn(long date, String dateString, int correctCount, int incorrectCount, double ratio,
                         int totalCount, List<StudyAnalysisDataBySubject> subjectDataList, boolean success) {
        super();
        this.date = date;
        this.dateString = dateString;
        this.correctCount = correctCount;
        this.incorrectCount = incorrectCount;
        this.ratio = ratio;
        this.totalCount = totalCount;
        this.subjectDataList = subjectDataList;
        this.success = success;
    }

    /**
     * ColumnComparator reads this value to order days.
     */
    public long getDateMillis() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Returns the formatted text, not the millisecond value, which comes from getDateMillis.
     */
    public String getDate() {
        return dateString;
    }

    public void setDate(String dateString) {
        this.dateString = dateString;
    }

    public int getTopValue() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getBottomValue() {
        return incorrectCount;
    }

    public void setIncorrectCount(int incorrectCount) {
        this.incorrectCount = incorrectCount;
    }

    public double getRightRate() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public int getTotalNum() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<StudyAnalysisDataBySubject> getDetails() {
        return subjectDataList;
    }

    public void setDetails(List<StudyAnalysisDataBySubject> subjectDataList) {
        this.subjectDataList = subjectDataList;
    }

    public boolean isHighlight() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "StudyAnalysisDataByDate [date=" + date + ", dateString=" + dateString
                + ", correctCount=" + correctCount + ", incorrectCount="
                + incorrectCount + ", ratio=" + ratio + ", totalCount=" + totalCount + ", subjectDataList=" + subjectDataList + ", isSuccess=" + success + "]";
    }

    /**
     * Returns null, not an empty list, when the array is null or empty. The subject list is left
     * null for every parsed day.
     */
    public static List<DayColumn> parseList(JSONArray jsonArray, int minCorrectCount, double minCorrectRatio) throws JSONException {
        List<DayColumn> analysisList = null;
        if(jsonArray != null && jsonArray.length() != 0) {
            analysisList = new ArrayList<>();
            for(int i = 0; i < jsonArray.length(); i ++) {
                DayColumn dataByDate = new DayColumn();
                JSONObject object = jsonArray.getJSONObject(i);
                dataByDate.setDate(object.getLong("date"));// 设置数据日期
                // Must follow the long setDate above, because it formats the value just stored.
                dataByDate.setDate(DateFormateUtil.formatDay(dataByDate.getDateMillis()));
                // optJSONObject gives null when statistics is absent, and such a day gets zero
                // counts and a zero ratio. When statistics is present, each of the four keys must
                // exist or getInt/getDouble throws JSONException.
                object = object.optJSONObject("statistics");// 设置统计数据
                if(object == null) {
                    dataByDate.setCorrectCount(0);
                    dataByDate.setIncorrectCount(0);
                    dataByDate.setRatio(0);
                    dataByDate.setTotalCount(0);// 没有明细数据的设置
                } else {
                    dataByDate.setCorrectCount(object.getInt("correctCount"));
                    dataByDate.setIncorrectCount(object.getInt("incorrectCount"));
                    dataByDate.setRatio(object.getDouble("ratio"));
                    dataByDate.setTotalCount(object.getInt("totalCount"));
                }
                // The count test uses totalCount, not correctCount. Example with minimum 3 and
                // rate 0.8: total 5 at 0.85 succeeds, while total 2 at 1.0 and total 5 at 0.6 both
                // fail.
                if (dataByDate.getTotalNum() >= minCorrectCount && dataByDate.getRightRate() >= minCorrectRatio){
                    dataByDate.setSuccess(true);
                } else {
                    dataByDate.setSuccess(false);
                }
                analysisList.add(dataByDate);
            }
        }

        return analysisList;
    }
}
