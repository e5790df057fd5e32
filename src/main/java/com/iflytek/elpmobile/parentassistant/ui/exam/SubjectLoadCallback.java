package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

/**
 * Answer of the exam banner request: the advert JSON is cached under the fragment's key and then
 * parsed into the banner.
 */
class SubjectLoadCallback implements Callbacks.ObjectCallback {
    final ExamFragment fragment;
    final String key;

    SubjectLoadCallback(ExamFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public void onSuccess(Object object) {
        // The raw answer is cached under the key given at creation, before parsing.
        CacheManager.getInstance().put(key, object);
        // object must be a String; any other type fails this cast after the answer has already
        // been cached.
        fragment.parseBannerInfo((String) object, false);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // 广告加载失败时横幅保持隐藏
        Log.w("ExamFragment", "queryAdverts failed | errCode=" + errorCode + " error: " + errorMsg);
    }
}
