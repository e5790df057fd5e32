/*
 * Holds one subject's answer statistics and its knowledge entries, and parseList builds the
 * subjects from the subjectList array of a JSON string. For each subject it reads the subject and
 * statistics objects itself. It hands the knowledgeStatistics object to
 * StudyAnalysisDataByKnowledge.parseList, so each subject carries its known entries followed by
 * its unkown ones. StudyAnalysisAdapter shows each subject as a group with these entries as
 * children.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName:StudyAnalysisDataBySubject <br/>
 * Description: 学科线统计数据实体类
 */
public class StudyAnalysisDataBySubject {
    private String subjectName;     // 学科名称
    private String subjectCode;     // 学科编码
    private int correctCount;       // 答对题数
    private int incorrectCount;     // 答错题数
    private double ratio;        // 正确率
    private int totalCount;         // 总题数
    /**
     * May be null after parsing when both knowledge arrays are empty, and StudyAnalysisAdapter
     * turns that into an empty child list.
     */
    private List<StudyAnalysisDataByKnowledge> knowledgeDataList;   // 知识线数据列表

    public StudyAnalysisDataBySubject() {
    }

    public StudyAnalysisDataBySubject(String subjectName, String subjectCode, int correctCount,
                                      int incorrectCount, double ratio, int totalCount,
                                      List<StudyAnalysisDataByKnowledge> knowledgeDataList) {
        this.subjectName = subjectName;
        this.subjectCode = subjectCode;
        this.correctCount = correctCount;
        this.incorrectCount = incorrectCount;
        this.ratio = ratio;
        this.totalCount = totalCount;
        this.knowledgeDataList = knowledgeDataList;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getIncorrectCount() {
        return incorrectCount;
    }

    public void setIncorrectCount(int incorrectCount) {
        this.incorrectCount = incorrectCount;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<StudyAnalysisDataByKnowledge> getKnowledgeDataList() {
        return knowledgeDataList;
    }

    public void setKnowledgeDataList(List<StudyAnalysisDataByKnowledge> knowledgeDataList) {
        this.knowledgeDataList = knowledgeDataList;
    }

    @Override
    public String toString() {
        return "StudyAnalysisDataBySubject [subjectName=" + subjectName
                + ", subjectCode=" + subjectCode + ", correctCount="
                + correctCount + ", incorrectCount=" + incorrectCount
                + ", ratio=" + ratio + ", totalCount=" + totalCount
                + ", knowledgeDataList=" + knowledgeDataList + "]";
    }

    /**
     * Only null input yields null. Any other string gives a list, which is empty when subjectList
     * has no entries. It throws JSONException when the text is not a JSON object or a required key
     * is missing.
     */
    public static List<StudyAnalysisDataBySubject> parseList(String jsonString) throws JSONException {
        List<StudyAnalysisDataBySubject> list = null;
        if(jsonString == null) {

        } else {
            list = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(jsonString);
            // The array is read before jsonObject is reused for each element below, since the
            // outer object is not needed after this.
            JSONArray jsonArray = jsonObject.getJSONArray("subjectList");
            if(jsonArray != null && jsonArray.length() != 0) {
                for(int i = 0; i < jsonArray.length(); i ++) {
                    StudyAnalysisDataBySubject data = new StudyAnalysisDataBySubject();
                    jsonObject = jsonArray.getJSONObject(i);// 获取学科集合的每个元素

                    // subject, statistics and knowledgeStatistics must all be present as objects,
                    // or getJSONObject throws and no list is returned.
                    JSONObject object = jsonObject.getJSONObject("subject");// 获取学科信息
                    data.setSubjectName(object.getString("name"));
                    data.setSubjectCode(object.getString("code"));

                    object = jsonObject.getJSONObject("statistics");// 获取学科统计数据
                    data.setCorrectCount(object.getInt("correctCount"));
                    data.setIncorrectCount(object.getInt("incorrectCount"));
                    data.setRatio(object.getDouble("ratio"));
                    data.setTotalCount(object.getInt("totalCount"));

                    // getJSONObject throws rather than returning null, so this call always passes
                    // a non-null object to the knowledge parser.
                    data.setKnowledgeDataList(StudyAnalysisDataByKnowledge.parseList(jsonObject.getJSONObject("knowledgeStatistics")));
                    list.add(data);
                }
            }
        }

        return list;
    }
}
