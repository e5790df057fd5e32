/*
 * Read-only Gson bean for one subject's holiday paper package: progress counts, purchase state,
 * free video courses and paid papers.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一个学科的假期作业试卷包
 */
public class VacationPaperPackageInfo implements Serializable {

    /**
     * 试卷包中的一份收费试卷
     */
    public static class TopicPackageRecord implements Serializable {
        private String paperId; // 试卷id
        private String name; // 试卷名

        public String getPaperId() {
            return paperId;
        }

        public String getName() {
            return name;
        }
    }

    private String subjectCode; // 学科编号
    private String subjectName; // 学科名
    private int doneCount; // 已完成的试卷数
    /**
     * doneCount and allCount are independent ints; a progress ratio needs a check for allCount 0,
     * while 3 of 10 gives 30 percent.
     */
    private int allCount; // 试卷总数
    private boolean isbuy; // 是否已购买
    private List<VacationVideoPackageInfo> videoInfos; // 免费的视频课程
    private List<TopicPackageRecord> topicPackageRecords; // 收费的试卷

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public int getAllCount() {
        return allCount;
    }

    /**
     * The getter is named isIsbuy because the field is named isbuy; Gson fills the field directly
     * from the JSON key isbuy and does not use the getter.
     */
    public boolean isIsbuy() {
        return isbuy;
    }

    /**
     * Both lists are null when missing from the JSON and are returned without being copied.
     */
    public List<VacationVideoPackageInfo> getVideoInfos() {
        return videoInfos;
    }

    public List<TopicPackageRecord> getTopicPackageRecords() {
        return topicPackageRecords;
    }
}
