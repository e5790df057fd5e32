/*
 * A report section whose content is a GridView of subject scores, set up by setReport for either
 * the whole-exam report or a single-subject one. For the whole exam it lays out every subject as
 * two columns of name-and-score cells. For one subject it shows a single column with the subject's
 * score and, when class ranks are wanted, its class rank and grade rank. Both adapters read the
 * shared items list and the withClassRank flag stored by setReport. setReport needs the grid to
 * exist already, which getContentView creates.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamDataType;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReport;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;
import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;

import java.util.List;

public class ExamOutlineView extends ExamBaseView {
    private List<ExamReport.SubjectScore> items;
    private GridView gridView;
    private boolean withClassRank;

    public ExamOutlineView(Context context) {
        super(context);
    }

    public ExamOutlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getContentView() {
        gridView = new GridView(getContext());
        return gridView;
    }

    /**
     * Stores the report's subject list and the rank flag for the adapters built below. The two
     * branches differ in side padding (14 dp versus 40 dp), column count and subtitle, and only
     * the all branch sets horizontal spacing.
     */
    public void setReport(ExamReport report, ExamReportBaseFragment.REPORT_TYPE type, boolean withClassRank) {
        this.items = report.getSubjects();
        this.withClassRank = withClassRank;

        if (type == ExamReportBaseFragment.REPORT_TYPE.all) {
            setTitle("孩子考的怎么样？");
            setSubTitle("总体情况概述、各班成绩对比");
            gridView.setPadding(DensityUtil2.dip2px(getContext(), 14f), 0, DensityUtil2.dip2px(getContext(), 14f), 0);
            gridView.setNumColumns(2);
            gridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.px20));
            gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.px15));
            AllOutlineAdapter allOutlineAdapter = new AllOutlineAdapter();
            gridView.setAdapter(allOutlineAdapter);
        } else {
            setTitle("孩子考的怎么样？");
            setSubTitle("单科成绩概述、各班成绩对比");
            gridView.setPadding(DensityUtil2.dip2px(getContext(), 40f), 0, DensityUtil2.dip2px(getContext(), 40f), 0);
            gridView.setNumColumns(1);
            gridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.px20));
            SingleOutlineAdapter singleOutlineAdapter = new SingleOutlineAdapter();
            gridView.setAdapter(singleOutlineAdapter);
        }
    }


    @Override
    protected ExamReportType getViewType() {
        return ExamReportType.ExamOutline;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        if (specMode == MeasureSpec.UNSPECIFIED) {
            // An unbounded height is swapped for an AT_MOST bound, so children measured from this
            // spec get a large finite limit. A GridView given an UNSPECIFIED height sizes itself
            // to about one row. Shifting by two keeps the size within the 30 bits a MeasureSpec
            // can hold.
            int makeMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, makeMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Adapter for the whole-exam layout: one cell per subject, in list order, each showing the
     * subject name and its score text.
     */
    private class AllOutlineAdapter extends BaseAdapter {

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        public ExamReport.SubjectScore getItemAt(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (null == convertView) {
                // A recycled cell keeps its inflated layout and fixed px72 height; only the two
                // texts are rebound for each position.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.exam_outline_item, null, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.px72)));
            }
            TextView subject = (TextView) convertView.findViewById(R.id.exam_outline_item_subject);
            TextView score = (TextView) convertView.findViewById(R.id.exam_outline_item_score);
            subject.setText(getItemAt(position).getSubjectName());
            score.setText(getItemAt(position).getScoreText());
            return convertView;
        }

        @Override
        public int getCount() {
            return items.size();
        }
    }

    /**
     * Adapter for the single-subject layout. Every row describes the first subject in items, and
     * the row position decides which of its values is shown.
     */
    private class SingleOutlineAdapter extends BaseAdapter {

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        public ExamReport.SubjectScore getItemAt(int index) {
            // The index is ignored and every position reads items.get(0). This relies on items
            // being non-empty, which getCount ensures by returning 0 for an empty list.
            return items.get(0);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.exam_outline_item, null, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.px112)));
            }
            ExamReport.SubjectScore item = getItemAt(position);
            TextView subject = (TextView) convertView.findViewById(R.id.exam_outline_item_subject);
            TextView score = (TextView) convertView.findViewById(R.id.exam_outline_item_score);
            // Row 0 shows the score, row 1 the class rank and row 2 the grade rank. Rows 1 and 2
            // exist only when getCount returns 3.
            if (position == 0) {
                subject.setText(item.getSubjectName());
                score.setText(item.getScoreText());
            } else if (position == 1) {
                subject.setText("孩子的成绩在全班的位置");
                score.setText(item.getRankText(ExamDataType.TypeClass));
            } else if (position == 2) {
                subject.setText("孩子的成绩在全年级的位置");
                score.setText(item.getRankText(ExamDataType.TypeGrade));
            }
            return convertView;
        }

        @Override
        public int getCount() {
            // Example: one subject with withClassRank true gives 3 rows, with it false gives 1
            // row, and an empty list gives 0 rows.
            return items.size() > 0 ? (withClassRank ? 3 : 1) : 0;
        }
    }
}
