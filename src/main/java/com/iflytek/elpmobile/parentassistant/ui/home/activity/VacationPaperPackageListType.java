/*
 * Gson TypeToken subclass whose getType() yields List<VacationPaperPackageInfo>, letting
 * VacationSubjectCallback parse the subjects array into package objects.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.parentassistant.ui.home.model.VacationPaperPackageInfo;

import java.util.List;

class VacationPaperPackageListType extends TypeToken<List<VacationPaperPackageInfo>> {
    final VacationSubjectCallback outer;

    VacationPaperPackageListType(VacationSubjectCallback outer) {
        this.outer = outer;
    }
}
