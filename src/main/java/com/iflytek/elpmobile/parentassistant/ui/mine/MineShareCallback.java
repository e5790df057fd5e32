/*
 * Reacts to a completed share from MineFragment by drawing a voucher: it shows the fragment's
 * loading dialog and requests a voucher for the user's token and current child.
 * VoucherRequestCallback handles the reply and reaches the fragment through this object. A
 * cancelled share does nothing.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.app.Activity;

import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.utils.share.UmengShareHelpler;

class MineShareCallback implements UmengShareHelpler.ShareCallback {
    final MineFragment fragment;

    MineShareCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(String action, UmengShareHelpler.ShareType shareType) {
        // Created lazily and kept on the fragment, so later shares reuse it and
        // VoucherRequestCallback can dismiss it without a null check.
        if (fragment.mLodingDialog == null) {
            fragment.mLodingDialog = new LoadingDialog(
                    (Activity) fragment.mContext);
        }
        fragment.mLodingDialog.show("正在抽取代金券");
        ManagerRegistry.getInstance().getNetworkManager().drawVoucher(
                GlobalVariables.getUserInfo().getToken(),
                GlobalVariables.getUserInfo().getCurrChildId(), new VoucherRequestCallback(this));
    }

    @Override
    public void cancle(String action, UmengShareHelpler.ShareType shareType) {
    }
}
