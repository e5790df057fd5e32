/*
 * Holds three parallel lists of score ratios, for the user, the class and the grade, read from
 * three JSON arrays whose elements each carry a "scoreRatio" text. parse needs all three arrays
 * and every element's "scoreRatio", and throws JSONException otherwise. The index getters read the
 * same position in each list, and getCount limits that index to the shortest list.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicRatioData {

    public static TopicRatioData parse(String json) throws JSONException {
        TopicRatioData topicRatio = new TopicRatioData();
        JSONObject jsonObject = new JSONObject(json);
        topicRatio.userRatios = parseRatioList(jsonObject, "userSubjectTopicRatio");
        topicRatio.gradeRatios = parseRatioList(jsonObject, "gradeSubjectTopicRadio");
        topicRatio.classRatios = parseRatioList(jsonObject, "classSubjectTopicRatio");
        return topicRatio;
    }

    /**
     * The lists start empty, so getCount is 0 on an instance that parse has not filled.
     */
    private List<RatioItem> userRatios = new ArrayList<TopicRatioData.RatioItem>();
    private List<RatioItem> gradeRatios = new ArrayList<TopicRatioData.RatioItem>();
    private List<RatioItem> classRatios = new ArrayList<TopicRatioData.RatioItem>();

    /**
     * Uses the shortest of the three lists, so any index below the result is valid in all of them:
     * sizes 5, 6 and 4 give 4.
     */
    public int getCount() {
        int count = userRatios.size();
        count = Math.min(count, classRatios.size());
        return Math.min(count, gradeRatios.size());
    }

    public String getUserLabel(int index) {
        return labelAt(userRatios, index);
    }

    public String getClassLabel(int index) {
        return labelAt(classRatios, index);
    }

    public String getGradeLabel(int index) {
        return labelAt(gradeRatios, index);
    }

    public float getUserRatio(int index) {
        return ratioAt(userRatios, index);
    }

    public float getClassRatio(int index) {
        return ratioAt(classRatios, index);
    }

    public float getGradeRatio(int index) {
        return ratioAt(gradeRatios, index);
    }

    /**
     * items.get throws IndexOutOfBoundsException for an index outside the list, so callers need to
     * stay below getCount.
     */
    private String labelAt(List<RatioItem> items, int index) {
        RatioItem item = items.get(index);
        return item.getScoreRatio();
    }

    /**
     * Same lookup as labelAt, but converts the text with Float.valueOf: "0.35" gives 0.35f, and
     * non-numeric text throws NumberFormatException.
     */
    private float ratioAt(List<RatioItem> items, int index) {
        RatioItem item = items.get(index);
        return item.getScoreRatioValue();
    }

    private String[] labelsOf(List<RatioItem> ratios) {
        String[] labels = new String[ratios.size()];
        for (int i = 0; i < ratios.size(); i++) {
            RatioItem item = ratios.get(i);
            labels[i] = item.getScoreRatio();
        }
        return labels;
    }

    private float[] ratiosOf(List<RatioItem> ratios) {
        float[] ratio = new float[ratios.size()];
        for (int i = 0; i < ratios.size(); ++i) {
            ratio[i] = ratios.get(i).getScoreRatioValue();
        }
        return ratio;
    }

    /**
     * Each element is read as a string and parsed again as its own JSON object. An element that
     * does not form an object with "scoreRatio" makes the whole parse fail.
     */
    private static List<RatioItem> parseRatioList(JSONObject json, String ratioListName) throws JSONException {
        List<RatioItem> ratios = new ArrayList<TopicRatioData.RatioItem>();
        JSONArray jUserRatioArray = json.getJSONArray(ratioListName);
        for (int i = 0; i < jUserRatioArray.length(); i++) {
            String userRatioJson = jUserRatioArray.getString(i);
            RatioItem item = RatioItem.parse(userRatioJson);
            ratios.add(item);
        }
        return ratios;
    }

    private static class RatioItem {

        private String scoreRatio;

        static RatioItem parse(String json) throws JSONException {
            RatioItem item = new RatioItem();
            JSONObject jsonObject = new JSONObject(json);
            item.scoreRatio = jsonObject.getString("scoreRatio");
            return item;
        }

        String getScoreRatio() {
            return scoreRatio;
        }

        float getScoreRatioValue() {
            return Float.valueOf(scoreRatio);
        }
    }
}
