/*
 * Handles the server reply for the children's VIP accounts on the pay success screen. On success
 * it parses the JSON into accounts, attaches each one to the signed-in user's child with the same
 * user id, marks that child VIP and saves the user cache. It then refreshes the activity's child
 * list and broadcasts message 3004. On failure it may schedule a retry through RetryRunnable, with
 * the activity's unusedIndex as the shared retry counter; otherwise it shows a failure dialog. The
 * loading tip stays up while a retry is pending and is dismissed on success or on final failure.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.model.ChildInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

import java.util.ArrayList;
import java.util.List;

class VipInfoCallback implements Callbacks.ObjectStatusCallback {

    final PaySuccessActivity activity;

    VipInfoCallback(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.loadingTip.dismiss();
        try {
            String data = result.toString();
            Log.i("vipdebug", "result == " + data);
            List<ChildInfo.Account> childs = new ArrayList<ChildInfo.Account>();
            // The TypeToken subclass gives Gson the generic element type, so the JSON array is
            // read as ChildInfo.Account objects.
            childs = new Gson().fromJson(data, new ChildAccountListToken(this).getType());
            // Each account goes to the first child whose user id matches, and the inner loop stops
            // there; an account with no matching child is skipped.
            for (ChildInfo.Account acc : childs) {
                for (ChildInfo info : GlobalVariables.getUserInfo().getChildrens()) {
                    if (info.getUser().getId().equals(acc.getUserId())) {
                        info.setAccount(acc);
                        info.setVIP(true);
                        break;
                    }
                }
            }
            // The cache is saved only after every matched child has been updated.
            GlobalVariables.updateUserCache();
        } catch (Exception e) {
            // Any parse or lookup error goes through onFailure with code 1, so it never retries and
            // shows the failure dialog.
            onFailure(1, AppErrorConstants.get(-1));
            return;
        }
        // Reached only when parsing and matching finished without an exception.
        activity.showChildList();
            /* 获取完会员信息后，发送消息通知刷新会员信息 */
        Message msg = Message.obtain();
        msg.what = 3004;
        ManagerRegistry.getInstance().getActivityManager().broadcastMessage(msg);
    }

    @Override
    public void onFailure(int stateCode, String message) {
        // Only code 11002 retries, at most five times, and each wait grows by one second: 1, 2, 3,
        // 4 and 5 seconds, about 15 seconds in all. The sixth 11002 shows the dialog.
        if (stateCode == 11002 && activity.unusedIndex < 5) {
            activity.unusedIndex++;
            // new Handler() binds to the calling thread's Looper, so this path needs a thread that
            // has one.
            new Handler().postDelayed(new RetryRunnable(this), activity.unusedIndex * 1000);
        } else {
            activity.loadingTip.dismiss();
            DialogUtils.showConfirm(activity, activity.mContext.getResources().getString(R.string.str_getvipinfo_fail), new EmptyDialogCallback(this));
        }
    }

    @Override
    public void onResult(boolean success, String msg) {

    }
}
