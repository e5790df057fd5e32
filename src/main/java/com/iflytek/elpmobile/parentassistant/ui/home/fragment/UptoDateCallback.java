/*
 * Saves the latest forum update summary on HomepageFragment and signals its UI handler with
 * message 1003; a null result or a failed request changes nothing.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.fragment;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.MsgUptoDate;

  class UptoDateCallback implements Callbacks.ObjectCallback {
        final HomepageFragment fragment;

        UptoDateCallback(HomepageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Object object) {
            // The cast runs before the null check; a null result casts without error and is then
            // skipped.
            MsgUptoDate msgUpToDate = (MsgUptoDate)object;
            if(msgUpToDate != null){
                fragment.mUptoDate = msgUpToDate;
                fragment.mUiHanler.sendEmptyMessage(1003);
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
        }
    }
