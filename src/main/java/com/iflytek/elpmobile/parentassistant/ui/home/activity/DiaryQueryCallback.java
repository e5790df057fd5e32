/*
 * Handles the server's answer to a diary lookup for one date, which is captured at construction.
 * An empty result means no diary for that date, so the local copy is deleted and the view shows
 * the empty state. Otherwise the JSON's content and isSend fields are copied into the activity,
 * stored locally for that date and shown. A failed request is ignored, leaving the activity
 * unchanged.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;

import org.json.JSONObject;

class DiaryQueryCallback implements Callbacks.ObjectCallback {
    final DiaryActivity activity;
    final int diaryDay;
    final int diaryMonth;
    final int diaryYear;

    DiaryQueryCallback(DiaryActivity activity2, int year, int month, int day) {
        this.activity = activity2;
        this.diaryYear = year;
        this.diaryMonth = month;
        this.diaryDay = day;
    }

    @Override
    public void onSuccess(Object object) {
        // A missing key or malformed JSON throws into the catch below, which only prints the stack
        // trace, so saveDiaryLocal and updateViewState are then skipped.
        try {
            String result = object.toString();
            Log.i("DiaryActivity", "query result == " + result);
            if (StringUtils.isEmpty((CharSequence) result)) {
                this.activity.deleteLocalDiary(this.diaryYear, this.diaryMonth, this.diaryDay);
                this.activity.hasDiary = false;
                this.activity.updateViewState(this.activity.hasDiary);
                return;
            }
            JSONObject diaryDetail = JsonParser.parseJsonObject(result);
            this.activity.content = diaryDetail.getString("content");
            this.activity.templateMode = diaryDetail.getInt("isSend");
            this.activity.saveDiaryLocal(this.diaryYear, this.diaryMonth, this.diaryDay);
            this.activity.hasDiary = true;
            this.activity.updateViewState(this.activity.hasDiary);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
    }
}
