/*
 * A Gson type token whose getType supplies the generic List of VacationPayItemsInfo that parsing
 * the product JSON needs; the callback reference is only stored.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.VacationPayItemsInfo;

import java.util.List;

class VacationItemListType extends TypeToken<List<VacationPayItemsInfo>> {
    final VacationProductCallback outer;

    VacationItemListType(VacationProductCallback vacationProductCallback) {
        this.outer = vacationProductCallback;
    }
}
