/*
 * Holds one knowledge point's answer statistics together with a location tag. parseList reads a
 * JSON object with a known array and an unkown array, emitting every known entry first and then
 * every unkown entry. It tags each entry with its section (good for known, bad for unkown) and its
 * place in that array. Both loops parse the same fields and differ only in the array they read and
 * the tags they assign.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName:StudyAnalysisDataByKnowledge <br/>
 * Description: 知识线统计数据实体类
 */
public class StudyAnalysisDataByKnowledge {
    /**
     * only marks the single item of its array, top the first, bottom the last, and middle any in
     * between. An array of two gives top and bottom with no middle.
     */
    public enum KnowledgeLocationState {
        goodonly,goodtop,goodmiddle,goodbottom,badonly,badtop,badmiddle,badbottom
    }

    private String knowledgeName;   // 知识线名称
    private String knowledgeCode;   // 知识线编码
    private int correctCount;       // 答对题数
    private int incorrectCount;     // 答错题数
    private double ratio;        // 正确率
    private int totalCount;         // 总题数
    /**
     * Null until set through setLocation, the full constructor or parseList.
     */
    private KnowledgeLocationState location;

    public StudyAnalysisDataByKnowledge() {
    }

    public StudyAnalysisDataByKnowledge(String knowledgeName, String knowledgeCode, int correctCount, int incorrectCount, double ratio, int totalCount, KnowledgeLocationState location) {
        this.knowledgeName = knowledgeName;
        this.knowledgeCode = knowledgeCode;
        this.correctCount = correctCount;
        this.incorrectCount = incorrectCount;
        this.ratio = ratio;
        this.totalCount = totalCount;
        this.location = location;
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

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public String getKnowledgeCode() {
        return knowledgeCode;
    }

    public void setKnowledgeCode(String knowledgeCode) {
        this.knowledgeCode = knowledgeCode;
    }

    public KnowledgeLocationState getLocation() {
        return location;
    }

    public void setLocation(KnowledgeLocationState location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "StudyAnalysisDataByKnowledge [knowledgeName=" + knowledgeName
                + ", knowledgeCode=" + knowledgeCode + ", correctCount="
                + correctCount + ", incorrectCount=" + incorrectCount
                + ", ratio=" + ratio + ", totalCount="
                + totalCount + ", location=" + location + "]";
    }

    /**
     * Returns null when jsonObject is null or both arrays are empty. Otherwise the list has at
     * least one entry, so an empty list is never returned.
     */
    public static List<StudyAnalysisDataByKnowledge> parseList(JSONObject jsonObject) throws JSONException {
        List<StudyAnalysisDataByKnowledge> knowledgeList = null;
        if(jsonObject != null) {
            // getJSONArray throws JSONException when a key is missing or not an array, so both
            // keys are required even when an array is empty.
            JSONArray goodKnowledge = jsonObject.getJSONArray("known");
            JSONArray weakKnowledge = jsonObject.getJSONArray("unkown");
            if((goodKnowledge != null && goodKnowledge.length() != 0) || (weakKnowledge != null && weakKnowledge.length() != 0)) {
                knowledgeList = new ArrayList<>();
                for(int i = 0; i < goodKnowledge.length(); i ++) {
                    StudyAnalysisDataByKnowledge knowledge = new StudyAnalysisDataByKnowledge();
                    JSONObject temp = goodKnowledge.getJSONObject(i);

                    // Each entry needs a knowledge object with name and code, plus a statistics
                    // object with all four counts. Any missing key throws and aborts the whole
                    // parse.
                    JSONObject object = temp.getJSONObject("knowledge");
                    knowledge.setKnowledgeName(object.getString("name"));
                    knowledge.setKnowledgeCode(object.getString("code"));

                    object = temp.getJSONObject("statistics");
                    knowledge.setCorrectCount(object.getInt("correctCount"));
                    knowledge.setIncorrectCount(object.getInt("incorrectCount"));
                    knowledge.setRatio(object.getDouble("ratio"));
                    knowledge.setTotalCount(object.getInt("totalCount"));

                    // Example with three known entries: index 0 gets goodtop, 1 goodmiddle and 2
                    // goodbottom, while a lone entry gets goodonly.
                    if (goodKnowledge.length() == 1){
                        knowledge.setLocation(KnowledgeLocationState.goodonly);
                    } else {
                        if (i == 0){
                            knowledge.setLocation(KnowledgeLocationState.goodtop);
                        } else if (i == goodKnowledge.length()-1){
                            knowledge.setLocation(KnowledgeLocationState.goodbottom);
                        } else {
                            knowledge.setLocation(KnowledgeLocationState.goodmiddle);
                        }
                    }
                    knowledgeList.add(knowledge);
                }

                // Weak entries are appended after all known ones, so known items come first in the
                // result.
                for(int i = 0; i < weakKnowledge.length(); i ++) {
                    StudyAnalysisDataByKnowledge knowledge = new StudyAnalysisDataByKnowledge();
                    JSONObject temp = weakKnowledge.getJSONObject(i);

                    JSONObject object = temp.getJSONObject("knowledge");
                    knowledge.setKnowledgeName(object.getString("name"));
                    knowledge.setKnowledgeCode(object.getString("code"));

                    object = temp.getJSONObject("statistics");
                    knowledge.setCorrectCount(object.getInt("correctCount"));
                    knowledge.setIncorrectCount(object.getInt("incorrectCount"));
                    knowledge.setRatio(object.getDouble("ratio"));
                    knowledge.setTotalCount(object.getInt("totalCount"));

                    // Follows the same placement rule with the bad tags, counted within the unkown
                    // array only. For example, two known entries plus one unkown entry give
                    // goodtop, goodbottom, badonly.
                    if (weakKnowledge.length() == 1){
                        knowledge.setLocation(KnowledgeLocationState.badonly);
                    } else {
                        if (i == 0){
                            knowledge.setLocation(KnowledgeLocationState.badtop);
                        } else if (i == weakKnowledge.length()-1){
                            knowledge.setLocation(KnowledgeLocationState.badbottom);
                        } else {
                            knowledge.setLocation(KnowledgeLocationState.badmiddle);
                        }
                    }
                    knowledgeList.add(knowledge);
                }
            }
        }

        return knowledgeList;
    }

}
