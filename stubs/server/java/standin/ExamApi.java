package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in server routes for exam reports and the exam-prep guide.
 * Seed keys: "exams" (examId, examName, examCreateDateTime, isFinal, schoolId, gradeCode),
 * "papers" (paperId, examId, subject, scores: student id -> score of each topic), "topics" (a
 * paper's questions: number, full score, difficulty, type, knowledge point), "examClassmates"
 * (the other students who sat the exams), "topicContents" (question texts, answers and analyses by
 * topicId), "leleVideos" (tutorial videos by knowledge point), "examSigns" and "examFeedbacks"
 * (stored here).
 * Totals, ranks, averages, lost scores and mastery rates are computed from the topic scores.
 */
class ExamApi {
    static final int NO_KNOWLEDGE = 2002;

    private ExamApi() {
    }

    static void register(AppApi api) {
        api.route("exam/getExamList", r -> examList(api, r));
        api.route("notice/getSign", r -> {
            JsonObject child = child(api, r, "userId");
            JsonObject exam = examOf(api, child, r.get("examId"));
            JsonObject sign = signOf(api, child, exam);
            JsonObject userSign = new JsonObject();
            if (sign != null) {
                userSign.add("parentTitle", sign.get("parentTitle"));
            }
            JsonObject answer = new JsonObject();
            answer.add("userSign", userSign);
            return answer;
        });
        api.route("notice/setSign", r -> {
            JsonObject parent = api.parentOf(r);
            JsonObject child = child(api, r, "userId");
            JsonObject exam = examOf(api, child, r.get("examId"));
            String content = r.get("content", "").trim();
            if (content.isEmpty()) {
                throw new AppApi.ApiError(1, "签名内容不能为空");
            }
            if (signOf(api, child, exam) != null) {
                throw new AppApi.ApiError(1, "该考试已经签过名了");
            }
            JsonObject sign = new JsonObject();
            sign.add("childId", child.get("id"));
            sign.add("examId", exam.get("examId"));
            sign.add("parentId", parent.get("id"));
            sign.addProperty("userName", r.get("userName", ""));
            sign.addProperty("parentTitle", content);
            sign.addProperty("signTime", System.currentTimeMillis());
            api.data().getAsJsonArray("examSigns").add(sign);
            return new JsonObject();
        });
        api.route("report/exam/getIntroductionNew", r -> introduction(api, r));
        api.route("report/exam/getScoreAndRank", r -> outline(api, r));
        api.route("exam/getRankHistory", r -> rankHistory(api, r));
        api.route("report/exam/getLostScoreInfoNew", r -> lostScore(api, r));
        api.route("exam/getSubjectSummary", r -> subjectSummary(api, r));
        api.route("exam/getDifficulty", r -> difficulty(api, r));
        api.route("exam/getFeedback", r -> {
            JsonObject child = child(api, r, "childrenId");
            JsonObject exam = examOf(api, child, r.get("examId"));
            JsonObject answer = new JsonObject();
            for (JsonElement item : api.data().getAsJsonArray("examFeedbacks")) {
                JsonObject feedback = item.getAsJsonObject();
                if (feedback.get("childId").equals(child.get("id")) && feedback.get("examId").equals(exam.get("examId"))) {
                    answer.add("feedback", feedback.get("feedback"));
                }
            }
            answer.addProperty("feedbackUrl", "http://www.school-report.example/feedback/exam.html?examId="
                    + exam.get("examId").getAsString());
            return answer;
        });
        api.route("exam/submitFeedback", r -> {
            JsonObject child = child(api, r, "childrenId");
            JsonObject exam = examOf(api, child, r.get("examId"));
            JsonObject feedback = new JsonObject();
            feedback.add("childId", child.get("id"));
            feedback.add("examId", exam.get("examId"));
            feedback.addProperty("recommendOrder", r.get("recommendOrder", ""));
            feedback.addProperty("suggestion", r.get("suggestion", ""));
            feedback.addProperty("feedback", r.get("feedback"));
            api.data().getAsJsonArray("examFeedbacks").add(feedback);
            return new JsonObject();
        });
        api.route("exam/getPaperList", r -> {
            JsonObject child = child(api, r, "childrenId");
            JsonObject map = new JsonObject();
            for (JsonObject paper : papersOf(api, examOf(api, child, r.get("examId")), child)) {
                map.add(paper.get("paperId").getAsString(), paper.get("subjectCode"));
            }
            JsonObject answer = new JsonObject();
            answer.add("paperIdAndSubjectMap", map);
            return answer;
        });
        api.route("report/paper/getScoreAndRank", r -> {
            JsonObject child = child(api, r, "childrenId");
            JsonObject paper = paperOf(api, child, r.get("paperId"));
            JsonObject exam = examOf(api, child, paper.get("examId").getAsString());
            JsonObject answer = new JsonObject();
            answer.add("userExamData", outlineRow(api, child, exam, paper, paperScores(paper), fullScore(api, paper)));
            return answer;
        });
        api.route("report/paper/getSummaryOfScorePhase", r -> scorePhase(api, r));
        api.route("exam/getSubjectRankHistory", r -> subjectRankHistory(api, r));
        api.route("report/paper/getLostScoreInfo", r -> lostScore(api, r));
        api.route("exam/getSubjectKnowledgeInfo", r -> subjectKnowledge(api, r));
        api.route("exam/getKnowledgeDetail", r -> knowledgeDetail(api, r));
        api.route("exam/getTopTen", r -> topTen(api, r));
        api.route("exam/getTopics", r -> topics(api, r));
        api.route("exam/submitTopic", r -> {
            JsonObject child = child(api, r, "childrenId");
            String id = child.get("id").getAsString();
            JsonObject paper = paperOf(api, child, r.get("paperId"));
            int number = Integer.parseInt(r.get("topicNumber"));
            JsonObject topic = null;
            for (JsonObject t : topicsOf(api, paper)) {
                if (t.get("topicNumber").getAsInt() == number) {
                    topic = t;
                }
            }
            if (topic == null) {
                throw new AppApi.ApiError(1, "没有找到该题目");
            }
            // 这道题拿回失去的分数后，班级排名能前进几名
            Map<String, Double> scores = paperScores(paper);
            Predicate<String> inClass = scope(api, child, "class");
            int before = rank(scores, inClass, id).get("rank").getAsInt();
            scores.put(id, scores.get(id) + Double.parseDouble(r.get("scoreGap")));
            JsonObject answer = new JsonObject();
            answer.addProperty("improveRank", before - rank(scores, inClass, id).get("rank").getAsInt());
            return answer;
        });
        api.route("exam/getLeleVideos", r -> {
            api.parentOf(r);
            // 知识点的讲解视频：请求的 topicId 是知识点编号
            JsonArray videos = new JsonArray();
            for (JsonElement video : api.data().getAsJsonArray("leleVideos")) {
                if (video.getAsJsonObject().get("knowledgeId").getAsString().equals(r.get("topicId"))) {
                    JsonObject item = video.getAsJsonObject().deepCopy();
                    item.addProperty("topicId", r.get("topicId"));
                    videos.add(item);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("videos", videos);
            return answer;
        });
        api.route("prepareexam/getSubjects", r -> prepareSubjects(api, r));
        api.route("prepareexam/getKnowledges", r -> prepareKnowledges(api, r));
    }

    // ------------------------------------------------------------------ 学生与考试

    /** The parent's child named by the parameter, as a student record. */
    private static JsonObject child(AppApi api, AppApi.Request r, String param) {
        JsonObject parent = api.parentOf(r);
        String id = r.get(param);
        for (JsonElement child : parent.getAsJsonArray("children")) {
            if (child.getAsString().equals(id)) {
                return api.find("students", "id", id);
            }
        }
        throw new AppApi.ApiError(1, "没有找到该孩子");
    }

    /** A student of the seed or a classmate, by id. */
    private static JsonObject student(AppApi api, String id) {
        JsonObject student = api.find("students", "id", id);
        return student != null ? student : api.find("examClassmates", "id", id);
    }

    /** The exams the student sat, newest first. */
    private static List<JsonObject> examsOf(AppApi api, JsonObject child) {
        List<JsonObject> exams = new ArrayList<>();
        for (JsonElement item : api.data().getAsJsonArray("exams")) {
            JsonObject exam = item.getAsJsonObject();
            if (!papersOf(api, exam, child).isEmpty()) {
                exams.add(exam);
            }
        }
        exams.sort(Comparator.comparingLong((JsonObject e) -> e.get("examCreateDateTime").getAsLong()).reversed());
        return exams;
    }

    private static JsonObject examOf(AppApi api, JsonObject child, String examId) {
        for (JsonObject exam : examsOf(api, child)) {
            if (exam.get("examId").getAsString().equals(examId)) {
                return exam;
            }
        }
        throw new AppApi.ApiError(1, "没有找到该考试");
    }

    /** The exam's papers the student has scores in, by subject code. */
    private static List<JsonObject> papersOf(AppApi api, JsonObject exam, JsonObject child) {
        List<JsonObject> papers = new ArrayList<>();
        for (JsonElement item : api.data().getAsJsonArray("papers")) {
            JsonObject paper = item.getAsJsonObject();
            if (paper.get("examId").equals(exam.get("examId"))
                    && paper.getAsJsonObject("scores").has(child.get("id").getAsString())) {
                papers.add(paper);
            }
        }
        papers.sort(Comparator.comparing((JsonObject p) -> p.get("subjectCode").getAsString()));
        return papers;
    }

    /** A paper's questions in number order. */
    private static List<JsonObject> topicsOf(AppApi api, JsonObject paper) {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonElement item : api.data().getAsJsonArray("topics")) {
            if (item.getAsJsonObject().get("paperId").equals(paper.get("paperId"))) {
                topics.add(item.getAsJsonObject());
            }
        }
        topics.sort(Comparator.comparingInt((JsonObject t) -> t.get("topicNumber").getAsInt()));
        return topics;
    }

    private static double fullScore(AppApi api, JsonObject paper) {
        double sum = 0;
        for (JsonObject topic : topicsOf(api, paper)) {
            sum += topic.get("score").getAsDouble();
        }
        return sum;
    }

    /** The student's score of each question of the paper. */
    private static JsonArray answers(JsonObject paper, String studentId) {
        return paper.getAsJsonObject("scores").getAsJsonArray(studentId);
    }

    private static double paperScore(JsonObject paper, String studentId) {
        double sum = 0;
        for (JsonElement score : answers(paper, studentId)) {
            sum += score.getAsDouble();
        }
        return sum;
    }

    /** Scores of every student who sat the paper: student id -> score. */
    private static Map<String, Double> paperScores(JsonObject paper) {
        Map<String, Double> scores = new LinkedHashMap<>();
        for (String id : paper.getAsJsonObject("scores").keySet()) {
            scores.put(id, paperScore(paper, id));
        }
        return scores;
    }

    /** Total scores of the exam (over the papers given): student id -> total. */
    private static Map<String, Double> totals(List<JsonObject> papers) {
        Map<String, Double> totals = new LinkedHashMap<>();
        for (JsonObject paper : papers) {
            for (Map.Entry<String, Double> e : paperScores(paper).entrySet()) {
                totals.merge(e.getKey(), e.getValue(), Double::sum);
            }
        }
        return totals;
    }

    /** Scope filters: the student's class, grade (school and grade) or all who sat the exam. */
    private static Predicate<String> scope(AppApi api, JsonObject child, String scope) {
        return id -> {
            JsonObject other = student(api, id);
            switch (scope) {
                case "class":
                    return other.get("classId").equals(child.get("classId"));
                case "grade":
                    return other.get("schoolId").equals(child.get("schoolId"))
                            && other.get("gradeCode").equals(child.get("gradeCode"));
                default:
                    return true;
            }
        };
    }

    /** {avgScore, rank, totalNum, ratio (percent of the scope scoring below the student, higher is better), highScore}. */
    private static JsonObject rank(Map<String, Double> scores, Predicate<String> inScope, String studentId) {
        double mine = scores.get(studentId);
        int total = 0;
        int above = 0;
        int below = 0;
        double sum = 0;
        double high = 0;
        for (Map.Entry<String, Double> e : scores.entrySet()) {
            if (inScope.test(e.getKey())) {
                total++;
                sum += e.getValue();
                high = Math.max(high, e.getValue());
                above += e.getValue() > mine ? 1 : 0;
                below += e.getValue() < mine ? 1 : 0;
            }
        }
        JsonObject rank = new JsonObject();
        rank.addProperty("avgScore", Math.round(sum / total * 100) / 100.0);
        rank.addProperty("rank", above + 1);
        rank.addProperty("totalNum", total);
        rank.addProperty("ratio", (int) Math.round(below * 100.0 / total));
        rank.addProperty("highScore", high);
        return rank;
    }

    private static String fmt(double score) {
        return score == Math.rint(score) ? String.valueOf((long) score) : String.format("%.1f", score);
    }

    // ------------------------------------------------------------------ 考试列表

    private static JsonElement examList(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "childrenId");
        String id = child.get("id").getAsString();
        int pageIndex = Math.max(1, Integer.parseInt(r.get("pageIndex", "1")));
        int pageSize = Math.max(1, Integer.parseInt(r.get("pageSize", "10")));
        List<JsonObject> exams = examsOf(api, child);
        JsonArray list = new JsonArray();
        long from = (long) (pageIndex - 1) * pageSize;
        for (long i = from; i < exams.size() && i < from + pageSize; i++) {
            JsonObject exam = exams.get((int) i);
            List<JsonObject> papers = papersOf(api, exam, child);
            Map<String, Double> totals = totals(papers);
            Predicate<String> inClass = scope(api, child, "class");
            JsonObject item = new JsonObject();
            item.addProperty("classStudentsCount", (int) totals.keySet().stream().filter(inClass).count());
            item.add("examCreateDateTime", exam.get("examCreateDateTime"));
            item.add("examId", exam.get("examId"));
            item.add("examName", exam.get("examName"));
            item.add("isFinal", exam.get("isFinal"));
            item.add("rank", rank(totals, inClass, id).get("rank"));
            item.addProperty("score", totals.get(id));
            JsonArray subjects = new JsonArray();
            String highest = null;
            double highestRate = -1;
            for (JsonObject paper : papers) {
                double score = paperScore(paper, id);
                JsonObject subject = new JsonObject();
                subject.add("subjectCode", paper.get("subjectCode"));
                subject.add("subjectName", paper.get("subjectName"));
                subject.addProperty("score", score);
                subject.add("topicSetId", paper.get("paperId"));
                subjects.add(subject);
                double rate = score / fullScore(api, paper);
                if (rate > highestRate) {
                    highestRate = rate;
                    highest = paper.get("subjectCode").getAsString();
                }
            }
            item.addProperty("highestSubject", highest);
            item.add("subjectScores", subjects);
            list.add(item);
        }
        return list;
    }

    private static JsonObject signOf(AppApi api, JsonObject child, JsonObject exam) {
        for (JsonElement item : api.data().getAsJsonArray("examSigns")) {
            JsonObject sign = item.getAsJsonObject();
            if (sign.get("childId").equals(child.get("id")) && sign.get("examId").equals(exam.get("examId"))) {
                return sign;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ 全科报告

    private static JsonElement introduction(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "childrenId");
        String id = child.get("id").getAsString();
        JsonObject exam = examOf(api, child, r.get("examId"));
        List<JsonObject> papers = papersOf(api, exam, child);
        JsonObject classRank = rank(totals(papers), scope(api, child, "class"), id);
        int beaten = classRank.get("totalNum").getAsInt() - classRank.get("rank").getAsInt();
        int percent = (int) Math.round(beaten * 100.0 / classRank.get("totalNum").getAsInt());
        JsonObject best = null;
        JsonObject weakest = null;
        double bestRate = -1;
        double weakestRate = 2;
        for (JsonObject paper : papers) {
            double rate = paperScore(paper, id) / fullScore(api, paper);
            if (rate > bestRate) {
                bestRate = rate;
                best = paper;
            }
            if (rate < weakestRate) {
                weakestRate = rate;
                weakest = paper;
            }
        }
        StringBuilder text = new StringBuilder();
        text.append(child.get("name").getAsString()).append("本次").append(exam.get("examName").getAsString())
                .append("总分").append(fmt(totals(papers).get(id))).append("分，班级第")
                .append(classRank.get("rank").getAsInt()).append("名，击败了班级").append(percent).append("%的同学。");
        if (papers.size() > 1) {
            text.append(best.get("subjectName").getAsString()).append("是优势学科，")
                    .append(weakest.get("subjectName").getAsString()).append("相对薄弱，要注意查看单科报告中的失分分析与学习建议。");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("introductionDetail", text.toString());
        return answer;
    }

    /** One row of the outline: a paper, or the total ("总分") when paper is null. */
    private static JsonObject outlineRow(AppApi api, JsonObject child, JsonObject exam, JsonObject paper,
                                         Map<String, Double> scores, double full) {
        String id = child.get("id").getAsString();
        JsonObject row = new JsonObject();
        row.add("examId", exam.get("examId"));
        row.add("examName", exam.get("examName"));
        row.addProperty("paperId", paper == null ? "" : paper.get("paperId").getAsString());
        row.addProperty("subjectCode", paper == null ? "00" : paper.get("subjectCode").getAsString());
        row.addProperty("subjectName", paper == null ? "总分" : paper.get("subjectName").getAsString());
        row.addProperty("score", scores.get(id));
        row.addProperty("standardScore", full);
        row.add("classRank", rank(scores, scope(api, child, "class"), id));
        row.add("gradeRank", rank(scores, scope(api, child, "grade"), id));
        row.add("unionRank", rank(scores, scope(api, child, "union"), id));
        return row;
    }

    private static JsonElement outline(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "childrenId");
        String id = child.get("id").getAsString();
        JsonObject exam = examOf(api, child, r.get("examId"));
        List<JsonObject> papers = papersOf(api, exam, child);
        // 总分在前，满分（standardScore）为各科满分之和
        JsonArray rows = new JsonArray();
        Map<String, Double> totals = totals(papers);
        double totalFull = 0;
        for (JsonObject paper : papers) {
            totalFull += fullScore(api, paper);
        }
        rows.add(outlineRow(api, child, exam, null, totals, totalFull));
        for (JsonObject paper : papers) {
            rows.add(outlineRow(api, child, exam, paper, paperScores(paper), fullScore(api, paper)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("subjectIntroTitle", exam.get("examName").getAsString() + "各科成绩");
        answer.addProperty("subjectIntroDesc", "共" + papers.size() + "科，总分" + fmt(totals.get(id)) + "分");
        answer.add("userExamData", rows);
        answer.add("nearByUserClassScoreList", nearby(api, papers, totals, scope(api, child, "class"), id));
        answer.add("nearByUserGradeScoreList", nearby(api, papers, totals, scope(api, child, "grade"), id));
        answer.add("nearByUserUnionScoreList", nearby(api, papers, totals, scope(api, child, "union"), id));
        return answer;
    }

    /** The (at most ten) students of the scope whose totals are nearest the student's. */
    private static JsonArray nearby(AppApi api, List<JsonObject> papers, Map<String, Double> totals,
                                    Predicate<String> inScope, String id) {
        double mine = totals.get(id);
        List<String> others = new ArrayList<>();
        for (String other : totals.keySet()) {
            if (!other.equals(id) && inScope.test(other)) {
                others.add(other);
            }
        }
        others.sort(Comparator.comparingDouble((String o) -> Math.abs(totals.get(o) - mine)));
        JsonArray list = new JsonArray();
        for (String other : others.subList(0, Math.min(10, others.size()))) {
            JsonArray scores = new JsonArray();
            for (JsonObject paper : papers) {
                JsonObject score = new JsonObject();
                score.add("subjectName", paper.get("subjectName"));
                score.addProperty("score", paperScore(paper, other));
                scores.add(score);
            }
            JsonObject total = new JsonObject();
            total.addProperty("subjectName", "总分");
            total.addProperty("score", totals.get(other));
            scores.add(total);
            JsonObject item = new JsonObject();
            item.add("examScoreList", scores);
            list.add(item);
        }
        return list;
    }

    private static JsonElement rankHistory(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "childrenId");
        String id = child.get("id").getAsString();
        JsonObject exam = examOf(api, child, r.get("examId"));
        long until = exam.get("examCreateDateTime").getAsLong();
        JsonArray list = new JsonArray();
        List<Integer> classRanks = new ArrayList<>();
        List<Integer> gradeRanks = new ArrayList<>();
        for (JsonObject before : examsOf(api, child)) {
            if (before.get("examCreateDateTime").getAsLong() > until) {
                continue;
            }
            Map<String, Double> totals = totals(papersOf(api, before, child));
            JsonObject classRank = rank(totals, scope(api, child, "class"), id);
            JsonObject gradeRank = rank(totals, scope(api, child, "grade"), id);
            JsonObject item = new JsonObject();
            item.add("examName", before.get("examName"));
            item.add("classRank", classRank);
            item.add("gradeRank", gradeRank);
            list.add(item);
            classRanks.add(classRank.get("rank").getAsInt());
            gradeRanks.add(gradeRank.get("rank").getAsInt());
        }
        JsonObject history = new JsonObject();
        history.addProperty("totalCount", list.size());
        history.add("list", list);
        JsonObject answer = new JsonObject();
        answer.addProperty("classScoreImproveDesc", trend("班级", classRanks));
        answer.addProperty("gradeScoreImproveDesc", trend("年级", gradeRanks));
        answer.add("examRankHistory", history);
        return answer;
    }

    /** Ranks newest first: how the latest rank compares with the one before. */
    private static String trend(String scope, List<Integer> ranks) {
        if (ranks.size() < 2) {
            return "这是第一次考试，" + scope + "排名第" + ranks.get(0) + "名";
        }
        int change = ranks.get(1) - ranks.get(0);
        return change > 0 ? scope + "排名比上次进步了" + change + "名"
                : change < 0 ? scope + "排名比上次退步了" + (-change) + "名" : scope + "排名与上次持平";
    }

    private static final String[][] DIFFICULTIES = {{"easy", "简单题"}, {"normal", "中等题"}, {"hard", "难题"}};

    private static JsonElement lostScore(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "childrenId");
        String id = child.get("id").getAsString();
        JsonObject exam = examOf(api, child, r.get("examId"));
        Map<String, double[]> byDifficulty = new LinkedHashMap<>();
        Map<String, double[]> byType = new LinkedHashMap<>();
        Map<String, double[]> byReason = new LinkedHashMap<>();
        for (String[] d : DIFFICULTIES) {
            byDifficulty.put(d[0], new double[2]);
        }
        for (String reason : new String[] {"知识点不会", "知识点不熟", "粗心"}) {
            byReason.put(reason, new double[2]);
        }
        double lost = 0;
        for (JsonObject paper : papersOf(api, exam, child)) {
            if (r.get("paperId", null) != null && !paper.get("paperId").getAsString().equals(r.get("paperId"))) {
                continue;
            }
            List<JsonObject> topics = topicsOf(api, paper);
            JsonArray answers = answers(paper, id);
            for (int i = 0; i < topics.size(); i++) {
                JsonObject topic = topics.get(i);
                double full = topic.get("score").getAsDouble();
                double got = answers.get(i).getAsDouble();
                double[] band = byDifficulty.get(topic.get("difficulty").getAsString());
                band[0] += full - got;
                band[1] += full;
                double[] type = byType.computeIfAbsent(topic.get("topicType").getAsString(), k -> new double[2]);
                type[0] += full - got;
                type[1] += full;
                // 得分率低于三成算不会，低于七成算不熟，其余失分算粗心
                double rate = got / full;
                byReason.get(rate < 0.3 ? "知识点不会" : rate < 0.7 ? "知识点不熟" : "粗心")[0] += full - got;
                lost += full - got;
            }
        }
        JsonArray info = new JsonArray();
        String most = null;
        double mostLost = -1;
        for (String[] d : DIFFICULTIES) {
            double[] band = byDifficulty.get(d[0]);
            JsonObject item = new JsonObject();
            item.addProperty("lostScoreTypeName", d[1]);
            item.addProperty("lostScoreValue", band[0]);
            item.addProperty("totalScoreValue", band[1]);
            info.add(item);
            if (band[0] > mostLost) {
                mostLost = band[0];
                most = d[1];
            }
        }
        JsonArray types = new JsonArray();
        for (Map.Entry<String, double[]> e : byType.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("lostScoreTypeName", e.getKey());
            item.addProperty("lostScoreTypeRatio", lost == 0 ? 0 : (int) Math.round(e.getValue()[0] * 100 / lost));
            item.addProperty("lostScoreValue", e.getValue()[0]);
            item.addProperty("totalScoreValue", e.getValue()[1]);
            types.add(item);
        }
        JsonArray reasons = new JsonArray();
        for (Map.Entry<String, double[]> e : byReason.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("lostScoreTypeName", e.getKey());
            item.addProperty("lostScoreTypeRatio", lost == 0 ? 0 : (int) Math.round(e.getValue()[0] * 100 / lost));
            item.addProperty("lostScoreValue", e.getValue()[0]);
            reasons.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("lostScoreTitle", "本次考试共失分" + fmt(lost) + "分，" + most + "丢分最多");
        answer.addProperty("lostScoreDesc", "简单题和中等题的失分最容易挽回，先巩固基础，再攻克难题。");
        answer.add("lostScoreInfo", info);
        answer.addProperty("topicTypeTipDesc", "按题型统计的失分");
        answer.add("lostScoreOfTopicType", types);
        answer.addProperty("knowledgeTipDesc", "按失分原因统计的失分");
        answer.add("lostScoreOfKnowledge", reasons);
        return answer;
    }

    private static JsonElement subjectSummary(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "childrenId");
        String id = child.get("id").getAsString();
        JsonObject exam = examOf(api, child, r.get("examId"));
        List<JsonObject> papers = papersOf(api, exam, child);
        // 得分率从低到高：最需要提高的学科在前
        papers.sort(Comparator.comparingDouble((JsonObject p) -> paperScore(p, id) / fullScore(api, p)));
        JsonArray titles = new JsonArray();
        JsonArray descs = new JsonArray();
        boolean fullMark = true;
        for (JsonObject paper : papers) {
            double score = paperScore(paper, id);
            double full = fullScore(api, paper);
            if (score >= full) {
                continue;
            }
            fullMark = false;
            double classAvg = rank(paperScores(paper), scope(api, child, "class"), id).get("avgScore").getAsDouble();
            JsonObject title = new JsonObject();
            title.add("subjectName", paper.get("subjectName"));
            title.addProperty("subjectScore", fmt(score));
            titles.add(title);
            JsonObject desc = new JsonObject();
            desc.addProperty("desc", (score >= classAvg ? "高于" : "低于") + "班级平均分" + fmt(Math.abs(score - classAvg))
                    + "分，" + weakestKnowledge(api, paper, id) + "失分最多，建议重点复习。");
            descs.add(desc);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("summaryDesc", fullMark ? "各科都是满分，继续保持！"
                : "按得分率从低到高，" + titles.get(0).getAsJsonObject().get("subjectName").getAsString() + "最需要提高。");
        answer.addProperty("isFullMark", fullMark);
        answer.add("howToDoTitle", titles);
        answer.add("howToDoDesc", descs);
        return answer;
    }

    /** The last part of the knowledge point of the paper's question the student lost most on. */
    private static String weakestKnowledge(AppApi api, JsonObject paper, String id) {
        List<JsonObject> topics = topicsOf(api, paper);
        JsonArray answers = answers(paper, id);
        String name = "";
        double most = -1;
        for (int i = 0; i < topics.size(); i++) {
            double lost = topics.get(i).get("score").getAsDouble() - answers.get(i).getAsDouble();
            if (lost > most) {
                most = lost;
                String full = topics.get(i).get("knowledgeName").getAsString();
                name = full.substring(full.lastIndexOf(">>") + 2);
            }
        }
        return name;
    }

    private static JsonElement difficulty(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "childrenId");
        JsonObject exam = examOf(api, child, r.get("examId"));
        String subjectId = r.get("subjectId", "");
        for (JsonObject paper : papersOf(api, exam, child)) {
            if (paper.get("paperId").getAsString().equals(subjectId)) {
                subjectId = paper.get("subjectCode").getAsString();
            }
        }
        double rate = classRate(api, exam, child, subjectId);
        JsonObject previous = null;
        for (JsonObject before : examsOf(api, child)) {
            if (before.get("examCreateDateTime").getAsLong() < exam.get("examCreateDateTime").getAsLong()
                    && !Double.isNaN(classRate(api, before, child, subjectId))) {
                previous = before;
                break;
            }
        }
        JsonObject answer = new JsonObject();
        String compare;
        if (previous == null) {
            compare = "noCompareExam";
            answer.addProperty("summaryOfDiffcultyTitle", "本次考试班级平均得分率" + Math.round(rate * 100) + "%");
        } else {
            double before = classRate(api, previous, child, subjectId);
            compare = rate < before - 0.05 ? "diffcult" : rate > before + 0.05 ? "easy" : "same";
            answer.addProperty("summaryOfDiffcultyTitle", "班级平均得分率" + Math.round(rate * 100) + "%，上次"
                    + previous.get("examName").getAsString() + "为" + Math.round(before * 100) + "%");
        }
        answer.addProperty("examSubjectCompare", compare);
        answer.addProperty("summaryOfDiffcultyDesc", "diffcult".equals(compare)
                ? "本次考试比上次难，名次比分数更能说明问题。" : "easy".equals(compare)
                ? "本次考试比上次容易，分数提高不一定是进步，要看名次。" : "难度与上次相当，分数和名次都可以参考。");
        return answer;
    }

    /** The class's average score rate over the exam's papers (of one subject if given), NaN if none. */
    private static double classRate(AppApi api, JsonObject exam, JsonObject child, String subjectId) {
        double got = 0;
        double full = 0;
        Predicate<String> inClass = scope(api, child, "class");
        for (JsonObject paper : papersOf(api, exam, child)) {
            if (!subjectId.isEmpty() && !"00".equals(subjectId) && !paper.get("subjectCode").getAsString().equals(subjectId)) {
                continue;
            }
            double paperFull = fullScore(api, paper);
            for (Map.Entry<String, Double> e : paperScores(paper).entrySet()) {
                if (inClass.test(e.getKey())) {
                    got += e.getValue();
                    full += paperFull;
                }
            }
        }
        return full == 0 ? Double.NaN : got / full;
    }

    // ------------------------------------------------------------------ 单科报告

    /** The child's paper by id (a paper the child has scores in). */
    private static JsonObject paperOf(AppApi api, JsonObject child, String paperId) {
        for (JsonObject exam : examsOf(api, child)) {
            for (JsonObject paper : papersOf(api, exam, child)) {
                if (paper.get("paperId").getAsString().equals(paperId)) {
                    return paper;
                }
            }
        }
        throw new AppApi.ApiError(1, "没有找到该试卷");
    }

    /** 各分数段人数：满分分成十段，班级和年级（本校本年级）各段的人数和占比。 */
    private static JsonElement scorePhase(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "childrenId");
        JsonObject paper = paperOf(api, child, r.get("paperId"));
        String id = child.get("id").getAsString();
        double full = fullScore(api, paper);
        Map<String, Double> scores = paperScores(paper);
        int[] classCounts = phaseCounts(scores, scope(api, child, "class"), full);
        JsonObject answer = new JsonObject();
        answer.add("scoreClassSections", phaseSections(classCounts, full));
        answer.add("scoreSchoolSections", phaseSections(phaseCounts(scores, scope(api, child, "grade"), full), full));
        int mine = phaseOf(scores.get(id), full);
        int most = 0;
        int total = 0;
        for (int i = 0; i < classCounts.length; i++) {
            total += classCounts[i];
            if (classCounts[i] > classCounts[most]) {
                most = i;
            }
        }
        answer.addProperty("scoreOfPhaseTitle", "孩子本科得" + fmt(scores.get(id)) + "分，在班级" + phaseName(mine, full)
                + "分段，这一段有" + classCounts[mine] + "人");
        answer.addProperty("scoreOfPhaseDesc", "班级共" + total + "人参加考试，" + phaseName(most, full)
                + "分段人数最多，有" + classCounts[most] + "人");
        return answer;
    }

    /** The band of a score: ten bands of a tenth of the full score each; the full score is in the last. */
    private static int phaseOf(double score, double full) {
        return Math.max(0, Math.min(9, (int) Math.floor(score * 10 / full)));
    }

    private static String phaseName(int phase, double full) {
        return fmt(full * phase / 10) + "~" + fmt(full * (phase + 1) / 10);
    }

    private static int[] phaseCounts(Map<String, Double> scores, Predicate<String> inScope, double full) {
        int[] counts = new int[10];
        for (Map.Entry<String, Double> e : scores.entrySet()) {
            if (inScope.test(e.getKey())) {
                counts[phaseOf(e.getValue(), full)]++;
            }
        }
        return counts;
    }

    private static JsonArray phaseSections(int[] counts, double full) {
        int total = 0;
        for (int count : counts) {
            total += count;
        }
        JsonArray sections = new JsonArray();
        for (int i = 0; i < counts.length; i++) {
            JsonObject section = new JsonObject();
            section.addProperty("minScore", full * i / 10);
            section.addProperty("maxScore", full * (i + 1) / 10);
            section.addProperty("count", counts[i]);
            section.addProperty("rate", total == 0 ? 0 : Math.round(counts[i] * 10000.0 / total) / 10000.0);
            sections.add(section);
        }
        return sections;
    }

    private static int percent(double got, double full) {
        return full == 0 ? 0 : (int) Math.round(got * 100 / full);
    }

    private static JsonElement subjectRankHistory(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "childrenId");
        String id = child.get("id").getAsString();
        JsonObject exam = examOf(api, child, r.get("examId"));
        JsonObject subjectPaper = paperOf(api, child, r.get("subjectId"));
        long until = exam.get("examCreateDateTime").getAsLong();
        JsonArray list = new JsonArray();
        List<Integer> classRanks = new ArrayList<>();
        List<Integer> gradeRanks = new ArrayList<>();
        for (JsonObject before : examsOf(api, child)) {
            if (before.get("examCreateDateTime").getAsLong() > until) {
                continue;
            }
            for (JsonObject paper : papersOf(api, before, child)) {
                if (!paper.get("subjectCode").equals(subjectPaper.get("subjectCode"))) {
                    continue;
                }
                JsonObject classRank = rank(paperScores(paper), scope(api, child, "class"), id);
                JsonObject gradeRank = rank(paperScores(paper), scope(api, child, "grade"), id);
                JsonObject item = new JsonObject();
                item.add("examName", before.get("examName"));
                item.add("classRank", classRank);
                item.add("gradeRank", gradeRank);
                list.add(item);
                classRanks.add(classRank.get("rank").getAsInt());
                gradeRanks.add(gradeRank.get("rank").getAsInt());
            }
        }
        JsonObject history = new JsonObject();
        history.addProperty("totalCount", list.size());
        history.add("list", list);
        JsonObject answer = new JsonObject();
        answer.addProperty("classScoreImproveDesc", trend("班级", classRanks));
        answer.addProperty("gradeScoreImproveDesc", trend("年级", gradeRanks));
        answer.add("subjectRankHistory", history);
        return answer;
    }

    /** knowledge code -> {name, full, got by the student, full of all, got by all} over the papers. */
    private static Map<String, Object[]> knowledgeRates(AppApi api, List<JsonObject> papers, String id) {
        Map<String, Object[]> knowledges = new LinkedHashMap<>();
        for (JsonObject paper : papers) {
            List<JsonObject> topics = topicsOf(api, paper);
            for (int i = 0; i < topics.size(); i++) {
                JsonObject topic = topics.get(i);
                Object[] k = knowledges.computeIfAbsent(topic.get("knowledgeCode").getAsString(),
                        c -> new Object[] {topic.get("knowledgeName").getAsString(), 0.0, 0.0, 0.0, 0.0});
                double full = topic.get("score").getAsDouble();
                if (id != null && paper.getAsJsonObject("scores").has(id)) {
                    k[1] = (double) k[1] + full;
                    k[2] = (double) k[2] + answers(paper, id).get(i).getAsDouble();
                }
                for (String other : paper.getAsJsonObject("scores").keySet()) {
                    k[3] = (double) k[3] + full;
                    k[4] = (double) k[4] + answers(paper, other).get(i).getAsDouble();
                }
            }
        }
        return knowledges;
    }

    private static JsonElement subjectKnowledge(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "childrenId");
        JsonObject paper = paperOf(api, child, r.get("paperId"));
        JsonArray info = new JsonArray();
        String weakest = null;
        int weakestRate = 101;
        List<JsonObject> papers = new ArrayList<>();
        papers.add(paper);
        for (Map.Entry<String, Object[]> e : knowledgeRates(api, papers, child.get("id").getAsString()).entrySet()) {
            Object[] k = e.getValue();
            JsonObject item = new JsonObject();
            item.addProperty("knowledgeCode", e.getKey());
            item.addProperty("knowledgeName", (String) k[0]);
            item.addProperty("totalScore", (double) k[1]);
            item.addProperty("scoreRatio", percent((double) k[2], (double) k[1]));
            item.addProperty("cityScoreRatio", percent((double) k[4], (double) k[3]));
            info.add(item);
            if (percent((double) k[2], (double) k[1]) < weakestRate) {
                weakestRate = percent((double) k[2], (double) k[1]);
                weakest = (String) k[0];
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("knowledgeInfo", info);
        answer.addProperty("recommendation", weakest == null ? "" : "建议先复习" + weakest.substring(weakest.lastIndexOf(">>") + 2)
                + "，掌握率只有" + weakestRate + "%");
        return answer;
    }

    /** The paper's knowledge points the student has not mastered (below 60%): easy ones where the class mostly did. */
    private static JsonElement knowledgeDetail(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "childrenId");
        String id = child.get("id").getAsString();
        JsonObject paper = paperOf(api, child, r.get("examId"));
        Predicate<String> inClass = scope(api, child, "class");
        List<JsonObject> topics = topicsOf(api, paper);
        JsonArray easy = new JsonArray();
        JsonArray free = new JsonArray();
        for (int i = 0; i < topics.size(); i++) {
            JsonObject topic = topics.get(i);
            double full = topic.get("score").getAsDouble();
            if (percent(answers(paper, id).get(i).getAsDouble(), full) >= 60) {
                continue;
            }
            double classGot = 0;
            double classFull = 0;
            for (String other : paper.getAsJsonObject("scores").keySet()) {
                if (inClass.test(other)) {
                    classGot += answers(paper, other).get(i).getAsDouble();
                    classFull += full;
                }
            }
            JsonObject node = new JsonObject();
            node.add("code", topic.get("knowledgeCode"));
            node.add("name", topic.get("knowledgeName"));
            (percent(classGot, classFull) >= 60 ? easy : free).add(node);
        }
        JsonObject detail = new JsonObject();
        detail.add("easy2learn", easy);
        detail.add("free2learn", free);
        JsonObject answer = new JsonObject();
        answer.addProperty("knowledgeDetailDesc", "有" + (easy.size() + free.size()) + "个知识点暂未掌握，其中"
                + easy.size() + "个班级多数同学已掌握，容易学会");
        answer.add("knowledgeGetDetail", detail);
        return answer;
    }

    /** The subject's knowledge points that the grade's exams asked most, with the student's and everyone's rates. */
    private static JsonElement topTen(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "childrenId");
        JsonObject paper = paperOf(api, child, r.get("paperId"));
        List<JsonObject> papers = new ArrayList<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        Map<String, List<String>> schools = new LinkedHashMap<>();
        for (JsonElement item : api.data().getAsJsonArray("papers")) {
            JsonObject other = item.getAsJsonObject();
            JsonObject exam = api.find("exams", "examId", other.get("examId").getAsString());
            if (!other.get("subjectCode").equals(paper.get("subjectCode")) || !exam.get("gradeCode").equals(child.get("gradeCode"))) {
                continue;
            }
            papers.add(other);
            JsonObject school = api.find("schools", "schoolId", exam.get("schoolId").getAsString());
            String schoolName = school != null && school.has("schoolName") ? school.get("schoolName").getAsString()
                    : exam.get("schoolId").getAsString();
            for (JsonObject topic : topicsOf(api, other)) {
                String code = topic.get("knowledgeCode").getAsString();
                counts.merge(code, 1, Integer::sum);
                List<String> names = schools.computeIfAbsent(code, c -> new ArrayList<>());
                if (!names.contains(schoolName)) {
                    names.add(schoolName);
                }
            }
        }
        Map<String, Object[]> rates = knowledgeRates(api, papers, child.get("id").getAsString());
        List<String> codes = new ArrayList<>(counts.keySet());
        codes.sort(Comparator.comparingInt((String c) -> -counts.get(c)));
        JsonArray list = new JsonArray();
        for (String code : codes.subList(0, Math.min(10, codes.size()))) {
            Object[] k = rates.get(code);
            JsonObject item = new JsonObject();
            item.addProperty("knowledgeName", (String) k[0]);
            item.addProperty("userRatio", percent((double) k[2], (double) k[1]));
            item.addProperty("cityRatio", percent((double) k[4], (double) k[3]));
            item.addProperty("appearCount", String.valueOf(counts.get(code)));
            JsonArray schoolList = new JsonArray();
            schools.get(code).forEach(schoolList::add);
            item.add("schoolList", schoolList);
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("cityTopKnowledgeList", list);
        return answer;
    }

    private static final Map<String, Integer> STARS = new LinkedHashMap<>();

    static {
        STARS.put("easy", 2);
        STARS.put("normal", 3);
        STARS.put("hard", 5);
    }

    /** The paper's questions with a seeded text ("topicContents"), grouped by question type. */
    private static JsonElement topics(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "childrenId");
        String id = child.get("id").getAsString();
        JsonObject paper = paperOf(api, child, r.get("paperId"));
        Predicate<String> inClass = scope(api, child, "class");
        Map<String, JsonArray> byType = new LinkedHashMap<>();
        List<JsonObject> topics = topicsOf(api, paper);
        for (int i = 0; i < topics.size(); i++) {
            JsonObject topic = topics.get(i);
            JsonObject text = api.find("topicContents", "topicId", topic.get("topicId").getAsString());
            if (text == null) {
                continue;
            }
            double full = topic.get("score").getAsDouble();
            double classGot = 0;
            double classFull = 0;
            for (String other : paper.getAsJsonObject("scores").keySet()) {
                if (inClass.test(other)) {
                    classGot += answers(paper, other).get(i).getAsDouble();
                    classFull += full;
                }
            }
            JsonObject accessory = new JsonObject();
            accessory.add("desc", text.get("desc"));
            if (text.has("options")) {
                accessory.add("options", text.get("options"));
            }
            JsonArray accessories = new JsonArray();
            accessories.add(accessory);
            JsonObject content = new JsonObject();
            content.add("accessories", accessories);
            JsonObject knowledge = new JsonObject();
            knowledge.add("name", topic.get("knowledgeName"));
            JsonArray knowledges = new JsonArray();
            knowledges.add(knowledge);
            JsonObject group = new JsonObject();
            group.add("relatedKnowledges", knowledges);
            JsonArray groups = new JsonArray();
            groups.add(group);
            JsonObject item = new JsonObject();
            item.addProperty("classScoreRate", classGot / classFull);
            item.addProperty("difficultyValue", STARS.get(topic.get("difficulty").getAsString()));
            item.add("analysisHtml", text.get("analysisHtml"));
            item.add("answerHtml", text.get("answerHtml"));
            item.add("score", answers(paper, id).get(i));
            item.addProperty("standardScore", full);
            item.addProperty("disTitleNumber", topic.get("topicNumber").getAsString());
            item.add("topicNumber", topic.get("topicNumber"));
            item.add("content", content);
            item.add("relatedKnowledgeGroups", groups);
            byType.computeIfAbsent(topic.get("topicType").getAsString(), t -> new JsonArray()).add(item);
        }
        JsonArray types = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byType.entrySet()) {
            JsonObject type = new JsonObject();
            type.addProperty("topicType", e.getKey());
            type.add("topicAnalysisDTOs", e.getValue());
            types.add(type);
        }
        JsonObject answer = new JsonObject();
        answer.add("typeTopicAnalysis", types);
        return answer;
    }

    // ------------------------------------------------------------------ 备考报告

    private static JsonElement prepareSubjects(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "childrenId");
        Map<String, JsonObject> subjects = new LinkedHashMap<>();
        // 考试从新到旧：每科取最近一次的试卷
        for (JsonObject exam : examsOf(api, child)) {
            for (JsonObject paper : papersOf(api, exam, child)) {
                if (!subjects.containsKey(paper.get("subjectCode").getAsString())) {
                    JsonObject subject = new JsonObject();
                    subject.add("subjectCode", paper.get("subjectCode"));
                    subject.add("subjectName", paper.get("subjectName"));
                    subject.add("topicSetId", paper.get("paperId"));
                    subjects.put(paper.get("subjectCode").getAsString(), subject);
                }
            }
        }
        JsonArray list = new JsonArray();
        subjects.values().forEach(list::add);
        return list;
    }

    private static JsonElement prepareKnowledges(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "childrenId");
        String id = child.get("id").getAsString();
        String subjectCode = r.get("subjectCode");
        Predicate<String> inClass = scope(api, child, "class");
        // knowledge code -> {name, full, got, classFull, classGot}
        Map<String, Object[]> knowledges = new LinkedHashMap<>();
        for (JsonObject exam : examsOf(api, child)) {
            for (JsonObject paper : papersOf(api, exam, child)) {
                if (!paper.get("subjectCode").getAsString().equals(subjectCode)) {
                    continue;
                }
                List<JsonObject> topics = topicsOf(api, paper);
                for (int i = 0; i < topics.size(); i++) {
                    JsonObject topic = topics.get(i);
                    Object[] k = knowledges.computeIfAbsent(topic.get("knowledgeCode").getAsString(),
                            c -> new Object[] {topic.get("knowledgeName").getAsString(), 0.0, 0.0, 0.0, 0.0});
                    double full = topic.get("score").getAsDouble();
                    k[1] = (double) k[1] + full;
                    k[2] = (double) k[2] + answers(paper, id).get(i).getAsDouble();
                    for (String other : paper.getAsJsonObject("scores").keySet()) {
                        if (inClass.test(other)) {
                            k[3] = (double) k[3] + full;
                            k[4] = (double) k[4] + answers(paper, other).get(i).getAsDouble();
                        }
                    }
                }
            }
        }
        JsonArray good = new JsonArray();
        JsonArray normal = new JsonArray();
        JsonArray poor = new JsonArray();
        for (Map.Entry<String, Object[]> e : knowledges.entrySet()) {
            Object[] k = e.getValue();
            int rate = (int) Math.round((double) k[2] * 100 / (double) k[1]);
            JsonObject item = new JsonObject();
            item.addProperty("code", e.getKey());
            item.addProperty("name", (String) k[0]);
            item.addProperty("userMasterRate", rate);
            item.addProperty("classMasterRate", (int) Math.round((double) k[4] * 100 / (double) k[3]));
            item.addProperty("totalScore", (int) Math.round((double) k[1]));
            (rate >= 85 ? good : rate >= 60 ? normal : poor).add(item);
        }
        if (normal.size() == 0 && poor.size() == 0) {
            throw new AppApi.ApiError(NO_KNOWLEDGE, "本学科没有需要备考的知识点");
        }
        JsonObject answer = new JsonObject();
        answer.add("goodKnowledgeList", good);
        answer.add("normalKnowledgeList", normal);
        answer.add("poorKnowledgeList", poor);
        return answer;
    }
}
