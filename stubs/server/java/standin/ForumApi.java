package standin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Stand-in server routes for the parents' forum and the photo search.
 * Seed keys: "posts" (the school circle's posts, each with the ids of the children who liked it
 * in "likes"), "replies" (replies to posts and to replies, "isRead" once the post's author has
 * seen them), "reports" (reports sent on posts). Uploaded pictures and voice are kept under
 * "forumFiles" (URL path -> base64) and served back by {@link #storedFile}.
 */
class ForumApi {
    static final String FILE_HOST = "http://img.school-report.example";

    private ForumApi() {
    }

    static void register(AppApi api) {
        api.route("social/getRingRecords", r -> ringRecords(api, r));
        api.route("social/sendRingLike", r -> like(api, r));
        api.route("social/sendReport", r -> report(api, r));
        api.route("social/getReplysByRing", r -> replies(api, r));
        api.route("social/sendRingRecord", r -> sendPost(api, r));
        api.route("social/replyRingRecord", r -> sendReply(api, r));
        api.route("social/addComment", r -> addComment(api, r));
        api.route("social/getNewReplys", r -> newReplies(api, r));
    }

    /** A file a post or reply uploaded, by its URL path, or null. */
    static byte[] storedFile(AppApi api, String path) {
        JsonObject files = api.data().getAsJsonObject("forumFiles");
        JsonElement file = files == null ? null : files.get(path);
        return file == null ? null : Base64.getDecoder().decode(file.getAsString());
    }

    // ------------------------------------------------------------------ 帖子

    /** The request's child (its "userId" or "childrenId"), one of the signed-in parent's children. */
    private static JsonObject child(AppApi api, AppApi.Request r, String key) {
        JsonObject parent = api.parentOf(r);
        String id = r.get(key);
        if (!parent.getAsJsonArray("children").contains(new JsonPrimitive(id))) {
            throw new AppApi.ApiError(1, "没有找到该孩子");
        }
        return api.find("students", "id", id);
    }

    private static JsonArray list(AppApi api, String key) {
        if (!api.data().has(key)) {
            api.data().add(key, new JsonArray());
        }
        return api.data().getAsJsonArray(key);
    }

    private static JsonObject post(AppApi api, String id) {
        list(api, "posts");
        JsonObject post = api.find("posts", "id", id);
        if (post == null) {
            throw new AppApi.ApiError(1, "帖子不存在或已删除");
        }
        return post;
    }

    /** A post as the app reads it, for the child who asks. */
    private static JsonObject postJson(AppApi api, JsonObject post, String childId) {
        JsonObject json = post.deepCopy();
        json.remove("likes");
        json.remove("schoolId");
        json.addProperty("vipLevel", PayApi.vipLevel(api, post.get("userId").getAsString()));
        json.addProperty("isLike", post.getAsJsonArray("likes").contains(new JsonPrimitive(childId)));
        return json;
    }

    private static JsonElement ringRecords(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "userId");
        int pageIndex = Integer.parseInt(r.get("pageIndex", "0"));
        int pageSize = Integer.parseInt(r.get("pageSize", "10"));
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement item : list(api, "posts")) {
            JsonObject post = item.getAsJsonObject();
            if (post.get("schoolId").getAsString().equals(child.get("schoolId").getAsString())) {
                posts.add(post);
            }
        }
        // 置顶在前，其余按发表时间从新到旧
        posts.sort(Comparator.comparing((JsonObject p) -> !p.get("sticky").getAsBoolean())
                .thenComparing(p -> -p.get("createTime").getAsLong()));
        JsonArray page = new JsonArray();
        for (int i = pageIndex * pageSize; i < posts.size() && i < (pageIndex + 1) * pageSize; i++) {
            page.add(postJson(api, posts.get(i), child.get("id").getAsString()));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("time", System.currentTimeMillis());
        answer.addProperty("newReplyCount", unread(api, child.get("id").getAsString()).size());
        answer.add("ringRecords", page);
        return answer;
    }

    private static JsonElement like(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "userId");
        JsonObject post = post(api, r.get("ringId"));
        JsonArray likes = post.getAsJsonArray("likes");
        JsonPrimitive id = new JsonPrimitive(child.get("id").getAsString());
        boolean liked = !likes.remove(id);
        if (liked) {
            likes.add(id);
        }
        post.addProperty("likeCount", likes.size());
        JsonObject answer = new JsonObject();
        answer.addProperty("isLike", liked);
        answer.addProperty("likeCount", likes.size());
        return answer;
    }

    private static JsonElement report(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "userId");
        JsonObject post = post(api, r.get("ringId"));
        String content = r.get("content").trim();
        if (content.isEmpty()) {
            throw new AppApi.ApiError(1, "请输入举报内容");
        }
        JsonArray reports = list(api, "reports");
        JsonObject report = new JsonObject();
        report.addProperty("id", "rp" + (reports.size() + 1));
        report.addProperty("ringId", post.get("id").getAsString());
        report.addProperty("userId", child.get("id").getAsString());
        report.addProperty("content", content);
        report.addProperty("createTime", System.currentTimeMillis());
        reports.add(report);
        return new JsonPrimitive(report.get("id").getAsString());
    }

    /** Text the app sent URI-encoded once more than the query's own encoding. */
    private static String decoded(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /** Stores the request's pictures (file, file2, ...) and voice (audio) into the item. */
    private static void attach(AppApi api, AppApi.Request r, JsonObject item) {
        if (!api.data().has("forumFiles")) {
            api.data().add("forumFiles", new JsonObject());
        }
        JsonObject files = api.data().getAsJsonObject("forumFiles");
        String id = item.get("id").getAsString();
        Map<String, byte[]> pictures = new TreeMap<>(Comparator.comparingInt(
                (String name) -> name.equals("file") ? 1 : Integer.parseInt(name.substring(4))));
        for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
            if (file.getKey().matches("file\\d*")) {
                pictures.put(file.getKey(), file.getValue());
            }
        }
        JsonArray images = new JsonArray();
        for (Map.Entry<String, byte[]> picture : pictures.entrySet()) {
            String path = "/forum/" + id + "/" + picture.getKey() + ".jpg";
            files.addProperty(path, Base64.getEncoder().encodeToString(picture.getValue()));
            images.add(FILE_HOST + path);
        }
        item.add("images", images);
        JsonArray audio = new JsonArray();
        int audioLength = 0;
        if (r.files.containsKey("audio")) {
            String path = "/forum/" + id + "/audio.mp3";
            files.addProperty(path, Base64.getEncoder().encodeToString(r.files.get("audio")));
            audio.add(FILE_HOST + path);
            audioLength = Integer.parseInt(r.get("audioLength", "0"));
        }
        item.add("audio", audio);
        item.addProperty("audioLength", audioLength);
    }

    private static JsonElement sendPost(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "userId");
        String title = r.get("title", "").trim();
        String content = decoded(r.get("content", "")).trim();
        if (title.isEmpty()) {
            throw new AppApi.ApiError(1, "请输入标题");
        }
        JsonArray posts = list(api, "posts");
        long now = System.currentTimeMillis();
        JsonObject post = new JsonObject();
        post.addProperty("id", "t" + (posts.size() + 1) + "_" + now);
        post.addProperty("userId", child.get("id").getAsString());
        post.addProperty("name", child.get("name").getAsString());
        post.addProperty("avatar", child.get("avatar").getAsString());
        post.addProperty("schoolId", child.get("schoolId").getAsString());
        post.addProperty("isHidden", "1".equals(r.get("isHidden", "0")));
        post.addProperty("sticky", false);
        post.addProperty("title", title);
        post.addProperty("content", content);
        post.addProperty("messageType", r.get("messageType", "TEXT"));
        post.addProperty("attachData", "");
        attach(api, r, post);
        post.addProperty("replyCount", 0);
        post.addProperty("likeCount", 0);
        post.add("likes", new JsonArray());
        post.addProperty("createTime", now);
        post.addProperty("replyTime", now);
        posts.add(post);
        return postJson(api, post, child.get("id").getAsString());
    }

    // ------------------------------------------------------------------ 回复

    /** Stores a reply to a post or to a reply (ringId / threadId names either). */
    private static JsonObject storeReply(AppApi api, AppApi.Request r, JsonObject child, String target,
            String content) {
        JsonObject toReply = api.find("replies", "id", target);
        JsonObject post = post(api, toReply == null ? target : toReply.get("parentId").getAsString());
        JsonArray replies = list(api, "replies");
        long now = System.currentTimeMillis();
        JsonObject reply = new JsonObject();
        reply.addProperty("id", "r" + (replies.size() + 1) + "_" + now);
        reply.addProperty("parentId", post.get("id").getAsString());
        reply.addProperty("userId", child.get("id").getAsString());
        reply.addProperty("name", child.get("name").getAsString());
        reply.addProperty("avatar", child.get("avatar").getAsString());
        reply.addProperty("content", content);
        reply.addProperty("toReplyId", toReply == null ? "" : toReply.get("id").getAsString());
        JsonObject receiver = toReply == null ? post : toReply;
        reply.addProperty("receiverId", receiver.get("userId").getAsString());
        reply.addProperty("receiverName", receiver.get("name").getAsString());
        // 回复自己的帖子不算新消息
        reply.addProperty("isRead", receiver.get("userId").getAsString().equals(child.get("id").getAsString()));
        reply.addProperty("createTime", now);
        attach(api, r, reply);
        replies.add(reply);
        post.addProperty("replyCount", post.get("replyCount").getAsInt() + 1);
        post.addProperty("replyTime", now);
        return reply;
    }

    private static JsonElement sendReply(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "userId");
        String content = decoded(r.get("content", "")).trim();
        if (content.isEmpty() && r.files.isEmpty()) {
            throw new AppApi.ApiError(1, "请输入回复内容");
        }
        return replyJson(api, storeReply(api, r, child, r.get("ringId"), content));
    }

    private static JsonElement addComment(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "childrenId");
        String content = r.get("content").trim();
        if (content.isEmpty()) {
            throw new AppApi.ApiError(1, "请输入回复内容");
        }
        return replyJson(api, storeReply(api, r, child, r.get("threadId"), content));
    }

    /** A reply as the app reads it: with the number of replies made to it. */
    private static JsonObject replyJson(AppApi api, JsonObject reply) {
        JsonObject json = reply.deepCopy();
        json.remove("isRead");
        json.addProperty("vipLevel", PayApi.vipLevel(api, reply.get("userId").getAsString()));
        int count = 0;
        for (JsonElement item : list(api, "replies")) {
            if (reply.get("id").getAsString().equals(item.getAsJsonObject().get("toReplyId").getAsString())) {
                count++;
            }
        }
        json.addProperty("replyCount", count);
        return json;
    }

    private static JsonElement replies(AppApi api, AppApi.Request r) {
        child(api, r, "userId");
        JsonObject post = post(api, r.get("ringId"));
        int pageIndex = Integer.parseInt(r.get("pageIndex", "0"));
        int pageSize = Integer.parseInt(r.get("pageSize", "10"));
        List<JsonObject> replies = new ArrayList<>();
        for (JsonElement item : list(api, "replies")) {
            if (item.getAsJsonObject().get("parentId").getAsString().equals(post.get("id").getAsString())) {
                replies.add(item.getAsJsonObject());
            }
        }
        replies.sort(Comparator.comparing(p -> -p.get("createTime").getAsLong()));
        JsonArray page = new JsonArray();
        for (int i = pageIndex * pageSize; i < replies.size() && i < (pageIndex + 1) * pageSize; i++) {
            page.add(replyJson(api, replies.get(i)));
        }
        JsonArray likes = new JsonArray();
        for (JsonElement id : post.getAsJsonArray("likes")) {
            JsonObject liker = api.find("students", "id", id.getAsString());
            JsonObject like = new JsonObject();
            like.addProperty("like", true);
            like.addProperty("postId", post.get("id").getAsString());
            like.addProperty("userId", id.getAsString());
            like.addProperty("userName", liker == null ? "" : liker.get("name").getAsString());
            likes.add(like);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("time", System.currentTimeMillis());
        answer.add("ringRecords", page);
        answer.add("ringLikes", likes);
        return answer;
    }

    // ------------------------------------------------------------------ 新消息

    /** Replies by others to the child's posts and replies that the child has not seen yet. */
    private static List<JsonObject> unread(AppApi api, String childId) {
        List<JsonObject> unread = new ArrayList<>();
        for (JsonElement item : list(api, "replies")) {
            JsonObject reply = item.getAsJsonObject();
            if (!reply.get("isRead").getAsBoolean() && reply.get("receiverId").getAsString().equals(childId)) {
                unread.add(reply);
            }
        }
        return unread;
    }

    /** The unread replies grouped by post, newest post first, paged from 1; they are read then. */
    private static JsonElement newReplies(AppApi api, AppApi.Request r) {
        JsonObject child = child(api, r, "userId");
        int pageIndex = Math.max(1, Integer.parseInt(r.get("pageIndex", "1")));
        int pageSize = Integer.parseInt(r.get("pageSize", "20"));
        List<JsonObject> unread = unread(api, child.get("id").getAsString());
        unread.sort(Comparator.comparing(p -> -p.get("createTime").getAsLong()));
        List<String> order = new ArrayList<>();
        for (JsonObject reply : unread) {
            String postId = reply.get("parentId").getAsString();
            if (!order.contains(postId)) {
                order.add(postId);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < order.size() && i < pageIndex * pageSize; i++) {
            String postId = order.get(i);
            JsonArray ringReplys = new JsonArray();
            for (JsonObject reply : unread) {
                if (reply.get("parentId").getAsString().equals(postId)) {
                    JsonObject json = replyJson(api, reply);
                    json.addProperty("isRead", false);
                    ringReplys.add(json);
                    reply.addProperty("isRead", true);
                }
            }
            JsonObject ring = postJson(api, post(api, postId), child.get("id").getAsString());
            ring.add("images", new JsonPrimitive(ring.getAsJsonArray("images").size() > 0
                    ? ring.getAsJsonArray("images").get(0).getAsString() : ""));
            ring.add("audio", new JsonPrimitive(ring.getAsJsonArray("audio").size() > 0
                    ? ring.getAsJsonArray("audio").get(0).getAsString() : ""));
            JsonObject entry = new JsonObject();
            entry.add("ring", ring);
            entry.add("ringReplys", ringReplys);
            page.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("time", System.currentTimeMillis());
        answer.add("newReplys", page);
        return answer;
    }
}
