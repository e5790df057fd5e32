package com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model;

/**
 * 
 * ClassName:StudyAnalysisConstants <br/>
 * Description: 学习分析相关的常量
 * 
 * 
 */
public class StudyAnalysisConstants {
    /** 起始时间 */
    public static final String BASE_DATE = "2015-10-30";
    /** 掉用接口返回的默认最小正确数,用来规约查询的数据的返回格式 */
    public static final int MIN_CORRECT_COUNT = 3;
    /** 掉用接口返回的默认最小知识点掌握情况数量 */
    public static final int MIN_KNOWLEDGE_COUNT = 4;
    /** 调用接口返回的最大的题数统计值 */
    public static final int MAX_TOTAL_COUNT = 1000;
    /** 每个学习分析页面的天数 */
    public static final int DAYS_PER_PAGE = 7;
    /** 四周的天数 */
    public static final int DAYS_IN_FOUR_WEEKS = 28;

}
