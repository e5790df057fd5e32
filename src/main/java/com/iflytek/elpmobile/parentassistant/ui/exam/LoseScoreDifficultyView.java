/*
 * Shows how many points a child lost on questions of three difficulty levels, using three chart,
 * color label and text triples plus a two-line summary. getContentView sets the titles and looks
 * up the triples. bindData then fills each triple from one item of the data.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.LoseScoreDifficultyData;

public class LoseScoreDifficultyView extends ExamBaseView{

    private TextView text1;
    private TextView text2;
    private TextView text3;
    private View label1;
    private View label2;
    private View label3;
    private LoseScoreDifficultyChart chart1;
    private LoseScoreDifficultyChart chart2;
    private LoseScoreDifficultyChart chart3;

    public LoseScoreDifficultyView(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {

        // The title and subtitle are fixed here, and bindData never changes them.
        setTitle("孩子的分数丢哪了？");
        setSubTitle("发现问题，分析问题，总结经验");

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.exam_lose_difficulty_view, null);
        chart1 = (LoseScoreDifficultyChart) rootView.findViewById(R.id.exam_lose_chart1);
        chart2 = (LoseScoreDifficultyChart) rootView.findViewById(R.id.exam_lose_chart2);
        chart3 = (LoseScoreDifficultyChart) rootView.findViewById(R.id.exam_lose_chart3);
        label1 = rootView.findViewById(R.id.exam_lose_label1);
        label2 = rootView.findViewById(R.id.exam_lose_label2);
        label3 = rootView.findViewById(R.id.exam_lose_label3);
        text1 = (TextView) rootView.findViewById(R.id.exam_lose_text1);
        text2 = (TextView) rootView.findViewById(R.id.exam_lose_text2);
        text3 = (TextView) rootView.findViewById(R.id.exam_lose_text3);

        return rootView;
    }


    public void bindData(LoseScoreDifficultyData data){

        // Fewer than three items, or a null list, hides the whole view. Items beyond the third are
        // ignored.
        if(data.getItems() != null && data.getItems().size() >= 3){
            setVisibility(View.VISIBLE);
            bindChart(data.getItems().get(0), chart1, label1, text1);
            bindChart(data.getItems().get(1), chart2, label2, text2);
            bindChart(data.getItems().get(2), chart3, label3, text3);
        }else{
            setVisibility(View.GONE);
        }

        // The summary is set even when the view is hidden.
        setSummary(data.getFirstLine(), data.getSecondLine());

    }

    /**
     * Fills one chart, label and text triple from a single difficulty item.
     */
    private void bindChart(LoseScoreDifficultyData.DifficultyScore difficultyScore,
                           LoseScoreDifficultyChart chartView, View labelView, TextView textView){
        chartView.setData(difficultyScore);
        // The label color is chosen by item name: one color for 简单题, another for 中等题, and a third
        // for any other name, including null.
        labelView.setBackgroundColor("简单题".equals(difficultyScore.getName()) ? Color.parseColor("#6293d7") :
                ("中等题".equals(difficultyScore.getName()) ? Color.parseColor("#ffb03e") : Color.parseColor("#d66c46")));
        // For example, a score of 5 shows as 丢5分.
        textView.setText("丢" + difficultyScore.getScore() + "分");
    }

    @Override
    protected ExamReportType getViewType() {
        return ExamReportType.LoseScoreDifficulty;
    }
}
