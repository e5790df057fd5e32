package com.iflytek.elpmobile.parentassistant.utils.actionlog;

/**
 * 页面在一条浏览路径中的位置
 */
public enum PositionType {
    /** 路径中间的页面 */
    other,
    /** 路径的最后一页 */
    end
}
