/*
 * Gson type token for List<ChildTrialInfo>, which lets parseChildTrialList produce typed list
 * elements.
 */
package com.iflytek.elpmobile.parentassistant.net;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.ChildTrialInfo;

import java.util.List;

final class ChildTrialListType extends TypeToken<List<ChildTrialInfo>> {
}
