/*
 * A serializable post bean with public fields. The server parser fills it, and it is passed to the
 * detail page through an Intent. The static helpers each look up the "talkbarThreadsCache" table
 * through the registry. cacheThread saves the whole object as Gson JSON, keyed by threadId
 * together with modifyTime. parseThreadInfoFromDB turns such JSON back into a PostInfo, and
 * obtainCache and clearCache read or empty that same table. Gson uses the field names as JSON
 * keys, so renaming a field stops older cached rows from filling it.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.model;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.db.ThreadCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子信息，由 JsonParser.parsePost 从服务器的帖子数据填入；放进Intent传给帖子详情页
 */
public class PostInfo implements Serializable {

    /**
     * 帖子id
     */
    public String threadId;
    /**
     * 发帖人的id、昵称、头像
     */
    public String threadPoster;
    public String threadPosterNick;
    public String threadPosterAvatar;
    /**
     * 标题、内容
     */
    public String threadTextTitle;
    public String threadTextContent;
    /**
     * 消息类型，系统消息为 "systemMsg"
     */
    public String msgType;
    /**
     * Kept as a raw string; nothing here parses it.
     */
    public String attachData;
    /**
     * 图片地址
     */
    public ArrayList<String> threadImageList = new ArrayList<String>();
    /**
     * 语音地址和时长
     */
    public String mAudioUrl;
    public int mAudioLength;
    /**
     * 回复数、点赞数
     */
    public int replyNum;
    public int praiseNum;
    /**
     * 当前用户是否已点赞
     */
    public boolean curUserPraised;
    /**
     * 是否匿名、是否置顶
     */
    public boolean isHidden;
    public boolean isSticky;
    /**
     * 会员等级：0 非会员，1 体验会员，2 会员
     */
    public int mVipState;
    /**
     * 服务器当前时间、发帖时间、最后回复时间
     */
    public long nowTime;
    public long createTime;
    public long modifyTime;

    /**
     * 缓存帖子
     */
    public static int cacheThread(PostInfo postInfo) {
        // The registry's table is cast to ThreadCache, so if any other type is registered under
        // this name, a ClassCastException is thrown.
        ThreadCache threadCache = (ThreadCache) ManagerRegistry.getInstance().getDbManager()
                .getTableManager("talkbarThreadsCache");
        // The whole object is stored as JSON, and threadId and modifyTime are passed alongside it.
        // The int result comes straight from saveThread.
        return threadCache.saveThread(postInfo.threadId, postInfo.modifyTime, new Gson().toJson(postInfo));
    }

    /**
     * 获取缓存的帖子，最后回复的在前
     */
    public static List<PostInfo> obtainCache() {
        ThreadCache threadCache = (ThreadCache) ManagerRegistry.getInstance().getDbManager()
                .getTableManager("talkbarThreadsCache");
        return threadCache.loadThreads();
    }

    /**
     * 清除缓存
     */
    public static void clearCache() {
        ThreadCache threadCache = (ThreadCache) ManagerRegistry.getInstance().getDbManager()
                .getTableManager("talkbarThreadsCache");
        threadCache.clear();
    }

    /**
     * 解析数据库中缓存的帖子
     */
    public static PostInfo parseThreadInfoFromDB(String threadDesc) {
        // A null string gives null, and malformed JSON throws Gson's JsonSyntaxException, which is
        // not caught here.
        return new Gson().fromJson(threadDesc, PostInfo.class);
    }
}
