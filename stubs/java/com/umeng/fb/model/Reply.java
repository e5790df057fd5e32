/*
 * Stand-in for com.umeng.fb.model.Reply: one message of a feedback conversation, written by the
 * user or by the developer.
 */
package com.umeng.fb.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Reply {

    public static final String TYPE_USER_REPLY = "user_reply";
    public static final String TYPE_DEV_REPLY = "dev_reply";

    private final String content;
    private final String type;
    private final long createdAt;
    /** A user reply was sent, or a developer reply was handed to a SyncListener. */
    boolean synced;

    Reply(String content, String type, long createdAt, boolean synced) {
        this.content = content;
        this.type = type;
        this.createdAt = createdAt;
        this.synced = synced;
    }

    public String getContent() {
        return content;
    }

    public boolean isDevReply() {
        return TYPE_DEV_REPLY.equals(type);
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("content", content);
        json.put("type", type);
        json.put("created_at", createdAt);
        json.put("synced", synced);
        return json;
    }

    static Reply fromJson(JSONObject json) {
        return new Reply(json.optString("content"), json.optString("type", TYPE_USER_REPLY),
                json.optLong("created_at"), json.optBoolean("synced"));
    }
}
