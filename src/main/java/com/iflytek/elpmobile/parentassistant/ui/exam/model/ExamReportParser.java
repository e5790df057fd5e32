/*
 * Parses exam-report JSON into model objects: rank histories for a whole exam or for one subject,
 * the subject summary section, and the paper-to-subject map. The rank-history and map methods
 * return null when their list or map is empty. parseExamSummary returns its section whenever
 * parsing succeeds. JSONException from a required field propagates to the caller;
 * RankHistoryCallbackAdapter and SubjectSummaryCallbackAdapter catch it and report failure
 * 7340033. capRatio is the shared rule that stops a rank other than first from showing 100.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试报告模块的 JSON 解析工具集.
 * <p/>
 * parser 只返回解析结果或抛出解析异常, 回调与缓存写入由各自的 callback adapter 负责.
 */
public class ExamReportParser {

    /**
     * 解析整考历次排名 (classScoreImproveDesc / gradeScoreImproveDesc + examRankHistory.list).
     */
    public static ExamRankHistory parseExamRankHistory(JSONObject jsonObject) throws JSONException {
        ExamRankHistory examRankHistory = new ExamRankHistory();
        JSONArray rankHistoryList = jsonObject.getJSONObject("examRankHistory").getJSONArray("list");
        // Only an empty list returns null here; a missing examRankHistory or list key makes the
        // getJSONObject or getJSONArray call throw instead.
        if (rankHistoryList == null || rankHistoryList.length() == 0) {
            return null;
        } else {
            ArrayList<Integer> classList = new ArrayList<>();
            ArrayList<Integer> gradeList = new ArrayList<>();
            ArrayList<String> examNames = new ArrayList<>();
            // Each entry is inserted at index 0, so the three lists come out in the reverse of the
            // JSON order while staying index-aligned. For example, [A, B, C] gives examNames [C,
            // B, A], with the class and grade ratios in the same order.
            for (int i = 0; i < rankHistoryList.length(); ++i) {
                JSONObject jo = rankHistoryList.getJSONObject(i);
                JSONObject classRankObj = jo.getJSONObject("classRank");
                classList.add(0, capRatio(classRankObj.getInt("rank"), classRankObj.getInt("ratio")));
                JSONObject gradeRankObj = jo.getJSONObject("gradeRank");
                gradeList.add(0, capRatio(gradeRankObj.getInt("rank"), gradeRankObj.getInt("ratio")));
                examNames.add(0, jo.optString("examName"));
            }
            examRankHistory.setClassRanks(classList);
            examRankHistory.setGradeRanks(gradeList);
            // optString gives an empty string when a description is absent, so these fields never
            // fail the parse.
            examRankHistory.setClassRankDesc(jsonObject.optString("classScoreImproveDesc"));
            examRankHistory.setGradeRankDesc(jsonObject.optString("gradeScoreImproveDesc"));
            examRankHistory.setExamNames(examNames);
            return examRankHistory;
        }
    }

    /**
     * 解析单科历次排名 (同 parseExamRankHistory, 根节点为 subjectRankHistory).
     */
    public static ExamRankHistory parseSubjectRankHistory(JSONObject jsonObject) throws JSONException {
        ExamRankHistory examRankHistory = new ExamRankHistory();
        // Same walk as parseExamRankHistory; only the root key differs. The improve descriptions
        // are still read from the top-level classScoreImproveDesc and gradeScoreImproveDesc.
        JSONArray rankHistoryList = jsonObject.getJSONObject("subjectRankHistory").getJSONArray("list");
        if (rankHistoryList == null || rankHistoryList.length() == 0) {
            return null;
        } else {
            ArrayList<Integer> classList = new ArrayList<>();
            ArrayList<Integer> gradeList = new ArrayList<>();
            ArrayList<String> examNames = new ArrayList<>();
            for (int i = 0; i < rankHistoryList.length(); ++i) {
                JSONObject jo = rankHistoryList.getJSONObject(i);
                JSONObject classRankObj = jo.getJSONObject("classRank");
                classList.add(0, capRatio(classRankObj.getInt("rank"), classRankObj.getInt("ratio")));
                JSONObject gradeRankObj = jo.getJSONObject("gradeRank");
                gradeList.add(0, capRatio(gradeRankObj.getInt("rank"), gradeRankObj.getInt("ratio")));
                examNames.add(0, jo.optString("examName"));
            }
            examRankHistory.setClassRanks(classList);
            examRankHistory.setGradeRanks(gradeList);
            examRankHistory.setClassRankDesc(jsonObject.optString("classScoreImproveDesc"));
            examRankHistory.setGradeRankDesc(jsonObject.optString("gradeScoreImproveDesc"));
            examRankHistory.setExamNames(examNames);
            return examRankHistory;
        }
    }

    /**
     * 解析考试总结 (summaryDesc / isFullMark / subjectName + subjectScore + desc).
     */
    public static ExamSection parseExamSummary(JSONObject jsonObject) throws JSONException {
        ExamSection summary = new ExamSection();
        summary.setTitle(jsonObject.getString("summaryDesc"));
        summary.setFlag(jsonObject.getBoolean("isFullMark"));
        // When isFullMark is true, setItems is never called, so the section carries only its title
        // and flag.
        if (!summary.isFlag()) {
            List<ScoreItem> items = new ArrayList<>();
            JSONArray summaries = jsonObject.getJSONArray("howToDoDesc");
            JSONArray titles = jsonObject.getJSONArray("howToDoTitle");
            // The loop runs over titles and reads summaries at the same index, so howToDoDesc
            // needs at least as many entries as howToDoTitle, or getJSONObject throws.
            for (int i = 0; i < titles.length(); i++) {
                JSONObject titleObj = titles.getJSONObject(i);
                JSONObject summaryObj = summaries.getJSONObject(i);
                ScoreItem item = new ScoreItem();
                item.setName(titleObj.getString("subjectName"));
                // subjectScore arrives as a string, so "86.5" becomes 86.5f.
                item.setScore(Float.valueOf(titleObj.getString("subjectScore")));
                // The desc is stored in the code field with the full-width comma from the literal
                // in front of it.
                item.setCode("，" + summaryObj.getString("desc"));
                items.add(item);
            }
            summary.setItems(items);
        }
        return summary;
    }

    /**
     * 解析 paperIdAndSubjectMap, 键值互换后返回; 为空时返回 null.
     */
    public static HashMap<String, String> parsePaperSubjectMap(JSONObject jsonObject) throws JSONException {
        HashMap<String, String> result;
        if (jsonObject == null) {
            result = null;
        } else {
            JSONObject map = jsonObject.getJSONObject("paperIdAndSubjectMap");
            if (map == null) {
                result = null;
            } else {
                HashMap<String, String> resultData = new HashMap<>();
                Iterator<String> keys = map.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Keys and values are swapped, so {"p1":"math"} becomes {"math":"p1"}. If two
                    // paper ids share a value, the one iterated last wins.
                    resultData.put(map.getString(key), key);
                }
                // An empty result collapses to null, so callers test for null rather than isEmpty.
                result = resultData.size() == 0 ? null : resultData;
            }
        }
        return result;
    }

    /**
     * 非第一名时比例不显示为 100, 改为 99.
     */
    private static int capRatio(int rank, int ratio) {
        // Only a ratio of exactly 100 with a rank above 1 changes. Rank 3 with ratio 100 gives 99,
        // rank 1 with ratio 100 stays 100, and rank 3 with ratio 98 stays 98.
        return (ratio != 100 || rank <= 1) ? ratio : 99;
    }
}
