/*
 * Models points lost per reason. parseItems reads name and ratio text from each
 * "lostScoreOfKnowledge" element, and create sorts the items by their truncated ratio from largest
 * to smallest and attaches the "knowledgeTipDesc" summary. Both parsers parse the same JSON text
 * separately. Each logs a JSONException instead of throwing it, leaving an empty or partial list
 * or a null summary.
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

public class LoseScoreReasonData {

    /**
     * Ratio is kept as text. Ratios that differ only after the point, such as "12.3" and "12.7",
     * compare equal once getCountValue truncates them.
     */
    public static class ReasonScore {
        private String name;
        private String ratio;

        public ReasonScore(String name, String ratio) {
            this.name = name;
            this.ratio = ratio;
        }

        public String getName() {
            return name;
        }

        public String getRatio() {
            return ratio;
        }

        /**
         * Parses the ratio text as a number truncated to an int; values like "12.5" give 12.
         */
        public int getCountValue() {
            return (int) Double.parseDouble(ratio);
        }
    }

    ;

    public static class JsonParser {
        private static String TAG = "LoseScoreReasonData.JsonParser";

        /**
         * Returns null when "knowledgeTipDesc" is missing or the text is not valid JSON.
         */
        public static String parseSummary(String json) {
            String summary = null;
            try {
                JSONObject root = new JSONObject(json);
                summary = root.getString("knowledgeTipDesc");
            } catch (JSONException e) {
                Log.e(TAG, "getSummary JSONException: " + e);
            }
            return summary;
        }

        /**
         * A missing "lostScoreOfKnowledge" array gives an empty list. A JSONException on one
         * element keeps the items added before it and skips the rest.
         */
        public static ArrayList<ReasonScore> parseItems(String json) {
            ArrayList<ReasonScore> infos = new ArrayList<ReasonScore>();
            try {
                JSONObject root = new JSONObject(json);
                JSONArray infosArray = root.optJSONArray("lostScoreOfKnowledge");

                if (infosArray != null) {
                    for (int i = 0; i < infosArray.length(); ++i) {
                        JSONObject infoObj = infosArray.getJSONObject(i);
                        String name = infoObj.getString("lostScoreTypeName");
                        String ratio = infoObj.getString("lostScoreTypeRatio");
                        // Turns "60.0" into "60"; other decimals stay and are truncated when
                        // parsed.
                        if (ratio.contains(".0")) {
                            ratio = ratio.substring(0, ratio.indexOf('.'));
                        }
                        infos.add(new ReasonScore(name, ratio));
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "getInfos JSONException: " + e);
            }
            return infos;
        }
    }

    /**
     * The sort is stable, so ties keep JSON order. Ratios "60", "24", "8", "8" stay as given,
     * while a list "8", "24" comes out as "24", "8".
     */
    public static LoseScoreReasonData create(String json) {
        // parse
        ArrayList<ReasonScore> score = JsonParser.parseItems(json);
        // sort
        Collections.sort(score, new ReasonCountComparator());
        // summary
        String summary = JsonParser.parseSummary(json);
        // object
        return new LoseScoreReasonData(score, summary);
    }

    private static ArrayList<ReasonScore> createDefault() {
        ArrayList<ReasonScore> defaultData = new ArrayList<ReasonScore>();

        defaultData.add(new ReasonScore("知识点不会", "60"));
        defaultData.add(new ReasonScore("知识点不熟", "24"));
        defaultData.add(new ReasonScore("粗心", "8"));
        defaultData.add(new ReasonScore("其他", "8"));

        return defaultData;
    }

    private ArrayList<ReasonScore> items;
    private String summary;

    private LoseScoreReasonData(ArrayList<ReasonScore> items, String summary) {
        this.items = items;
        this.summary = summary;
    }

    public ArrayList<ReasonScore> getItems() {
        return items;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Raw Comparator; both arguments are cast to ReasonScore, so the list may hold nothing else.
     */
    private static class ReasonCountComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareCountDescending((ReasonScore) lhs, (ReasonScore) rhs);
        }

        @SuppressLint("UseValueOf")
        public int compareCountDescending(ReasonScore o1, ReasonScore o2) {
            // Reversing the operands gives descending order: for ratios 24 and 60 the result is
            // positive, so 60 moves ahead of 24.
            return new Integer(o2.getCountValue()).compareTo(o1.getCountValue());
        }

    }
}
