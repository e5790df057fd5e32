/*
 * Gson TypeToken subclass whose getType() yields List<VacationSchoolInfo>, used by
 * VacationSchoolCallback to parse the school list JSON.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.parentassistant.ui.home.model.VacationSchoolInfo;

import java.util.List;

class VacationSchoolListType extends TypeToken<List<VacationSchoolInfo>> {
    final VacationSchoolCallback outer;

    VacationSchoolListType(VacationSchoolCallback outer) {
        this.outer = outer;
    }
}
