/*
 * Shows how many exam points a child handles poorly, moderately and well, as a pie chart plus one
 * text band per level. The constructors inflate the layout and bind its views. setKnowledges then
 * copies three counts into scores, reveals the bands whose count is non-zero, builds a new chart
 * when any count is non-zero, and fills the texts with each count and the current child's name.
 * Index 0, 1 and 2 mean poor, normal and good throughout scores and barColors.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.prepareexam.model.PrepareExamKnowledges;

/**********************
 * 期末考试掌握阶段
 **********************
 */

public class FinalMasterPhaseView extends RelativeLayout {


    // 饼图容器
    private LinearLayout phaseLayout;
    // 饼图总布局
    private RelativeLayout totalLayout;
    // 差布局
    private LinearLayout badLayout;
    // 中等布局
    private LinearLayout averageLayout;
    // 优秀布局
    private LinearLayout goodLayout;
    /**
     * Passed to the chart as its aspect ratio; nothing here changes it from 1.0.
     */
    private float scale = 1.0f;

    // 颜色值数组
    private int[] barColors = new int[]{
            Color.parseColor("#f9d50f"),
            Color.parseColor("#7bbefd"),
            Color.parseColor("#e14aef")
    };
    /**
     * Three counts filled per setKnowledges call, read by showScoreChart, so the chart must be
     * built after the array is filled.
     */
    private int[] scores;

    /**
     * 是否有考点数量不为0
     */
    private boolean hasScores = false;

    /**
     * Replaced by a fresh chart each time showScoreChart runs; older charts are dropped from
     * phaseLayout by setKnowledges.
     */
    private ScoreStatisticsView scoreView;

    // 差条描述
    private TextView badNumText;
    // 差文字描述
    private TextView badNameText;
    // 中等条描述
    private TextView averageNumText;
    // 中等文字描述
    private TextView averageNameText;
    // 优秀条描述
    private TextView goodNumText;
    // 优秀文字描述
    private TextView goodNameText;


    public FinalMasterPhaseView(Context context) {
        super(context);
        initViews(context);
    }

    public FinalMasterPhaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Both constructors call this, so every view field is bound before setKnowledges can be used.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.final_master_phase_view, this);

        totalLayout = (RelativeLayout) findViewById(R.id.total_rl);
        phaseLayout = (LinearLayout) findViewById(R.id.phase_view_ll);
        badLayout = (LinearLayout) findViewById(R.id.bad_ll);
        averageLayout = (LinearLayout) findViewById(R.id.average_ll);
        goodLayout = (LinearLayout) findViewById(R.id.good_ll);

        badNumText = (TextView) findViewById(R.id.score_bad_num_tv);
        badNameText = (TextView) findViewById(R.id.score_bad_name_tv);
        averageNumText = (TextView) findViewById(R.id.score_average_num_tv);
        averageNameText = (TextView) findViewById(R.id.score_average_name_tv);
        goodNumText = (TextView) findViewById(R.id.score_good_num_tv);
        goodNameText = (TextView) findViewById(R.id.score_good_name_tv);
    }


    /**
     * 显示饼状图
     */
    private void showScoreChart() {
        // Builds a new chart on every call and appends it to phaseLayout; the label line is two
        // pixels (px2 dimen) wide and white.
        scoreView = new ScoreStatisticsView(getContext(), null);
        scoreView.setColors(barColors);
        scoreView.setValues(scores);
        scoreView.setLabelLine(true, getResources().getDimensionPixelSize(R.dimen.px2), Color.WHITE);
        scoreView.setAspectRatio(scale);
        scoreView.setRadius(getResources().getDimensionPixelSize(R.dimen.px120));
        phaseLayout.addView(scoreView);
    }


    public void setKnowledges(PrepareExamKnowledges knowledges) {

        // Clearing first keeps repeated calls from stacking charts; with null input this is the
        // only effect.
        phaseLayout.removeAllViews();

        if (knowledges != null) {

            scores = new int[3];
            // 差的数量
            scores[0] = knowledges.getPoorKnowledgeCount();
            // 中等数量
            scores[1] = knowledges.getNormalKnowledgeCount();
            // 优秀数量
            scores[2] = knowledges.getGoodKnowledgeCount();

            // Bands are only ever switched to VISIBLE here, never hidden. With counts 4, 0, 2 the
            // poor and good bands appear, and the average band keeps its previous state.
            if (scores[0] != 0) {
                badLayout.setVisibility(VISIBLE);
                badNameText.setVisibility(VISIBLE);
                hasScores = true;
            }
            if (scores[1] != 0) {
                averageLayout.setVisibility(VISIBLE);
                averageNameText.setVisibility(VISIBLE);
                hasScores = true;
            }
            if (scores[2] != 0) {
                goodLayout.setVisibility(VISIBLE);
                goodNameText.setVisibility(VISIBLE);
                hasScores = true;
            }

            // hasScores is a field never reset to false here, so once any call saw a non-zero
            // count, later calls with all zeros still build a chart.
            if (hasScores) {
                totalLayout.setVisibility(VISIBLE);
                showScoreChart();
            }

            // Read from global user state; the texts below assume it is set.
            String childName = GlobalVariables.getUserInfo().getCurrChildName();

            // 显示描述
            badNumText.setText(String.format(getContext().getString(R.string.score_bad_num), scores[0]));
            // All three count texts use the same format string, filled with their own count.
            badNameText.setText(String.format(getContext().getString(R.string.score_bad_name), childName));

            averageNumText.setText(String.format(getContext().getString(R.string.score_bad_num), scores[1]));
            averageNameText.setText(String.format(getContext().getString(R.string.score_average_name), childName));

            goodNumText.setText(String.format(getContext().getString(R.string.score_bad_num), scores[2]));
            goodNameText.setText(String.format(getContext().getString(R.string.score_good_name), childName));
        }
    }

}
