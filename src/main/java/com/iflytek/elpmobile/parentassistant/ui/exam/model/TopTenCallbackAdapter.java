/*
 * Turns the city top-knowledge response into a list of ExamAnswerBlock rows. Each entry of
 * cityTopKnowledgeList becomes one block holding its fields and school names. The list is cached
 * under cacheKey and passed to TopTenListener, and a success from onResult repeats the query
 * through the owner.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import java.util.ArrayList;
import java.util.List;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * queryTopTen 的回调.  解析 cityTopKnowledgeList, 写缓存并回调.
 */
class TopTenCallbackAdapter implements ObjectStatusCallback {
    private final ExamReportModel owner;
    private final ExamReportModel.TopTenListener callback;
    private final String examId;
    private final String cacheKey;

    TopTenCallbackAdapter(ExamReportModel owner, ExamReportModel.TopTenListener callback,
                          String examId, String cacheKey) {
        this.owner = owner;
        this.callback = callback;
        this.examId = examId;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResult(boolean success, String result) {
        if (success) {
            owner.queryTopTen(examId, callback);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {
        if (callback != null) {
            callback.onTopTenFailed(errorCode, errorInfo);
        }
    }

    @Override
    public void onSuccess(Object data) {
        try {
            JSONObject obj = new JSONObject((String) data);
            // If cityTopKnowledgeList is missing or is not an array, this is null and the loop's
            // length() call throws, so the response ends in failure 7340033.
            JSONArray knowledgeList = obj.optJSONArray("cityTopKnowledgeList");
            List<ExamAnswerBlock> answerBlocks = new ArrayList<>();
            for (int i = 0; i < knowledgeList.length(); ++i) {
                ExamAnswerBlock block = new ExamAnswerBlock();
                JSONObject knowledge = knowledgeList.getJSONObject(i);
                // Block fields carry other meanings here: code holds knowledgeName, value holds
                // userRatio, description holds cityRatio and name holds appearCount. All are read
                // as strings that default to empty when absent.
                block.setCode(knowledge.optString("knowledgeName"));
                block.setValue(knowledge.optString("userRatio"));
                block.setDescription(knowledge.optString("cityRatio"));
                block.setName(knowledge.optString("appearCount"));
                // Each entry must have schoolList; if it is missing, getJSONArray throws and the
                // whole response fails, not just that block.
                JSONArray schoolArray = knowledge.getJSONArray("schoolList");
                List<String> schoolList = new ArrayList<>();
                for (int j = 0; j < schoolArray.length(); ++j) {
                    schoolList.add(schoolArray.getString(j));
                }
                block.setOptions(schoolList);
                answerBlocks.add(block);
            }
            // An empty cityTopKnowledgeList produces an empty list, which is cached and delivered
            // as a success.
            CacheManager.getInstance().put(cacheKey, answerBlocks);
            if (callback != null) {
                callback.onTopTenSuccess(answerBlocks);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(7340033, "");
        }
    }
}
