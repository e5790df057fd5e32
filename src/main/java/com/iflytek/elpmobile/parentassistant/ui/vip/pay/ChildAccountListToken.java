/*
 * Gson type token for a list of child accounts; as a TypeToken subclass it keeps the
 * List<ChildInfo.Account> type argument readable at runtime.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.parentassistant.model.ChildInfo;

import java.util.List;

class ChildAccountListToken extends TypeToken<List<ChildInfo.Account>> {

    final VipInfoCallback callback;

    ChildAccountListToken(VipInfoCallback callback) {
        this.callback = callback;
    }
}
