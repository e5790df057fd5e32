/*
 * Renders one knowledge point as a row of a framed group: its name, correct and incorrect counts,
 * and a truncated percentage shown as text and as bar progress. setData reads the item's location
 * to decide whether the group title and the top and bottom border pieces appear, and whether the
 * frame and title use the good or bad color, label and background. The layout is inflated and its
 * child views looked up once in the constructor, so setData can be called again to rebind the same
 * view.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model.StudyAnalysisDataByKnowledge;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model.StudyAnalysisDataBySubject;

/**
 * 知识点控件
 */
public class StudyAnalysisKnowledgeInfoView extends RelativeLayout implements View.OnClickListener {

    /**
     * Border and title-line colors, the first for the four good locations and the second for every
     * other location.
     */
    private final static int goodColor = 0xFFC2F6E9;
    private final static int badColor = 0xFFFFE3BA;


    private Context context;

    private StudyAnalysisDataBySubject subjectData;
    private StudyAnalysisDataByKnowledge knowledgeData;


    private RelativeLayout titleLayout;
    private TextView typeText;
    private View titleLine;
    private View titleLeftLine;
    private View titleRightLine;

    private View topEdge;
    private View leftEdge;
    private View rightEdge;
    private View bottomEdge;


    private TextView nameText;
    private ProgressBar progressBar;
    private TextView rightNumText;
    private TextView wrongNumText;
    private TextView rightRateText;


    public StudyAnalysisKnowledgeInfoView(Context context) {
        this(context, null);
    }

    public StudyAnalysisKnowledgeInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated without a parent and then attached with explicit match-parent
        // params, which fill this view.
        addView(LayoutInflater.from(this.context).inflate(R.layout.study_analysis_knowledge_info_layout, null), new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initViews();
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.study_analysis_knowledge_title_layout);
        typeText = (TextView) findViewById(R.id.study_analysis_knowledge_type);
        titleLine = findViewById(R.id.study_analysis_knowledge_title_line);
        titleLeftLine = findViewById(R.id.study_analysis_knowledge_title_left_line);
        titleRightLine = findViewById(R.id.study_analysis_knowledge_title_right_line);
        topEdge = findViewById(R.id.study_analysis_knowledge_top_edge);
        leftEdge = findViewById(R.id.study_analysis_knowledge_left_edge);
        rightEdge = findViewById(R.id.study_analysis_knowledge_right_edge);
        bottomEdge = findViewById(R.id.study_analysis_knowledge_bottom_edge);
        nameText = (TextView) findViewById(R.id.study_analysis_knowledge_name);
        progressBar = (ProgressBar) findViewById(R.id.study_analysis_knowledge_progressbar);
        rightNumText = (TextView) findViewById(R.id.study_analysis_knowledge_right_num);
        wrongNumText = (TextView) findViewById(R.id.study_analysis_knowledge_wrong_num);
        rightRateText = (TextView) findViewById(R.id.study_analysis_knowledge_right_rate);
    }

    public void setData(StudyAnalysisDataBySubject subjectData, StudyAnalysisDataByKnowledge knowledgeData) {
        this.subjectData = subjectData;
        this.knowledgeData = knowledgeData;

        nameText.setText(this.knowledgeData.getKnowledgeName());
        rightNumText.setText(String.valueOf(this.knowledgeData.getCorrectCount()));
        wrongNumText.setText(String.valueOf(this.knowledgeData.getIncorrectCount()));
        // The ratio is scaled and truncated, not rounded: 0.856 becomes 85.6, then 85, shown as
        // "85%" and used as the progress value.
        int rate = (int) (this.knowledgeData.getRatio() * 100.0);
        rightRateText.setText(rate + "%");
        progressBar.setProgress(rate);

        StudyAnalysisDataByKnowledge.KnowledgeLocationState location = knowledgeData.getLocation();
        // A group of one shows the title and closing bottom edge; the first row shows the title
        // with no edges; a middle row shows only the top edge; any other location gets top and
        // bottom edges but no title. Every branch sets all three views, so rebinding with another
        // location leaves none of them in a stale state.
        if (location == StudyAnalysisDataByKnowledge.KnowledgeLocationState.goodonly
                || location == StudyAnalysisDataByKnowledge.KnowledgeLocationState.badonly) {
            topEdge.setVisibility(View.GONE);
            bottomEdge.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
        } else if (location == StudyAnalysisDataByKnowledge.KnowledgeLocationState.goodtop
                || location == StudyAnalysisDataByKnowledge.KnowledgeLocationState.badtop) {
            topEdge.setVisibility(View.GONE);
            bottomEdge.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
        } else if (location == StudyAnalysisDataByKnowledge.KnowledgeLocationState.goodmiddle
                || location == StudyAnalysisDataByKnowledge.KnowledgeLocationState.badmiddle) {
            bottomEdge.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            topEdge.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
            topEdge.setVisibility(View.VISIBLE);
            bottomEdge.setVisibility(View.VISIBLE);
        }

        // Only the four good locations take the good color, label and background; all other
        // values, including any unlisted one, take the bad set.
        if (location == StudyAnalysisDataByKnowledge.KnowledgeLocationState.goodonly
                || location == StudyAnalysisDataByKnowledge.KnowledgeLocationState.goodtop
                || location == StudyAnalysisDataByKnowledge.KnowledgeLocationState.goodmiddle
                || location == StudyAnalysisDataByKnowledge.KnowledgeLocationState.goodbottom) {
            titleLine.setBackgroundColor(goodColor);
            titleLeftLine.setBackgroundColor(goodColor);
            titleRightLine.setBackgroundColor(goodColor);
            leftEdge.setBackgroundColor(goodColor);
            rightEdge.setBackgroundColor(goodColor);
            bottomEdge.setBackgroundColor(goodColor);
            typeText.setText("已掌握的知识点");
            typeText.setBackgroundResource(R.drawable.study_analysis_knowledge_type_good_bg);
        } else {
            titleLine.setBackgroundColor(badColor);
            titleLeftLine.setBackgroundColor(badColor);
            titleRightLine.setBackgroundColor(badColor);
            leftEdge.setBackgroundColor(badColor);
            rightEdge.setBackgroundColor(badColor);
            bottomEdge.setBackgroundColor(badColor);
            typeText.setText("需要练习的知识点");
            typeText.setBackgroundResource(R.drawable.study_analysis_knowledge_type_bad_bg);
        }

    }

    @Override
    public void onClick(View v) {



    }

}
