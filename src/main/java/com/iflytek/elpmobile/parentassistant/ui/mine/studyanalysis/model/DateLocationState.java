package com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model;

/**
 * ClassName:DateLocationState <br/>
 * Description: 时间点在指定一周的位置，左，中，右
 */
public enum DateLocationState {
    /**
     * There are exactly three positions, and any valueOf lookup must use these lowercase names.
     */
    left, middle, right
}
