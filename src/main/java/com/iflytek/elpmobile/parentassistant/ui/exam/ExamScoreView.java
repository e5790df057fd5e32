/*
 * Shows a child's per-subject scores next to the average, the highest score and up to five
 * classmates' scores on each side of the child, for the current data type. A fixed label column
 * sits beside a ViewPager whose pages each hold four subject columns, with page dots below when
 * there is more than one page. setExamScores stores the list and calls changeDataType, which
 * rebuilds the labels, dots and adapter from the shared mScores and mDataType. The control bar
 * switches the content area between a three-row collapsed height and the full height from
 * getRequestHeight, and isClosed tells the two apart only by that exact collapsed height.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamDataType;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReport;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ScoreUtils;

import java.util.List;

/**
 * 学生成绩与同学对比视图
 *
 */
public class ExamScoreView extends ExamBaseView implements ViewPager.OnPageChangeListener {

    private static final int COLUMN_PER_PAGE = 4;
    /**
     * Height in pixels of one table row, read in getContentView; every row height and both content
     * heights are multiples of it, so it must be set before any of them is computed.
     */
    private static int ITEM_HEIGHT;

    private LinearLayout mLabelLayout, mContentLayout;
    private ImageView mControlArrow;
    private TextView mControl;
    private LinearLayout mControlLayout;
    private ViewPager mViewPager;
    private LinearLayout mDotLayout;

    private List<ExamReport.SubjectScore> mScores;
    private ExamDataType mDataType = ExamDataType.TypeClass;

    public ExamScoreView(Context context) {
        super(context);
    }

    public ExamScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getContentView() {
        // Set first because close() at the end of this method already uses it.
        ITEM_HEIGHT = getResources().getDimensionPixelSize(R.dimen.px60);
        setTitle("01 ", "孩子的成绩与同学的对比");

        View view = LayoutInflater.from(getContext()).inflate(R.layout.exam_score_view, null);

        mContentLayout = (LinearLayout) view.findViewById(R.id.exam_score_content_layout);
        mLabelLayout = (LinearLayout) view.findViewById(R.id.exam_score_label_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.exam_score_pager);
        // Page changes move the selected dot in onPageSelected.
        mViewPager.setOnPageChangeListener(this);
        mDotLayout = (LinearLayout) view.findViewById(R.id.exam_score_dot_layout);
        mControlLayout = (LinearLayout) view.findViewById(R.id.exam_score_control_layout);
        mControl = (TextView) view.findViewById(R.id.exam_score_control_text);
        mControlArrow = (ImageView) view.findViewById(R.id.exam_score_control_arrow);
        // Clicks reach onClick below, which switches between open and close.
        mControlLayout.setOnClickListener(this);

        // Starts collapsed, showing only the subject, average and highest rows.
        close();

        return view;
    }

    /**
     *
     * @param scores 各科成绩，为空时不做处理
     */
    public void setExamScores(List<ExamReport.SubjectScore> scores) {

        // A null or empty list is ignored and the previous scores stay, since later code reads
        // mScores.get(0) without checking.
        if (scores != null && scores.size() > 0) {
            mScores = scores;
            // Clearing the type makes the inequality check in changeDataType pass even when the
            // type is already TypeClass, so new scores are always drawn.
            mDataType = null;
            changeDataType(ExamDataType.TypeClass);
        }
    }

    /**
     * 数据类型变化时刷新显示
     */
    public void changeDataType(ExamDataType type) {
        // An unchanged type means nothing to redraw; mScores must already be set, because
        // initLabelView reads its first entry.
        if (mDataType != type) {
            Log.d("ExamScoreView", "changeDataType dataType = " + type);
            mDataType = type;
            initLabelView();
            initDotLayout();
            // The toggle only appears when at least one subject has nearby classmates' scores for
            // this type.
            mControlLayout.setVisibility(isHasNearScore() ? View.VISIBLE : View.GONE);
            // A fresh adapter makes the pager drop its pages and rebuild them with the new type's
            // values.
            ScorePagerAdapter adapter = new ScorePagerAdapter();
            mViewPager.setAdapter(adapter);
            // Without nearby scores the table stays collapsed; if it was open, open() runs again
            // because the full height depends on which blocks the new type has.
            if (!isHasNearScore()) {
                close();
            } else if (!isClosed()) {
                open();
            }
        }
    }

    private void initLabelView() {
        mLabelLayout.removeAllViews();

        // Plain rows are one ITEM_HEIGHT tall, each classmate block spans five rows less a small
        // offset, and the -px1 top margins overlap the borders of neighbouring cells.
        LinearLayout.LayoutParams label1LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ITEM_HEIGHT);
        LinearLayout.LayoutParams label567LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ITEM_HEIGHT * 5 - getResources().getDimensionPixelSize(R.dimen.px8));
        label567LP.topMargin = -getResources().getDimensionPixelSize(R.dimen.px1);
        LinearLayout.LayoutParams label234LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ITEM_HEIGHT);
        label234LP.topMargin = -getResources().getDimensionPixelSize(R.dimen.px1);

        mLabelLayout.addView(getLabelTextView("科目", R.attr.label), label1LP);

        mLabelLayout.addView(getLabelTextView("平均分", R.attr.label), label234LP);

        mLabelLayout.addView(getLabelTextView("最高分", R.attr.label), label234LP);

        // The label column follows the first subject's lists only, while the pager columns check
        // each subject separately; the count shown is capped at five, so 8 lower scores read as 5
        // and 3 read as 3.
        List<Float> lowerScores = mScores.get(0).getLowerScores(mDataType);
        if (lowerScores != null && lowerScores.size() > 0) {
            mLabelLayout.addView(getLabelTextView("在孩子位置前" + Math.min(lowerScores.size(), 5) + "位同学的成绩", R.attr.label), label567LP);
        }

        mLabelLayout.addView(getLabelTextView("孩子的成绩", R.attr.label, R.attr.myvalue), label234LP);

        List<Float> higherScores = mScores.get(0).getHigherScores(mDataType);
        if (higherScores != null && higherScores.size() > 0) {
            mLabelLayout.addView(getLabelTextView("在孩子位置后" + Math.min(higherScores.size(), 5) + "位同学的成绩", R.attr.label), label567LP);
        }
    }

    private void initDotLayout() {
        mDotLayout.removeAllViews();

        int count;

        // Ceiling division for the page count: 9 scores give 9 / 4 = 2 with remainder 1, so 3
        // pages, while 8 give exactly 2.
        if (mScores.size() % COLUMN_PER_PAGE == 0) {
            count = mScores.size() / COLUMN_PER_PAGE;
        } else {
            count = mScores.size() / COLUMN_PER_PAGE + 1;
        }

        // A single page gets no dots, so mDotLayout stays empty.
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                // each dot needs its own params, otherwise the first one gets the left margin too
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.px20), getResources().getDimensionPixelSize(R.dimen.px20));
                View dot = new View(getContext());
                dot.setBackgroundResource(R.drawable.dots_exam_report_selector);
                if (i > 0) {
                    lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.px20);
                }
                // The first dot starts selected to match the pager's first page.
                dot.setSelected(i == 0);
                mDotLayout.addView(dot, lp);
            }
        }
    }

    /**
     * Builds one page of four equal-weight vertical columns, one per subject, whose rows follow
     * the label column's order.
     */
    public View createPagerView(int position) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams item1LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        item1LP.leftMargin = getResources().getDimensionPixelSize(R.dimen.px15);
        LinearLayout.LayoutParams item2LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ITEM_HEIGHT);
        LinearLayout.LayoutParams item3LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ITEM_HEIGHT);
        item3LP.topMargin = -getResources().getDimensionPixelSize(R.dimen.px1);

        for (int i = 0; i < COLUMN_PER_PAGE; i++) {
            LinearLayout temp = new LinearLayout(getContext());
            temp.setOrientation(LinearLayout.VERTICAL);

            // Index into mScores; with 9 subjects page 2 covers 8 to 11 and only 8 exists, so the
            // other three columns are added empty to keep the widths equal.
            int realPosition = position * COLUMN_PER_PAGE + i;

            if (realPosition < mScores.size()) {
                ExamReport.SubjectScore score = mScores.get(realPosition);

                temp.addView(getLabelTextView(score.getSubjectName(), R.attr.subject), item2LP);

                temp.addView(getLabelTextView(score.getAverageScore(mDataType), R.attr.greenvalue), item3LP);

                temp.addView(getLabelTextView(score.getHighestScore(mDataType), R.attr.greenvalue), item3LP);

                // Lower scores are padded at the top: 3 values give 2 blanks and then the 3
                // values, so the block always fills five rows and ends right above the child's
                // row.
                List<Float> lowerScores = score.getLowerScores(mDataType);
                if (lowerScores != null && lowerScores.size() > 0) {
                    int size = Math.min(lowerScores.size(), 5);
                    if (size < 5) {
                        for (int j = 0; j < 5 - size; j++) {
                            temp.addView(getLabelTextView(""), item3LP);
                        }
                    }
                    for (int j = 0; j < size; j++) {
                        temp.addView(getLabelTextView(ScoreUtils.formatScore(lowerScores.get(j))), item3LP);
                    }
                }

                // The child's own score, with the myvalue state so it gets the highlight style.
                temp.addView(getLabelTextView(score.getScoreText(), R.attr.myvalue), item3LP);

                // Higher scores are padded at the bottom instead, values first and blanks after,
                // again five rows in all; only the first five values are shown.
                List<Float> higherScores = score.getHigherScores(mDataType);
                if (higherScores != null && higherScores.size() > 0) {
                    for (int j = 0; j < 5; j++) {
                        if (j < higherScores.size()) {
                            temp.addView(getLabelTextView(ScoreUtils.formatScore(higherScores.get(j))), item3LP);
                        } else {
                            temp.addView(getLabelTextView(""), item3LP);
                        }
                    }
                }
            }

            root.addView(temp, item1LP);
        }
        return root;
    }

    @Override
    protected ExamReportType getViewType() {
        return ExamReportType.ExamScore;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mControlLayout) {
            if (!isClosed()) {
                close();
            } else {
                open();
            }
        }
    }

    /**
     * Counts as collapsed only when the height equals close()'s exact value; any other height
     * counts as open.
     */
    private boolean isClosed() {
        ViewGroup.LayoutParams lp = mContentLayout.getLayoutParams();
        return lp.height == ITEM_HEIGHT * 3 - getResources().getDimensionPixelOffset(R.dimen.px4);
    }

    private void open() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
        lp.height = getRequestHeight();
        mContentLayout.setLayoutParams(lp);
        mControl.setText("关闭和孩子成绩接近的十名同学的成绩");
        mControlArrow.setImageResource(R.drawable.exam_report_score_arrow_up);
    }

    /**
     * Four rows plus five for each classmate block the first subject has: with both blocks 4 + 5 +
     * 5 = 14 rows, which is 840 px when ITEM_HEIGHT is 60.
     */
    private int getRequestHeight() {
        int height = ITEM_HEIGHT * 4;
        if (mScores != null && mScores.size() > 0) {
            List<Float> lowerScores = mScores.get(0).getLowerScores(mDataType);
            if (lowerScores != null && lowerScores.size() > 0) {
                height += ITEM_HEIGHT * 5;
            }

            List<Float> higherScores = mScores.get(0).getHigherScores(mDataType);
            if (higherScores != null && higherScores.size() > 0) {
                height += ITEM_HEIGHT * 5;
            }
        }
        return height;
    }

    private void close() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
        // Three rows (subject, average, highest) less a small offset; isClosed compares against
        // this same expression.
        lp.height = ITEM_HEIGHT * 3 - getResources().getDimensionPixelOffset(R.dimen.px4);
        mContentLayout.setLayoutParams(lp);
        mControl.setText("查看和孩子成绩接近的十名同学的成绩");
        mControlArrow.setImageResource(R.drawable.exam_report_score_arrow_down);
    }

    /**
     * True as soon as any subject has nearby scores for the current type; false when mScores is
     * null.
     */
    private boolean isHasNearScore() {

        if (mScores != null) {
            for (ExamReport.SubjectScore score : mScores) {
                if (score.hasNearScore(mDataType)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The varargs are attribute ids used as extra drawable states, not colours, so the colour
     * state list and background can style label, subject, highlight and green cells differently;
     * with none, the view keeps its default states.
     */
    private TextView getLabelTextView(String text, int... colors) {
        LabelTextView tv = new LabelTextView(getContext());
        tv.setText(text);
        tv.setTextSize(12.f);
        tv.setBackgroundResource(R.drawable.bg_exam_score_item);
        tv.setTextColor(getResources().getColorStateList(R.color.exam_score_item_text_selector));
        tv.setStateFlags(colors);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private class ScorePagerAdapter extends PagerAdapter {

        /**
         * Same ceiling division as initDotLayout, so the dot count matches the page count; zero
         * pages when there are no scores.
         */
        @Override
        public int getCount() {
            int count = 0;

            if (mScores != null && mScores.size() != 0) {
                if (mScores.size() % COLUMN_PER_PAGE == 0) {
                    count = mScores.size() / COLUMN_PER_PAGE;
                } else {
                    count = mScores.size() / COLUMN_PER_PAGE + 1;
                }
            }
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is also its own key object, so the view and the object are the same
            // instance.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ViewPager pager = (ViewPager) container;
            View view = (View) object;
            pager.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is built anew from the current mScores and mDataType.
            View view = createPagerView(position);
            container.addView(view);
            return view;
        }
    }


    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selects only the dot for the new page; with a single page there are no dots and the loop
        // does nothing.
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            mDotLayout.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private class LabelTextView extends TextView {

        public LabelTextView(Context context) {
            super(context);
        }

        /**
         * Extra drawable states; null until setStateFlags runs, which the null check in
         * onCreateDrawableState covers.
         */
        private int[] stateFlags;

        public void setStateFlags(int... stateFlags) {
            this.stateFlags = stateFlags;
            // Rebuilds the drawable state so the new flags take effect at once.
            refreshDrawableState();
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] states = stateFlags;
            int[] tempStates;

            if (states != null && states.length > 0) {
                // Reserves room for the extra states, then appends them to the base set.
                tempStates = super.onCreateDrawableState(extraSpace + states.length);
                mergeDrawableStates(tempStates, states);
            } else {
                tempStates = super.onCreateDrawableState(extraSpace);
            }

            return tempStates;
        }
    }
}
