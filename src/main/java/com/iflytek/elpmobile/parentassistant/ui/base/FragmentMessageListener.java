/*
 * Callback an activity implements to pass a Message on to its fragments.
 */
package com.iflytek.elpmobile.parentassistant.ui.base;

import android.os.Message;

/**
 * Activity需要向Fragment发送信息时使用
 *
 */
public interface FragmentMessageListener {

    public void onFragmentMessage(Message msg);

}
