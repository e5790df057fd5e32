/*
 * Serializable message record whose static helpers reach the MsgCenterCache table through the DB
 * manager from ManagerRegistry. cacheThread serializes a record to JSON and saves it under its
 * mMsgID. obtainCache and clearCache read or empty the same table. parseMsgInfoFromDB rebuilds a
 * record from such a JSON string, field by field.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.messagecenter;

import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.db.MessageCenterCache;
import com.iflytek.elpmobile.parentassistant.manager.DBManager;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class MessageCenterInfo implements Serializable{

    public String mMsgID = "";

    public long mMsgTime = 0;

    public String mMsgType = "";

    public String mMsgSender = "";

    public String mMsgReceive = "";

    /**
     * 缓存消息
     *
     * @param info
     * @return
     */
    public static int cacheThread(MessageCenterInfo info) {

        // The whole record is stored as one JSON string keyed by mMsgID, and the table's integer
        // result is passed back unchanged.
        String msgInfoJson = JsonUtils.toJson(info);
        MessageCenterCache cache = ((MessageCenterCache) ((DBManager) ManagerRegistry.getInstance()
                .getManager(IManager.ManagerType.DB)).getTableManager("MsgCenterCache"));

        return cache.saveMessage(info.mMsgID, msgInfoJson);
    }

    /**
     * 获取缓存数据
     *
     * @return
     */
    public static ArrayList<MessageCenterInfo> obtainCache() {

        MessageCenterCache cache = ((MessageCenterCache) ((DBManager) ManagerRegistry.getInstance()
                .getManager(IManager.ManagerType.DB)).getTableManager("MsgCenterCache"));

        return cache.getMessages();
    }

    /**
     * 清空缓存
     *
     */
    public static void clearCache() {

        MessageCenterCache cache = ((MessageCenterCache) ((DBManager) ManagerRegistry.getInstance()
                .getManager(IManager.ManagerType.DB)).getTableManager("MsgCenterCache"));
        cache.clearCache();

    }

    /**
     * 将指定json转换为Model
     *
     * @param dbMsgInfo
     * @return
     */
    public static MessageCenterInfo parseMsgInfoFromDB(String dbMsgInfo) {

        MessageCenterInfo info = new MessageCenterInfo();

        JSONObject json = null;
        // A parse failure is only printed and json stays null. The first opt call in the next
        // block then throws, and that exception is caught too, so the record is returned with its
        // default empty strings and zero time.
        try {
            json = new JSONObject(dbMsgInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // optString and optLong give empty text and 0 for absent keys, so partial JSON still
            // yields a complete record.
            info.mMsgID = json.optString("mMsgID");
            info.mMsgType = json.optString("mMsgType");
            info.mMsgSender = json.optString("mMsgSender");
            info.mMsgTime = json.optLong("mMsgTime");
            info.mMsgReceive = json.optString("mMsgReceive");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }
}
