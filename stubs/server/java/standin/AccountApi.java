/*
 * Registers handlers on AppApi for code login, several ways to register, appeals, reclaiming a
 * mobile held by a student account, password changes, child binding and region and school lookup.
 * The handlers read and change the shared JSON in api.data() in place: parents, students, schools,
 * regions, invitations, blockedMobiles and smsCodes. A handler fails by throwing AppApi.ApiError
 * with a numeric code. Most register, reset and appeal handlers check the mobile, the student and
 * the password before use consumes the SMS code. A second send of the same type is refused within
 * a minute, because send recovers the send time as expires minus CODE_LIFE.
 */
package standin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Stand-in server routes for account, registration, SMS codes, regions and schools, binding children.
 *
 * A "sent" SMS code is kept in the seed under smsCodes: mobile -> type -> {"code", "expires"}; a code
 * is good once, for ten minutes, for the type it was sent for. A mobile reads its codes there as a
 * user reads the phone.
 */
class AccountApi {
    static final long CODE_LIFE = 10 * 60 * 1000L;
    static final long RESEND_GAP = 60 * 1000L;
    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(AppApi api) {
        api.route("home/sendVerifyCode", r -> {
            String type = r.get("type");
            String mobile = mobile(r);
            if ("appfindpwd".equals(type) && api.find("parents", "mobile", mobile) == null) {
                throw new AppApi.ApiError(1001, "该手机号尚未注册");
            }
            return send(api, mobile, type);
        });
        api.route("home/loginByVerifyCode", r -> {
            String mobile = mobile(r);
            use(api, mobile, "applogin", r.get("code"));
            JsonObject parent = api.find("parents", "mobile", mobile);
            if (parent != null) {
                return signIn(api, parent);
            }
            studentMobile(api, mobile);
            if (api.data().getAsJsonArray("blockedMobiles").contains(new JsonPrimitive(mobile))) {
                throw new AppApi.ApiError(1011, "该手机号暂时不能注册");
            }
            throw new AppApi.ApiError(1001, "该手机号尚未注册");
        });
        api.route("home/checkMobile", r -> {
            String mobile = mobile(r);
            if (api.find("parents", "mobile", mobile) != null) {
                throw new AppApi.ApiError(1012, "此手机号已使用");
            }
            studentMobile(api, mobile);
            return new JsonPrimitive("该手机号尚未注册");
        });
        api.route("home/resetPassword", r -> {
            String mobile = mobile(r);
            JsonObject parent = api.find("parents", "mobile", mobile);
            if (parent == null) {
                throw new AppApi.ApiError(1001, "该手机号尚未注册");
            }
            String password = password(r);
            use(api, mobile, "appfindpwd", r.get("code"));
            parent.addProperty("password", password);
            return null;
        });
        api.route("home/sendRegisterVcode", r -> {
            String mobile = mobile(r);
            freeMobile(api, mobile);
            freeStudent(api, student(api, r.get("loginName"), r.get("realName")));
            return send(api, mobile, "appregister");
        });
        api.route("home/register", r -> {
            String mobile = mobile(r);
            freeMobile(api, mobile);
            JsonObject student = student(api, r.get("loginName"), r.get("realName"));
            freeStudent(api, student);
            String password = password(r);
            use(api, mobile, "appregister", r.get("code"));
            return signIn(api, newParent(api, mobile, password, student));
        });

        // ------------------------------------------------------------ 便捷注册
        api.route("home/queryRegisterChildren", r -> {
            String mobile = mobile(r);
            freeMobile(api, mobile);
            JsonArray found = namesakes(api, r.get("schoolId"), r.get("realName"));
            if (found.size() == 1) {
                freeStudent(api, found.get(0).getAsJsonObject());
                send(api, mobile, "appregister");
            }
            JsonArray children = new JsonArray();
            for (JsonElement item : found) {
                JsonObject student = item.getAsJsonObject();
                JsonObject child = new JsonObject();
                child.addProperty("id", student.get("id").getAsString());
                child.addProperty("name", student.get("name").getAsString());
                child.addProperty("code", student.get("code").getAsString());
                child.addProperty("className", student.get("className").getAsString());
                child.addProperty("schoolName", api.find("schools", "schoolId", student.get("schoolId").getAsString())
                        .get("schoolName").getAsString());
                children.add(child);
            }
            return children;
        });
        api.route("home/confirmChild", r -> {
            String mobile = mobile(r);
            freeMobile(api, mobile);
            freeStudent(api, namesake(api, r));
            return send(api, mobile, "appregister");
        });
        api.route("home/sendQuickRegisterVcode", r -> {
            String mobile = mobile(r);
            freeMobile(api, mobile);
            freeStudent(api, namesake(api, r));
            return send(api, mobile, "appregister");
        });
        api.route("home/quickRegister", r -> {
            String mobile = mobile(r);
            freeMobile(api, mobile);
            JsonObject student = api.find("students", "id", r.get("childId"));
            if (student == null || !student.get("name").getAsString().equals(r.get("realName"))) {
                throw new AppApi.ApiError(21001, "学生信息有误，请核对后重试");
            }
            freeStudent(api, student);
            String password = password(r);
            use(api, mobile, "appregister", r.get("code"));
            return signIn(api, newParent(api, mobile, password, student));
        });

        // ------------------------------------------------------------ 申诉
        api.route("home/submitAppeal", r -> {
            String mobile = mobile(r);
            freeMobile(api, mobile);
            appealed(api, r, "password");
            return send(api, mobile, "appappeal");
        });
        api.route("home/submitAppealAccount", r -> {
            String mobile = mobile(r);
            freeMobile(api, mobile);
            JsonObject student = appealed(api, r, "childPassword");
            String password = password(r);
            use(api, mobile, "appappeal", r.get("code"));
            JsonObject holder = parentOfStudent(api, student.get("id").getAsString());
            unbind(holder, student.get("id").getAsString());
            // 原家长登录时看到的提示：谁在何时绑定了孩子
            JsonObject hint = new JsonObject();
            hint.add("childId", student.get("id"));
            hint.addProperty("phone", mobile.substring(0, 3) + "****" + mobile.substring(7));
            hint.add("childName", student.get("name"));
            hint.addProperty("bindTime", java.time.LocalDateTime.now()
                    .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            holder.add("unbindHint", hint);
            return signIn(api, newParent(api, mobile, password, student));
        });

        // ------------------------------------------------------------ 收回学生账号占用的手机号
        api.route("home/checkVerifyCode", r -> {
            String mobile = mobile(r);
            JsonObject student = api.find("students", "mobile", mobile);
            if (student == null) {
                throw new AppApi.ApiError(1001, "该手机号没有被学生账号使用");
            }
            use(api, mobile, "appcommon", r.get("code"));
            student.remove("mobile");
            String password = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
            JsonObject parent = api.find("parents", "mobile", mobile);
            if (parent == null) {
                boolean free = parentOfStudent(api, student.get("id").getAsString()) == null;
                parent = newParent(api, mobile, password, free ? student : null);
            } else {
                parent.addProperty("password", password);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("password", password);
            answer.add("user", signIn(api, parent));
            return answer;
        });
        api.route("user/modifyPassword", r -> {
            JsonObject parent = api.parentOf(r);
            if (!parent.get("mobile").getAsString().equals(r.get("mobile"))) {
                throw new AppApi.ApiError(1, "手机号与账号不符");
            }
            parent.addProperty("password", password(r));
            return null;
        });

        // ------------------------------------------------------------ 孩子
        api.route("child/bindChild", r -> {
            JsonObject parent = api.parentOf(r);
            JsonObject student = student(api, r.get("loginName"), r.get("realName"));
            if (!student.get("password").getAsString().equals(r.get("password"))) {
                throw new AppApi.ApiError(1015, "孩子账号的密码错误");
            }
            return bind(api, parent, student);
        });
        api.route("child/bindChildByInvitationCode", r -> {
            JsonObject parent = api.parentOf(r);
            JsonObject invitations = api.data().getAsJsonObject("invitations");
            String code = r.get("invitationCode").toUpperCase(Locale.US);
            if (!invitations.has(code)) {
                throw new AppApi.ApiError(1019, "邀请码不存在，请核对后重试");
            }
            return bind(api, parent, api.find("students", "id", invitations.get(code).getAsString()));
        });
        api.route("child/unbindChild", r -> {
            JsonObject parent = api.parentOf(r);
            String id = r.get("childrenId");
            if (!parent.getAsJsonArray("children").contains(new JsonPrimitive(id))) {
                throw new AppApi.ApiError(1, "没有找到该孩子");
            }
            unbind(parent, id);
            return null;
        });
        api.route("child/switchChild", r -> {
            JsonObject parent = api.parentOf(r);
            String id = r.get("childrenId");
            if (!parent.getAsJsonArray("children").contains(new JsonPrimitive(id))) {
                throw new AppApi.ApiError(1, "没有找到该孩子");
            }
            parent.addProperty("currentChild", id);
            return null;
        });

        // ------------------------------------------------------------ 地区与学校
        api.route("region/getProvinces", r -> areas("provinceList", api.data().getAsJsonArray("regions")));
        api.route("region/getCities", r -> areas("cityList", region(api.data().getAsJsonArray("regions"),
                r.get("provinceId")).getAsJsonArray("cities")));
        api.route("region/getDistricts", r -> {
            String cityId = r.get("cityId");
            for (JsonElement province : api.data().getAsJsonArray("regions")) {
                for (JsonElement city : province.getAsJsonObject().getAsJsonArray("cities")) {
                    if (cityId.equals(city.getAsJsonObject().get("areaId").getAsString())) {
                        return areas("distinctList", city.getAsJsonObject().getAsJsonArray("districts"));
                    }
                }
            }
            throw new AppApi.ApiError(1, "没有找到该城市");
        });
        api.route("region/getSchools", r -> schools(api, r.get("regionId"), ""));
        api.route("region/searchSchools", r -> schools(api, r.get("regionId"), r.get("keyword")));
    }

    // ------------------------------------------------------------------ 地区与学校

    /** The areas' ids and names under the key the app reads. */
    static JsonObject areas(String key, JsonArray list) {
        JsonArray answer = new JsonArray();
        for (JsonElement item : list) {
            JsonObject area = new JsonObject();
            area.add("areaId", item.getAsJsonObject().get("areaId"));
            area.add("areaName", item.getAsJsonObject().get("areaName"));
            answer.add(area);
        }
        JsonObject result = new JsonObject();
        result.add(key, answer);
        return result;
    }

    static JsonObject region(JsonArray list, String id) {
        for (JsonElement item : list) {
            if (id.equals(item.getAsJsonObject().get("areaId").getAsString())) {
                return item.getAsJsonObject();
            }
        }
        throw new AppApi.ApiError(1, "没有找到该地区");
    }

    /** The schools of a district whose names contain the keyword, as the app's SchoolInfo. */
    static JsonObject schools(AppApi api, String regionId, String keyword) {
        JsonArray list = new JsonArray();
        for (JsonElement item : api.data().getAsJsonArray("schools")) {
            JsonObject school = item.getAsJsonObject();
            if (school.has("regionId") && regionId.equals(school.get("regionId").getAsString())
                    && school.get("schoolName").getAsString().contains(keyword)) {
                JsonObject info = new JsonObject();
                info.add("id", school.get("schoolId"));
                info.add("name", school.get("schoolName"));
                list.add(info);
            }
        }
        JsonObject result = new JsonObject();
        result.add("schoolList", list);
        return result;
    }

    /** The students of the school with the name, or 21001 when there is none. */
    static JsonArray namesakes(AppApi api, String schoolId, String name) {
        JsonArray found = new JsonArray();
        for (JsonElement item : api.data().getAsJsonArray("students")) {
            JsonObject student = item.getAsJsonObject();
            if (schoolId.equals(student.get("schoolId").getAsString()) && name.equals(student.get("name").getAsString())) {
                found.add(student);
            }
        }
        if (found.size() == 0) {
            throw new AppApi.ApiError(21001, "该学校没有找到这个名字的学生，请核对后重试");
        }
        return found;
    }

    /** The chosen student among the namesakes of the request's school and name. */
    static JsonObject namesake(AppApi api, AppApi.Request r) {
        String childId = r.get("childId");
        for (JsonElement item : namesakes(api, r.get("schoolId"), r.get("realName"))) {
            if (childId.equals(item.getAsJsonObject().get("id").getAsString())) {
                return item.getAsJsonObject();
            }
        }
        throw new AppApi.ApiError(21001, "学生信息有误，请核对后重试");
    }

    // ------------------------------------------------------------------ 短信验证码

    /** "Sends" a code of the type to the mobile: stores it, or 408 within a minute of the last one. */
    static JsonElement send(AppApi api, String mobile, String type) {
        JsonObject codes = api.data().getAsJsonObject("smsCodes");
        if (!codes.has(mobile)) {
            codes.add(mobile, new JsonObject());
        }
        JsonObject byType = codes.getAsJsonObject(mobile);
        long now = System.currentTimeMillis();
        if (byType.has(type) && byType.getAsJsonObject(type).get("expires").getAsLong() - CODE_LIFE + RESEND_GAP > now) {
            throw new AppApi.ApiError(408, "验证码已发送，请稍后再试");
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("code", String.format(Locale.US, "%06d", RANDOM.nextInt(1000000)));
        sent.addProperty("expires", now + CODE_LIFE);
        byType.add(type, sent);
        return null;
    }

    /** Checks a code against the one sent to the mobile for the type, and uses it up. */
    static void use(AppApi api, String mobile, String type, String code) {
        JsonObject byType = api.data().getAsJsonObject("smsCodes").getAsJsonObject(mobile);
        JsonObject sent = byType == null ? null : byType.getAsJsonObject(type);
        if (sent == null || !sent.get("code").getAsString().equals(code)) {
            throw new AppApi.ApiError(1003, "验证码错误，请重新输入");
        }
        if (sent.get("expires").getAsLong() < System.currentTimeMillis()) {
            byType.remove(type);
            throw new AppApi.ApiError(1004, "验证码已过期，请重新获取");
        }
        byType.remove(type);
    }

    // ------------------------------------------------------------------ 账号

    static String mobile(AppApi.Request r) {
        String mobile = r.get("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new AppApi.ApiError(1010, "手机号格式不正确");
        }
        return mobile;
    }

    static String password(AppApi.Request r) {
        String password = r.get("password");
        if (password.length() < 6 || password.length() > 16) {
            throw new AppApi.ApiError(1013, "密码长度应为6-16位");
        }
        return password;
    }

    /** Signs the parent in: the server hands out a token and answers the user info. */
    static JsonElement signIn(AppApi api, JsonObject parent) {
        return api.signIn(parent);
    }

    /** Error 5001 with the student's name and code when the mobile is a student's own. */
    static void studentMobile(AppApi api, String mobile) {
        JsonObject student = api.find("students", "mobile", mobile);
        if (student != null) {
            JsonObject who = new JsonObject();
            who.addProperty("name", student.get("name").getAsString());
            who.addProperty("code", student.get("code").getAsString());
            throw new AppApi.ApiError(5001, "该手机号已被学生账号" + student.get("code").getAsString() + "使用", who);
        }
    }

    /** Error 5001 when a parent account already has the mobile (or a student uses it). */
    static void freeMobile(AppApi api, String mobile) {
        if (api.find("parents", "mobile", mobile) != null) {
            throw new AppApi.ApiError(5001, "该手机号已注册，请直接登录");
        }
        studentMobile(api, mobile);
    }

    /** The student with the account (code) and name, or 21001. */
    static JsonObject student(AppApi api, String code, String name) {
        JsonObject student = api.find("students", "code", code);
        if (student == null || !student.get("name").getAsString().equals(name)) {
            throw new AppApi.ApiError(21001, "学生账号与姓名不符，请核对后重试");
        }
        return student;
    }

    /** The parent the student is bound to, or null. */
    static JsonObject parentOfStudent(AppApi api, String studentId) {
        for (JsonElement item : api.data().getAsJsonArray("parents")) {
            if (item.getAsJsonObject().getAsJsonArray("children").contains(new JsonPrimitive(studentId))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** Error 1014 when another parent already holds the student. */
    static void freeStudent(AppApi api, JsonObject student) {
        if (parentOfStudent(api, student.get("id").getAsString()) != null) {
            throw new AppApi.ApiError(1014, "该学生已被其他家长绑定");
        }
    }

    /** The student an appeal names: account, name and the student's own password must match, and another parent holds it. */
    static JsonObject appealed(AppApi api, AppApi.Request r, String passwordParam) {
        JsonObject student = student(api, r.get("loginName"), r.get("realName"));
        if (!student.get("password").getAsString().equals(r.get(passwordParam))) {
            throw new AppApi.ApiError(1015, "孩子账号的密码错误");
        }
        if (parentOfStudent(api, student.get("id").getAsString()) == null) {
            throw new AppApi.ApiError(1016, "该学生还没有被绑定，请直接注册");
        }
        return student;
    }

    static final int MAX_CHILDREN = 2;

    /**
     * Binds the student to the parent: at most two children, none held by another parent (whose
     * masked mobile is the error's JSON text, which the app reads). The first child becomes current.
     */
    static JsonElement bind(AppApi api, JsonObject parent, JsonObject student) {
        String id = student.get("id").getAsString();
        JsonArray children = parent.getAsJsonArray("children");
        if (children.contains(new JsonPrimitive(id))) {
            throw new AppApi.ApiError(1017, "您已绑定该孩子");
        }
        JsonObject holder = parentOfStudent(api, id);
        if (holder != null) {
            String mobile = holder.get("mobile").getAsString();
            JsonObject who = new JsonObject();
            who.addProperty("mobile", mobile.substring(0, 3) + "****" + mobile.substring(7));
            throw new AppApi.ApiError(1014, who.toString());
        }
        if (children.size() >= MAX_CHILDREN) {
            throw new AppApi.ApiError(1018, "最多只能绑定两个孩子");
        }
        children.add(id);
        return api.childInfo(student, id.equals(api.currentChild(parent)));
    }

    /** Takes the student from the parent's children (and from being the current child). */
    static void unbind(JsonObject parent, String studentId) {
        parent.getAsJsonArray("children").remove(new JsonPrimitive(studentId));
        if (parent.has("currentChild") && studentId.equals(parent.get("currentChild").getAsString())) {
            parent.remove("currentChild");
        }
    }

    static JsonObject newParent(AppApi api, String mobile, String password, JsonObject student) {
        JsonArray parents = api.data().getAsJsonArray("parents");
        JsonObject parent = new JsonObject();
        String id = "p" + (parents.size() + 1);
        while (api.find("parents", "id", id) != null) {
            id = id + "x";
        }
        parent.addProperty("id", id);
        parent.addProperty("mobile", mobile);
        parent.addProperty("password", password);
        JsonArray children = new JsonArray();
        if (student != null) {
            children.add(student.get("id").getAsString());
        }
        parent.add("children", children);
        parent.addProperty("avatar", "http://img.school-report.example/avatar/" + id + ".png");
        parents.add(parent);
        return parent;
    }
}
