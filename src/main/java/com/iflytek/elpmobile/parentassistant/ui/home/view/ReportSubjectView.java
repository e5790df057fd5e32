/*
 * A vertical LinearLayout that renders a child's report score summary, with a fixed subtitle
 * header. After construction, a caller uses one of two fill methods. fillIntroduction joins the
 * summary tips into a separate container's text view and appends subject scores two per row.
 * fillSingleScore hides that container and appends one score row, plus class and grade ratio rows
 * when showGradeCompare is set. Rows are appended below the inflated header, so repeated fill
 * calls add more rows rather than replacing earlier ones.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ReportIntroduction;
import com.iflytek.elpmobile.parentassistant.ui.home.model.UserExamData;

import java.util.List;

public class ReportSubjectView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView subtitleView;
    private TextView detailView;
    private TextView introView;

    /**
     * Set once by the constructor. Only fillSingleScore reads it, to decide whether the class and
     * grade rank rows are added.
     */
    private boolean showGradeCompare = false;

    public ReportSubjectView(Context context, AttributeSet attrs, boolean showGradeCompare) {
        super(context, attrs);
        this.showGradeCompare = showGradeCompare;
        initView(attrs);
    }

    public ReportSubjectView(Context context,boolean showGradeCompare){
        super(context);
        this.showGradeCompare = showGradeCompare;
        initView(null);
    }

    private void initView(AttributeSet attrs) {
        context = getContext();
        // Inflating with this view as the root attaches the header layout as its first children,
        // so score rows added later appear below it.
        View.inflate(context, R.layout.activity_report_each_subject, this);

        subtitleView = (TextView)findViewById(R.id.tv_subtitle);
        detailView = (TextView)findViewById(R.id.tv_subdetail);

        subtitleView.setText("孩子考的怎么样");

        setOrientation(LinearLayout.VERTICAL);

    }

    /**
     * Does nothing when reportIntroduction is null. introductionContainer must contain a
     * tx_introduction view, which receives the joined tip text.
     */
    public void fillIntroduction(ReportIntroduction reportIntroduction,LinearLayout introductionContainer) {
        if (reportIntroduction != null){
            introductionContainer.setVisibility(View.VISIBLE);
            detailView.setText("总体成绩概述、各班成绩对比");
            introView = (TextView)introductionContainer.findViewById(R.id.tx_introduction);

            //填充总体概述
            StringBuilder reportContent = new StringBuilder();

            if(reportIntroduction.getClassRankTipDesc() != null){
                reportContent.append(reportIntroduction.getClassRankTipDesc());
            }

            if(reportIntroduction.getGradeRankTipDesc() != null){
                reportContent.append(reportIntroduction.getGradeRankTipDesc());
            }

            if(reportIntroduction.getLagSubjectTipDesc() != null){
                reportContent.append(reportIntroduction.getLagSubjectTipDesc());
            }

            if(reportIntroduction.getScorePhaseTipDesc() != null){
                reportContent.append(reportIntroduction.getScorePhaseTipDesc());
            }

            if(reportIntroduction.getSummaryTipDesc() != null){
                reportContent.append(reportIntroduction.getSummaryTipDesc());
            }


            // If every tip was null or empty, the container is hidden again even though it was
            // made visible above. The score rows below are still built.
            if(reportContent != null && reportContent.length() > 0){
                introView.setText(reportContent.toString());
            }else {
                introductionContainer.setVisibility(View.GONE);
            }

            if(reportIntroduction.getUserExamData() != null && reportIntroduction.getUserExamData().size() > 0){
                //填充数据
                TextView firstSubjectName;
                TextView  firstSubjectScore;
                TextView secondSubjectName;
                TextView secondSubjectScore;
                List<UserExamData> scoreList = reportIntroduction.getUserExamData();
                // Scores are laid out two per row. Each pass fills the row's first half from index
                // i and the second half from i+1, then advances i by 2. With 4 scores, the rows
                // hold 0-1 and 2-3, and the loop ends at i = 4.
                int total = scoreList.size();
                for (int i = 0; i < total;){
                    if(i == total){
                        break;
                    }
                    View scoreLine = View.inflate(context,R.layout.all_score_item,null);
                    firstSubjectName = (TextView)scoreLine.findViewById(R.id.tv_first_subject_name);
                    firstSubjectScore = (TextView)scoreLine.findViewById(R.id.tv_first_subject_score);
                    firstSubjectName.setText(scoreList.get(i).getSubjectName());
                    firstSubjectScore.setText(scoreList.get(i).getScore());
                    // With an odd count the last score sits alone. For 3 scores, the second pass
                    // has i = 2 and i+1 = 3, which equals total, so the second half is hidden, the
                    // row is added and the method returns.
                    if(i+1 == total){
                        scoreLine.findViewById(R.id.layout_second).setVisibility(View.GONE);
                        addView(scoreLine);
                        return;
                    }
                    secondSubjectName = (TextView)scoreLine.findViewById(R.id.tv_second_subject_name);
                    secondSubjectScore = (TextView)scoreLine.findViewById(R.id.tv_second_subject_score);
                    secondSubjectName.setText(scoreList.get(i+1).getSubjectName());
                    secondSubjectScore.setText(scoreList.get(i+1).getScore());
                    addView(scoreLine);
                    i = i + 2;
                }
            }
        }

    }

    /**
     * Does nothing when userExamData is null. When reportIntroduction is null, it only hides the
     * container and returns before any row is added.
     */
    public void fillSingleScore(UserExamData userExamData,ReportIntroduction reportIntroduction,LinearLayout introductionContainer) {
        if (userExamData != null){
            introductionContainer.setVisibility(View.GONE);
            if(reportIntroduction == null){
                return;
            }
            detailView.setText("单科成绩概述、各班成绩对比");
            View scoreLine = View.inflate(context,R.layout.single_score_item,null);
            TextView subjectName = (TextView)scoreLine.findViewById(R.id.tv_subject_name);
            TextView subjectScore = (TextView)scoreLine.findViewById(R.id.tv_subject_score);
            subjectName.setText(userExamData.getSubjectName());
            subjectScore.setText(userExamData.getScore());
            addView(scoreLine);
            // Each ratio row reuses the single-score layout. getClassRank and getGradeRank must
            // return non-null values here, since their ratios are read directly.
            if(showGradeCompare){
                //填充班和年级排名
                scoreLine = View.inflate(context,R.layout.single_score_item,null);
                subjectName = (TextView)scoreLine.findViewById(R.id.tv_subject_name);
                subjectScore = (TextView)scoreLine.findViewById(R.id.tv_subject_score);
                subjectName.setText("孩子的成绩\n在全班的成绩");
                subjectScore.setText(userExamData.getClassRank().getRatio());
                addView(scoreLine);
                scoreLine = View.inflate(context,R.layout.single_score_item,null);
                subjectName = (TextView)scoreLine.findViewById(R.id.tv_subject_name);
                subjectScore = (TextView)scoreLine.findViewById(R.id.tv_subject_score);
                subjectName.setText("孩子的成绩\n在年级的成绩");
                subjectScore.setText(userExamData.getGradeRank().getRatio());
                addView(scoreLine);
            }
        }
    }
    @Override
    public void onClick(View v) {

    }

}
