/*
 * Shows one subject's summary row: an icon picked from the subject code, the subject name, the
 * total answered count, a truncated correct percentage, and an expand or collapse control. The
 * layout is inflated once in the constructor and setData rewrites every field, so the same row can
 * be rebound to another subject or expansion state.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.SubjectCode;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model.StudyAnalysisDataBySubject;

/**
 * 意外练习记录列表子控件
 */
public class StudyAnalysisSubjectInfoView extends RelativeLayout {


    private Context context;

    private StudyAnalysisDataBySubject subjectData;

    private ImageView iconView;
    private TextView nameText;
    private TextView totalNumText;
    private TextView rightRateText;
    private ImageView operateIcon;
    private TextView operateText;


    public StudyAnalysisSubjectInfoView(Context context) {
        this(context, null);
    }

    public StudyAnalysisSubjectInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addView(LayoutInflater.from(this.context).inflate(R.layout.study_analysis_subject_info_layout, null), new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initViews();
    }

    private void initViews() {
        iconView = (ImageView) findViewById(R.id.study_analysis_subject_icon);
        nameText = (TextView) findViewById(R.id.study_analysis_subject_name);
        totalNumText = (TextView) findViewById(R.id.study_analysis_subject_total_num);
        rightRateText = (TextView) findViewById(R.id.study_analysis_subject_right_rate);
        operateIcon = (ImageView) findViewById(R.id.study_analysis_subject_operate_icon);
        operateText = (TextView) findViewById(R.id.study_analysis_subject_operate_text);
    }

    /**
     * The expansion state is supplied by the caller each time; this view does not keep or toggle
     * it.
     */
    public void setData(StudyAnalysisDataBySubject subjectData, boolean isExpand) {
        this.subjectData = subjectData;

        // SubjectCode.getIcon turns the subject code into a drawable resource id.
        iconView.setImageResource(SubjectCode.getIcon(this.subjectData.getSubjectCode()));
        nameText.setText(this.subjectData.getSubjectName());
        // The total shown is the sum of the correct and incorrect counts.
        totalNumText.setText(String.valueOf(this.subjectData.getCorrectCount() + this.subjectData.getIncorrectCount()));
        // The ratio is truncated to a whole percent: 0.999 shows "99%", 0.5 shows "50%".
        rightRateText.setText(String.valueOf( (int) (this.subjectData.getRatio() * 100.0)) + "%");

        // Expanded shows the top-slide drawable with the text 收起; collapsed shows the bottom-slide
        // drawable with 展开.
        if (isExpand) {
            operateIcon.setImageResource(R.drawable.study_analysis_top_slide);
            operateText.setText("收起");
        } else {
            operateIcon.setImageResource(R.drawable.study_analysis_bottom_slide);
            operateText.setText("展开");
        }

    }

}
