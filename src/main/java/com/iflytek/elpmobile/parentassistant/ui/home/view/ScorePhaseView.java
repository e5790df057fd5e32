/*
 * Shows how many students fall in each score band of an exam report, either as a class chart with
 * a color legend or as a grade table, chosen through a type switcher placed at the top.
 * getContentView inflates the layout, stores its containers in fields and connects an
 * ExamDataTypeSwitcher to a ScorePhaseListener, so it has to run before setScoreInfo, which reads
 * those fields. setScoreInfo turns the class sections into counts for a
 * ReportScoreStatisticsDrawView plus legend rows. It turns the school sections into gradeItems,
 * the list that GradeAdapter reads for the grid. applyDataType only toggles which of the two
 * sections is visible.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.exam.ExamBaseView;
import com.iflytek.elpmobile.parentassistant.ui.exam.ExamDataTypeSwitcher;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamDataType;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ScorePhaseInfo;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ScorePhaseInfo.ScorePhaseItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScorePhaseView extends ExamBaseView {
    /**
     * Passed to the chart as its aspect ratio; nothing in this class changes it from 1.0.
     */
    private float scale = 1.0f;
    /**
     * classCounts holds one count per class section, in list order. colors has ten entries, and
     * both the chart and the legend index it by section position, so section n gets the same color
     * in both.
     */
    private int[] classCounts, colors = {Color.parseColor("#7633c2"), Color.parseColor("#8f45db"),
            Color.parseColor("#3083e8"), Color.parseColor("#27afdb"),
            Color.parseColor("#21c1a1"), Color.parseColor("#1dda83"),
            Color.parseColor("#a5e339"), Color.parseColor("#f3d611"),
            Color.parseColor("#eca713"), Color.parseColor("#e16629")};
    /**
     * The twelve grid cells, rebuilt on each setScoreInfo; every map uses the keys textTitle and
     * textPersonNum that GradeAdapter reads.
     */
    private List<Map<String, Object>> gradeItems;

    private LinearLayout classContainer, gradeContainer, colorLegendContainer, topButtonContainer;
    private ReportScoreStatisticsDrawView statisticsView;
    private GridView gradeGridView;

    public ScorePhaseView(Context context) {
        super(context);
    }

    public ScorePhaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getContentView() {
        setTitle("各分数段人数");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.score_phase_view, null);
        classContainer = (LinearLayout) view.findViewById(R.id.llScoreStatisticsClass);
        colorLegendContainer = (LinearLayout) view.findViewById(R.id.llReportColor);
        gradeContainer = (LinearLayout) view.findViewById(R.id.llScoreStatisticsGrade);
        gradeGridView = (GridView) view.findViewById(R.id.gvGradeScore);
        topButtonContainer = (LinearLayout) view.findViewById(R.id.ll_top_button);
        // The listener gets this view, and the switcher reports type changes to it.
        ScorePhaseListener listener = new ScorePhaseListener(this);
        ExamDataTypeSwitcher switcher = new ExamDataTypeSwitcher(getContext());
        switcher.setListener(listener);
        topButtonContainer.addView(switcher);
        return view;
    }

    /**
     * 设置各分数段人数视图内容
     */
    public void setScoreInfo(ScorePhaseInfo scorePhaseInfo) {
        // Clearing first keeps repeated calls from stacking charts and legends. With null input
        // the method stops after clearing, so the grade grid keeps whatever adapter it had.
        colorLegendContainer.removeAllViews();
        classContainer.removeAllViews();
        if (scorePhaseInfo == null)
            return;
        List<ScorePhaseItem> classList = new ArrayList<ScorePhaseItem>();
        classList = scorePhaseInfo.getScoreClassSections();
        // One count per class section: sections with 3, 12 and 5 students give classCounts {3, 12,
        // 5}.
        classCounts = new int[classList.size()];
        for (int i = 0; i < classList.size(); i++) {
            classCounts[i] = classList.get(i).getCount();
        }
        // The chart and legend are added only when there is at least one class section; an empty
        // list leaves the class area blank.
        if (classList.size() != 0) {
            addClassChart();
            addColorLegendRows(classList);
        }
        List<ScorePhaseItem> schoolList = new ArrayList<ScorePhaseItem>();
        schoolList = scorePhaseInfo.getScoreSchoolSections();
        // gradeItems is rebuilt before the new adapter is set, because GradeAdapter reads that
        // field directly.
        this.buildGradeItems(schoolList);
        GradeAdapter gradeList = new GradeAdapter(getContext());
        gradeGridView.setAdapter(gradeList);
    }

    /**
     * Adds one legend row per full group of five sections; with 7 sections 7 / 5 = 1, so only the
     * first five get legend entries. Each row has weight sum 6 while its five cells weigh 1 each,
     * which leaves a sixth of the width unused around the centered cells.
     */
    private void addColorLegendRows(List<ScorePhaseItem> classList) {
        for (int i = 0; i < classList.size() / 5; i++) {
            LinearLayout reportRow = new LinearLayout(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            reportRow.setWeightSum(6);
            reportRow.setGravity(Gravity.CENTER_HORIZONTAL);
            reportRow.setOrientation(LinearLayout.HORIZONTAL);
            colorLegendContainer.addView(reportRow, params);
            addLegendRow(classList, reportRow, 5, i);
        }
    }

    /**
     * Fills one legend row with perSize cells, each a colored square followed by a min-max label.
     * Cell i of row num uses section and color num * 5 + i, so row 1, cell 2 shows section 7.
     * Scores are cast to int, so a band of 59.5 to 69.9 reads as 59-69.
     */
    private void addLegendRow(List<ScorePhaseItem> classList, LinearLayout container,
                              int perSize, int num) {
        for (int i = 0; i < perSize; i++) {
            LinearLayout colorTool = new LinearLayout(getContext());
            // Zero width with weight 1 gives every cell an equal share of the row.
            LinearLayout.LayoutParams colorToolParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            colorTool.setGravity(Gravity.CENTER_VERTICAL);
            colorTool.setOrientation(LinearLayout.HORIZONTAL);
            container.addView(colorTool, colorToolParams);
            LinearLayout.LayoutParams reportColorParams = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.px20),
                    getResources().getDimensionPixelSize(R.dimen.px20));
            ImageView reportColor = new ImageView(getContext());
            reportColor.setBackgroundColor(colors[num * 5 + i]);
            colorTool.addView(reportColor, reportColorParams);
            LinearLayout.LayoutParams reportTextParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            reportTextParams.setMargins(getResources().getDimensionPixelSize(R.dimen.px10),
                    0, 0, 0);
            TextView reportText = new TextView(getContext());
            reportText.setText((int) classList.get(num * 5 + i).getMinScore() + "-"
                    + (int) classList.get(num * 5 + i).getMaxScore());
            reportText.setTextColor(Color.parseColor("#666666"));
            // The size is set in raw pixels from the same dimension resource as the square.
            reportText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.px20));
            colorTool.addView(reportText, reportTextParams);
        }
    }

    /**
     * 构造年级人数统计的Adapter数据源
     */
    private void buildGradeItems(List<ScorePhaseItem> schoolList) {
        gradeItems = new ArrayList<Map<String, Object>>();
        // An empty list leaves gradeItems empty, so the grid shows no cells at all, not even the
        // headers.
        if (schoolList.size() == 0)
            return;
        Map<String, Object> map;
        // Builds twelve cells. Positions 0 and 6 (i % 6 == 0) are header cells, and the other ten
        // take school sections in order while k stays in range. With three sections, cells 1 to 3
        // get them and cells 4, 5 and 7 to 11 are empty maps that GradeAdapter shows as blank.
        // Sections past the tenth are not shown.
        for (int i = 0, k = 0; i < 12; i++) {
            map = new HashMap<String, Object>();
            if (i % 6 == 0) {
                map.put("textTitle", "分数段");
                map.put("textPersonNum", "人数");
            } else {
                if (k < schoolList.size()) {
                    // The title is min~max followed by the unit, with both scores cast to int.
                    map.put("textTitle", (int) schoolList.get(k).getMinScore() + "~"
                            + (int) schoolList.get(k).getMaxScore() + "分");
                    map.put("textPersonNum", schoolList.get(k).getCount());
                    k++;
                }
            }
            gradeItems.add(map);
        }
    }

    /**
     * 根据数据类型设置年级或班级
     */
    final void applyDataType(ExamDataType type) {
        // TypeClass shows the chart and legend and hides the grade grid. TypeGrade does the
        // reverse and invalidates the grid before showing it. Any other type leaves visibility
        // unchanged.
        switch (type) {
            case TypeClass:
                colorLegendContainer.setVisibility(View.VISIBLE);
                classContainer.setVisibility(View.VISIBLE);
                gradeContainer.setVisibility(View.GONE);
                break;
            case TypeGrade:
                colorLegendContainer.setVisibility(View.GONE);
                classContainer.setVisibility(View.GONE);
                gradeGridView.invalidate();
                gradeContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 添加班级统计表
     */
    private void addClassChart() {
        // A new chart is built on every call, and setScoreInfo has already cleared classContainer,
        // so only one chart is attached at a time. It reads the shared colors and classCounts
        // fields, so classCounts must be filled before this runs.
        statisticsView = new ReportScoreStatisticsDrawView(getContext(), null);
        statisticsView.setColors(colors);
        statisticsView.setValues(classCounts);
        statisticsView.setTextColor(Color.parseColor("#333333"));
        statisticsView.setTextSize((float) getResources().getDimensionPixelSize(R.dimen.px24));
        statisticsView.setLabelOffset(getResources().getDimensionPixelSize(R.dimen.px25));
        statisticsView.setAspectRatio(scale);
        statisticsView.setRadius(getResources().getDimensionPixelSize(R.dimen.px245));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        classContainer.addView(statisticsView, params);
    }

    @Override
    protected ExamReportType getViewType() {
        return ExamReportType.ScorePhase;
    }

    /**
     * 年级分析Adapter
     */
    class GradeAdapter extends BaseAdapter {
        private Context context;

        public GradeAdapter(Context context) {
            this.context = context;
        }

        /**
         * Reads the outer gradeItems on every call, so the count follows whatever setScoreInfo
         * last built and is zero before the first build.
         */
        @Override
        public int getCount() {
            return gradeItems == null ? 0 : gradeItems.size();
        }

        @Override
        public Object getItem(int position) {
            return gradeItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its GradeViewHolder so the layout is not inflated and searched
         * again for recycled cells. Header cells (position % 6 == 0) get their own count color.
         * The empty filler maps lack both keys, so those cells show empty text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GradeViewHolder holder;
            if (convertView == null) {
                holder = new GradeViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.report_grade_statistics_gridview, null);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.txtReportGradeTitle);
                holder.numView = (TextView) convertView
                        .findViewById(R.id.txtReportGradeNum);
                convertView.setTag(holder);
            } else {
                holder = (GradeViewHolder) convertView.getTag();
            }
            if (position % 6 == 0) {
                holder.numView.setTextColor(Color.parseColor("#00b9bb"));
            }
            Object num = gradeItems.get(position).get("textPersonNum");
            Object title = gradeItems.get(position).get("textTitle");
            holder.numView.setText(num == null ? "" : num.toString());
            holder.titleView.setText(title == null ? "" : title.toString());
            return convertView;
        }

        private final class GradeViewHolder {
            public TextView titleView;
            public TextView numView;
        }
    }
}
