package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Stand-in for the app's server API: each request path ("module/action") has a route that reads
 * and changes the state in memory (seeded from stubs/server/seed.json) and answers in the app's
 * envelope {"errorCode":0,"errorInfo":"","result":...}. A request that needs a session names a
 * token that sign-in handed out, or gets 3001.
 */
public class AppApi {
    static final int TOKEN_INVALID = 3001;

    /** A failed request: the app's error code, its message and an optional result. */
    static class ApiError extends RuntimeException {
        final int code;
        final JsonElement result;

        ApiError(int code, String message) {
            this(code, message, JsonNull.INSTANCE);
        }

        ApiError(int code, String message, JsonElement result) {
            super(message);
            this.code = code;
            this.result = result;
        }
    }

    /** One request's parameters and uploaded files. */
    static class Request {
        final Map<String, String> params;
        final Map<String, byte[]> files;

        Request(Map<String, String> params, Map<String, byte[]> files) {
            this.params = params;
            this.files = files;
        }

        String get(String name) {
            String value = params.get(name);
            if (value == null) {
                throw new ApiError(1, "缺少参数 " + name);
            }
            return value;
        }

        String get(String name, String fallback) {
            String value = params.get(name);
            return value == null ? fallback : value;
        }
    }

    interface Route {
        JsonElement answer(Request request);
    }

    private final JsonObject data;
    private final Map<String, Route> routes = new HashMap<>();
    /** token -> parent id */
    private final Map<String, String> sessions = new HashMap<>();
    /** uploaded files (pictures, audio, avatars) by the path they are served under */
    private final Map<String, byte[]> uploads = new HashMap<>();

    AppApi(JsonObject data) {
        this.data = data;
        routes.put("home/login", this::login);
        routes.put("home/getStartPage", r -> data.get("splash"));
        routes.put("version/checkUpdate", r -> {
            JsonObject answer = new JsonObject();
            answer.add("appVersionInfo", data.get("appVersionInfo"));
            return answer;
        });
        routes.put("user/getBindChildHint", r -> {
            // 孩子被别的家长申诉改绑后，原家长登录时的提示（孩子重新绑回后不再提示）
            JsonObject parent = parentOf(r);
            JsonElement hint = parent.get("unbindHint");
            return hint == null || parent.getAsJsonArray("children").contains(hint.getAsJsonObject().get("childId"))
                    ? new JsonObject() : hint;
        });
        AccountApi.register(this);
        PayApi.register(this);
        HomeApi.register(this);
        ExamApi.register(this);
        ForumApi.register(this);
        MineApi.register(this);
    }

    /**
     * Keeps an uploaded file and answers the URL it is served under (on the image host).
     */
    synchronized String storeUpload(String name, byte[] bytes) {
        String path = "/upload/" + UUID.randomUUID().toString().replace("-", "") + "/" + name;
        uploads.put(path, bytes);
        return "http://img.school-report.example" + path;
    }

    /** An uploaded file by its path, or null. */
    synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    /** Adds the route that answers a request path ("module/action"). */
    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The seeded data, changed in place by the routes. */
    public JsonObject data() {
        return data;
    }

    /** Answers one request in the app's envelope. */
    synchronized JsonElement call(String path, Map<String, String> params, Map<String, byte[]> files) {
        JsonObject envelope = new JsonObject();
        Route route = routes.get(path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
        try {
            if (route == null) {
                throw new ApiError(404, "未知的请求 " + path);
            }
            JsonElement result = route.answer(new Request(params, files));
            envelope.addProperty("errorCode", 0);
            envelope.addProperty("errorInfo", "");
            envelope.add("result", result == null ? JsonNull.INSTANCE : result);
        } catch (ApiError e) {
            envelope.addProperty("errorCode", e.code);
            envelope.addProperty("errorInfo", e.getMessage());
            envelope.add("result", e.result);
        }
        return envelope;
    }

    // ------------------------------------------------------------------ 账号

    private JsonElement login(Request r) {
        JsonObject parent = find("parents", "mobile", r.get("loginName"));
        if (parent == null) {
            throw new ApiError(1001, "该账号尚未注册");
        }
        if (!parent.get("password").getAsString().equals(r.get("password"))) {
            throw new ApiError(1002, "密码错误，请重新输入");
        }
        return signIn(parent);
    }

    /** Hands out a new token for the parent and answers the user info the app keeps. */
    JsonObject signIn(JsonObject parent) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, parent.get("id").getAsString());
        return userInfo(parent, token);
    }

    /** The parent whose token the request names, or error 3001. */
    JsonObject parentOf(Request r) {
        String id = sessions.get(r.get("token", ""));
        if (id == null) {
            throw new ApiError(TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return find("parents", "id", id);
    }

    private JsonObject userInfo(JsonObject parent, String token) {
        JsonObject user = new JsonObject();
        user.addProperty("id", parent.get("id").getAsString());
        user.addProperty("mobile", parent.get("mobile").getAsString());
        user.addProperty("avatar", parent.get("avatar").getAsString());
        JsonArray children = new JsonArray();
        JsonArray ids = parent.getAsJsonArray("children");
        String current = currentChild(parent);
        for (JsonElement id : ids) {
            children.add(childInfo(find("students", "id", id.getAsString()), id.getAsString().equals(current)));
        }
        JsonObject info = new JsonObject();
        info.addProperty("token", token);
        info.add("userInfo", user);
        info.add("childrens", children);
        return info;
    }

    /** The id of the parent's current child: the one chosen last, else the first, else "". */
    String currentChild(JsonObject parent) {
        JsonArray ids = parent.getAsJsonArray("children");
        return parent.has("currentChild") ? parent.get("currentChild").getAsString()
                : ids.size() > 0 ? ids.get(0).getAsString() : "";
    }

    /** A student as the app's ChildInfo. */
    JsonObject childInfo(JsonObject student, boolean current) {
        JsonObject school = find("schools", "schoolId", student.get("schoolId").getAsString());
        JsonObject user = new JsonObject();
        user.addProperty("id", student.get("id").getAsString());
        user.addProperty("name", student.get("name").getAsString());
        user.addProperty("code", student.get("code").getAsString());
        user.addProperty("avatar", student.get("avatar").getAsString());
        JsonObject schoolInfo = new JsonObject();
        schoolInfo.addProperty("schoolId", school.get("schoolId").getAsString());
        schoolInfo.addProperty("schoolName", school.get("schoolName").getAsString());
        user.add("school", schoolInfo);
        JsonObject account = new JsonObject();
        account.addProperty("userId", student.get("id").getAsString());
        JsonObject child = new JsonObject();
        child.add("user", user);
        child.add("account", account);
        child.addProperty("classId", student.get("classId").getAsString());
        child.addProperty("className", student.get("className").getAsString());
        child.addProperty("gradeCode", student.get("gradeCode").getAsString());
        child.addProperty("isVIP", false);
        child.addProperty("change", current);
        child.addProperty("charge", school.get("charge").getAsBoolean());
        child.addProperty("coexist", false);
        child.addProperty("simpleVipSchool", school.has("simpleVipSchool") && school.get("simpleVipSchool").getAsBoolean());
        child.addProperty("graduateGrade", "12".equals(student.get("gradeCode").getAsString()));
        child.addProperty("isNCEEAREA", school.get("isNCEEAREA").getAsString());
        child.addProperty("hasTrial", false);
        child.add("trialList", new JsonArray());
        return PayApi.withVip(this, child);
    }

    /** The first object of a seeded list whose key has the value, or null. */
    public JsonObject find(String list, String key, String value) {
        for (JsonElement item : data.getAsJsonArray(list)) {
            JsonObject object = item.getAsJsonObject();
            if (object.has(key) && new JsonPrimitive(value).equals(object.get(key))) {
                return object;
            }
        }
        return null;
    }
}
