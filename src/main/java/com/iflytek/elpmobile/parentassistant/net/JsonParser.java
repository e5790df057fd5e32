/*
 * Turns JSON text from the server into the model objects imported here. Two approaches are mixed.
 * Most methods hand the whole text to a fresh Gson, using the TypeToken subclasses in this package
 * for generic lists. Forum replies, posts, vouchers and payment history are instead copied field
 * by field from org.json objects. parseJsonObject is the shared helper that turns JSON text into
 * an object, including JSON strings nested inside other values. Errors are mostly printed and
 * swallowed: Gson-based methods return null, and hand-built objects come back partly filled.
 * parseNewReplys also keeps its last result in a static field.
 */
package com.iflytek.elpmobile.parentassistant.net;

import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.model.CustomUserInfo;
import com.iflytek.elpmobile.parentassistant.notice.ReceiveDTO;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.ForumReply;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.MsgUptoDate;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.NewReplysInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.RingInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.RingReplysInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.RandomAvatar;
import com.iflytek.elpmobile.parentassistant.ui.home.model.AbilityChange;
import com.iflytek.elpmobile.parentassistant.ui.home.model.LastExam;
import com.iflytek.elpmobile.parentassistant.ui.home.model.LearningDynamics;
import com.iflytek.elpmobile.parentassistant.ui.home.model.LostScore;
import com.iflytek.elpmobile.parentassistant.ui.home.model.RankHistory;
import com.iflytek.elpmobile.parentassistant.ui.home.model.Recommend;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ReportIntroduction;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreDeatil;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreLevel;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreLose;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScorePhase;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreSummary;
import com.iflytek.elpmobile.parentassistant.ui.home.model.SignContent;
import com.iflytek.elpmobile.parentassistant.ui.home.model.SingleSummaryOfDifficulty;
import com.iflytek.elpmobile.parentassistant.ui.home.model.SummaryOfKnowledge;
import com.iflytek.elpmobile.parentassistant.ui.home.model.UserExamData;
import com.iflytek.elpmobile.parentassistant.ui.home.model.WeeklyRecord;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.ChildTrialInfo;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.PayHistoryInfo;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.ProductInfo;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.VoucherInfo;
import com.iflytek.elpmobile.parentassistant.utils.BitmapUtils2;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class is abstract, so it is not instantiated directly. Each
 * Gson-based method builds its own Gson per call.
 */
public abstract class JsonParser {

    /**
     * Holds the last list returned by parseNewReplys and is shared by all callers; each
     * parseNewReplys call replaces it. parseNewReplysList declares a local of the same name and
     * never touches this field.
     */
    private static List<NewReplysInfo> newReplys = null;

    /**
     * Maps the whole text onto CustomUserInfo with Gson, then passes the nested user info's avatar
     * and the mobile number to BitmapUtils2.downloadEdp. Any exception is caught and null is
     * returned, so the declared throws clause is not reached by this body.
     */
    public static CustomUserInfo parseCustomUserInfo(String content)
            throws Exception {
        Gson gson = null;
        CustomUserInfo customUserInfo = null;
        try {
            gson = new Gson();
            customUserInfo = gson.fromJson(content, CustomUserInfo.class);
            if (customUserInfo != null) {
                // Reached only when Gson produced an object. A null getUserInfo() here throws into
                // the catch, so the caller gets null even though the text itself parsed.
                BitmapUtils2.downloadEdp(customUserInfo.getUserInfo()
                        .getAvatar(), customUserInfo.getMobile());
            }
        } catch (Exception e) {
            // Unlike the other Gson-based methods, this failure is not printed.
            customUserInfo = null;
        }
        return customUserInfo;
    }

    /**
     * Returns null, after printing the stack trace, when the text is not valid JSON. Several
     * parsers below chain optString on this result, so such a null surfaces as a
     * NullPointerException inside their own try blocks.
     */
    public static JSONObject parseJsonObject(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    // 论坛
    public static List<NewReplysInfo> parseNewReplys(JSONObject jsonObject) {
        // The static field is cleared first, so that if parsing throws it no longer holds the
        // previous call's list.
        newReplys = null;
        newReplys = parseNewReplysList(jsonObject);
        return newReplys;
    }

    /**
     * Never returns null: a null object, a missing newReplys array, or non-object entries just
     * give fewer items. Each entry's ring comes from the ring object, or is null if that is
     * absent. Its reply list keeps only entries that are JSON objects. Example: newReplys
     * [{ring:{...}, ringReplys:[{...}, 5]}] yields one item with one reply, because optJSONObject
     * gives null for the 5 and parseRingReply then returns null.
     */
    public static List<NewReplysInfo> parseNewReplysList(JSONObject jsonObj) {
        List<NewReplysInfo> newReplys = new ArrayList<NewReplysInfo>();
        if (jsonObj != null) {
            JSONArray arrayJson = jsonObj.optJSONArray("newReplys");
            if (arrayJson != null) {
                int arraylen = arrayJson.length();
                for (int i = 0; i < arraylen; i++) {
                    JSONObject subJson = arrayJson.optJSONObject(i);
                    if (subJson != null) {
                        NewReplysInfo newReplysInfo = new NewReplysInfo();
                        // Added before being filled; the list holds the same reference, so the
                        // setters below still show in the returned item.
                        newReplys.add(newReplysInfo);
                        newReplysInfo.setRing(parseRing(subJson
                                .optJSONObject("ring")));
                        // Set before ringReplys is read, so each entry gets a fresh empty list
                        // even when the array is missing.
                        newReplysInfo
                                .setRingReplys(new ArrayList<RingReplysInfo>());
                        JSONArray replysJson = subJson.optJSONArray("ringReplys");
                        if (replysJson != null) {
                            int replysLen = replysJson.length();
                            for (int j = 0; j < replysLen; j++) {
                                RingReplysInfo ringReplysInfo = parseRingReply(replysJson
                                        .optJSONObject(j));
                                if (ringReplysInfo != null) {
                                    newReplysInfo.getRingReplys().add(
                                            ringReplysInfo);
                                }
                            }
                        }
                    }
                }
            }
        }
        return newReplys;
    }

    /**
     * Copies the fields with opt getters, so a missing key never throws: strings become empty,
     * numbers 0 and booleans false. The flag keys carry an is prefix in the JSON (isDeleted,
     * isHidden, isLike). Here images is read as one string, whereas parseRingReply reads it as an
     * array.
     */
    private static RingInfo parseRing(JSONObject jsonObject) {
        RingInfo ringInfo = null;
        if (jsonObject == null) {
            return null;
        }
        ringInfo = new RingInfo();
        ringInfo.setAttachData(jsonObject.optString("attachData"));
        ringInfo.setAttachment(jsonObject.optString("attachment"));
        ringInfo.setAvatar(jsonObject.optString("avatar"));
        ringInfo.setClassId(jsonObject.optString("classId"));
        ringInfo.setContent(jsonObject.optString("content"));
        ringInfo.setCreateTime(jsonObject.optLong("createTime"));
        ringInfo.setDeleted(jsonObject.optBoolean("isDeleted"));
        ringInfo.setGradeCode(jsonObject.optString("gradeCode"));
        ringInfo.setHidden(jsonObject.optBoolean("isHidden"));
        ringInfo.setId(jsonObject.optString("id"));
        ringInfo.setLikeCount(jsonObject.optInt("likeCount"));
        ringInfo.setMessageType(jsonObject.optString("messageType"));
        ringInfo.setName(jsonObject.optString("name"));
        ringInfo.setParentId(jsonObject.optString("parentId"));
        ringInfo.setReplyCount(jsonObject.optInt("replyCount"));
        ringInfo.setReplyTime(jsonObject.optLong("replyTime"));
        ringInfo.setSchoolId(jsonObject.optString("schoolId"));
        ringInfo.setUserId(jsonObject.optString("userId"));
        // 点赞状态
        ringInfo.setLike(jsonObject.optBoolean("isLike"));

        ringInfo.setImages(jsonObject.optString("images"));
        ringInfo.setAudio(jsonObject.optString("audio"));
        ringInfo.setTitle(jsonObject.optString("title"));
        ringInfo.setVipLevel(jsonObject.optInt("vipLevel"));
        return ringInfo;
    }

    /**
     * Uses the same opt-based copying as parseRing, plus the reply-only keys isRead, receiverId,
     * receiverName and toReplyId. Returns null only for a null object.
     */
    private static RingReplysInfo parseRingReply(JSONObject jsonObject) {
        RingReplysInfo replyInfo = null;
        if (jsonObject == null) {
            return null;
        }
        replyInfo = new RingReplysInfo();

        replyInfo.setAttachData(jsonObject.optString("attachData"));
        replyInfo.setAttachment(jsonObject.optString("attachment"));
        replyInfo.setAvatar(jsonObject.optString("avatar"));
        replyInfo.setClassId(jsonObject.optString("classId"));
        replyInfo.setContent(jsonObject.optString("content"));
        replyInfo.setCreateTime(jsonObject.optLong("createTime"));
        replyInfo.setDeleted(jsonObject.optBoolean("isDeleted"));
        replyInfo.setGradeCode(jsonObject.optString("gradeCode"));
        replyInfo.setHidden(jsonObject.optBoolean("isHidden"));
        replyInfo.setId(jsonObject.optString("id"));
        replyInfo.setLikeCount(jsonObject.optInt("likeCount"));
        replyInfo.setMessageType(jsonObject.optString("messageType"));
        replyInfo.setName(jsonObject.optString("name"));
        replyInfo.setParentId(jsonObject.optString("parentId"));
        replyInfo.setRead(jsonObject.optBoolean("isRead"));
        replyInfo.setReceiverId(jsonObject.optString("receiverId"));
        replyInfo.setReceiverName(jsonObject.optString("receiverName"));
        replyInfo.setReplyCount(jsonObject.optInt("replyCount"));
        replyInfo.setReplyTime(jsonObject.optLong("replyTime"));
        replyInfo.setSchoolId(jsonObject.optString("schoolId"));
        replyInfo.setToReplyId(jsonObject.optString("toReplyId"));
        replyInfo.setUserId(jsonObject.optString("userId"));
        replyInfo.setVipLevel(jsonObject.optInt("vipLevel"));

        JSONArray images = jsonObject.optJSONArray("images");

        replyInfo.setAudio(jsonObject.optString("audio"));

        // The list is never null. A missing or non-array images value gives an empty list.
        // Elements are read with optString, so [\"a.jpg\", 3] yields \"a.jpg\" and \"3\".
        List<String> imagesList = new ArrayList<String>();
        if (images != null) {
            for (int i = 0; i < images.length(); i++) {
                imagesList.add(images.optString(i));
            }
        }
        replyInfo.setImages(imagesList);
        return replyInfo;
    }

    /**
     * Builds a ForumReply from one reply object and tags it with the caller's requestTime. Nearly
     * every field sits in its own try, so a bad field is printed and skipped while the rest are
     * still read. replyCount is read last with getInt, so when it is missing or not a number, the
     * outer catch only skips the log line; all other fields are already set by then.
     */
    public static ForumReply parseForumReply(JSONObject jsonSubObj,
            long requestTime) {
        ForumReply forumreply = new ForumReply();
        try {

            try {
                forumreply.setId(jsonSubObj.optString("id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                forumreply.setParentId(jsonSubObj.optString("parentId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                forumreply.setName(jsonSubObj.optString("name"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                forumreply.setUserId(jsonSubObj.optString("userId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                forumreply.setContent(StringUtils.clean(jsonSubObj
                        .optString("content")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // getJSONArray throws when "images" is absent. The images then stay unset (an
                // empty list).
                JSONArray imageArr = jsonSubObj.getJSONArray("images");
                List<String> images = new ArrayList<String>();
                int len = imageArr.length();
                for (int i = 0; i < len; i++) {
                    images.add(imageArr.getString(i));
                }
                // Assigned only after the whole loop succeeds, so one unreadable element leaves
                // the images unset instead of partly filled.
                forumreply.setImages(images);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The audio value must be a non-empty array, and only its first element is kept.
                // An empty array makes getString(0) throw, which also skips audioLength in the
                // same block.
                JSONArray audioArr = jsonSubObj.getJSONArray("audio");
                forumreply.setAudio(audioArr.getString(0));
                forumreply.setAudioLength(jsonSubObj.optInt("audioLength"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                forumreply.setRequestTime(requestTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // avatar is set only when the key exists. This check is outside any inner try, so with
            // a null object its NullPointerException escapes past the JSONException handler and
            // leaves the method.
            if (jsonSubObj.has("avatar")) {
                forumreply.setAvatar(jsonSubObj.optString("avatar"));
            }
            try {
                forumreply.setCreateTime(jsonSubObj
                        .optLong("createTime"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                forumreply.setToReplyId(jsonSubObj
                        .optString("toReplyId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                forumreply.setVipLevel(jsonSubObj.optInt("vipLevel"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                forumreply.setReceiverName(jsonSubObj
                        .optString("receiverName"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 回复数
            forumreply.setReplyCount(jsonSubObj.getInt("replyCount"));
            // Runs only after replyCount was read successfully. It logs the main fields under the
            // tag forumparse.
            Log.i("forumparse", "pid ==" + forumreply.getId()
                    + "   parenttid ==" + forumreply.getParentId()
                    + "   authorname ==" + forumreply.getName()
                    + "   author userid ==" + forumreply.getUserId()
                    + "   content==" + forumreply.getContent()
                    + "   images ==" + forumreply.getImages()
                    + "   audio ==" + forumreply.getAudio()
                    + "   audiolength ==" + forumreply.getAudioLength()
                    + "   headimage==" + forumreply.getAvatar()
                    + "   requestTime" + forumreply.getRequestTime()
                    + "   creatTime" + forumreply.getCreateTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return forumreply;
    }

    /**
     * Builds a PostInfo from one post object. Each field is guarded by its own try, so a failure
     * only prints and leaves that field at its default. replyCount, likeCount, sticky and isLike
     * use getInt or getBoolean, which throw when the key is missing or not convertible. The
     * opt-based fields fall back to empty strings, zero or false instead.
     */
    public static PostInfo parsePost(JSONObject post, long requestTime) {
        PostInfo threadBean = new PostInfo();
        try {
            threadBean.threadId = post.optString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            threadBean.threadPosterNick = post.optString("name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            threadBean.threadPoster = post.optString("userId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // For hidden posts, the avatar comes from RandomAvatar's randomAvatarUrl instead of
            // the post's own avatar key.
            if (post.optBoolean("isHidden")) {
                threadBean.threadPosterAvatar = RandomAvatar.getInstance()
                        .randomAvatarUrl();
            } else {
                threadBean.threadPosterAvatar = post.optString("avatar");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            threadBean.nowTime = requestTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            threadBean.isHidden = post.optBoolean("isHidden");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            threadBean.replyNum = post.getInt("replyCount");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            threadBean.praiseNum = post.getInt("likeCount");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            threadBean.isSticky = post.getBoolean("sticky");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            threadBean.curUserPraised = post.getBoolean("isLike");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // content, title and attachData pass through StringUtils.clean; name, messageType and
            // the other strings are stored as received.
            threadBean.threadTextContent = StringUtils.clean(post
                    .optString("content"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            threadBean.threadTextTitle = StringUtils.clean(post
                    .optString("title"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            threadBean.msgType = post.optString("messageType");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            threadBean.attachData = StringUtils.clean(post
                    .optString("attachData"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            threadBean.mVipState = post.optInt("vipLevel");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONArray imageArr = post.getJSONArray("images");
            List<String> images = new ArrayList<String>();
            int len = imageArr.length();
            for (int i = 0; i < len; i++) {
                images.add(imageArr.getString(i));
            }
            // Appended to the existing threadImageList rather than assigned, and only after every
            // element is read, so a failing element adds nothing.
            threadBean.threadImageList.addAll(images);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only the first audio URL is kept. A missing or empty array leaves mAudioUrl unset,
            // but audioLength is read independently below.
            JSONArray audioArr = post.getJSONArray("audio");
            threadBean.mAudioUrl = audioArr.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            threadBean.mAudioLength = post.optInt("audioLength");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            threadBean.createTime = post.optLong("createTime");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // modifyTime is taken from the replyTime key.
            threadBean.modifyTime = post.optLong("replyTime");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return threadBean;
    }

    // 成绩分析
    public static ScoreDeatil parseScoreDetail(String str) throws Exception {
        // This is the pattern the plain Gson methods below repeat: a fresh Gson maps the whole
        // text, and any exception is printed and turned into null, so callers must null-check.
        // Gson also gives null for null or empty input.
        ScoreDeatil scoreDetail = null;
        Gson gson = null;
        try {
            gson = new Gson();
            scoreDetail = gson.fromJson(str, ScoreDeatil.class);
        } catch (Exception e) {
            e.printStackTrace();
            scoreDetail = null;
        }
        return scoreDetail;
    }

    // 消息模块
    public static MsgUptoDate parseMsgUpToDate(String result) throws Exception {
        MsgUptoDate msgDate = null;
        Gson gson = null;
        try {
            gson = new Gson();
            msgDate = gson.fromJson(result, MsgUptoDate.class);
        } catch (Exception e) {
            e.printStackTrace();
            msgDate = null;
        }
        return msgDate;
    }

    public static List<ScoreDeatil.UserExamSummaryArchive> parseUserExamSummaryList(
            String str) throws Exception {
        List<ScoreDeatil.UserExamSummaryArchive> list = null;
        Gson gson = null;
        try {
            gson = new Gson();
            // The TypeToken subclass keeps the element type, which List.class alone cannot, so
            // Gson builds UserExamSummaryArchive objects instead of generic maps.
            list = gson.fromJson(str, new UserExamSummaryListType().getType());
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    public static List<ReceiveDTO> parseReceiveList(String str) throws Exception {
        List<ReceiveDTO> list = null;
        Gson gson = null;
        try {
            gson = new Gson();
            // The top-level text must be a JSON array; an object here makes Gson throw, and the
            // method returns null.
            list = gson.fromJson(str, new ReceiveDTOListType().getType());
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    public static List<WeeklyRecord> parseWeeklyRecordList(String str)
            throws Exception {
        List<WeeklyRecord> list = null;
        Gson gson = null;
        try {
            gson = new Gson();
            list = gson.fromJson(str, new WeeklyRecordListType().getType());
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    public static List<Recommend> parseRecommendList(String str)
            throws Exception {
        List<Recommend> list = null;
        Gson gson = null;
        try {
            gson = new Gson();
            list = gson.fromJson(str, new RecommendListType().getType());
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    public static List<UserExamData> parseUserExamDataList(String str)
            throws Exception {
        List<UserExamData> list = null;
        Gson gson = null;
        try {
            gson = new Gson();
            list = gson.fromJson(str, new UserExamDataListType().getType());
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    public static UserExamData parseUserExamData(String str) throws Exception {
        UserExamData data = null;
        Gson gson = null;
        try {
            gson = new Gson();
            data = gson.fromJson(str, UserExamData.class);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    public static ScoreLevel parseScoreLevel(String str) throws Exception {
        ScoreLevel data = null;
        Gson gson = null;
        try {
            gson = new Gson();
            data = gson.fromJson(str, ScoreLevel.class);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    public static ScoreLose parseScoreLose(String str) throws Exception {
        ScoreLose data = null;
        Gson gson = null;
        try {
            gson = new Gson();
            data = gson.fromJson(str, ScoreLose.class);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    public static ScoreSummary parseScoreSummary(String str) throws Exception {
        ScoreSummary data = null;
        Gson gson = null;
        try {
            gson = new Gson();
            data = gson.fromJson(str, ScoreSummary.class);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    /**
     * Reads tipDesc from the top level and totalCount plus list from the examRankHistory object;
     * only list is handed to Gson. A missing key, or a null json from unreadable text, throws
     * inside the try, and the whole result becomes null rather than partial.
     */
    public static RankHistory parseExamRankHistory(String str) throws Exception {
        RankHistory data = new RankHistory();
        JSONObject json = parseJsonObject(str);
        Gson gson = null;
        try {
            gson = new Gson();
            data.setTipDesc(json.getString("tipDesc"));
            data.setTotalCount(json.getJSONObject("examRankHistory").getInt(
                    "totalCount"));
            // getString on the nested list returns that array's JSON text, which Gson parses again
            // with UserExamDataListAltType. Example: {tipDesc:t, examRankHistory:{totalCount:2,
            // list:[{...},{...}]}} gives tipDesc t, totalCount 2 and two entries.
            data.setExamRankHistory((List) gson.fromJson(json
                    .getJSONObject("examRankHistory").getString("list"),
                    new UserExamDataListAltType().getType()));

        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    /**
     * Works like parseExamRankHistory, but reads the subjectRankHistory object and parses its list
     * with UserExamDataListSecondType. The entries still go into setExamRankHistory.
     */
    public static RankHistory parseSubjectRankHistory(String str)
            throws Exception {
        RankHistory data = new RankHistory();

        JSONObject json = parseJsonObject(str);
        Gson gson = null;
        try {
            gson = new Gson();
            data.setTipDesc(json.getString("tipDesc"));
            data.setTotalCount(json.getJSONObject("subjectRankHistory")
                    .getInt("totalCount"));

            data.setExamRankHistory((List) gson.fromJson(json
                    .getJSONObject("subjectRankHistory").getString("list"),
                    new UserExamDataListSecondType().getType()));
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;

    }

    public static SingleSummaryOfDifficulty parseSingleSummaryOfDifficulty(
            String str) throws Exception {
        SingleSummaryOfDifficulty data = null;
        Gson gson = null;
        try {
            gson = new Gson();
            data = gson.fromJson(str, SingleSummaryOfDifficulty.class);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    public static SummaryOfKnowledge parseSummaryOfKnowledge(String str)
            throws Exception {
        SummaryOfKnowledge data = null;
        Gson gson = null;
        try {
            gson = new Gson();
            data = gson.fromJson(str, SummaryOfKnowledge.class);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    public static ScorePhase parseScorePhase(String str) throws Exception {
        ScorePhase data = null;
        Gson gson = null;
        try {
            gson = new Gson();
            data = gson.fromJson(str, ScorePhase.class);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    public static ReportIntroduction parseReportIntroduction(String str)
            throws Exception {
        ReportIntroduction data = null;
        Gson gson = null;
        try {
            gson = new Gson();
            data = gson.fromJson(str, ReportIntroduction.class);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    public static LastExam parseLastExam(String str) throws Exception {
        LastExam data = null;
        Gson gson = null;
        try {
            gson = new Gson();
            data = gson.fromJson(str, LastExam.class);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    public static AbilityChange parseAbilityChange(String str) throws Exception {
        AbilityChange data = null;
        Gson gson = null;
        try {
            gson = new Gson();
            data = gson.fromJson(str, AbilityChange.class);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    /**
     * Unwraps learningDynamic.list and maps that array's text with Gson. Only the Gson step is
     * guarded: unreadable input (json null) or a missing learningDynamic or list throws from
     * outside the try and reaches the caller.
     */
    public static List<LearningDynamics> parseLearningDynamicsList(String str)
            throws Exception {
        List<LearningDynamics> list = null;
        JSONObject json = parseJsonObject(str);
        String jsonStr = json.getJSONObject("learningDynamic").getString(
                "list");
        Gson gson = null;
        try {
            gson = new Gson();
            list = gson
                    .fromJson(jsonStr, new LearningDynamicsListType().getType());
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * Maps the text of the userSign value onto SignContent. A missing userSign or unreadable input
     * throws from outside the try and reaches the caller, while a Gson failure gives null.
     */
    public static SignContent parseSignContent(String str) throws Exception {
        SignContent data = null;
        JSONObject json = parseJsonObject(str);
        String jsonStr = json.getString("userSign");
        Gson gson = null;
        try {
            gson = new Gson();
            data = gson.fromJson(jsonStr, SignContent.class);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    // 失分点
    public static LostScore parseLostScore(String str) throws Exception {
        LostScore data = null;
        Gson gson = null;
        try {
            gson = new Gson();
            data = gson.fromJson(str, LostScore.class);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    /**
     * Maps the list array of an already parsed object. Any failure, including a null object or a
     * missing list, yields an empty list, so this never returns null.
     */
    public static ArrayList<ProductInfo> parseProductList(JSONObject result) {
        ArrayList<ProductInfo> items = null;
        Gson gson = null;
        try {
            gson = new Gson();
            items = gson.fromJson(result.getJSONArray("list").toString(),
                    new ProductInfoListType().getType());
        } catch (Exception e) {
            items = new ArrayList<ProductInfo>();
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Builds a VoucherInfo that is never null; code and count come straight from id and itemCount.
     */
    public static VoucherInfo parseProductDiscount(JSONObject result) {
        VoucherInfo bean = new VoucherInfo();
        try {
            bean.code = result.optString("id");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            // effectInfo holds JSON as a string, and its effect value is JSON text again, holding
            // endTime and reductionPrice. If effectInfo is missing, optString gives an empty
            // string and parseJsonObject returns null. The chained optString then throws into the
            // catch, leaving both time and price unset.
            String mEffectInfo = parseJsonObject(result
                    .optString("effectInfo")).optString("effect");
            bean.time = parseJsonObject(mEffectInfo).optString("endTime");
            bean.price = parseJsonObject(mEffectInfo).optString(
                    "reductionPrice");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            bean.count = result.optInt("itemCount");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return bean;
    }

    /**
     * Same list mapping as parseProductList, but here a failure leaves items null, so callers must
     * handle null.
     */
    public static ArrayList<ChildTrialInfo> parseChildTrialList(JSONObject result) {
        ArrayList<ChildTrialInfo> items = null;
        Gson gson = null;
        try {
            gson = new Gson();
            items = gson.fromJson(result.getJSONArray("list").toString(),
                    new ChildTrialListType().getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Builds a PayHistoryInfo that is never null. The simple fields use opt getters, and the price
     * is read from the ammount key.
     */
    public static PayHistoryInfo parsePayHistory(JSONObject result) {
        PayHistoryInfo bean = new PayHistoryInfo();
        try {
            bean.mTradeNo = result.optString("id");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            bean.mTradeTime = result.optLong("createTime");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            bean.mPrice = result.optString("ammount");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            bean.mPaytype = result.optString("payType");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            bean.mState = result.optInt("status");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            // Only the first details entry is read. Its deliverInfo is JSON text; the effect
            // inside it is JSON text again, and that effect's activeVIP is further text holding
            // duration. userIds is a real array inside deliverInfo. The steps run in order, so a
            // missing userIds keeps the mPayYear already set, and an id failing midway keeps the
            // ids added before it.
            JSONArray details = result.getJSONArray("details");
            String mDeliverInfo = details.getJSONObject(0).optString(
                    "deliverInfo");
            String mEffect = parseJsonObject(
                    parseJsonObject(mDeliverInfo).optString("effect"))
                    .optString("activeVIP");
            bean.mPayYear = parseJsonObject(mEffect).optString("duration");
            JSONArray userIds = parseJsonObject(mDeliverInfo).getJSONArray(
                    "userIds");
            for (int i = 0; i < userIds.length(); i++) {
                String id = userIds.getString(i);
                bean.mChildId.add(id);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return bean;
    }
}
