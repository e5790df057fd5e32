/*
 * Serializable model of lost score analysis: a title tip, a content tip and a list of
 * LostScoreInfo rows, one per lost score type. Each row holds the points lost, the total points
 * and two ratios. Values are stored exactly as set; nothing here derives the ratios from the point
 * values.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;
import java.util.List;

public class LostScore implements Serializable {

    private String titleTipDesc;
    private String contentTipDesc;
    /**
     * May be null when never set; the getter hands back the stored list itself, not a copy.
     */
    private List<LostScoreInfo> lostScoreInfo;

    public String getTitleTipDesc() {
        return titleTipDesc;
    }

    public void setTitleTipDesc(String titleTipDesc) {
        this.titleTipDesc = titleTipDesc;
    }

    public String getContentTipDesc() {
        return contentTipDesc;
    }

    public void setContentTipDesc(String contentTipDesc) {
        this.contentTipDesc = contentTipDesc;
    }

    public List<LostScoreInfo> getLostScoreInfo() {
        return lostScoreInfo;
    }

    public void setLostScoreInfo(List<LostScoreInfo> lostScoreInfo) {
        this.lostScoreInfo = lostScoreInfo;
    }

    /**
     * One row per lost score type, identified by a code string and a display name.
     */
    public static class LostScoreInfo implements Serializable {
        private String lostScoreType;
        private String lostScoreTypeName;
        /**
         * The two point values and the two ratios are independent floats: lostScoreValue 6 with
         * totalScoreValue 20 is kept as is, and no 0.3 is computed from them here.
         */
        private float lostScoreValue;
        private float totalScoreValue;
        private float lostScoreTypeRatio;
        private float lostScoreTotalRatio;

        public String getLostScoreType() {
            return lostScoreType;
        }

        public void setLostScoreType(String lostScoreType) {
            this.lostScoreType = lostScoreType;
        }

        public String getLostScoreTypeName() {
            return lostScoreTypeName;
        }

        public void setLostScoreTypeName(String lostScoreTypeName) {
            this.lostScoreTypeName = lostScoreTypeName;
        }

        public float getLostScoreValue() {
            return lostScoreValue;
        }

        public void setLostScoreValue(float lostScoreValue) {
            this.lostScoreValue = lostScoreValue;
        }

        public float getTotalScoreValue() {
            return totalScoreValue;
        }

        public void setTotalScoreValue(float totalScoreValue) {
            this.totalScoreValue = totalScoreValue;
        }

        public float getLostScoreTypeRatio() {
            return lostScoreTypeRatio;
        }

        public void setLostScoreTypeRatio(float lostScoreTypeRatio) {
            this.lostScoreTypeRatio = lostScoreTypeRatio;
        }

        public float getLostScoreTotalRatio() {
            return lostScoreTotalRatio;
        }

        public void setLostScoreTotalRatio(float lostScoreTotalRatio) {
            this.lostScoreTotalRatio = lostScoreTotalRatio;
        }
    }
}
