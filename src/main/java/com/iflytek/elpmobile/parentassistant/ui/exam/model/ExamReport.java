/*
 * Models one exam report as a list of per-subject scores and builds it from server JSON.
 * parseReport reads an array of subject entries, and when one is named "总分" it sorts each nearby
 * student's per-subject scores into higher or lower lists for the class, grade and union scopes.
 * parseSingleReport reads one subject object. Both first copy the reportCustomType switches into
 * static flags, which every SubjectScore text getter reads, so the last parsed report decides how
 * all reports render. The array getters return values in subject order, index for index with
 * getSubjects.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamReport {

    /**
     * 总分科目代码
     */
    public static final String TOTAL_SUBJECT_CODE = "00";

    /** 考试ID */
    private String examId;

    /** 考试名称 */
    private String examName;

    /** 各科分数  */
    private List<SubjectScore> subjects = new ArrayList<>();

    /**
     * 禁用平均分
     */
    private static boolean forbidAvgScore = false;

    /**
     * 设置禁用平均分
     */
    public static void setForbidAvgScore(boolean isForbid) {
        // Static, so it affects getAverageScore on every SubjectScore, including ones already
        // parsed.
        forbidAvgScore = isForbid;
    }

    /**
     * 禁用排名百分比
     */
    private static boolean forbidRatio = false;

    /**
     * 设置禁用排名百分比
     */
    public static void setForbidRatio(boolean isForbid) {
        // Read only by getRankText, where it takes precedence over ratioToLevel and yields "--".
        forbidRatio = isForbid;
    }

    /**
     * 分数显示为等级
     */
    private static boolean scoreToLevel = false;

    /**
     * 设置分数显示为等级
     */
    public static void setScoreToLevel(boolean isEnabled) {
        // Read by getScoreText and getHighestScore to pick a ScoreUtils.gradeLevel label over a
        // formatted number.
        scoreToLevel = isEnabled;
    }

    /**
     * 百分比显示为等级
     */
    private static boolean ratioToLevel = false;

    /**
     * 设置百分比显示为等级
     */
    public static void setRatioToLevel(boolean isEnabled) {
        // Only takes effect in getRankText while forbidRatio is false; it then shows
        // ScoreUtils.difficultyLevel of the rank instead of a percentage.
        ratioToLevel = isEnabled;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    /** 简介 */
    private String introTitle;

    /** 简介内容 */
    private String introDesc;

    public String getIntroTitle() {
        return introTitle;
    }

    public void setIntroTitle(String introTitle) {
        this.introTitle = introTitle;
    }

    public String getIntroDesc() {
        return introDesc;
    }

    public void setIntroDesc(String introDesc) {
        this.introDesc = introDesc;
    }

    /**
     * Keeps the given list itself; parseSingleReport and both sample builders pass fixed-size
     * Arrays.asList lists, which reject add and remove.
     */
    public void setSubjects(List<SubjectScore> subjects) {
        this.subjects = subjects;
    }

    public List<SubjectScore> getSubjects() {
        return subjects;
    }

    /**
     * Returns the first subject whose stored code equals subjectCode. It returns null when nothing
     * matches or when the list is null or empty.
     */
    public SubjectScore findSubjectByCode(String subjectCode) {
        if (subjects != null && subjects.size() > 0) {
            for (SubjectScore subject : subjects) {
                if (subject.getSubjectCode().equals(subjectCode)) {
                    return subject;
                }
            }
        }
        return null;
    }

    /**
     * Index i of this array and of the arrays from getRanks, getRankTexts, getScores,
     * getHighScores and getAvgScores all refer to subjects.get(i).
     */
    public String[] getSubjectNames() {
        String[] names = new String[subjects.size()];
        for (int i = 0; i < subjects.size(); i++) {
            names[i] = subjects.get(i).getSubjectName();
        }
        return names;
    }

    /**
     * Each value is 100 minus the ratio the server sent, as stored through calcRankRatio; a type
     * outside the three handled cases gives 0.
     */
    public double[] getRanks(ExamDataType type) {
        double[] ranks = new double[subjects.size()];
        for (int i = 0; i < subjects.size(); i++) {
            ranks[i] = subjects.get(i).getRank(type);
        }
        return ranks;
    }

    /**
     * Formatting follows the static flags at call time, so the same report renders differently
     * after another parse changes them.
     */
    public String[] getRankTexts(ExamDataType type) {
        String[] ranks = new String[subjects.size()];
        for (int i = 0; i < subjects.size(); i++) {
            ranks[i] = subjects.get(i).getRankText(type);
        }
        return ranks;
    }

    /**
     * Raw scores that ignore scoreToLevel; getScoreText on each subject gives the displayed form.
     */
    public float[] getScores() {
        float[] scores = new float[subjects.size()];
        for (int i = 0; i < subjects.size(); i++) {
            scores[i] = subjects.get(i).getScore();
        }
        return scores;
    }

    /**
     * Fills the array from getHighScore, so callers get the high scores for the given type.
     */
    public float[] getHighScores(ExamDataType type) {
        // A subject whose rank block was missing or failed to parse keeps its default 0 here.
        float[] highScores = new float[subjects.size()];
        for (int i = 0; i < subjects.size(); i++) {
            highScores[i] = subjects.get(i).getHighScore(type);
        }
        return highScores;
    }

    /**
     * Returns raw float averages from getAvgScore.
     */
    public float[] getAvgScores(ExamDataType type) {
        // These were rounded to two decimals during parsing. Unlike getAverageScore, they ignore
        // forbidAvgScore and report 0 as 0.
        float[] avgScores = new float[subjects.size()];
        for (int i = 0; i < subjects.size(); i++) {
            avgScores[i] = subjects.get(i).getAvgScore(type);
        }
        return avgScores;
    }

    /**
     * 获取第一个科目的标准分
     */
    public float getTopScore() {
        // Reads the standard score, not the score, of whichever subject came first in the server
        // array; gives 0 when there are no subjects.
        return (subjects != null && subjects.size() > 0) ? subjects.get(0).getStandardScore() : 0;
    }

    /**
     * 第一个科目的联考最高分是否大于0
     */
    public boolean hasNearbyScores() {
        List<SubjectScore> scores = getSubjects();
        // Uses only the first subject's union high score. That score stays 0 when unionRank was
        // absent or failed to parse, so a missing union block makes this false.
        return (scores != null && scores.size() > 0) ? scores.get(0).getHighScore(ExamDataType.TypeEntrance) > 0 : false;
    }

    /**
     * Builds a multi-subject report from the userExamData array. Missing required keys throw
     * JSONException to the caller.
     */
    public static ExamReport parseReport(JSONObject jsonObject) throws JSONException {
        ExamReport report = new ExamReport();

        // optString yields an empty string, not null, when a key is absent.
        report.setIntroTitle(jsonObject.optString("subjectIntroTitle"));
        report.setIntroDesc(jsonObject.optString("subjectIntroDesc"));

        JSONObject typeObject = jsonObject.optJSONObject("reportCustomType");
        // The flags change only when reportCustomType is present; otherwise the values left by the
        // previous parse stay in force.
        if (typeObject != null) {
            // 是否禁用平均分
            setForbidAvgScore(typeObject.optBoolean("forbid_AVGSCORE", false));

            // 是否禁用百分比
            setForbidRatio(typeObject.optBoolean("forbid_RATIO", false));

            // 将分数映射为等级
            setScoreToLevel(typeObject.optBoolean("score_TO_LEVEL", false));

            // 将百分比映射为等级
            setRatioToLevel(typeObject.optBoolean("ratio_TO_LEVEL", false));
        }

        // 解析各科目数据
        JSONArray subjectArray = jsonObject.getJSONArray("userExamData");
        // An empty userExamData array makes the method return null with no report.
        if (subjectArray != null && subjectArray.length() > 0) {
            List<SubjectScore> subjectScores = new ArrayList<SubjectScore>();
            SubjectScore topSubject = null;
            for (int i = 0; i < subjectArray.length(); i++) {
                JSONObject paperObject = subjectArray.getJSONObject(i);
                // Every entry writes the exam id and name again, so the report keeps those of the
                // last entry.
                report.setExamId(paperObject.getString("examId"));
                report.setExamName(paperObject.getString("examName"));

                SubjectScore subjectScore = parseSubjectScore(paperObject);
                // The total entry is found by its name, not by TOTAL_SUBJECT_CODE; if several
                // entries match, the last one is used.
                if ("总分".equals(subjectScore.getSubjectName())) {
                    topSubject = subjectScore;
                }
                subjectScores.add(subjectScore);
            }
            report.setSubjects(subjectScores);

            // Nearby-score lists are filled only when a total entry exists, and every scope
            // compares against that entry's score.
            if (topSubject != null) {
                JSONArray classArray = jsonObject.optJSONArray("nearByUserClassScoreList");
                JSONArray gradeArray = jsonObject.optJSONArray("nearByUserGradeScoreList");
                JSONArray unionArray = jsonObject.optJSONArray("nearByUserUnionScoreList");

                if (classArray != null) {
                    addNearbyScores(classArray, topSubject.getScore(), subjectScores, ExamDataType.TypeClass);
                }

                if (gradeArray != null) {
                    addNearbyScores(gradeArray, topSubject.getScore(), subjectScores, ExamDataType.TypeGrade);
                }

                if (unionArray != null) {
                    addNearbyScores(unionArray, topSubject.getScore(), subjectScores, ExamDataType.TypeEntrance);
                }
            }

            return report;
        }

        return null;
    }

    /**
     * For each nearby student, looks up their 总分 and per-subject scores and files each subject
     * score under the matching SubjectScore. With topScore 510, a neighbor totalling 500 lands in
     * the higher lists and one totalling 520 lands in the lower lists. A subject the neighbor
     * lacks is filed as 0. The lists for this type are created on first use and extended on later
     * calls.
     */
    private static void addNearbyScores(JSONArray array, float topScore, List<SubjectScore> subjectScores, ExamDataType type) throws JSONException {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Each neighbor object must carry an examScoreList array; otherwise getJSONArray
                // throws and the whole parse fails.
                JSONObject nearbyObject = array.getJSONObject(i);
                JSONArray nearbyArray = nearbyObject.getJSONArray("examScoreList");
                HashMap<String, Double> scoreMap = parseScoreMap(nearbyArray);
                String totalScoreKey = "总分";
                // A neighbor without a 总分 entry counts as totalling 0, so any non-negative
                // topScore files them in the higher lists.
                double nearbySum = scoreMap.containsKey(totalScoreKey) ? scoreMap.get(totalScoreKey) : 0;
                for (int j = 0; j < subjectScores.size(); j++) {
                    SubjectScore subjectScore = subjectScores.get(j);
                    double nearbyScore = scoreMap.containsKey(subjectScore.getSubjectName())
                            ? scoreMap.get(subjectScore.getSubjectName()) : 0;
                    // The comparison uses the user's total for every subject, so all of one
                    // neighbor's scores land on the same side.
                    if (topScore >= nearbySum) {
                        List<Float> higherScores = subjectScore.getHigherScores(type);
                        if (higherScores == null) {
                            higherScores = new ArrayList<Float>();
                        }
                        // Inserting at index 0 reverses server order: neighbors A then B end up as
                        // [B, A].
                        higherScores.add(0, (float)nearbyScore);
                        subjectScore.setHigherScores(higherScores, type);
                    } else {
                        List<Float> lowerScores = subjectScore.getLowerScores(type);
                        if (lowerScores == null) {
                            lowerScores = new ArrayList<Float>();
                        }
                        lowerScores.add(0, (float)nearbyScore);
                        subjectScore.setLowerScores(lowerScores, type);
                    }
                }
            }
        }
    }

    /**
     * Maps subject name to score. A repeated name keeps the later score, and a missing or
     * non-numeric field throws JSONException.
     */
    private static HashMap<String, Double> parseScoreMap(JSONArray array) throws JSONException {
        HashMap<String, Double> scoreHashMap = new HashMap<String, Double>();
        for (int i = 0; i < array.length(); i++) {
            scoreHashMap.put(
                    array.getJSONObject(i).getString("subjectName"),
                    array.getJSONObject(i).getDouble("score"));
        }
        return scoreHashMap;
    }

    /**
     * Builds a one-subject report from a userExamData object rather than an array; intro texts and
     * nearby-score lists are left unset.
     */
    public static ExamReport parseSingleReport(JSONObject jsonObject) throws JSONException {

        ExamReport report = new ExamReport();

        JSONObject typeObject = jsonObject.optJSONObject("reportCustomType");
        if (typeObject != null) {
            // 是否禁用平均分
            setForbidAvgScore(typeObject.optBoolean("forbid_AVGSCORE", false));

            // 是否禁用百分比
            setForbidRatio(typeObject.optBoolean("forbid_RATIO", false));

            // 将分数映射为等级
            setScoreToLevel(typeObject.optBoolean("score_TO_LEVEL", false));

            // 将百分比映射为等级
            setRatioToLevel(typeObject.optBoolean("ratio_TO_LEVEL", false));
        }

        JSONObject userExamObject = jsonObject.getJSONObject("userExamData");
        report.setExamId(userExamObject.getString("examId"));
        report.setExamName(userExamObject.getString("examName"));
        // The exam fields and the subject fields are read from the same object.
        JSONObject subjectObject = userExamObject;

        SubjectScore subjectScore = parseSubjectScore(subjectObject);
        report.setSubjects(Arrays.asList(subjectScore));
        return report;
    }

    /**
     * Reads the required ids, name and scores, then the class, grade and union blocks. Each block
     * gives a two-decimal average, a rank value from calcRankRatio and a high score.
     */
    private static SubjectScore parseSubjectScore(JSONObject subjectObject) throws JSONException {

        SubjectScore subjectScore = new SubjectScore();
        subjectScore.setPaperId(subjectObject.getString("paperId"));
        subjectScore.setSubjectCode(subjectObject.getString("subjectCode"));
        subjectScore.setSubjectName(subjectObject.getString("subjectName"));
        subjectScore.setScore((float)subjectObject.getDouble("score"));
        subjectScore.setStandardScore((float)subjectObject.getDouble("standardScore"));

        // getJSONObject throws when classRank or gradeRank is missing, so both blocks are required
        // while unionRank is optional.
        JSONObject classObject = subjectObject.getJSONObject("classRank");
        if (classObject != null) {
            // Rounds to two decimals: an average of 85.456 becomes round(8545.6) = 8546, then
            // 85.46.
            subjectScore.setClassAvgScore(Math.round(classObject.getDouble("avgScore") * 100) / 100.0f);
            int classRatio = calcRankRatio(classObject.getInt("rank"), classObject.getInt("totalNum"), classObject.getInt("ratio"));
            subjectScore.setClassRank(classRatio);
            subjectScore.setClassHighScore((float)classObject.getDouble("highScore"));
        }

        JSONObject gradeObject = subjectObject.getJSONObject("gradeRank");
        if (gradeObject != null) {
            subjectScore.setGradeAvgScore(Math.round(gradeObject.getDouble("avgScore") * 100) / 100.0f);
            int gradeRatio = calcRankRatio(gradeObject.getInt("rank"), gradeObject.getInt("totalNum"), gradeObject.getInt("ratio"));
            subjectScore.setGradeRank(gradeRatio);
            subjectScore.setGradeHighScore((float)gradeObject.getDouble("highScore"));
        }

        JSONObject unionObject = subjectObject.optJSONObject("unionRank");
        if (unionObject != null) {
            // 如果unionObject为空,其中getDouble("avgScore")无解而抛出异常
            try {
                subjectScore.setUnionAvgScore(Math.round(unionObject.getDouble("avgScore") * 100) / 100.0f);
                int unionRatio = calcRankRatio(unionObject.getInt("rank"), unionObject.getInt("totalNum"), unionObject.getInt("ratio"));
                subjectScore.setUnionRank(unionRatio);
                subjectScore.setUnionHighScore((float) unionObject.getDouble("highScore"));
            } catch (Exception ex) {
            }
        }

        return subjectScore;
    }

    /**
     * Ignores rank and totalCount and inverts the server ratio: a ratio of 15 yields 85, and a
     * ratio of 100 yields 0.
     */
    private static int calcRankRatio(int rank, int totalCount, int rankRatio) {
        // 只使用接口返回的百分比
        return 100 - rankRatio;
    }

    /**
     * Score data for one subject across three scopes: class, grade and union, selected by
     * TypeClass, TypeGrade and TypeEntrance. Numeric fields default to 0 and the nearby-score
     * lists to null until parsing or the setters fill them. The text getters read ExamReport's
     * static flags at call time.
     */
    public static class SubjectScore {
        private String subjectCode;
        private String subjectName;
        private String paperId;
        private float score;
        private float standardScore;
        private float classAvgScore;
        private float classHighScore;
        /**
         * classRank, gradeRank and unionRank hold 100 minus the server ratio, not a position in
         * the class.
         */
        private float classRank;

        /**
         * Filled by addNearbyScores: the lower lists hold neighbors whose total beat the user's,
         * and the higher lists hold those at or below it.
         */
        private List<Float> lowerClassScores;
        private List<Float> higherClassScores;
        private float gradeAvgScore;
        private float gradeHighScore;
        private float gradeRank;

        private List<Float> lowerGradeScores;
        private List<Float> higherGradeScores;

        private float unionAvgScore;
        private float unionHighScore;
        private float unionRank;
        private List<Float> lowerUnionScores;
        private List<Float> higherUnionScores;

        /**
         * Shows the formatted score, or, when scoreToLevel is on, a level label from
         * ScoreUtils.gradeLevel using standardScore as the second input.
         */
        public String getScoreText() {
            if (!scoreToLevel) {
                return ScoreUtils.formatScore(score);
            } else {
                return ScoreUtils.gradeLevel(score, standardScore);
            }
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        /**
         * Returns the stored 100-minus-ratio value for the scope; a type outside these cases
         * returns 0.
         */
        public float getRank(ExamDataType type) {
            switch (type) {
                case TypeClass:
                    return classRank;

                case TypeGrade:
                    return gradeRank;

                case TypeEntrance:
                    return unionRank;
            }
            return 0;
        }

        /**
         * forbidRatio wins over ratioToLevel; with neither set, the text is ScoreUtils.formatScore
         * of the rank followed by a percent sign.
         */
        public String getRankText(ExamDataType type) {
            if (forbidRatio) {
                return "--";
            } else if (ratioToLevel) {
                return ScoreUtils.difficultyLevel(getRank(type));
            } else {
                return ScoreUtils.formatScore(getRank(type)) + "%";
            }
        }

        public void setClassRank(float classRank) {
            this.classRank = classRank;
        }

        public void setGradeRank(float gradeRank) {
            this.gradeRank = gradeRank;
        }

        public void setUnionRank(float unionRank) {
            this.unionRank = unionRank;
        }

        /**
         * Raw rounded average for the scope; gives 0 for a type outside the three cases or for a
         * scope with no data.
         */
        public float getAvgScore(ExamDataType type) {
            switch (type) {
                case TypeClass:
                    return classAvgScore;

                case TypeGrade:
                    return gradeAvgScore;

                case TypeEntrance:
                    return unionAvgScore;
            }
            return 0;
        }

        /**
         * Returns "--" when averages are forbidden. It returns "学校未发布" when the stored average is
         * zero or negative, as for an absent unionRank, and the formatted average otherwise.
         */
        public String getAverageScore(ExamDataType type) {
            if (forbidAvgScore) {
                return "--";
            } else {
                float score = getAvgScore(type);
                return score <= 0 ? "学校未发布" : ScoreUtils.formatScore(score);
            }
        }

        public void setClassAvgScore(float classAvgScore) {
            this.classAvgScore = classAvgScore;
        }

        public void setGradeAvgScore(float gradeAvgScore) {
            this.gradeAvgScore = gradeAvgScore;
        }

        public void setUnionAvgScore(float unionAvgScore) {
            this.unionAvgScore = unionAvgScore;
        }

        /**
         * Raw high score for the scope; gives 0 for a type outside the three cases.
         */
        public float getHighScore(ExamDataType type) {
            switch (type) {
                case TypeClass:
                    return classHighScore;

                case TypeGrade:
                    return gradeHighScore;

                case TypeEntrance:
                    return unionHighScore;
            }
            return 0;
        }

        /**
         * Uses the same level switch as getScoreText, but grades the scope's high score against
         * this subject's standardScore.
         */
        public String getHighestScore(ExamDataType type) {
            float highScore = getHighScore(type);
            if (!scoreToLevel) {
                return ScoreUtils.formatScore(highScore);
            } else {
                return ScoreUtils.gradeLevel(highScore, standardScore);
            }
        }

        public void setClassHighScore(float classHighScore) {
            this.classHighScore = classHighScore;
        }

        public void setGradeHighScore(float gradeHighScore) {
            this.gradeHighScore = gradeHighScore;
        }

        public void setUnionHighScore(float unionHighScore) {
            this.unionHighScore = unionHighScore;
        }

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

        public float getStandardScore() {
            return standardScore;
        }

        public void setStandardScore(float standardScore) {
            this.standardScore = standardScore;
        }

        /**
         * Returns null, not an empty list, when no neighbor has been filed for the scope.
         */
        public List<Float> getLowerScores(ExamDataType type) {
            switch (type) {
                case TypeClass:
                    return lowerClassScores;

                case TypeGrade:
                    return lowerGradeScores;

                case TypeEntrance:
                    return lowerUnionScores;
            }
            return null;
        }

        /**
         * A type outside the three cases is silently ignored. The list is stored as given, so
         * addNearbyScores later inserts into this same list.
         */
        public void setLowerScores(List<Float> scores, ExamDataType type) {
            switch (type) {
                case TypeClass:
                    lowerClassScores = scores;
                    break;

                case TypeGrade:
                    lowerGradeScores = scores;
                    break;

                case TypeEntrance:
                    lowerUnionScores = scores;
                    break;
            }
        }

        public List<Float> getHigherScores(ExamDataType type) {
            switch (type) {
                case TypeClass:
                    return higherClassScores;

                case TypeGrade:
                    return higherGradeScores;

                case TypeEntrance:
                    return higherUnionScores;
            }
            return null;
        }

        public void setHigherScores(List<Float> scores, ExamDataType type) {
            switch (type) {
                case TypeClass:
                    higherClassScores = scores;
                    break;

                case TypeGrade:
                    higherGradeScores = scores;
                    break;

                case TypeEntrance:
                    higherUnionScores = scores;
                    break;
            }
        }

        /**
         * True when either list for the scope has at least one score; null lists count as empty.
         */
        public boolean hasNearScore(ExamDataType type) {
            return (getHigherScores(type) != null && getHigherScores(type).size() > 0)
                    || (getLowerScores(type) != null && getLowerScores(type).size() > 0);
        }
    }

    /**
     * Builds a fixed demo report of a 总分 entry plus six subjects, all scoring 138 with class rank
     * 8. Grade ranks run 0, 10, 20, 30, 40, 50 and 70, and only the class and grade lower lists
     * get samples.
     */
    public static ExamReport createSampleReport() {
        ExamReport report = new ExamReport();
        SubjectScore subjectScore = new SubjectScore();
        subjectScore.setSubjectCode("00");
        subjectScore.setSubjectName("总分");
        subjectScore.setScore(138);
        subjectScore.setClassRank(8);
        subjectScore.setClassAvgScore(116);
        subjectScore.setClassHighScore(145);
        subjectScore.setGradeRank(0);
        subjectScore.setGradeAvgScore(101);
        subjectScore.setGradeHighScore(148);
        subjectScore.setLowerScores(Arrays.asList(139.0f, 140.0f), ExamDataType.TypeClass);
        subjectScore.setLowerScores(Arrays.asList(139.0f, 140.0f, 141.0f), ExamDataType.TypeGrade);
        // This one-entry list is replaced by the full list set near the end of the method.
        report.setSubjects(Arrays.asList(subjectScore));

        SubjectScore subjectScore1 = new SubjectScore();
        subjectScore1.setSubjectCode("01");
        subjectScore1.setSubjectName("语文");
        subjectScore1.setScore(138);
        subjectScore1.setClassRank(8);
        subjectScore1.setClassAvgScore(116);
        subjectScore1.setClassHighScore(145);
        subjectScore1.setGradeRank(10);
        subjectScore1.setGradeAvgScore(101);
        subjectScore1.setGradeHighScore(148);
        subjectScore1.setLowerScores(Arrays.asList(139.0f, 140.0f), ExamDataType.TypeClass);
        subjectScore1.setLowerScores(Arrays.asList(139.0f, 140.0f, 141.0f), ExamDataType.TypeGrade);

        SubjectScore subjectScore2 = new SubjectScore();
        subjectScore2.setSubjectCode("02");
        subjectScore2.setSubjectName("数学");
        subjectScore2.setScore(138);
        subjectScore2.setClassRank(8);
        subjectScore2.setClassAvgScore(116);
        subjectScore2.setClassHighScore(145);
        subjectScore2.setGradeRank(20);
        subjectScore2.setGradeAvgScore(101);
        subjectScore2.setGradeHighScore(148);
        subjectScore2.setLowerScores(Arrays.asList(139.0f, 140.0f), ExamDataType.TypeClass);
        subjectScore2.setLowerScores(Arrays.asList(139.0f, 140.0f, 141.0f), ExamDataType.TypeGrade);

        SubjectScore subjectScore3 = new SubjectScore();
        subjectScore3.setSubjectCode("03");
        subjectScore3.setSubjectName("英语");
        subjectScore3.setScore(138);
        subjectScore3.setClassRank(8);
        subjectScore3.setClassAvgScore(116);
        subjectScore3.setClassHighScore(145);
        subjectScore3.setGradeRank(30);
        subjectScore3.setGradeAvgScore(101);
        subjectScore3.setGradeHighScore(148);
        subjectScore3.setLowerScores(Arrays.asList(139.0f, 140.0f), ExamDataType.TypeClass);
        subjectScore3.setLowerScores(Arrays.asList(139.0f, 140.0f, 141.0f), ExamDataType.TypeGrade);

        SubjectScore subjectScore4 = new SubjectScore();
        subjectScore4.setSubjectCode("04");
        subjectScore4.setSubjectName("物理");
        subjectScore4.setScore(138);
        subjectScore4.setClassRank(8);
        subjectScore4.setClassAvgScore(116);
        subjectScore4.setClassHighScore(145);
        subjectScore4.setGradeRank(40);
        subjectScore4.setGradeAvgScore(101);
        subjectScore4.setGradeHighScore(148);
        subjectScore4.setLowerScores(Arrays.asList(139.0f, 140.0f), ExamDataType.TypeClass);
        subjectScore4.setLowerScores(Arrays.asList(139.0f, 140.0f, 141.0f), ExamDataType.TypeGrade);

        SubjectScore subjectScore5 = new SubjectScore();
        subjectScore5.setSubjectCode("05");
        subjectScore5.setSubjectName("化学");
        subjectScore5.setScore(138);
        subjectScore5.setClassRank(8);
        subjectScore5.setClassAvgScore(116);
        subjectScore5.setClassHighScore(145);
        subjectScore5.setGradeRank(50);
        subjectScore5.setGradeAvgScore(101);
        subjectScore5.setGradeHighScore(148);
        subjectScore5.setLowerScores(Arrays.asList(139.0f, 140.0f), ExamDataType.TypeClass);
        subjectScore5.setLowerScores(Arrays.asList(139.0f, 140.0f, 141.0f), ExamDataType.TypeGrade);

        SubjectScore subjectScore6 = new SubjectScore();
        subjectScore6.setSubjectCode("06");
        subjectScore6.setSubjectName("生物");
        subjectScore6.setScore(138);
        subjectScore6.setClassRank(8);
        subjectScore6.setClassAvgScore(116);
        subjectScore6.setClassHighScore(145);
        subjectScore6.setGradeRank(70);
        subjectScore6.setGradeAvgScore(101);
        subjectScore6.setGradeHighScore(148);
        subjectScore6.setLowerScores(Arrays.asList(139.0f, 140.0f), ExamDataType.TypeClass);
        subjectScore6.setLowerScores(Arrays.asList(139.0f, 140.0f, 141.0f), ExamDataType.TypeGrade);

        // Sets the seven-entry list in display order with the 总分 entry first, so getTopScore and
        // hasNearbyScores read that entry.
        report.setSubjects(Arrays.asList(subjectScore, subjectScore1, subjectScore2, subjectScore3, subjectScore4, subjectScore5, subjectScore6));

        report.setIntroTitle("语文、数学在拖总分的后腿");
        report.setIntroDesc("语文、数学在拖总分的后腿");

        return report;
    }

    /**
     * Demo report with a single subject built like the second entry of the multi-subject sample;
     * intro texts stay null.
     */
    public static ExamReport createSingleSampleReport() {
        ExamReport report = new ExamReport();

        SubjectScore subjectScore1 = new SubjectScore();
        subjectScore1.setSubjectCode("01");
        subjectScore1.setSubjectName("语文");
        subjectScore1.setScore(138);
        subjectScore1.setClassRank(8);
        subjectScore1.setClassAvgScore(116);
        subjectScore1.setClassHighScore(145);
        subjectScore1.setGradeRank(10);
        subjectScore1.setGradeAvgScore(101);
        subjectScore1.setGradeHighScore(148);
        subjectScore1.setLowerScores(Arrays.asList(139.0f, 140.0f), ExamDataType.TypeClass);
        subjectScore1.setLowerScores(Arrays.asList(139.0f, 140.0f, 141.0f), ExamDataType.TypeGrade);
        report.setSubjects(Arrays.asList(subjectScore1));

        return report;
    }
}
