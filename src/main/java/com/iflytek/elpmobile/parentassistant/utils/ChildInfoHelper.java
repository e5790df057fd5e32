/*
 * Reloads one child's details from the server and writes them into the logged-in user's data.
 * loadChildInfo sends the request with the user's token. ChildInfoCallback parses the reply with
 * Gson, swaps the matching child in the user's child list, saves the user cache and calls
 * onResume. A parse failure or a network failure calls onPause and changes nothing.
 */
package com.iflytek.elpmobile.parentassistant.utils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.ChildInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

import java.util.List;

/**
 * 从服务器重新取孩子的信息，替换用户信息中的同一个孩子并更新缓存
 */
public class ChildInfoHelper {

    /**
     * 加载结束的通知：onResume 孩子信息已更新，onPause 加载失败、信息未变
     */
    public interface ActivityLifecycleListener {
        void onResume();

        void onPause();
    }

    public static void loadChildInfo(String childId, ActivityLifecycleListener listener) {
        ManagerRegistry.getInstance().getNetworkManager().getChildInfo(
                GlobalVariables.getUserInfo().getToken(), childId, new ChildInfoCallback(childId, listener));
    }

    private static class ChildInfoCallback implements Callbacks.ObjectCallback {
        private final String childId;
        private final ActivityLifecycleListener listener;

        ChildInfoCallback(String childId, ActivityLifecycleListener listener) {
            this.childId = childId;
            this.listener = listener;
        }

        @Override
        public void onSuccess(Object result) {
            ChildInfo child = null;
            try {
                // result.toString() is inside the try, so a null result also ends in onPause.
                child = new Gson().fromJson(result.toString(), ChildInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (child == null) {
                listener.onPause();
                return;
            }
            List<ChildInfo> children = GlobalVariables.getUserInfo().getChildrens();
            // Children are matched by user id. If none matches, nothing is replaced, but the cache
            // is still saved and onResume is still called.
            for (int i = 0; i < children.size(); i++) {
                if (childId.equals(children.get(i).getUser().getId())) {
                    children.set(i, child);
                    break;
                }
            }
            GlobalVariables.updateUserCache();
            listener.onResume();
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            listener.onPause();
        }
    }
}
