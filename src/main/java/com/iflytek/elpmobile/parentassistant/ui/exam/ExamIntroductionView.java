/*
 * Shows one paragraph of text with the section divider hidden; the text view is looked up during
 * the base constructor, so setIntroText works as soon as construction is done.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;

/**
 * 考试总评：一段介绍本次考试表现的文字
 */
public class ExamIntroductionView extends ExamBaseView {

    // No initializer: getContentView runs from the super constructor and sets it first.
    private TextView mIntroText;

    public ExamIntroductionView(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        // This runs inside the ExamBaseView constructor, before the content view is returned.
        hideDivider();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.exam_introduction_view, null);
        mIntroText = (TextView) contentView.findViewById(R.id.exam_introduction_text);
        return contentView;
    }

    public void setIntroText(String introText) {
        mIntroText.setText(introText);
    }

    @Override
    protected ExamReportType getViewType() {
        return ExamReportType.ExamIntroduction;
    }
}
