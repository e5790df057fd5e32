/*
 * Gson type token for List<ScoreDeatil.UserExamSummaryArchive>, used by parseUserExamSummaryList
 * to build typed elements.
 */
package com.iflytek.elpmobile.parentassistant.net;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreDeatil;

import java.util.List;

final class UserExamSummaryListType extends TypeToken<List<ScoreDeatil.UserExamSummaryArchive>> {
}
