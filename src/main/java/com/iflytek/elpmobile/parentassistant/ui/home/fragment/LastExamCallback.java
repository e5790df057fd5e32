/*
 * Callback that passes a non-null LastExam result to AbilityChangeFragment's initData. Failures
 * are ignored, so the fragment keeps what it already shows, and no loading state is changed here.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.fragment;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.home.model.LastExam;

class LastExamCallback implements Callbacks.ObjectCallback{
    final AbilityChangeFragment fragment;
    LastExamCallback(AbilityChangeFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onSuccess(Object o) {
        LastExam lastExam = (LastExam) o;
        if(lastExam!=null){
            fragment.initData(lastExam);
        }
    }

    @Override
    public void onFailure(int status, String msg) {

    }
}
