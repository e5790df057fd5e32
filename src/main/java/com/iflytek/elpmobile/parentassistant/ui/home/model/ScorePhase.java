/*
 * Only the nested ScorePhaseItem holds data; ScorePhase itself declares no fields.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;

/**
 * 各分数段人数统计
 */
public class ScorePhase implements Serializable {

    /**
     * 一个分数段：分数范围和人数
     */
    public static class ScorePhaseItem implements Serializable {
        private int minScore; // 分数段最低分
        /**
         * The bounds are plain ints; nothing checks that minScore is at most maxScore, and this
         * class does not say whether maxScore is inclusive.
         */
        private int maxScore; // 分数段最高分
        private int count; // 该分数段的人数

        public int getMinScore() {
            return minScore;
        }

        public int getMaxScore() {
            return maxScore;
        }

        public int getCount() {
            return count;
        }
    }
}
