/*
 * Handles the result of an ability-change request for AbilityChangeFragment. On success with data
 * it shows the detail layouts and passes the AbilityChange to initDetails. On failure it shows the
 * placeholder image and hides the rest.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.fragment;

import android.view.View;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.home.model.AbilityChange;

class AbilityChangeCallback implements Callbacks.ObjectCallback{
    final AbilityChangeFragment fragment;
    AbilityChangeCallback(AbilityChangeFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onSuccess(Object data) {
        // Loading is dismissed before the null check, so a success with null data still clears the
        // spinner but leaves every view's visibility as it was.
        fragment.dismissLoading();
        if (data != null) {
            AbilityChange mData = (AbilityChange) data;
            //显示数据
            fragment.ability_change_layout.setVisibility(View.VISIBLE);
            fragment.konwledge_layout.setVisibility(View.VISIBLE);
            fragment.tv_lagKnowledge.setVisibility(View.VISIBLE);
            // The placeholder image is the one view hidden here; onFailure sets the opposite state
            // on the same four views.
            fragment.img_lagKnowledge.setVisibility(View.GONE);
            fragment.initDetails(mData);
        }
    }

    @Override
    public void onFailure(int status, String msg) {
        fragment.img_lagKnowledge.setVisibility(View.VISIBLE);
        fragment.ability_change_layout.setVisibility(View.GONE);
        fragment.tv_lagKnowledge.setVisibility(View.GONE);
        fragment.konwledge_layout.setVisibility(View.GONE);
        fragment.dismissLoading();
    }
}
