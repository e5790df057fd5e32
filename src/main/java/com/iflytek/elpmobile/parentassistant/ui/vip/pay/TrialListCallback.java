/*
 * Loads the trial offers for one child into a GetTrialFragment and redraws its screen. On success,
 * the response text is parsed into the fragment's mTrialList, which is also set on the matching
 * child in the global user info. The size of that list then decides between showing the trials,
 * with the first one preselected and the pay button enabled, or showing the empty state with the
 * button disabled. Failure hides both layouts and shows the no-network button. Each of the three
 * callbacks dismisses the loading dialog.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.util.Log;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.model.ChildInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.ChildTrialInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import java.util.Iterator;

import org.json.JSONObject;

class TrialListCallback implements Callbacks.ObjectStatusCallback {
    final GetTrialFragment fragment;
    final ChildInfo childInfo;

    TrialListCallback(GetTrialFragment getTrialFragment, ChildInfo childInfo) {
        this.fragment = getTrialFragment;
        this.childInfo = childInfo;
    }

    @Override
    public void onSuccess(Object response) {
        try {
            String result = response.toString();
            Log.i("devtag7", "result==" + result);
            JSONObject json = JsonParser.parseJsonObject(result);
            fragment.mTrialList = JsonParser.parseChildTrialList(json);
            // Children are matched by user id. The first match gets the list and the loop stops;
            // if none matches, the global data is left unchanged.
            Iterator iterator = GlobalVariables.getUserInfo().getChildrens().iterator();
            while (iterator.hasNext()) {
                ChildInfo currentChild = (ChildInfo) iterator.next();
                if (currentChild.getUser().getId().equals(childInfo.getUser().getId())) {
                    currentChild.setTrialList(fragment.mTrialList);
                    break;
                }
            }
        } catch (Exception e) {
            onFailure(1, AppErrorConstants.get(-1));
        }
        fragment.refreshTrialList();
        if (fragment.mTrialList.size() > 0) {
            // The first trial becomes the fragment's default selection, mTrildinfo.
            fragment.mTrildinfo = (ChildTrialInfo) fragment.mTrialList.get(0);
            fragment.mLayout_notrial.setVisibility(View.GONE);
            fragment.mLayout_triallist.setVisibility(View.VISIBLE);
            fragment.mBtn_gotopay.setClickable(true);
            // The button's clickable flag and its background drawable are changed together, so the
            // look matches the state.
            fragment.mBtn_gotopay.setBackgroundResource(R.drawable.btn_dialog_right_selector);
        } else {
            fragment.mLayout_notrial.setVisibility(View.VISIBLE);
            fragment.mLayout_triallist.setVisibility(View.GONE);
            fragment.mBtn_gotopay.setClickable(false);
            fragment.mBtn_gotopay.setBackgroundResource(R.drawable.bg_pay_unclickable);
        }
        fragment.mBtn_nonet.setVisibility(View.GONE);
        fragment.mLoadingDialog.dismiss();
    }

    @Override
    public void onFailure(int code, String message) {
        ToastUtils.showText(fragment.mContext, message, 2000);
        fragment.mLoadingDialog.dismiss();
        fragment.mLayout_notrial.setVisibility(View.GONE);
        fragment.mLayout_triallist.setVisibility(View.GONE);
        fragment.mBtn_gotopay.setClickable(false);
        fragment.mBtn_gotopay.setBackgroundResource(R.drawable.bg_pay_unclickable);
        fragment.mBtn_nonet.setVisibility(View.VISIBLE);
    }

    /**
     * Only dismisses the loading dialog, whatever retry and message hold.
     */
    @Override
    public void onResult(boolean retry, String message) {
        fragment.mLoadingDialog.dismiss();
    }
}
