/*
 * Models points lost per difficulty level, parsed from JSON into DifficultyScore items plus two
 * summary lines. parse reads the "lostScoreInfo" array, cuts each score to one decimal place, and
 * reverses the array order. It then reads the "lostScoreTitle" and "lostScoreDesc" strings, and
 * each helper parses the JSON text again on its own. Scores stay as text and are converted with
 * Float.parseFloat whenever a numeric total or maximum is requested. createDefault supplies a
 * fixed three-level sample.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoseScoreDifficultyData {

    /**
     * Natural order is by numeric score, highest first, because compareScore compares the other
     * item's value against this one.
     */
    public static class DifficultyScore implements Comparable {

        @Override
        public int compareTo(Object other) {
            return compareScore((DifficultyScore) other);
        }

        private String name;
        private String score;
        private String total;

        public DifficultyScore(String name, String score, String total) {
            this.name = name;
            this.score = score;
            this.total = total;
        }

        public String getName() {
            return name;
        }

        public String getScore() {
            return score;
        }

        public String getTotal() {
            return total;
        }

        /**
         * Parsed on every call, so a score that is not a number throws NumberFormatException here
         * and in anything that sorts or sums items.
         */
        public Float getScoreValue() {
            return Float.parseFloat(score);
        }

        public Float getTotalValue() {
            return Float.parseFloat(total);
        }

        /**
         * Example: with this = 23 and o = 35, 35 is compared with 23 and gives a positive result,
         * so 35 sorts before 23.
         */
        public int compareScore(DifficultyScore o) {
            return o.getScoreValue().compareTo(getScoreValue());
        }
    }

    ;

    public static class JsonParser {
        private static final String TAG = "LoseScoreDifficultyData.JsonParser";

        /**
         * Returns "" when the text is not valid JSON or "lostScoreTitle" is missing. Any exception
         * is caught and logged together with the raw JSON.
         */
        public static String parseFirstLine(String json) {
            String result = "";
            try {
                JSONObject object = new JSONObject(json);
                result = object.getString("lostScoreTitle");
            } catch (Exception e) {
                Log.e(TAG, "getFirstLineSummary JSONException: " + e + "\n json=" + json);
            }

            return result;
        }

        public static String parseSecondLine(String json) {
            String result = "";
            try {
                JSONObject object = new JSONObject(json);
                result = object.getString("lostScoreDesc");
            } catch (Exception e) {
                Log.e(TAG, "getSecondLineSummary JSONException: " + e + "\n json=" + json);
            }

            return result;
        }

        /**
         * Returns an empty list when "lostScoreInfo" is missing. A JSONException on an element
         * keeps the items added before it.
         */
        private static ArrayList<DifficultyScore> parseItems(String json) {
            ArrayList<DifficultyScore> difficultyInfo = new ArrayList<DifficultyScore>();
            try {
                JSONObject root = new JSONObject(json);
                JSONArray infosArray = root.optJSONArray("lostScoreInfo");

                if (infosArray != null) {
                    for (int i = 0; i < infosArray.length(); ++i) {
                        JSONObject infoObj = infosArray.getJSONObject(i);
                        String name = infoObj.getString("lostScoreTypeName");
                        String score = infoObj.getString("lostScoreValue");
                        String total = infoObj.getString("totalScoreValue");
                        // Cuts to at most one digit after the point: "25.56" has its point at
                        // index 2, so it becomes substring(0, 4) = "25.5", while "25.5" stays as
                        // is.
                        if (score.contains(".")) {
                            score = score.substring(0, Math.min(score.indexOf('.') + 2, score.length()));
                        }
                        // Drops a trailing zero decimal: "25.0" becomes "25", and "25.05", already
                        // cut to "25.0", also becomes "25".
                        if (score.contains(".0")) {
                            score = score.substring(0, score.indexOf('.'));
                        }
                        difficultyInfo.add(new DifficultyScore(name, score, total));
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "getInfos JSONException: " + e);
            }
            return difficultyInfo;
        }

        /**
         * optString gives "" when the key is missing, so only invalid JSON reaches the catch.
         */
        public static String parseOfDifficulty(String json) {
            String result = new String();
            try {
                JSONObject root = new JSONObject(json);
                result = root.optString("lostScoreOfDifficulty");
            } catch (JSONException e) {
                Log.e(TAG, "getInfos JSONException: " + e);
            }

            return result;
        }
    }

    private ArrayList<DifficultyScore> items;
    private String firstLine = "";
    private String secondLine = "";

    private LoseScoreDifficultyData(ArrayList<DifficultyScore> items, String firstLine, String secondLine) {
        this.items = items;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
    }

    public static LoseScoreDifficultyData parse(String json) {
        ArrayList<DifficultyScore> items = JsonParser.parseItems(json);
        // Items end up in the reverse of their JSON order. The summary lines read next do not
        // depend on this.
        Collections.reverse(items);
        String firstLine = JsonParser.parseFirstLine(json);
        String secondLine = JsonParser.parseSecondLine(json);
        return new LoseScoreDifficultyData(items, firstLine, secondLine);
    }

    public ArrayList<DifficultyScore> getItems() {
        return items;
    }

    /**
     * Sum of every item's parsed score. The default data gives 35 + 25.5 + 23 = 83.5, and an empty
     * list gives 0.
     */
    public float getTotalScore() {
        float totalScore = 0;
        for (DifficultyScore item : items) {
            totalScore += item.getScoreValue();
        }
        return totalScore;
    }

    /**
     * Starts from 0, so an empty list returns 0. With the default data it returns 35.
     */
    public float getMaxScore() {
        float maxScore = 0;
        for (DifficultyScore item : items) {
            maxScore = item.getScoreValue() > maxScore ? item.getScoreValue() : maxScore;
        }
        return maxScore;
    }

    public float getMinScore() {
        float minScore = 0;
        for (DifficultyScore item : items) {
            minScore = item.getScoreValue() < minScore ? item.getScoreValue() : minScore;
        }
        return minScore;
    }

    public ArrayList<String> getItemNames() {
        ArrayList<String> names = new ArrayList<String>();
        for (DifficultyScore item : items) {
            names.add(item.getScore());
        }
        return names;
    }

    public String getFirstLine() {
        return firstLine;
    }

    public String getSecondLine() {
        return secondLine;
    }

    /**
     * Both summary lines are empty, and items keep the insertion order shown, since parse's
     * reversal is not applied here.
     */
    public static  LoseScoreDifficultyData createDefault() {
        ArrayList<DifficultyScore> defaultData = new ArrayList<DifficultyScore>();

        defaultData.add(new DifficultyScore("简单题", "35", "50"));
        defaultData.add(new DifficultyScore("中等题", "25.5", "50"));
        defaultData.add(new DifficultyScore("难题", "23", "50"));

        return new LoseScoreDifficultyData(defaultData, "", "");
    }
}
