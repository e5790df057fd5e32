package com.iflytek.elpmobile.parentassistant.model;

/**
 * 全局共用的值
 */
public class CommonConstants {

    /** 视频播放停止时的位置（毫秒），-1 表示从头播放 */
    public static int PLAY_POS = -1;
}
