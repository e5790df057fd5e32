package standin;

import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Stand-in server routes for the mine tab: profile, settings, password and phone, skins, message center, PK, study analysis, invitation vouchers.
 */
class MineApi {
    /** 每个孩子最多抽取代金券的次数 */
    static final int MAX_DRAWS = 5;

    private static final Random RANDOM = new Random();

    private MineApi() {
    }

    static void register(AppApi api) {
        api.route("user/modifyAvatar", r -> modifyAvatar(api, r));
        api.route("pay/drawVoucher", r -> drawVoucher(api, r));
        api.route("user/sendSms", r -> {
            JsonObject parent = api.parentOf(r);
            return AccountApi.send(api, parent.get("mobile").getAsString(), r.get("type"));
        });
        api.route("user/modifyPwd", r -> modifyPwd(api, r));
        api.route("user/sendUpdateMobileSms", r -> {
            JsonObject parent = api.parentOf(r);
            String mobile = AccountApi.mobile(r);
            if (mobile.equals(parent.get("mobile").getAsString())) {
                throw new AppApi.ApiError(1014, "新手机号不能与原手机号相同");
            }
            if (api.find("parents", "mobile", mobile) != null) {
                throw new AppApi.ApiError(1011, "该手机号已被注册");
            }
            return AccountApi.send(api, mobile, r.get("type"));
        });
        api.route("user/changeMobile", r -> changeMobile(api, r));
        api.route("notice/getNotics", r -> messages(api, r));
        api.route("pk/getPkList", r -> pkList(api, r));
        api.route("pk/getNewPkCount", r -> {
            String childId = childOf(api, r);
            long lastTime = Long.parseLong(r.get("lastTime"));
            int count = 0;
            for (JsonObject pk : pksOf(api, childId)) {
                if (pk.get("pkTime").getAsLong() > lastTime) {
                    count++;
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("newPKCount", count);
            return answer;
        });
        api.route("pk/sendLike", r -> sendLike(api, r));
        api.route("study/getDailyStatisticsList", r -> dailyStatistics(api, r));
        api.route("study/getOneDayStatistics", r -> oneDayStatistics(api, r));
    }

    /** 请求里的孩子（childrenId），须是登录家长自己的孩子 */
    private static String childOf(AppApi api, AppApi.Request r) {
        JsonObject parent = api.parentOf(r);
        String childId = r.get("childrenId");
        if (!parent.getAsJsonArray("children").contains(new JsonPrimitive(childId))) {
            throw new AppApi.ApiError(1, "没有找到该孩子");
        }
        return childId;
    }

    // ------------------------------------------------------------------ PK

    /** 孩子参加过的 PK（挑战或应战），新的在前 */
    private static java.util.List<JsonObject> pksOf(AppApi api, String childId) {
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonElement item : api.data().getAsJsonArray("pks")) {
            JsonObject pk = item.getAsJsonObject();
            if (childId.equals(pk.get("challengerId").getAsString()) || childId.equals(pk.get("defenderId").getAsString())) {
                mine.add(pk);
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("pkTime").getAsLong(), a.get("pkTime").getAsLong()));
        return mine;
    }

    /** 孩子的 PK 列表，从孩子一方看（child* 是孩子，other* 是对手），按 pageIndex（从 1 起）、pageSize 分页 */
    private static JsonElement pkList(AppApi api, AppApi.Request r) {
        String childId = childOf(api, r);
        int pageIndex = Integer.parseInt(r.get("pageIndex", "1"));
        int pageSize = Integer.parseInt(r.get("pageSize", "10"));
        java.util.List<JsonObject> mine = pksOf(api, childId);
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, (pageIndex - 1) * pageSize); i < mine.size() && i < pageIndex * pageSize; i++) {
            JsonObject pk = mine.get(i);
            boolean challenger = childId.equals(pk.get("challengerId").getAsString());
            String me = challenger ? "challenger" : "defender";
            String other = challenger ? "defender" : "challenger";
            JsonObject child = api.find("students", "id", childId);
            JsonObject opponent = api.find("students", "id", pk.get(other + "Id").getAsString());
            JsonObject dto = new JsonObject();
            dto.addProperty("pkId", pk.get("pkId").getAsString());
            dto.addProperty("role", challenger ? "Challenger" : "Defender");
            dto.addProperty("subject", pk.get("subject").getAsString());
            dto.addProperty("pkTime", pk.get("pkTime").getAsLong());
            dto.addProperty("pkResult", pk.get("pkResult").getAsString());
            dto.addProperty("childName", child.get("name").getAsString());
            dto.addProperty("childAvatar", child.get("avatar").getAsString());
            dto.add("childCorrectRate", pk.get(me + "CorrectRate"));
            dto.add("childSpendTime", pk.get(me + "SpendTime"));
            dto.addProperty("otherName", opponent.get("name").getAsString());
            dto.addProperty("otherAvatar", opponent.get("avatar").getAsString());
            dto.add("otherCorrectRate", pk.get(other + "CorrectRate"));
            dto.add("otherSpendTime", pk.get(other + "SpendTime"));
            dto.addProperty("likeStatus", likes(pk).contains(new JsonPrimitive(childId)) ? "1" : "0");
            page.add(dto);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", page);
        return answer;
    }

    /** 点过赞的孩子（家长给自己孩子的这次 PK 点赞） */
    private static JsonArray likes(JsonObject pk) {
        if (!pk.has("likes")) {
            pk.add("likes", new JsonArray());
        }
        return pk.getAsJsonArray("likes");
    }

    /** 给孩子的一次 PK 点赞，每个孩子只记一次 */
    private static JsonElement sendLike(AppApi api, AppApi.Request r) {
        String childId = childOf(api, r);
        JsonObject pk = null;
        for (JsonObject item : pksOf(api, childId)) {
            if (item.get("pkId").getAsString().equals(r.get("pkId"))) {
                pk = item;
            }
        }
        if (pk == null) {
            throw new AppApi.ApiError(1, "没有找到这次PK");
        }
        if (likes(pk).contains(new JsonPrimitive(childId))) {
            throw new AppApi.ApiError(1, "已经点过赞了");
        }
        likes(pk).add(childId);
        return new JsonPrimitive("");
    }

    // ------------------------------------------------------------------ 学习分析

    /** 某天（yyyy-MM-dd，本机时区）零点的毫秒数 */
    private static long dayMillis(String day) {
        return java.time.LocalDate.parse(day).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static java.time.LocalDate dayOf(long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
    }

    /** 孩子某天的练习记录（没有练习时为 null） */
    private static JsonObject practice(AppApi api, String childId, String day) {
        JsonObject stats = api.data().getAsJsonObject("studyStats").getAsJsonObject("children");
        if (!stats.has(childId)) {
            return null;
        }
        for (JsonElement item : stats.getAsJsonObject(childId).getAsJsonArray("days")) {
            if (day.equals(item.getAsJsonObject().get("date").getAsString())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** 对题、错题数相加后的统计 {correctCount, incorrectCount, ratio, totalCount} */
    private static JsonObject statistics(int correct, int incorrect) {
        JsonObject statistics = new JsonObject();
        statistics.addProperty("correctCount", correct);
        statistics.addProperty("incorrectCount", incorrect);
        statistics.addProperty("ratio", correct + incorrect == 0 ? 0 : Math.round(correct * 1000.0 / (correct + incorrect)) / 1000.0);
        statistics.addProperty("totalCount", correct + incorrect);
        return statistics;
    }

    /** 从 startDate 到 endDate 每天的做题统计，新的一天在前；没有练习的一天不带 statistics */
    private static JsonElement dailyStatistics(AppApi api, AppApi.Request r) {
        String childId = childOf(api, r);
        java.time.LocalDate start = dayOf(Long.parseLong(r.get("startDate")));
        java.time.LocalDate end = dayOf(Long.parseLong(r.get("endDate")));
        if (start.isAfter(end)) {
            throw new AppApi.ApiError(1, "开始日期不能晚于结束日期");
        }
        JsonObject settings = api.data().getAsJsonObject("studyStats");
        JsonArray days = new JsonArray();
        for (java.time.LocalDate day = end; !day.isBefore(start); day = day.minusDays(1)) {
            JsonObject item = new JsonObject();
            item.addProperty("date", dayMillis(day.toString()));
            JsonObject practice = practice(api, childId, day.toString());
            if (practice != null) {
                int correct = 0;
                int incorrect = 0;
                for (JsonElement subject : practice.getAsJsonArray("subjects")) {
                    for (JsonElement knowledge : subject.getAsJsonObject().getAsJsonArray("knowledges")) {
                        correct += knowledge.getAsJsonObject().get("correctCount").getAsInt();
                        incorrect += knowledge.getAsJsonObject().get("incorrectCount").getAsInt();
                    }
                }
                item.add("statistics", statistics(correct, incorrect));
            }
            days.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("minCorrectCount", settings.get("minCorrectCount"));
        answer.add("minCorrectRatio", settings.get("minCorrectRatio"));
        answer.add("dailystaticList", days);
        return answer;
    }

    /** 某天各学科的做题统计，知识点按正确率分成掌握（known）和未掌握（unkown） */
    private static JsonElement oneDayStatistics(AppApi api, AppApi.Request r) {
        String childId = childOf(api, r);
        String day = r.get("date");
        JsonObject settings = api.data().getAsJsonObject("studyStats");
        double knownRatio = settings.get("minCorrectRatio").getAsInt() / 100.0;
        JsonArray subjects = new JsonArray();
        JsonObject practice = practice(api, childId, day);
        if (practice != null) {
            for (JsonElement item : practice.getAsJsonArray("subjects")) {
                JsonObject subject = item.getAsJsonObject();
                JsonArray known = new JsonArray();
                JsonArray unknown = new JsonArray();
                int correct = 0;
                int incorrect = 0;
                for (JsonElement k : subject.getAsJsonArray("knowledges")) {
                    JsonObject knowledge = k.getAsJsonObject();
                    int right = knowledge.get("correctCount").getAsInt();
                    int wrong = knowledge.get("incorrectCount").getAsInt();
                    correct += right;
                    incorrect += wrong;
                    JsonObject name = new JsonObject();
                    name.add("name", knowledge.get("name"));
                    name.add("code", knowledge.get("code"));
                    JsonObject entry = new JsonObject();
                    entry.add("knowledge", name);
                    entry.add("statistics", statistics(right, wrong));
                    (right >= knownRatio * (right + wrong) ? known : unknown).add(entry);
                }
                JsonObject name = new JsonObject();
                name.add("name", subject.get("name"));
                name.add("code", subject.get("code"));
                JsonObject knowledgeStatistics = new JsonObject();
                knowledgeStatistics.add("known", known);
                knowledgeStatistics.add("unkown", unknown);
                JsonObject entry = new JsonObject();
                entry.add("subject", name);
                entry.add("statistics", statistics(correct, incorrect));
                entry.add("knowledgeStatistics", knowledgeStatistics);
                subjects.add(entry);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("subjectList", subjects);
        return answer;
    }

    // ------------------------------------------------------------------ 消息中心

    /** 孩子的消息中心消息，新的在前，按 pageIndex（从 1 起）、pageSize 分页 */
    private static JsonElement messages(AppApi api, AppApi.Request r) {
        JsonObject parent = api.parentOf(r);
        String childId = r.get("userId");
        if (!parent.getAsJsonArray("children").contains(new JsonPrimitive(childId))) {
            throw new AppApi.ApiError(1, "没有找到该孩子");
        }
        int pageIndex = Integer.parseInt(r.get("pageIndex", "1"));
        int pageSize = Integer.parseInt(r.get("pageSize", "10"));
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonElement item : api.data().getAsJsonArray("messages")) {
            if (childId.equals(item.getAsJsonObject().get("childId").getAsString())) {
                mine.add(item.getAsJsonObject());
            }
        }
        mine.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, (pageIndex - 1) * pageSize); i < mine.size() && i < pageIndex * pageSize; i++) {
            JsonObject message = mine.get(i);
            JsonObject dto = new JsonObject();
            for (String key : new String[] {"informId", "sendUserName", "messageType", "createTime"}) {
                dto.add(key, message.get(key));
            }
            dto.add("contentDTO", message.get("content"));
            page.add(dto);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", page);
        answer.addProperty("total", mine.size());
        return answer;
    }

    // ------------------------------------------------------------------ 头像

    /** 保存上传的头像（由图片主机按答回的地址送出），记在家长记录里并答回该地址 */
    private static JsonElement modifyAvatar(AppApi api, AppApi.Request r) {
        JsonObject parent = api.parentOf(r);
        byte[] image = r.files.get("file");
        if (image == null || image.length == 0) {
            throw new AppApi.ApiError(1, "请选择头像图片");
        }
        String url = api.storeUpload("avatar_" + parent.get("id").getAsString() + ".png", image);
        parent.addProperty("avatar", url);
        return new JsonPrimitive(url);
    }

    // ------------------------------------------------------------------ 代金券

    /** 分享后为当前孩子抽一张代金券：每个孩子至多 MAX_DRAWS 次，抽次记在 voucherDraws 里，抽中的券同其他代金券一样存进 vouchers */
    private static JsonElement drawVoucher(AppApi api, AppApi.Request r) {
        JsonObject parent = api.parentOf(r);
        String childId = r.get("childrenId");
        if (!parent.getAsJsonArray("children").contains(new JsonPrimitive(childId))) {
            throw new AppApi.ApiError(1, "没有找到该孩子");
        }
        JsonObject draws = object(api.data(), "voucherDraws");
        JsonArray mine = draws.has(childId) ? draws.getAsJsonArray(childId) : new JsonArray();
        draws.add(childId, mine);
        if (mine.size() >= MAX_DRAWS) {
            throw new AppApi.ApiError(4001, "抽奖次数超过5次");
        }
        JsonArray lotteries = api.data().getAsJsonArray("lotteries");
        JsonObject prize = lotteries.get(RANDOM.nextInt(lotteries.size())).getAsJsonObject();
        JsonObject effect = new JsonObject();
        effect.addProperty("reductionPrice", prize.get("reductionPrice").getAsString());
        effect.addProperty("endTime", prize.get("endTime").getAsString());
        JsonObject effectInfo = new JsonObject();
        effectInfo.addProperty("effect", effect.toString());
        JsonObject voucher = new JsonObject();
        voucher.addProperty("id", prize.get("id").getAsString() + "-" + childId + "-" + (mine.size() + 1));
        voucher.addProperty("effectInfo", effectInfo.toString());
        mine.add(voucher);
        JsonObject stored = new JsonObject();
        stored.add("id", voucher.get("id"));
        stored.addProperty("childId", childId);
        stored.add("reductionPrice", prize.get("reductionPrice"));
        stored.add("endTime", prize.get("endTime"));
        stored.addProperty("used", false);
        api.data().getAsJsonArray("vouchers").add(stored);
        JsonArray list = new JsonArray();
        list.add(voucher);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    // ------------------------------------------------------------------ 密码与手机号

    private static JsonElement modifyPwd(AppApi api, AppApi.Request r) {
        JsonObject parent = api.parentOf(r);
        String password = AccountApi.password(r);
        AccountApi.use(api, parent.get("mobile").getAsString(), "appchange", r.get("code"));
        api.find("parents", "id", parent.get("id").getAsString()).addProperty("password", password);
        return new JsonPrimitive("");
    }

    private static JsonElement changeMobile(AppApi api, AppApi.Request r) {
        JsonObject parent = api.parentOf(r);
        String mobile = r.get("mobile");
        if (mobile.equals(parent.get("mobile").getAsString())) {
            throw new AppApi.ApiError(1014, "新手机号不能与原手机号相同");
        }
        AccountApi.use(api, mobile, "appupdatemobile", r.get("code"));
        parent.addProperty("mobile", mobile);
        return new JsonPrimitive("");
    }

    /** 种子数据里的一个对象（没有时建一个空的） */
    private static JsonObject object(JsonObject data, String key) {
        if (!data.has(key)) {
            data.add(key, new JsonObject());
        }
        return data.getAsJsonObject(key);
    }
}
