/*
 * Shows one card section per subject that needs attention. Each card has an item view with the
 * name, the score and an alternating picture, followed by a styled text with the advice. The
 * layout is built inside getContentView while the ExamBaseView constructor runs. After that,
 * setSubjects, setSubjectListener and setModel can be called in any order. A tap on an item comes
 * back through onSubjectClick, and it is passed on only when the subject appears in the list from
 * setSubjects.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamSection;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ScoreItem;

import java.util.List;

/**
 * 如何提分：每个需要关注的学科一行（学科、分数、建议），点击学科跳到它的单科报告
 */
public class ExamHowToDoView extends ExamBaseView implements ExamHowToDoItemView.OnSubjectClickListener {

    // No initializers: getContentView runs from the super constructor and sets the layout first.
    private LinearLayout mItemLayout;
    /**
     * Stays null until setSubjects is called; until then every subject tap is ignored.
     */
    private List<SubjectInfo> mSubjects;
    private SubjectChangeListener mSubjectListener;

    public ExamHowToDoView(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        // This runs during the super constructor, so the title is already set before this class's
        // constructor body runs.
        setTitle("我该怎么督促孩子？");
        // A null root means the layout_* attributes on the XML root are dropped, so ExamBaseView
        // decides how the view is sized.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.exam_how_to_do, null);
        mItemLayout = (LinearLayout) contentView.findViewById(R.id.exam_how_to_do_items);
        return contentView;
    }

    /**
     * 本次考试的学科；只有其中的学科可以点击跳转
     */
    public void setSubjects(List<SubjectInfo> subjects) {
        mSubjects = subjects;
    }

    public void setSubjectListener(SubjectChangeListener listener) {
        mSubjectListener = listener;
    }

    /**
     * 段落标题作为总结显示，每个得分项一行：学科与分数，下面是“学科+建议”
     */
    public void setModel(ExamSection section) {
        setSummary(section.getTitle(), "");
        // The old rows are cleared first, so calling setModel again replaces them instead of
        // stacking a second set.
        mItemLayout.removeAllViews();
        List<ScoreItem> items = section.getItems();
        // 满分时没有需要关注的学科
        if (items == null) {
            return;
        }
        // Each item adds two children, the item view and its advice text, so n items give 2n
        // children in mItemLayout.
        for (int i = 0; i < items.size(); i++) {
            ScoreItem item = items.get(i);
            ExamHowToDoItemView itemView = new ExamHowToDoItemView(getContext());
            itemView.setSubject(item.getName());
            itemView.setScore(item.getScore());
            // 左右两种配图交替
            itemView.setLagBehindImage(i % 2 == 0 ? R.drawable.exam_how_to_do_lag_behind_left_img
                    : R.drawable.exam_how_to_do_lag_behind_right_img);
            itemView.setListener(this);
            mItemLayout.addView(itemView);

            // The advice shows the item's name in the title style, followed directly by its code
            // text in the content style, with no separator between them.
            SpannableStringBuilder advice = new SpannableStringBuilder();
            SpannableString name = new SpannableString(item.getName());
            name.setSpan(new TextAppearanceSpan(getContext(), R.style.exam_how_to_do_analysis_title), 0,
                    name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            advice.append(name);
            SpannableString code = new SpannableString(item.getCode());
            code.setSpan(new TextAppearanceSpan(getContext(), R.style.exam_how_to_do_analysis_content), 0,
                    code.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            advice.append(code);
            TextView adviceView = new TextView(getContext());
            adviceView.setText(advice);
            mItemLayout.addView(adviceView);
        }
    }

    @Override
    public void onSubjectClick(String subject) {
        // Both the listener and the subject list must be set, or the tap has no effect.
        if (mSubjectListener == null || mSubjects == null) {
            return;
        }
        for (SubjectInfo info : mSubjects) {
            // Matching uses exact string equality. The first match fires the listener once and
            // stops, and a name that is not in the list is dropped silently.
            if (info.getName().equals(subject)) {
                mSubjectListener.onSubjectChange(subject);
                return;
            }
        }
    }

    @Override
    protected ExamReportType getViewType() {
        return ExamReportType.ExamHowToDo;
    }
}
