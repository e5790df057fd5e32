/*
 * Stores the hot thread list returned by the request on HomepageFragment and signals the
 * fragment's UI handler with message 1002; null results and failures are ignored.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.fragment;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;

import java.util.ArrayList;

  class HotThreadsCallback implements Callbacks.ObjectCallback {
        final HomepageFragment fragment;

        HotThreadsCallback(HomepageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Object object) {
            if(object != null){
                // The field is written before the message is sent, so the handler sees the new
                // list; the raw cast throws if the result is not an ArrayList.
                fragment.mHotThreads = (ArrayList)object;
                fragment.mUiHanler.sendEmptyMessage(1002);
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
        }
    }
