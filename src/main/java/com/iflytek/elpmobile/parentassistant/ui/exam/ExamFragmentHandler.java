package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.os.Handler;
import android.os.Message;

/**
 * UI handler of ExamFragment; 1001 (MSG_SHOW_BANNER) builds the banner from the parsed adverts.
 */
class ExamFragmentHandler extends Handler {
    /**
     * Queued messages keep this fragment strongly reachable until they are handled.
     */
    final ExamFragment fragment;

    ExamFragmentHandler(ExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                fragment.initBanner();
                break;
        }
        // Other what values get the default Handler handling.
        super.handleMessage(msg);
    }
}
