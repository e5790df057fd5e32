package standin;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Stand-in server routes for home page, notices, diary, learning dynamics, score reports, recommendations, answer sheets, vacation homework.
 * Seed keys: adverts, nceeVouchers, notices, diaries, learningDynamics, missionRecords, recommends, reportFeedbacks, vacationTasks,
 * vacationPackages, vacationRecords (own); vacationPurchases (written by the pay area's paid orders), posts (the forum's) and exams
 * (the exam area's) are read.
 */
class HomeApi {
    private HomeApi() {
    }

    static void register(AppApi api) {
        // ---------------------------------------------------------------- 首页
        api.route("home/getAdverts", r -> {
            api.parentOf(r);
            String type = r.get("type");
            JsonArray answer = new JsonArray();
            for (JsonElement advert : list(api, "adverts")) {
                if (type.equals(advert.getAsJsonObject().get("position").getAsString())) {
                    JsonObject copy = advert.getAsJsonObject().deepCopy();
                    copy.remove("position");
                    answer.add(copy);
                }
            }
            return answer;
        });
        api.route("home/getSysConfig", r -> {
            // 系统配置项 userConfig：当前孩子的配置（服务器日期、高三的毕业时间（学生记下的，否则今年或明年的 6 月 7 日）
            // 和是否已过毕业时间、学校所在地区是否有 QQ 咨询）
            if (!"userConfig".equals(r.get("key"))) {
                throw new AppApi.ApiError(1, "没有该配置项");
            }
            JsonObject student = api.find("students", "id", api.currentChild(api.parentOf(r)));
            JsonObject school = api.find("schools", "schoolId", student.get("schoolId").getAsString());
            java.time.LocalDate today = java.time.LocalDate.now();
            String graduateTime = !"12".equals(student.get("gradeCode").getAsString()) ? ""
                    : student.has("graduateTime") ? student.get("graduateTime").getAsString()
                    : java.time.LocalDate.of(today.getYear() + (today.getMonthValue() > 6 ? 1 : 0), 6, 7).toString();
            JsonObject config = new JsonObject();
            config.addProperty("serverCurTime", today.toString());
            config.addProperty("graduateTime", graduateTime);
            config.addProperty("actuallyGraduated", !graduateTime.isEmpty() && !today.isBefore(java.time.LocalDate.parse(graduateTime)));
            config.addProperty("qQConsultArea", school.has("qQConsultArea") && school.get("qQConsultArea").getAsBoolean());
            return config;
        });
        api.route("social/getHotRings", r -> {
            String childId = childOf(api, r, "userId");
            String schoolId = api.find("students", "id", childId).get("schoolId").getAsString();
            // 热帖：孩子学校家长圈（论坛的 posts）里回复最多的在前，同样多时最近回复的在前
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject post : objects(list(api, "posts"))) {
                if (schoolId.equals(post.get("schoolId").getAsString())) {
                    posts.add(post);
                }
            }
            posts.sort(Comparator.comparingInt((JsonObject p) -> p.get("replyCount").getAsInt())
                    .thenComparingLong(p -> p.get("replyTime").getAsLong()).reversed());
            JsonArray answer = new JsonArray();
            for (JsonObject post : posts) {
                JsonObject copy = post.deepCopy();
                copy.addProperty("isLike", post.has("likes") && post.getAsJsonArray("likes").contains(new JsonPrimitive(childId)));
                copy.remove("likes");
                copy.addProperty("vipLevel", PayApi.vipLevel(api, post.get("userId").getAsString()));
                answer.add(copy);
            }
            return answer;
        });
        api.route("notice/getRemind", r -> {
            String childId = childOf(api, r, "userId");
            long noticeTime = 0;
            for (JsonObject notice : noticesOf(api, childId)) {
                noticeTime = Math.max(noticeTime, millis(notice.get("createTime").getAsString()));
            }
            long examTime = 0;
            JsonObject student = api.find("students", "id", childId);
            for (JsonObject exam : objects(list(api, "exams"))) {
                if (student.get("schoolId").equals(exam.get("schoolId")) && student.get("gradeCode").equals(exam.get("gradeCode"))) {
                    examTime = Math.max(examTime, exam.get("examCreateDateTime").getAsLong());
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("examnationTime", examTime);
            answer.addProperty("noticeTime", noticeTime);
            return answer;
        });

        api.route("pay/getNceeVoucher", r -> {
            // 高考代金券：只给高考地区学校的高三学生，按学校所在地区，未过期的
            JsonObject student = api.find("students", "id", childOf(api, r, "childrenId"));
            JsonObject school = api.find("schools", "schoolId", student.get("schoolId").getAsString());
            JsonArray vouchers = new JsonArray();
            if ("12".equals(student.get("gradeCode").getAsString()) && "1".equals(school.get("isNCEEAREA").getAsString())) {
                for (JsonObject voucher : objects(list(api, "nceeVouchers"))) {
                    if (voucher.get("regionId").equals(school.get("regionId"))
                            && voucher.get("outStockTime").getAsLong() > System.currentTimeMillis()) {
                        JsonObject copy = voucher.deepCopy();
                        copy.remove("regionId");
                        vouchers.add(copy);
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("list", vouchers);
            return answer;
        });

        // ---------------------------------------------------------------- 通知
        api.route("notice/index", r -> {
            String childId = childOf(api, r, "userId");
            int pageIndex = Integer.parseInt(r.get("pageIndex", "1"));
            int pageSize = Integer.parseInt(r.get("pageSize", "10"));
            List<JsonObject> notices = noticesOf(api, childId);
            notices.sort(Comparator.comparingLong((JsonObject n) -> millis(n.get("createTime").getAsString())).reversed());
            JsonArray page = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < notices.size() && i < pageIndex * pageSize; i++) {
                page.add(noticeDto(notices.get(i)));
            }
            JsonObject answer = new JsonObject();
            answer.add("list", page);
            answer.addProperty("total", notices.size());
            return answer;
        });
        api.route("notice/addReply", r -> {
            JsonObject notice = noticeOf(api, r);
            if (!Boolean.parseBoolean(r.get("flag"))) {
                return new JsonPrimitive(0);
            }
            if (notice.get("isKnow").getAsInt() == 1) {
                throw new AppApi.ApiError(1, "已经反馈");
            }
            notice.addProperty("isKnow", 1);
            return new JsonPrimitive(0);
        });
        api.route("notice/replyNotice", r -> {
            JsonObject notice = noticeOf(api, r);
            String content = r.get("content").trim();
            if (content.isEmpty()) {
                throw new AppApi.ApiError(1, "回复内容不能为空");
            }
            notice.getAsJsonArray("replies").add(content);
            notice.addProperty("isReply", 1);
            return new JsonPrimitive(0);
        });

        // ---------------------------------------------------------------- 日记
        api.route("diary/addDiary", r -> {
            String childId = childOf(api, r, "childrenId");
            String content = r.get("content");
            if (content.trim().isEmpty()) {
                throw new AppApi.ApiError(1, "日记内容不能为空");
            }
            if (content.codePointCount(0, content.length()) > 140) {
                throw new AppApi.ApiError(1, "日记不能超过140字");
            }
            String date = date(r);
            JsonObject diary = diaryOf(api, childId, date);
            if (diary == null) {
                diary = new JsonObject();
                diary.addProperty("childId", childId);
                diary.addProperty("date", date);
                list(api, "diaries").add(diary);
            }
            diary.addProperty("content", content);
            diary.addProperty("isSend", Integer.parseInt(r.get("isSend", "0")));
            return new JsonPrimitive(0);
        });
        api.route("diary/getDiaryDetails", r -> {
            JsonObject diary = diaryOf(api, childOf(api, r, "childrenId"), date(r));
            if (diary == null) {
                return new JsonPrimitive("");
            }
            JsonObject answer = new JsonObject();
            answer.add("content", diary.get("content"));
            answer.add("isSend", diary.get("isSend"));
            return answer;
        });
        api.route("diary/deleteDiaryByTime", r -> {
            JsonObject diary = diaryOf(api, childOf(api, r, "childrenId"), date(r));
            if (diary == null) {
                throw new AppApi.ApiError(1, "这一天没有日记");
            }
            list(api, "diaries").remove(diary);
            return new JsonPrimitive(0);
        });
        api.route("diary/getDiaryStatusByMonth", r -> {
            String childId = childOf(api, r, "childrenId");
            String prefix = String.format("%04d-%02d-", Integer.parseInt(r.get("year")), Integer.parseInt(r.get("month")));
            JsonArray days = new JsonArray();
            for (JsonObject diary : objects(list(api, "diaries"))) {
                String date = diary.get("date").getAsString();
                if (childId.equals(diary.get("childId").getAsString()) && date.startsWith(prefix)) {
                    days.add(String.valueOf(Integer.parseInt(date.substring(prefix.length()))));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("days", days);
            return answer;
        });

        // ---------------------------------------------------------------- 学习动态
        api.route("report/getLastexam", r -> lastExam(api, childOf(api, r, "childrenId")));
        api.route("report/mission/getSubjectStudyMissionList", r -> missions(api, childOf(api, r, "childrenId"),
                r.get("examId"), r.get("paperId")));
        api.route("notice/getLearningDynamic", r -> {
            String childId = childOf(api, r, "childrenId");
            String cardId = r.get("id", "");
            int pageIndex = Integer.parseInt(r.get("pageIndex", "1"));
            int pageSize = Integer.parseInt(r.get("pageSize", "10"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : objects(list(api, "learningDynamics"))) {
                if (childId.equals(item.get("childId").getAsString())
                        && (cardId.isEmpty() || cardId.equals(item.get("id").getAsString()))) {
                    items.add(item);
                }
            }
            items.sort(Comparator.comparing((JsonObject d) -> d.get("creatTime").getAsString()).reversed());
            JsonArray page = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < items.size() && i < pageIndex * pageSize; i++) {
                JsonObject dto = new JsonObject();
                for (String key : new String[] {"id", "content", "creatTime", "type"}) {
                    dto.add(key, items.get(i).get(key));
                }
                page.add(dto);
            }
            JsonObject dynamics = new JsonObject();
            dynamics.add("list", page);
            dynamics.addProperty("total", items.size());
            JsonObject answer = new JsonObject();
            answer.add("learningDynamic", dynamics);
            return answer;
        });

        // ---------------------------------------------------------------- 成绩单
        api.route("report/getExamList", r -> {
            String childId = childOf(api, r, "childrenId");
            int pageIndex = Integer.parseInt(r.get("pageIndex", "1"));
            int pageSize = Integer.parseInt(r.get("pageSize", "16"));
            List<JsonObject> exams = examsOf(api, childId);
            JsonArray page = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < exams.size() && i < pageIndex * pageSize; i++) {
                page.add(archive(api, api.find("students", "id", childId), exams.get(i)));
            }
            JsonObject answer = new JsonObject();
            answer.add("list", page);
            answer.addProperty("total", exams.size());
            return answer;
        });
        api.route("report/exam/getScoreLevel", r -> {
            String childId = childOf(api, r, "childrenId");
            return scoreLevel(api, childId, examOf(api, childId, r.get("examId")));
        });
        api.route("report/exam/getLostScoreInfo", r -> {
            String childId = childOf(api, r, "childrenId");
            return lostScore(api, childId, examOf(api, childId, r.get("examId")), "", r.get("type", ""));
        });
        // 督促建议：丢分概况，和 app 送来的薄弱学科（须是这场考试的）各自失分最多的知识点
        api.route("report/exam/getSummary", r -> {
            String childId = childOf(api, r, "childrenId");
            JsonObject exam = examOf(api, childId, r.get("examId"));
            List<JsonObject> papers = papersOf(api, exam.get("examId").getAsString(), childId);
            JsonArray details = new JsonArray();
            List<String> lag = new ArrayList<>();
            for (String name : r.get("lagSubject", "").split(",")) {
                for (JsonObject paper : papers) {
                    if (!name.isEmpty() && name.equals(paper.get("subjectName").getAsString())) {
                        lag.add(name);
                        details.add(name + "：" + weakestKnowledge(api, paper, childId) + "失分最多，建议重点复习。");
                    }
                }
            }
            JsonObject lost = (JsonObject) lostScore(api, childId, exam, "", "");
            double full = 0;
            for (JsonObject paper : papers) {
                full += fullScore(api, paper);
            }
            boolean lostAny = scores(papers).get(childId) < full;
            JsonObject answer = new JsonObject();
            answer.addProperty("isLostScore", lostAny);
            answer.addProperty("lostScoreTipDesc", lostAny ? lost.get("titleTipDesc").getAsString() + "。" : "本次考试没有丢分。");
            answer.addProperty("lagSubjectTipDesc", !lag.isEmpty() ? String.join("、", lag) + "没有达到及格线，需要重点督促。"
                    : lostAny ? "各科都在及格线以上，发展比较均衡。" : "各科满分，继续保持！");
            answer.addProperty("lagSubjectDetailDesc", details.toString());
            return answer;
        });
        // 到这场考试为止的历次考试（由早到晚）的全科成绩和排名
        api.route("report/exam/getRankHistory", r -> {
            String childId = childOf(api, r, "childrenId");
            JsonObject child = api.find("students", "id", childId);
            JsonObject exam = examOf(api, childId, r.get("examId"));
            int pageIndex = Integer.parseInt(r.get("pageIndex", "1"));
            int pageSize = Integer.parseInt(r.get("pageSize", "40"));
            List<JsonObject> history = new ArrayList<>();
            for (JsonObject before : examsOf(api, childId)) {
                if (before.get("examCreateDateTime").getAsLong() <= exam.get("examCreateDateTime").getAsLong()) {
                    history.add(0, userExamData(api, child, before, papersOf(api, before.get("examId").getAsString(), childId), null));
                }
            }
            JsonArray page = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < history.size() && i < pageIndex * pageSize; i++) {
                page.add(history.get(i));
            }
            JsonObject list = new JsonObject();
            list.addProperty("totalCount", history.size());
            list.add("list", page);
            int now = ratio(history.get(history.size() - 1));
            JsonObject answer = new JsonObject();
            answer.addProperty("tipDesc", history.size() < 2 ? "这是第一次考试，本次击败了班级" + now + "%的同学。"
                    : "与上次考试相比，击败班级同学的比例从" + ratio(history.get(history.size() - 2)) + "%变为" + now + "%。");
            answer.add("examRankHistory", list);
            return answer;
        });
        api.route("report/exam/getIntroduction", r -> {
            String childId = childOf(api, r, "childrenId");
            return introduction(api, api.find("students", "id", childId), examOf(api, childId, r.get("examId")));
        });
        // 单科分析：这一科按难度的丢分
        api.route("report/paper/getSingleLostScore", r -> {
            String childId = childOf(api, r, "childrenId");
            return lostScore(api, childId, examOf(api, childId, r.get("examId")), r.get("subjectCode"), r.get("type", ""));
        });
        // 单科分析：这一科（app 在 paperId 里送学科编号）的班级平均得分率和孩子上一场考这科的考试相比，
        // 低 5 个百分点以上算难了，高 5 个以上算容易了，其余持平
        api.route("report/paper/getSummaryOfDifficulty", r -> {
            String childId = childOf(api, r, "childrenId");
            JsonObject child = api.find("students", "id", childId);
            JsonObject exam = examOf(api, childId, r.get("examId"));
            List<JsonObject> papers = subjectPapers(api, exam, childId, r.get("paperId"));
            if (papers.isEmpty()) {
                throw new AppApi.ApiError(1, "没有找到该试卷");
            }
            JsonObject before = null;
            for (JsonObject other : examsOf(api, childId)) {
                if (before == null && other.get("examCreateDateTime").getAsLong() < exam.get("examCreateDateTime").getAsLong()
                        && !subjectPapers(api, other, childId, r.get("paperId")).isEmpty()) {
                    before = other;
                }
            }
            String name = papers.size() == 1 ? papers.get(0).get("subjectName").getAsString() : "全科";
            Map<String, Double> now = classRates(api, child, papers);
            JsonObject answer = new JsonObject();
            answer.addProperty("difficultyTipDesc", "本次" + name + "试卷班级平均得分率" + percent(average(now)) + "%");
            if (before == null) {
                answer.addProperty("difficultyAnalysisTipDesc", "这是孩子第一次考" + name + "，还没有可以比较的考试。");
                return answer;
            }
            Map<String, Double> was = classRates(api, child, subjectPapers(api, before, childId, r.get("paperId")));
            int both = 0;
            int improved = 0;
            for (String id : now.keySet()) {
                both += was.containsKey(id) ? 1 : 0;
                improved += was.containsKey(id) && now.get(id) > was.get(id) ? 1 : 0;
            }
            double change = average(now) - average(was);
            JsonObject compare = new JsonObject();
            compare.addProperty("isMoreDifficult", change < -0.05 ? "true" : change > 0.05 ? "false" : null);
            compare.addProperty("improveAvgScore", Math.round(change * 1000) / 10.0);
            compare.addProperty("improveStudent", improved);
            compare.addProperty("improveStudentRatio", both == 0 ? 0 : Math.round(improved * 1000.0 / both) / 10.0);
            compare.addProperty("studentCount", both);
            compare.addProperty("isImproved", now.get(childId) > was.get(childId));
            answer.add("examSubjectCompare", compare);
            answer.addProperty("difficultyAnalysisTipDesc", "与" + before.get("examName").getAsString() + "相比，班级平均得分率从"
                    + percent(average(was)) + "%变为" + percent(average(now)) + "%；孩子的得分率从" + percent(was.get(childId))
                    + "%变为" + percent(now.get(childId)) + "%，班里" + both + "人中有" + improved + "人得分率提高了。");
            return answer;
        });
        // 单科分析的知识点：app 在 paperId 里送的是考试 id，按这场考试孩子考的各科统计，
        // 得分率七成以上算掌握较好，三成以上算不太好，其余非常不好
        api.route("report/paper/getSummaryOfKnowledge", r -> {
            String childId = childOf(api, r, "childrenId");
            JsonObject exam = examOf(api, childId, r.get("paperId"));
            Map<String, JsonObject> byCode = new LinkedHashMap<>();
            for (JsonObject paper : subjectPapers(api, exam, childId, "")) {
                List<JsonObject> topics = topicsOf(api, paper);
                JsonArray answers = paper.getAsJsonObject("scores").getAsJsonArray(childId);
                for (int i = 0; i < topics.size(); i++) {
                    JsonObject topic = topics.get(i);
                    JsonObject knowledge = byCode.computeIfAbsent(topic.get("knowledgeCode").getAsString(), code -> {
                        JsonObject k = new JsonObject();
                        k.addProperty("knowledgeCode", code);
                        k.add("knowledgeName", topic.get("knowledgeName"));
                        k.addProperty("score", 0.0);
                        k.addProperty("totalScore", 0.0);
                        return k;
                    });
                    knowledge.addProperty("score", knowledge.get("score").getAsDouble() + answers.get(i).getAsDouble());
                    knowledge.addProperty("totalScore", knowledge.get("totalScore").getAsDouble() + topic.get("score").getAsDouble());
                }
            }
            int[] counts = new int[3];
            JsonArray infos = new JsonArray();
            for (JsonObject knowledge : byCode.values()) {
                double ratio = knowledge.get("score").getAsDouble() / knowledge.get("totalScore").getAsDouble();
                knowledge.addProperty("scoreRatio", Math.round(ratio * 1000) / 10.0);
                counts[ratio >= 0.7 ? 0 : ratio >= 0.3 ? 1 : 2]++;
                infos.add(knowledge);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("good", counts[0]);
            answer.addProperty("notBad", counts[1]);
            answer.addProperty("veryBad", counts[2]);
            answer.add("knowledgeInfo", infos);
            return answer;
        });

        // ---------------------------------------------------------------- 答题卡
        // WebView 打开的网页（StandInServer 把结果当 HTML 答出）：孩子答题卡的图片和每题得分
        api.route("notice/checkSheet", r -> {
            String childId = childOf(api, r, "userId");
            JsonObject paper = api.find("papers", "paperId", r.get("topicSetId"));
            if (paper == null || !paper.getAsJsonObject("scores").has(childId)) {
                throw new AppApi.ApiError(1, "没有找到该答题卡");
            }
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
                    .append(paper.get("subjectName").getAsString()).append("答题卡</h3><img src=\"http://img.school-report.example/sheet/")
                    .append(childId).append('/').append(paper.get("paperId").getAsString())
                    .append(".png\" width=\"100%\"/><table><tr><th>题号</th><th>得分</th><th>满分</th></tr>");
            List<JsonObject> topics = topicsOf(api, paper);
            for (int i = 0; i < topics.size(); i++) {
                html.append("<tr><td>").append(topics.get(i).get("topicNumber").getAsString()).append("</td><td>")
                        .append(fmt(paper.getAsJsonObject("scores").getAsJsonArray(childId).get(i).getAsDouble()))
                        .append("</td><td>").append(fmt(topics.get(i).get("score").getAsDouble())).append("</td></tr>");
            }
            return new JsonPrimitive(html.append("</table></body></html>").toString());
        });

        // ---------------------------------------------------------------- 推荐
        api.route("notice/getRecommend", r -> {
            JsonObject parent = api.parentOf(r);
            String childId = api.currentChild(parent);
            JsonPrimitive grade = childId.isEmpty() ? null : api.find("students", "id", childId).getAsJsonPrimitive("gradeCode");
            int pageIndex = Integer.parseInt(r.get("pageIndex", "1"));
            int pageSize = Integer.parseInt(r.get("pageSize", "10"));
            // 推荐给当前孩子所在年级的文章，新的在前；没有孩子时给全部
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : objects(list(api, "recommends"))) {
                if (grade == null || item.getAsJsonArray("gradeCodes").contains(grade)) {
                    items.add(item);
                }
            }
            items.sort(Comparator.comparingLong((JsonObject i) -> i.get("createTime").getAsLong()).reversed());
            JsonArray page = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < items.size() && i < pageIndex * pageSize; i++) {
                JsonObject dto = items.get(i).deepCopy();
                dto.remove("gradeCodes");
                page.add(dto);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", page);
            answer.addProperty("total", items.size());
            return answer;
        });

        // ---------------------------------------------------------------- 报告反馈
        // 家长对一次考试报告的满意度：1 满意，0 一般，-1 不满意；还没评价时答 2
        api.route("report/getFeedback", r -> {
            String childId = childOf(api, r, "childrenId");
            JsonObject exam = examOf(api, childId, r.get("examId"));
            JsonObject feedback = reportFeedbackOf(api, childId, exam.get("examId").getAsString());
            JsonObject answer = new JsonObject();
            answer.addProperty("feedback", feedback == null ? 2 : feedback.get("rate").getAsInt());
            answer.addProperty("feedbackUrl", "http://www.school-report.example/feedback?examId="
                    + exam.get("examId").getAsString() + "&childId=" + childId);
            return answer;
        });
        api.route("report/submitFeedback", r -> {
            String childId = childOf(api, r, "childrenId");
            String examId = examOf(api, childId, r.get("examId")).get("examId").getAsString();
            int rate = Integer.parseInt(r.get("rate"));
            if (rate < -1 || rate > 1) {
                throw new AppApi.ApiError(1, "评价无效");
            }
            if (reportFeedbackOf(api, childId, examId) != null) {
                throw new AppApi.ApiError(1, "已经评价过了");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("childId", childId);
            feedback.addProperty("examId", examId);
            feedback.addProperty("paperId", r.get("paperId", ""));
            feedback.addProperty("subjectId", r.get("subjectId", ""));
            feedback.addProperty("reportKey", r.get("reportKey", ""));
            feedback.addProperty("rate", rate);
            list(api, "reportFeedbacks").add(feedback);
            return new JsonPrimitive(0);
        });

        // ---------------------------------------------------------------- 假期作业
        // 孩子年级布置了假期作业的学校（孩子自己的学校在前），各带作业分支到任务 id
        api.route("vacation/getSchools", r -> {
            JsonObject child = api.find("students", "id", childOf(api, r, "childrenId"));
            List<JsonObject> tasks = new ArrayList<>();
            for (JsonObject task : objects(list(api, "vacationTasks"))) {
                if (task.getAsJsonArray("gradeCodes").contains(child.get("gradeCode"))) {
                    tasks.add(task);
                }
            }
            tasks.sort(Comparator.comparing((JsonObject t) -> !t.get("schoolCode").equals(child.get("schoolId"))));
            JsonArray answer = new JsonArray();
            for (JsonObject task : tasks) {
                JsonObject school = new JsonObject();
                school.add("schoolCode", task.get("schoolCode"));
                school.add("schoolName", api.find("schools", "schoolId", task.get("schoolCode").getAsString()).get("schoolName"));
                school.add("taskTypes", task.get("taskTypes"));
                answer.add(school);
            }
            return answer;
        });
        // 一个任务的各科试卷包：孩子做完的试卷数、是否已买；prices 为没买的包的总价（分）
        api.route("vacation/getPaperPackages", r -> {
            String childId = childOf(api, r, "childrenId");
            String taskId = r.get("taskId");
            JsonArray subjects = new JsonArray();
            int prices = 0;
            for (JsonObject pack : objects(list(api, "vacationPackages"))) {
                if (!taskId.equals(pack.get("taskId").getAsString())) {
                    continue;
                }
                boolean bought = false;
                for (JsonObject order : objects(list(api, "vacationPurchases"))) {
                    bought |= childId.equals(order.get("childId").getAsString())
                            && pack.get("packageId").equals(order.get("packageId"));
                }
                int done = 0;
                for (JsonElement paper : pack.getAsJsonArray("papers")) {
                    for (JsonObject record : objects(list(api, "vacationRecords"))) {
                        done += childId.equals(record.get("childId").getAsString())
                                && paper.getAsJsonObject().get("paperId").equals(record.get("paperId")) ? 1 : 0;
                    }
                }
                JsonObject subject = new JsonObject();
                subject.add("packageId", pack.get("packageId"));
                subject.add("subjectCode", pack.get("subjectCode"));
                subject.add("subjectName", pack.get("subjectName"));
                subject.addProperty("doneCount", done);
                subject.addProperty("allCount", pack.getAsJsonArray("papers").size());
                subject.addProperty("isbuy", bought);
                subject.add("videoInfos", pack.get("videos"));
                subject.add("topicPackageRecords", pack.get("papers"));
                subjects.add(subject);
                prices += bought ? 0 : pack.get("price").getAsInt();
            }
            JsonObject answer = new JsonObject();
            answer.add("subjects", subjects);
            answer.addProperty("prices", prices);
            return answer;
        });
    }

    /** The seeded list under a key (created empty when absent). */
    static JsonArray list(AppApi api, String key) {
        if (!api.data().has(key)) {
            api.data().add(key, new JsonArray());
        }
        return api.data().getAsJsonArray(key);
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> objects = new ArrayList<>();
        array.forEach(e -> objects.add(e.getAsJsonObject()));
        return objects;
    }

    /** The child id a parameter names, checked to be one of the signed-in parent's children. */
    static String childOf(AppApi api, AppApi.Request r, String param) {
        JsonObject parent = api.parentOf(r);
        String id = r.get(param);
        if (!parent.getAsJsonArray("children").contains(new JsonPrimitive(id))) {
            throw new AppApi.ApiError(1, "没有找到该孩子");
        }
        return id;
    }

    static long millis(String isoTime) {
        return Instant.parse(isoTime).toEpochMilli();
    }

    private static List<JsonObject> noticesOf(AppApi api, String childId) {
        List<JsonObject> notices = new ArrayList<>();
        for (JsonObject notice : objects(list(api, "notices"))) {
            if (childId.equals(notice.get("childId").getAsString())) {
                notices.add(notice);
            }
        }
        return notices;
    }

    /** The notice a feedback or reply names (child, content id and sender must match). */
    private static JsonObject noticeOf(AppApi api, AppApi.Request r) {
        String childId = childOf(api, r, "userId");
        for (JsonObject notice : noticesOf(api, childId)) {
            if (notice.get("informContentId").getAsString().equals(r.get("informContentId"))
                    && notice.get("sendUserId").getAsString().equals(r.get("sendUserId"))) {
                return notice;
            }
        }
        throw new AppApi.ApiError(1, "通知不存在");
    }

    /** A stored notice as the app's ReceiveDTO. */
    private static JsonObject noticeDto(JsonObject notice) {
        JsonObject dto = new JsonObject();
        for (String key : new String[] {"informId", "informContentId", "sendUserId", "sendUserName", "sendDetail",
                "messageType", "createTime", "isKnow", "isReply"}) {
            dto.add(key, notice.get(key));
        }
        dto.add("contentDTO", notice.get("content"));
        JsonArray replies = new JsonArray();
        for (JsonElement reply : notice.getAsJsonArray("replies")) {
            JsonObject replyDto = new JsonObject();
            replyDto.add("replyContent", reply);
            replies.add(replyDto);
        }
        dto.add("informReplyDos", replies);
        return dto;
    }

    /** The day a diary request names, as yyyy-MM-dd. */
    private static String date(AppApi.Request r) {
        return String.format("%04d-%02d-%02d", Integer.parseInt(r.get("year")), Integer.parseInt(r.get("month")),
                Integer.parseInt(r.get("day")));
    }

    private static JsonObject diaryOf(AppApi api, String childId, String date) {
        for (JsonObject diary : objects(list(api, "diaries"))) {
            if (childId.equals(diary.get("childId").getAsString()) && date.equals(diary.get("date").getAsString())) {
                return diary;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- 考试成绩（由 exams/papers/topics 计算）

    /** A student of the seed or one of the exam's classmates. */
    static JsonObject student(AppApi api, String id) {
        JsonObject student = api.find("students", "id", id);
        return student != null ? student : api.find("examClassmates", "id", id);
    }

    /** The exam's papers the student sat, by subject code. */
    static List<JsonObject> papersOf(AppApi api, String examId, String childId) {
        List<JsonObject> papers = new ArrayList<>();
        for (JsonObject paper : objects(list(api, "papers"))) {
            if (examId.equals(paper.get("examId").getAsString()) && paper.getAsJsonObject("scores").has(childId)) {
                papers.add(paper);
            }
        }
        papers.sort(Comparator.comparing((JsonObject p) -> p.get("subjectCode").getAsString()));
        return papers;
    }

    /** The exams the student sat, newest first. */
    static List<JsonObject> examsOf(AppApi api, String childId) {
        List<JsonObject> exams = new ArrayList<>();
        for (JsonObject exam : objects(list(api, "exams"))) {
            if (!papersOf(api, exam.get("examId").getAsString(), childId).isEmpty()) {
                exams.add(exam);
            }
        }
        exams.sort(Comparator.comparingLong((JsonObject e) -> e.get("examCreateDateTime").getAsLong()).reversed());
        return exams;
    }

    static JsonObject examOf(AppApi api, String childId, String examId) {
        for (JsonObject exam : examsOf(api, childId)) {
            if (exam.get("examId").getAsString().equals(examId)) {
                return exam;
            }
        }
        throw new AppApi.ApiError(1, "没有找到该考试");
    }

    /** A paper's questions in number order. */
    static List<JsonObject> topicsOf(AppApi api, JsonObject paper) {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject topic : objects(list(api, "topics"))) {
            if (topic.get("paperId").equals(paper.get("paperId"))) {
                topics.add(topic);
            }
        }
        topics.sort(Comparator.comparingInt((JsonObject t) -> t.get("topicNumber").getAsInt()));
        return topics;
    }

    /** Each student's score on the papers (their sum over the papers): student id -> score. */
    static Map<String, Double> scores(List<JsonObject> papers) {
        Map<String, Double> scores = new LinkedHashMap<>();
        for (JsonObject paper : papers) {
            JsonObject byStudent = paper.getAsJsonObject("scores");
            for (String id : byStudent.keySet()) {
                double sum = 0;
                for (JsonElement score : byStudent.getAsJsonArray(id)) {
                    sum += score.getAsDouble();
                }
                scores.merge(id, sum, Double::sum);
            }
        }
        return scores;
    }

    /** Whether another student is in the child's class ("class") or grade at the school ("grade"). */
    static boolean inScope(AppApi api, JsonObject child, String otherId, String scope) {
        JsonObject other = student(api, otherId);
        return "class".equals(scope) ? other.get("classId").equals(child.get("classId"))
                : other.get("schoolId").equals(child.get("schoolId")) && other.get("gradeCode").equals(child.get("gradeCode"));
    }

    /** {avgScore, highScore, ratio (percent of the scope scoring below the child), rank, totalNum}. */
    static JsonObject rankInfo(AppApi api, JsonObject child, Map<String, Double> scores, String scope) {
        double mine = scores.get(child.get("id").getAsString());
        int total = 0;
        int below = 0;
        int above = 0;
        double sum = 0;
        double high = 0;
        for (Map.Entry<String, Double> e : scores.entrySet()) {
            if (inScope(api, child, e.getKey(), scope)) {
                total++;
                sum += e.getValue();
                high = Math.max(high, e.getValue());
                below += e.getValue() < mine ? 1 : 0;
                above += e.getValue() > mine ? 1 : 0;
            }
        }
        JsonObject rank = new JsonObject();
        rank.addProperty("avgScore", fmt(sum / total));
        rank.addProperty("highScore", fmt(high));
        rank.addProperty("ratio", String.valueOf(Math.round(below * 100.0 / total)));
        rank.addProperty("rank", above + 1);
        rank.addProperty("totalNum", total);
        return rank;
    }

    static String fmt(double score) {
        return score == Math.rint(score) ? String.valueOf((long) score) : String.format("%.1f", score);
    }

    /** The child's score and ranks on the papers (all of the exam's when subject is null) as UserExamData. */
    static JsonObject userExamData(AppApi api, JsonObject child, JsonObject exam, List<JsonObject> papers, JsonObject subject) {
        Map<String, Double> scores = scores(papers);
        JsonObject data = new JsonObject();
        data.add("examId", exam.get("examId"));
        data.add("examName", exam.get("examName"));
        data.addProperty("paperId", subject == null ? "" : subject.get("paperId").getAsString());
        data.addProperty("subjectCode", subject == null ? "" : subject.get("subjectCode").getAsString());
        data.addProperty("subjectName", subject == null ? "全科" : subject.get("subjectName").getAsString());
        data.addProperty("score", fmt(scores.get(child.get("id").getAsString())));
        data.add("classRank", rankInfo(api, child, scores, "class"));
        data.add("gradeRank", rankInfo(api, child, scores, "grade"));
        data.addProperty("showVip", subject != null
                && subject.get("subjectCode").getAsString().equals(trialSubject(api, child, exam)));
        return data;
    }

    /** The subject a non-VIP child may try as VIP: its best of the exam by score rate, as the exam page offers it; "" for a VIP. */
    static String trialSubject(AppApi api, JsonObject child, JsonObject exam) {
        String childId = child.get("id").getAsString();
        if (PayApi.vipLevel(api, childId) != 0) {
            return "";
        }
        String best = "";
        double bestRate = -1;
        for (JsonObject paper : papersOf(api, exam.get("examId").getAsString(), childId)) {
            double rate = scores(java.util.Collections.singletonList(paper)).get(childId) / fullScore(api, paper);
            if (rate > bestRate) {
                bestRate = rate;
                best = paper.get("subjectCode").getAsString();
            }
        }
        return best;
    }

    /** The child's newest exam: the whole exam and each subject, and the rank picture by the grade ratio. */
    private static JsonElement lastExam(AppApi api, String childId) {
        List<JsonObject> exams = examsOf(api, childId);
        if (exams.isEmpty()) {
            throw new AppApi.ApiError(1, "暂无考试");
        }
        JsonObject child = api.find("students", "id", childId);
        JsonObject exam = exams.get(0);
        List<JsonObject> papers = papersOf(api, exam.get("examId").getAsString(), childId);
        JsonArray rows = new JsonArray();
        JsonObject total = userExamData(api, child, exam, papers, null);
        rows.add(total);
        for (JsonObject paper : papers) {
            rows.add(userExamData(api, child, exam, java.util.Collections.singletonList(paper), paper));
        }
        int ratio = Integer.parseInt(total.getAsJsonObject("gradeRank").get("ratio").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("rankImgType", ratio >= 67 ? 3 : ratio >= 34 ? 2 : 1);
        answer.add("userExamData", rows);
        return answer;
    }

    /**
     * One paper's missions: a mission for each question the child lost points on, weakest first,
     * with the child's plays and stars from "missionRecords"; a mission unlocks when the one
     * before it is passed.
     */
    private static JsonElement missions(AppApi api, String childId, String examId, String paperId) {
        examOf(api, childId, examId);
        JsonObject paper = null;
        for (JsonObject p : papersOf(api, examId, childId)) {
            paper = paperId.equals(p.get("paperId").getAsString()) ? p : paper;
        }
        if (paper == null) {
            throw new AppApi.ApiError(1, "没有找到该试卷");
        }
        JsonObject child = api.find("students", "id", childId);
        JsonObject scores = paper.getAsJsonObject("scores");
        List<JsonObject> topics = topicsOf(api, paper);
        List<JsonObject> knowledges = new ArrayList<>();
        for (int i = 0; i < topics.size(); i++) {
            JsonObject topic = topics.get(i);
            double full = topic.get("score").getAsDouble();
            double mine = scores.getAsJsonArray(childId).get(i).getAsDouble();
            if (mine >= full) {
                continue;
            }
            double classSum = 0;
            int classNum = 0;
            int defeated = 0;
            for (String other : scores.keySet()) {
                double got = scores.getAsJsonArray(other).get(i).getAsDouble();
                defeated += got < mine ? 1 : 0;
                if (inScope(api, child, other, "class")) {
                    classSum += got;
                    classNum++;
                }
            }
            JsonObject knowledge = new JsonObject();
            knowledge.add("knowledgeCode", topic.get("knowledgeCode"));
            knowledge.add("knowledgeName", topic.get("knowledgeName"));
            knowledge.addProperty("defeatCount", defeated);
            knowledge.addProperty("score", mine);
            knowledge.addProperty("scoreRatio", Math.round(mine * 1000 / full) / 10.0);
            knowledge.addProperty("avgScore", Math.round(classSum * 10 / classNum) / 10.0);
            knowledge.addProperty("avgScoreRatio", Math.round(classSum * 1000 / classNum / full) / 10.0);
            knowledge.addProperty("totalScore", full);
            knowledges.add(knowledge);
        }
        knowledges.sort(Comparator.comparingDouble((JsonObject k) -> k.get("scoreRatio").getAsDouble()));
        JsonArray items = new JsonArray();
        List<String> lag = new ArrayList<>();
        int passed = 0;
        int stars = 0;
        boolean previousPassed = true;
        for (int i = 0; i < knowledges.size(); i++) {
            JsonObject knowledge = knowledges.get(i);
            String code = knowledge.get("knowledgeCode").getAsString();
            JsonObject record = null;
            for (JsonObject rec : objects(list(api, "missionRecords"))) {
                if (childId.equals(rec.get("childId").getAsString()) && code.equals(rec.get("knowledgeCode").getAsString())) {
                    record = rec;
                }
            }
            int passTimes = record == null ? 0 : record.get("passTimes").getAsInt();
            int starNum = record == null ? 0 : record.get("stars").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("missionId", paperId + "-" + code);
            item.addProperty("sortNum", i + 1);
            item.addProperty("playTimes", record == null ? 0 : record.get("playTimes").getAsInt());
            item.addProperty("passTimes", passTimes);
            item.addProperty("locked", !previousPassed);
            item.addProperty("scoredOne", starNum >= 1);
            item.addProperty("scoredTwo", starNum >= 2);
            item.addProperty("scoredThree", starNum >= 3);
            item.addProperty("starNum", starNum);
            item.add("knowledge", knowledge);
            items.add(item);
            previousPassed = passTimes > 0;
            passed += passTimes > 0 ? 1 : 0;
            stars += starNum;
            if (knowledge.get("scoreRatio").getAsDouble() < 60) {
                String name = knowledge.get("knowledgeName").getAsString();
                lag.add(name.substring(name.lastIndexOf(">>") + 2));
            }
        }
        JsonObject mission = new JsonObject();
        mission.add("subjectCode", paper.get("subjectCode"));
        mission.add("subjectName", paper.get("subjectName"));
        mission.add("paperId", paper.get("paperId"));
        mission.add("missions", items);
        JsonObject answer = new JsonObject();
        answer.addProperty("missionTipDesc", "共" + items.size() + "关，已通过" + passed + "关，获得" + stars + "颗星");
        answer.addProperty("lagKnowledgeTipDesc", lag.isEmpty() ? "本科没有得分率低于60%的知识点"
                : "薄弱知识点：" + String.join("、", lag));
        answer.add("mission", mission);
        return answer;
    }

    /** The child's result of one exam as the app's UserExamSummaryArchive. */
    private static JsonObject archive(AppApi api, JsonObject child, JsonObject exam) {
        String childId = child.get("id").getAsString();
        List<JsonObject> papers = papersOf(api, exam.get("examId").getAsString(), childId);
        Map<String, Double> totals = scores(papers);
        JsonObject classRank = rankInfo(api, child, totals, "class");
        JsonObject gradeRank = rankInfo(api, child, totals, "grade");
        JsonObject archive = new JsonObject();
        archive.addProperty("id", exam.get("examId").getAsString() + "-" + childId);
        archive.add("createDateTime", exam.get("examCreateDateTime"));
        archive.add("examCreateDateTime", exam.get("examCreateDateTime"));
        archive.add("classId", child.get("classId"));
        archive.add("className", child.get("className"));
        archive.add("classRank", classRank.get("rank"));
        archive.add("classStudentCount", classRank.get("totalNum"));
        archive.add("examId", exam.get("examId"));
        archive.add("examName", exam.get("examName"));
        archive.add("gradeCode", exam.get("gradeCode"));
        archive.add("isFinal", exam.get("isFinal"));
        archive.add("schoolId", exam.get("schoolId"));
        archive.add("schoolRank", gradeRank.get("rank"));
        archive.addProperty("score", totals.get(childId));
        JsonArray codes = new JsonArray();
        JsonArray subjectScores = new JsonArray();
        for (JsonObject paper : papers) {
            codes.add(paper.get("subjectCode"));
            Map<String, Double> paperScores = scores(java.util.Collections.singletonList(paper));
            JsonObject subject = new JsonObject();
            subject.add("classRank", rankInfo(api, child, paperScores, "class").get("rank"));
            subject.add("schoolRank", rankInfo(api, child, paperScores, "grade").get("rank"));
            subject.addProperty("score", paperScores.get(childId));
            subject.add("subjectCode", paper.get("subjectCode"));
            subjectScores.add(subject);
        }
        archive.add("subjectCodes", codes);
        archive.addProperty("userId", childId);
        archive.add("userName", child.get("name"));
        archive.add("userNum", child.get("code"));
        archive.add("userSubjectScores", subjectScores);
        return archive;
    }

    /**
     * The report's introduction: the ranks in class and grade, the weakest subject (lowest class
     * ratio), the score band and the change against the exam before, with each subject's row.
     */
    private static JsonElement introduction(AppApi api, JsonObject child, JsonObject exam) {
        String childId = child.get("id").getAsString();
        List<JsonObject> papers = papersOf(api, exam.get("examId").getAsString(), childId);
        JsonObject total = userExamData(api, child, exam, papers, null);
        Map<String, Double> totals = scores(papers);
        JsonObject classRank = rankInfo(api, child, totals, "class");
        JsonObject gradeRank = rankInfo(api, child, totals, "grade");
        JsonArray rows = new JsonArray();
        rows.add(total);
        JsonObject lag = null;
        for (JsonObject paper : papers) {
            JsonObject row = userExamData(api, child, exam, java.util.Collections.singletonList(paper), paper);
            rows.add(row);
            if (lag == null || ratio(row) < ratio(lag)) {
                lag = row;
            }
        }
        int band = Math.min(9, (int) (Integer.parseInt(gradeRank.get("ratio").getAsString()) / 10));
        JsonObject answer = new JsonObject();
        answer.addProperty("classRankTipDesc", "总分" + total.get("score").getAsString() + "分，班级第"
                + classRank.get("rank").getAsInt() + "名，击败了班级" + ratioOf(classRank) + "%的同学；");
        answer.addProperty("gradeRankTipDesc", "年级第" + gradeRank.get("rank").getAsInt() + "名，击败了年级"
                + ratioOf(gradeRank) + "%的同学；");
        answer.addProperty("lagSubjectTipDesc", lag == null ? null
                : lag.get("subjectName").getAsString() + "在班级中相对落后，需要加强；");
        answer.addProperty("scorePhaseTipDesc", "处于年级前" + (100 - band * 10) + "%的分数段；");
        String summary = "这是孩子的第一次考试。";
        for (JsonObject before : examsOf(api, childId)) {
            if (before.get("examCreateDateTime").getAsLong() < exam.get("examCreateDateTime").getAsLong()) {
                Map<String, Double> beforeTotals = scores(papersOf(api, before.get("examId").getAsString(), childId));
                int was = rankInfo(api, child, beforeTotals, "class").get("rank").getAsInt();
                int now = classRank.get("rank").getAsInt();
                summary = "与" + before.get("examName").getAsString() + "相比，班级名次"
                        + (now < was ? "上升了" + (was - now) + "名。" : now > was ? "下降了" + (now - was) + "名。" : "没有变化。");
                break;
            }
        }
        answer.addProperty("summaryTipDesc", summary);
        answer.addProperty("classExamCount", classRank.get("totalNum").getAsString());
        answer.addProperty("schoolExamCount", gradeRank.get("totalNum").getAsString());
        answer.addProperty("subjectCodeOfNoVip", trialSubject(api, child, exam));
        answer.add("userExamData", rows);
        return answer;
    }

    private static int ratio(JsonObject userExamData) {
        return ratioOf(userExamData.getAsJsonObject("classRank"));
    }

    private static int ratioOf(JsonObject rankInfo) {
        return Integer.parseInt(rankInfo.get("ratio").getAsString());
    }

    private static JsonObject reportFeedbackOf(AppApi api, String childId, String examId) {
        for (JsonObject feedback : objects(list(api, "reportFeedbacks"))) {
            if (childId.equals(feedback.get("childId").getAsString()) && examId.equals(feedback.get("examId").getAsString())) {
                return feedback;
            }
        }
        return null;
    }

    /** Full marks of a paper (its questions' scores summed). */
    private static double fullScore(AppApi api, JsonObject paper) {
        double sum = 0;
        for (JsonObject topic : topicsOf(api, paper)) {
            sum += topic.get("score").getAsDouble();
        }
        return sum;
    }

    private static JsonObject scoreLine(String name, double score, double full) {
        JsonObject line = new JsonObject();
        line.addProperty("subjectName", name);
        line.addProperty("score", score);
        line.addProperty("standardScore", full);
        line.addProperty("excellentScore", full * 0.85);
        line.addProperty("goodScore", full * 0.75);
        line.addProperty("passScore", full * 0.6);
        return line;
    }

    /**
     * Each subject's score against its lines (pass 60%, good 75%, excellent 85% of full marks),
     * the whole exam first; subjects under the pass line are the lagging ones.
     */
    private static JsonElement scoreLevel(AppApi api, String childId, JsonObject exam) {
        List<JsonObject> papers = papersOf(api, exam.get("examId").getAsString(), childId);
        JsonArray subjectLines = new JsonArray();
        double total = 0;
        double full = 0;
        JsonArray tips = new JsonArray();
        List<String> lag = new ArrayList<>();
        for (JsonObject paper : papers) {
            double mine = scores(java.util.Collections.singletonList(paper)).get(childId);
            double paperFull = fullScore(api, paper);
            total += mine;
            full += paperFull;
            String name = paper.get("subjectName").getAsString();
            subjectLines.add(scoreLine(name, mine, paperFull));
            String level = mine >= paperFull * 0.85 ? "优秀" : mine >= paperFull * 0.75 ? "良好" : mine >= paperFull * 0.6 ? "合格" : "不及格";
            tips.add(name + fmt(mine) + "分，" + level);
            if (mine < paperFull * 0.6) {
                lag.add(name);
            }
        }
        JsonArray lines = new JsonArray();
        lines.add(scoreLine("全科", total, full));
        lines.addAll(subjectLines);
        JsonObject answer = new JsonObject();
        answer.addProperty("titleDesc", lag.isEmpty() ? "各科成绩都在及格线以上" : String.join("、", lag) + "没有达到及格线");
        answer.add("subjectScoreLines", lines);
        answer.add("userScores", lines.deepCopy());
        JsonArray lagNames = new JsonArray();
        lag.forEach(lagNames::add);
        answer.addProperty("lagSubjects", lagNames.toString());
        answer.addProperty("tipDesc", tips.toString());
        return answer;
    }

    private static final String[][] DIFFICULTIES = {{"easy", "简单题"}, {"normal", "中等题"}, {"hard", "较难题"}};

    /**
     * The points the child lost in the exam (in one subject when subjectCode names it) by question
     * difficulty (one difficulty when type names it).
     */
    private static JsonElement lostScore(AppApi api, String childId, JsonObject exam, String subjectCode, String type) {
        double[] lost = new double[3];
        double[] full = new double[3];
        for (JsonObject paper : subjectPapers(api, exam, childId, subjectCode)) {
            List<JsonObject> topics = topicsOf(api, paper);
            JsonArray answers = paper.getAsJsonObject("scores").getAsJsonArray(childId);
            for (int i = 0; i < topics.size(); i++) {
                for (int d = 0; d < 3; d++) {
                    if (DIFFICULTIES[d][0].equals(topics.get(i).get("difficulty").getAsString())) {
                        full[d] += topics.get(i).get("score").getAsDouble();
                        lost[d] += topics.get(i).get("score").getAsDouble() - answers.get(i).getAsDouble();
                    }
                }
            }
        }
        double allLost = lost[0] + lost[1] + lost[2];
        JsonArray infos = new JsonArray();
        int most = 0;
        for (int d = 0; d < 3; d++) {
            most = lost[d] > lost[most] ? d : most;
            if (full[d] == 0 || (!type.isEmpty() && !type.equals(DIFFICULTIES[d][0]))) {
                continue;
            }
            JsonObject info = new JsonObject();
            info.addProperty("lostScoreType", DIFFICULTIES[d][0]);
            info.addProperty("lostScoreTypeName", DIFFICULTIES[d][1]);
            info.addProperty("lostScoreValue", lost[d]);
            info.addProperty("totalScoreValue", full[d]);
            info.addProperty("lostScoreTypeRatio", Math.round(lost[d] * 1000 / full[d]) / 10.0);
            info.addProperty("lostScoreTotalRatio", allLost == 0 ? 0 : Math.round(lost[d] * 1000 / allLost) / 10.0);
            infos.add(info);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("titleTipDesc", "共丢" + fmt(allLost) + "分，" + DIFFICULTIES[most][1] + "丢分最多");
        answer.addProperty("contentTipDesc", "easy".equals(DIFFICULTIES[most][0]) ? "基础题丢分多，要注意审题和计算的细节。"
                : "hard".equals(DIFFICULTIES[most][0]) ? "较难题丢分多，可以多练综合题，提高分析能力。"
                : "中等题丢分多，要把常见题型练熟。");
        answer.add("lostScoreInfo", infos);
        return answer;
    }

    /** The exam's papers the child sat of one subject (by subject code or paper id), all of them when the code is empty. */
    private static List<JsonObject> subjectPapers(AppApi api, JsonObject exam, String childId, String subjectCode) {
        List<JsonObject> papers = papersOf(api, exam.get("examId").getAsString(), childId);
        papers.removeIf(p -> !subjectCode.isEmpty() && !subjectCode.equals(p.get("subjectCode").getAsString())
                && !subjectCode.equals(p.get("paperId").getAsString()));
        return papers;
    }

    /** The score rate on the papers of each student in the child's class (the child too) who sat them. */
    private static Map<String, Double> classRates(AppApi api, JsonObject child, List<JsonObject> papers) {
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (JsonObject paper : papers) {
            double full = fullScore(api, paper);
            for (Map.Entry<String, Double> e : scores(java.util.Collections.singletonList(paper)).entrySet()) {
                if (inScope(api, child, e.getKey(), "class")) {
                    double[] sum = sums.computeIfAbsent(e.getKey(), id -> new double[2]);
                    sum[0] += e.getValue();
                    sum[1] += full;
                }
            }
        }
        Map<String, Double> rates = new LinkedHashMap<>();
        sums.forEach((id, sum) -> rates.put(id, sum[0] / sum[1]));
        return rates;
    }

    private static double average(Map<String, Double> rates) {
        return rates.values().stream().mapToDouble(Double::doubleValue).average().orElse(0);
    }

    private static long percent(double rate) {
        return Math.round(rate * 100);
    }

    /** The last part of the knowledge point of the paper's question the child lost most on. */
    private static String weakestKnowledge(AppApi api, JsonObject paper, String childId) {
        List<JsonObject> topics = topicsOf(api, paper);
        JsonArray answers = paper.getAsJsonObject("scores").getAsJsonArray(childId);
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
}
