/*
 * Refreshes the current child's trial list from the server response and saves it to the user
 * cache. It then hands control back to HomepageFragment.dialogManager, whether the request
 * succeeded, failed or returned unparsable data.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.fragment;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

  class TrialListCallback implements Callbacks.ObjectStatusCallback {
        final HomepageFragment fragment;

        TrialListCallback(HomepageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Object object) {
            List trialListInfo = new ArrayList();
            String result = object.toString();
            try {
                JSONObject jsonResult = JsonParser.parseJsonObject(result);
                trialListInfo = JsonParser.parseChildTrialList(jsonResult);
                // An empty parsed list keeps the child's previous trial list rather than clearing
                // it.
                if (trialListInfo.size() > 0) {
                    GlobalVariables.getUserInfo().getCurrChild().setTrialList(trialListInfo);
                    GlobalVariables.updateUserCache();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called after the try block, so a parse error still lets the fragment continue its
            // dialog flow.
            fragment.dialogManager();
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            fragment.dialogManager();
        }

        @Override
        public void onResult(boolean isSuccess, String errorMsg) {

        }
    }
