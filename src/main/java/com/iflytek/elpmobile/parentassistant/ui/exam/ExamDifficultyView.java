/*
 * Shows which of three difficulty levels this exam falls into, above a summary. getContentView
 * builds a row of three equal-width labels and keeps them in fields. bindDifficulty maps the
 * difficulty's compare type to one of those labels and colours it as selected, with the rest grey.
 * It hides the whole row when no level applies, and always fills the summary.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamDifficulty;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;
import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;

/**
 * 本次考试难度：偏易、平均、偏难三档，标出本次所在的一档，下面是难度总述
 */
public class ExamDifficultyView extends ExamBaseView {

    /**
     * The order must match the indices bindDifficulty assigns: easy 0, same 1, diffcult 2.
     */
    private static final String[] LEVEL_NAMES = {"偏易", "平均", "偏难"};

    // No initializers: getContentView runs from the super constructor and sets them first.
    private LinearLayout mLevelLayout;
    private TextView[] mLevelViews;

    public ExamDifficultyView(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        setTitle("本次考试难度对成绩影响大吗？");
        mLevelLayout = new LinearLayout(getContext());
        mLevelLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 15dp converted to pixels for this screen; each label gets half of it above and below its
        // text.
        int padding = DensityUtil2.dip2px(getContext(), 15);
        mLevelLayout.setPadding(padding, 0, padding, padding);
        mLevelViews = new TextView[LEVEL_NAMES.length];
        for (int i = 0; i < LEVEL_NAMES.length; i++) {
            mLevelViews[i] = new TextView(getContext());
            mLevelViews[i].setText(LEVEL_NAMES[i]);
            mLevelViews[i].setGravity(Gravity.CENTER);
            mLevelViews[i].setPadding(0, padding / 2, 0, padding / 2);
            // Width 0 with weight 1 splits the row into three equal columns whatever the text
            // length.
            mLevelLayout.addView(mLevelViews[i], new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return mLevelLayout;
    }

    /**
     * 没有可比较的考试时不显示档位，只显示总述
     */
    public void bindDifficulty(ExamDifficulty difficulty) {
        // Stays -1 for any compare type other than the three listed, which hides the row below.
        int selected = -1;
        switch (difficulty.getCompareType()) {
            case easy:
                selected = 0;
                break;
            case same:
                selected = 1;
                break;
            case diffcult:
                selected = 2;
                break;
            default:
                break;
        }
        // GONE removes the row from layout, so no blank space is left for it.
        mLevelLayout.setVisibility(selected == -1 ? GONE : VISIBLE);
        for (int i = 0; i < mLevelViews.length; i++) {
            // Every label is recoloured on each bind, so rebinding with another level clears the
            // old highlight.
            if (i == selected) {
                mLevelViews[i].setBackgroundColor(Color.rgb(0, 185, 187));
                mLevelViews[i].setTextColor(Color.WHITE);
            } else {
                mLevelViews[i].setBackgroundColor(Color.parseColor("#ececec"));
                mLevelViews[i].setTextColor(Color.parseColor("#9d9d9d"));
            }
        }
        // Set even when the row is hidden, so the summary always shows.
        setSummary(difficulty.getSummaryTitle(), difficulty.getSummaryDesc());
    }

    @Override
    protected ExamReportType getViewType() {
        return ExamReportType.ExamDifficulty;
    }
}
