/*
 * Compound view that inflates a layout of three score labels into itself and fills them through
 * one setter. The text views are looked up once at construction, so setScores can be called any
 * number of times afterwards.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

/**
 *
 * 报告数据
 */
public class ClassScoreInfoView extends LinearLayout {

    private TextView myScoreView;
    private TextView highScoreView;
    private TextView averageScoreView;

    public ClassScoreInfoView(Context context) {
        this(context, null);
    }

    public ClassScoreInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated content directly to this LinearLayout,
        // which the next steps use to find the labels and stack them vertically.
        LayoutInflater.from(getContext()).inflate(R.layout.class_score_info_view, this);
        myScoreView = (TextView) findViewById(R.id.my_score);
        highScoreView = (TextView) findViewById(R.id.high_score);
        averageScoreView = (TextView) findViewById(R.id.everage_score);
        setOrientation(VERTICAL);
    }

    /**
     * Values are shown exactly as given, with no formatting. The first argument goes to the
     * my_score view.
     */
    public void setScores(String changeScore, String maxScore, String averageScore) {
        myScoreView.setText(changeScore);
        highScoreView.setText(maxScore);
        averageScoreView.setText(averageScore);
    }
}
