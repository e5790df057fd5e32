package com.iflytek.elpmobile.parentassistant.net;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.ProductInfo;

import java.util.List;

/**
 * 定义Gson解析ProductInfo的List类型
 *
 */
final class ProductInfoListType extends TypeToken<List<ProductInfo>> {
}
