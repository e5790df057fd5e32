/*
 * Models points lost per question type. parseItems turns the "lostScoreOfTopicType" array into
 * QuestionTypeScore items, and create sorts them by getCountValue in descending order. create then
 * adds a formatted total of every "lostScoreValue" and the "topicTypeTipDesc" summary. The title
 * is not read from JSON; the caller passes it to create. Each parser builds its own JSONObject
 * from the same text, and a JSONException is logged and turns into an empty or partial list, a
 * partial total or a null summary instead of being thrown.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoseScoreQuestionTypeData {

    /**
     * Values are stored as text. The numeric getters parse on each call and throw
     * NumberFormatException for non-numeric text.
     */
    public static class QuestionTypeScore {
        private String name;
        private String count;
        private String ratio;

        public QuestionTypeScore(String name, String count, String ratio) {
            this.name = name;
            this.count = count;
            this.ratio = ratio;
        }

        public String getName() {
            return name;
        }

        public String getCount() {
            return count;
        }

        /**
         * Parses as a double and truncates toward zero, so "12.9" gives 12 and "-0.5" gives 0.
         */
        public int getCountValue() {
            return (int) Double.parseDouble(count);
        }

        public float getRatioValue() {
            return Float.parseFloat(ratio);
        }
    }

    ;

    public static class JsonParser {
        private static String TAG = "LoseScoreQuestionTypeData.JsonParser";

        /**
         * Returns null, not "", when "topicTypeTipDesc" is missing or the text is not valid JSON.
         */
        public static String parseSummary(String json) {
            String summary = null;
            try {
                JSONObject root = new JSONObject(json);
                summary = root.getString("topicTypeTipDesc");
            } catch (JSONException e) {
                Log.e(TAG, "getSummary JSONException: " + e);
            }
            return summary;
        }

        /**
         * Sums the float values in array order. A JSONException on an element stops the loop but
         * keeps the sum so far, and a missing array gives "0".
         */
        public static String parseTotalLostScore(String json) {
            float total = 0;
            try {
                JSONObject root = new JSONObject(json);
                JSONArray infosArray = root.optJSONArray("lostScoreOfTopicType");

                if (infosArray != null) {
                    for (int i = 0; i < infosArray.length(); ++i) {
                        JSONObject infoObj = infosArray.getJSONObject(i);
                        total += Float.parseFloat(infoObj.getString("lostScoreValue"));
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "getInfos getTotalLostScore: " + e);
            }

            String totalText = String.valueOf(total);
            // Text containing ".0" is cut at the point: 12.0f prints as "12.0" and becomes "12",
            // while 12.5f stays "12.5".
            if (totalText.contains(".0")) {
                totalText = totalText.substring(0, totalText.indexOf('.'));
            }
            return totalText;
        }

        /**
         * Returns an empty list when the array is missing. A JSONException on an element keeps the
         * items built before it.
         */
        public static ArrayList<QuestionTypeScore> parseItems(String json) {
            ArrayList<QuestionTypeScore> infos = new ArrayList<QuestionTypeScore>();
            try {
                JSONObject root = new JSONObject(json);
                JSONArray infosArray = root.optJSONArray("lostScoreOfTopicType");

                if (infosArray != null) {
                    for (int i = 0; i < infosArray.length(); ++i) {
                        JSONObject infoObj = infosArray.getJSONObject(i);
                        String name = infoObj.getString("lostScoreTypeName");
                        String ratio = infoObj.getString("lostScoreTypeRatio");
                        String count = infoObj.getString("lostScoreValue");
                        if (count.contains(".")) {
                            count = count.substring(0, Math.max(count.indexOf('0'), count.length()));
                        }
                        // Turns "20.0" into "20"; other decimal ratios are kept as written.
                        if (ratio.contains(".0")) {
                            ratio = ratio.substring(0, ratio.indexOf('.'));
                        }
                        infos.add(new QuestionTypeScore(name, ratio, count));
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "getInfos JSONException: " + e);
            }
            return infos;
        }
    }

    /**
     * Collections.sort is stable, so items with equal count values keep their JSON order after the
     * descending sort.
     */
    public static LoseScoreQuestionTypeData create(String json, String title) {
        // parse
        ArrayList<QuestionTypeScore> score = JsonParser.parseItems(json);
        // sort
        Collections.sort(score, new TypeCountComparator());
        // total
        String total = JsonParser.parseTotalLostScore(json);
        // summary
        String summary = JsonParser.parseSummary(json);
        // object
        return new LoseScoreQuestionTypeData(score, total, title, summary);
    }

    private static ArrayList<QuestionTypeScore> createDefault() {
        ArrayList<QuestionTypeScore> defaultData = new ArrayList<QuestionTypeScore>();

        defaultData.add(new QuestionTypeScore("计算应用类题目", "60", "20"));
        defaultData.add(new QuestionTypeScore("实验探究类题目", "22", "20"));
        defaultData.add(new QuestionTypeScore("分析解答类题目", "10", "23"));
        defaultData.add(new QuestionTypeScore("基础识记类题目", "4", "45"));
        defaultData.add(new QuestionTypeScore("其他题目", "4", "45"));

        return defaultData;
    }

    private ArrayList<QuestionTypeScore> items;
    private String totalLostScore;
    private String title;
    private String summary;

    private LoseScoreQuestionTypeData(ArrayList<QuestionTypeScore> items, String totalLostScore, String title, String summary) {
        this.items = items;
        this.totalLostScore = totalLostScore;
        this.title = title;
        this.summary = summary;
    }

    public ArrayList<QuestionTypeScore> getItems() {
        return items;
    }

    public String getTotalLostScore() {
        return totalLostScore;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Raw Comparator that casts both arguments, so the list must hold only QuestionTypeScore
     * objects or the sort throws ClassCastException.
     */
    private static class TypeCountComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareCountDescending((QuestionTypeScore) lhs, (QuestionTypeScore) rhs);
        }

        @SuppressLint("UseValueOf")
        public int compareCountDescending(QuestionTypeScore o1, QuestionTypeScore o2) {
            // Compares the second argument's value with the first to get descending order: for
            // counts (60, 4), 4 compared with 60 is negative, so 60 comes first.
            return new Integer(o2.getCountValue()).compareTo(o1.getCountValue());
        }

    }
}
