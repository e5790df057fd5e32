/*
 * Read-only weekly counts; accuracy needs a zero check and float division, so 18 correct out of 24
 * gives 0.75.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;

/**
 * 一周的做题记录
 */
public class WeeklyRecord implements Serializable {

    private int topicCount; // 做题数
    private int correctCount; // 做对的题数

    public int getTopicCount() {
        return topicCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }
}
