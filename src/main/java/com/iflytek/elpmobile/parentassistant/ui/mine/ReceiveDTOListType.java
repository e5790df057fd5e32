/*
 * Gson TypeToken subclass whose generic superclass records List<ReceiveDTO>, letting
 * MessageCenterRefreshCallback turn a JSON array into that list type.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.parentassistant.notice.ReceiveDTO;

import java.util.List;

class ReceiveDTOListType extends TypeToken<List<ReceiveDTO>> {
    final MessageCenterRefreshCallback callback;

    ReceiveDTOListType(MessageCenterRefreshCallback callback) {
        this.callback = callback;
    }
}
