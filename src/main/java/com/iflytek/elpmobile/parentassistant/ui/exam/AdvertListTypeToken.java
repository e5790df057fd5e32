package com.iflytek.elpmobile.parentassistant.ui.exam;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.parentassistant.ui.home.model.AdvertInfo;

import java.util.ArrayList;

/**
 * 考试页广告列表的 Gson 类型
 */
class AdvertListTypeToken extends TypeToken<ArrayList<AdvertInfo>> {
}
