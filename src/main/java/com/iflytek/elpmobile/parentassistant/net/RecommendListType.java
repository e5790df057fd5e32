package com.iflytek.elpmobile.parentassistant.net;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.parentassistant.ui.home.model.Recommend;

import java.util.List;

/**
 * 定义Gson解析Recommend的List类型
 *
 */
final class RecommendListType extends TypeToken<List<Recommend>> {
}
