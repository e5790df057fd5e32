/*
 * A compound view: it inflates a strip of subject icons between a left and a right arrow. The
 * subject list and the change listener are passed straight through to ExamGuideNavigateView, which
 * does the binding and the paging. The arrows only ask that view for the previous or next page.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;

import java.util.List;

/**
 * 学科指导：一排学科图标，点击跳到该学科的报告；左右箭头翻页
 */
public class ExamGuideView extends LinearLayout implements View.OnClickListener {

    private ExamGuideNavigateView mNavigateView;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;

    public ExamGuideView(Context context) {
        this(context, null);
    }

    public ExamGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the inflated children become children of this LinearLayout, so
        // the findViewById calls below can run only after this line.
        LayoutInflater.from(context).inflate(R.layout.exam_guide_view, this, true);
        mNavigateView = (ExamGuideNavigateView) findViewById(R.id.exam_guide_navigate);
        mLeftArrow = (ImageView) findViewById(R.id.exam_guide_left);
        mRightArrow = (ImageView) findViewById(R.id.exam_guide_right);
        mLeftArrow.setOnClickListener(this);
        mRightArrow.setOnClickListener(this);
    }

    /**
     * 显示学科图标，名为 selectedSubjectName 的学科显示为选中
     */
    public void setSubjects(List<SubjectInfo> subjects, String selectedSubjectName) {
        mNavigateView.bindSubjects(subjects, selectedSubjectName);
    }

    /**
     * This view stores no listener itself, so a tap on a subject reaches the listener only through
     * the navigate view.
     */
    public void setSubjectListener(SubjectChangeListener listener) {
        mNavigateView.setSubjectChangeListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity because the same listener serves both arrows.
        if (v == mLeftArrow) {
            mNavigateView.showPreviousPage();
        } else if (v == mRightArrow) {
            mNavigateView.showNextPage();
        }
    }
}
