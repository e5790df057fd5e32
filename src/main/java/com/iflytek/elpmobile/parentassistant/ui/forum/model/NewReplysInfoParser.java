/*
 * Wraps the single cached object in a one-element "newReplys" array so the shared list parser can
 * read it, then returns that parser's first result.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.model;

import com.iflytek.elpmobile.parentassistant.net.JsonParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析缓存的新回复消息，格式与服务器 "newReplys" 里的一项相同
 */
public class NewReplysInfoParser {

    /**
     * 解析失败时返回null
     */
    public static NewReplysInfo parse(String replysDesc) {
        try {
            JSONObject json = new JSONObject();
            // The JSON string is parsed here, so malformed cached text throws before the list
            // parser is reached and ends in the catch below.
            json.put("newReplys", new JSONArray().put(new JSONObject(replysDesc)));
            List<NewReplysInfo> replys = JsonParser.parseNewReplysList(json);
            return replys.get(0);
        } catch (JSONException e) {
            // The stack trace is printed, and null is returned instead of throwing the exception
            // to the caller.
            e.printStackTrace();
            return null;
        }
    }
}
