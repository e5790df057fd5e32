package com.iflytek.elpmobile.parentassistant.net;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.parentassistant.ui.home.model.LearningDynamics;

import java.util.List;

/**
 * 定义Gson解析LearningDynamics的List类型
 *
 */
final class LearningDynamicsListType extends TypeToken<List<LearningDynamics>> {
}
