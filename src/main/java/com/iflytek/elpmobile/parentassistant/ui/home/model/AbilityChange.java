/*
 * Serializable model of a child's ability change report: two tip texts plus one Mission. The
 * Mission holds a subject, a paper and its list of MissionItem levels, and each level links to one
 * Knowledge point with the child's and the average scores. It is plain data with getters and
 * setters and no validation. Every nested class also implements Serializable, so the whole object
 * graph can be written by Java serialization without a NotSerializableException.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * Nothing here fills in defaults, so any field absent from the source data stays null or zero.
 */
public class AbilityChange implements Serializable {

    private String missionTipDesc; //闯关数据统计提示
    private String lagKnowledgeTipDesc; //薄弱知识点
    /**
     * A single Mission, not a list; the per-level entries live in Mission.missions.
     */
    private Mission mission; //闯关列表


    public String getMissionTipDesc() {
        return missionTipDesc;
    }

    public void setMissionTipDesc(String missionTipDesc) {
        this.missionTipDesc = missionTipDesc;
    }

    public String getLagKnowledgeTipDesc() {
        return lagKnowledgeTipDesc;
    }

    public void setLagKnowledgeTipDesc(String lagKnowledgeTipDesc) {
        this.lagKnowledgeTipDesc = lagKnowledgeTipDesc;
    }

    public Mission getMission() {
        return mission;
    }

    public void setMission(Mission mission) {
        this.mission = mission;
    }


    /**
     * Groups the levels that belong to one subject and one paper.
     */
    public static class Mission implements Serializable {
        private String subjectCode; //学科编码
        private String subjectName; //学科名字
        private String paperId; //试卷Id
        /**
         * The list keeps whatever order the setter received; sortNum on each item carries a
         * separate ordering number.
         */
        private List<MissionItem> missions;

        public String getSubjectCode() {
            return subjectCode;
        }

        public void setSubjectCode(String subjectCode) {
            this.subjectCode = subjectCode;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getPaperId() {
            return paperId;
        }

        public void setPaperId(String paperId) {
            this.paperId = paperId;
        }

        public List<MissionItem> getMissions() {
            return missions;
        }

        public void setMissions(List<MissionItem> missions) {
            this.missions = missions;
        }
    }

    /**
     * One level of the mission: play and pass counters, lock state, three scored flags and a star
     * total, timestamps kept as raw strings, and its knowledge point.
     */
    public static class MissionItem implements Serializable {
        private String missionId; //闯关id
        private int sortNum; //排序号
        /**
         * playTimes and passTimes are independent counters; nothing here keeps passTimes at or
         * below playTimes.
         */
        private int playTimes;
        private int passTimes;
        private boolean locked;
        /**
         * The three scored flags are stored separately from starNum, and no code here keeps them
         * consistent with it.
         */
        private boolean scoredOne;
        private boolean scoredTwo;
        private boolean scoredThree;
        private int starNum; //星星总数
        /**
         * Times are kept as strings in whatever format the source provided; no parsing happens
         * here.
         */
        private String unlockTime; //解锁时间
        private String createTime;
        private String updateTime;
        private Knowledge knowledge; //知识点
        /**
         * The only field with an initializer: it starts false for a new object and changes only
         * through setSelected.
         */
        private boolean isSelected = false; //是否被选中

        public int getStarNum() {
            return starNum;
        }

        public void setStarNum(int starNum) {
            this.starNum = starNum;
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * Bean-style accessor pair for the isSelected field: isSelected() reads it and setSelected
         * writes it.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getMissionId() {
            return missionId;
        }

        public void setMissionId(String missionId) {
            this.missionId = missionId;
        }

        public int getSortNum() {
            return sortNum;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        public int getPlayTimes() {
            return playTimes;
        }

        public void setPlayTimes(int playTimes) {
            this.playTimes = playTimes;
        }

        public int getPassTimes() {
            return passTimes;
        }

        public void setPassTimes(int passTimes) {
            this.passTimes = passTimes;
        }

        public String getUnlockTime() {
            return unlockTime;
        }

        public void setUnlockTime(String unlockTime) {
            this.unlockTime = unlockTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public boolean isLocked() {
            return locked;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        public boolean isScoredThree() {
            return scoredThree;
        }

        public void setScoredThree(boolean scoredThree) {
            this.scoredThree = scoredThree;
        }

        public boolean isScoredOne() {
            return scoredOne;
        }

        public void setScoredOne(boolean scoredOne) {
            this.scoredOne = scoredOne;
        }

        public boolean isScoredTwo() {
            return scoredTwo;
        }

        public void setScoredTwo(boolean scoredTwo) {
            this.scoredTwo = scoredTwo;
        }

        public Knowledge getKnowledge() {
            return knowledge;
        }

        public void setKnowledge(Knowledge knowledge) {
            this.knowledge = knowledge;
        }
    }

    /**
     * Knowledge point result for one mission level, holding the child's score and ratio beside the
     * averages and the full score.
     */
    public static class Knowledge implements Serializable {
        private String knowledgeCode; //知识点编码
        private String knowledgeName; //知识点名称
        private int defeatCount; //击败用户数
        /**
         * Scores are floats, so half points survive; the ratios are stored as given, with no range
         * check and no computation from the scores.
         */
        private float score; //得分
        private float scoreRatio; //得分率
        private float avgScore; //平均得分
        private float avgScoreRatio; //平均得分率
        private float totalScore; //满分

        public String getKnowledgeCode() {
            return knowledgeCode;
        }

        public void setKnowledgeCode(String knowledgeCode) {
            this.knowledgeCode = knowledgeCode;
        }

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public void setKnowledgeName(String knowledgeName) {
            this.knowledgeName = knowledgeName;
        }

        public int getDefeatCount() {
            return defeatCount;
        }

        public void setDefeatCount(int defeatCount) {
            this.defeatCount = defeatCount;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public float getScoreRatio() {
            return scoreRatio;
        }

        public void setScoreRatio(float scoreRatio) {
            this.scoreRatio = scoreRatio;
        }

        public float getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(float avgScore) {
            this.avgScore = avgScore;
        }

        public float getAvgScoreRatio() {
            return avgScoreRatio;
        }

        public void setAvgScoreRatio(float avgScoreRatio) {
            this.avgScoreRatio = avgScoreRatio;
        }

        public float getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(float totalScore) {
            this.totalScore = totalScore;
        }
    }
}
