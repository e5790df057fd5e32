package com.iflytek.elpmobile.parentassistant.net;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.parentassistant.ui.home.model.UserExamData;

import java.util.List;

/**
 * 定义Gson解析UserExamData的List类型
 *
 */
final class UserExamDataListAltType extends TypeToken<List<UserExamData>> {
}
