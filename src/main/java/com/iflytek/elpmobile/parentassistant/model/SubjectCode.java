/*
 * Maps a subject code string to the drawable used as that subject's icon. Several subjects accept
 * more than one code, such as a plain and an A-suffixed form. Any other code, including null, gets
 * the all-subjects icon.
 */
package com.iflytek.elpmobile.parentassistant.model;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 学科编码与学科图标
 */
public class SubjectCode {

    /**
     * 学科编码对应的图标；未知的编码用"全科"图标
     */
    public static int getIcon(String code) {
        // The literals sit on the left of equals, so a null code matches nothing and reaches the
        // fallback instead of throwing.
        if ("01".equals(code) || "01A".equals(code)) {// 语文
            return R.drawable.exam_guide_chinese_nor;
        } else if ("02".equals(code) || "02A".equals(code)) {// 数学
            return R.drawable.exam_guide_mathmatics_nor;
        } else if ("03".equals(code)) {// 英语
            return R.drawable.exam_guide_english_nor;
        } else if ("05".equals(code)) {// 物理
            return R.drawable.exam_guide_physics_nor;
        } else if ("06".equals(code)) {// 化学
            return R.drawable.exam_guide_chemistry_nor;
        } else if ("08".equals(code) || "12".equals(code)) {// 历史
            return R.drawable.exam_guide_history_nor;
        } else if ("13".equals(code)) {// 生物
            return R.drawable.exam_guide_biology_nor;
        } else if ("14".equals(code)) {// 地理
            return R.drawable.exam_guide_geogrophy_nor;
        } else if ("27".equals(code) || "27A".equals(code)) {// 政治
            return R.drawable.exam_guide_politics_nor;
        }
        return R.drawable.exam_guide_all_nor;
    }
}
