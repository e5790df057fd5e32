/*
 * Gson type token for List<WeeklyRecord>, used by parseWeeklyRecordList to deserialize typed list
 * elements.
 */
package com.iflytek.elpmobile.parentassistant.net;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.parentassistant.ui.home.model.WeeklyRecord;

import java.util.List;

final class WeeklyRecordListType extends TypeToken<List<WeeklyRecord>> {
}
