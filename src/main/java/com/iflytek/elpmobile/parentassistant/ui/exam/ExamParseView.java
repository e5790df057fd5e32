/*
 * Shows an exam's topics as pages of five numbered buttons with left and right arrows, plus the
 * full detail of one selected topic. setData stores the list and report id, chooses between
 * showing the answer analysis or a pay mask, and opens page 0. showPage styles and labels the
 * buttons, then calls showTopic for that page's first topic. Button, arrow and mask clicks all go
 * through onClick, which turns a button's tag into a list index. When a topic has no improve rank
 * yet, showTopic requests it from ExamReportModel, and onSuccess shows it only if that topic is
 * still on screen.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportModel;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.TopicAnalysis;
import com.iflytek.elpmobile.parentassistant.ui.vip.introduce.VipIntroduceActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.htmlparse.HtmlTextView;
import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;
import com.iflytek.elpmobile.parentassistant.utils.actionlog.EventLogUtil;

import java.util.List;

public class ExamParseView extends ExamBaseView implements ExamReportModel.ExamTopicSubmitListener {
    /**
     * Buttons per page. Both the row of buttons built once and the index formula page * PAGE_SIZE
     * + slot depend on this value.
     */
    private static final int PAGE_SIZE = 5;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private LinearLayout topicLayout;
    private HtmlTextView topicContent;
    private HtmlTextView rightAnswer;
    private HtmlTextView rightKnowledge;
    private HtmlTextView rightParse;
    private TextView rateText;
    private LinearLayout starLayout;
    private LinearLayout improveLayout;
    private TextView improveText;
    private FreeReportMaskView maskView;

    /**
     * Stays -1 until setData calls showPage(0). The left arrow checks currentPage > 0, so it does
     * nothing in that state.
     */
    private int currentPage = -1;
    private List<TopicAnalysis> topics;
    private TopicAnalysis currentTopic;
    private String reportId;

    public ExamParseView(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.exam_parse_view, null);
        leftArrow = (ImageView) view.findViewById(R.id.exam_parse_left);
        rightArrow = (ImageView) view.findViewById(R.id.exam_parse_right);
        topicLayout = (LinearLayout) view.findViewById(R.id.exam_parse_topic_layout);
        topicContent = (HtmlTextView) view.findViewById(R.id.exam_parse_topic_content);
        rightAnswer = (HtmlTextView) view.findViewById(R.id.exam_parse_topic_right_answer);
        rightKnowledge = (HtmlTextView) view.findViewById(R.id.exam_parse_topic_right_knowledge);
        rightParse = (HtmlTextView) view.findViewById(R.id.exam_parse_topic_right_parse);
        rateText = (TextView) view.findViewById(R.id.exam_parse_topic_rate);
        starLayout = (LinearLayout) view.findViewById(R.id.exam_parse_star_layout);
        improveLayout = (LinearLayout) view.findViewById(R.id.exam_parse_topic_improve_layout);
        improveText = (TextView) view.findViewById(R.id.exam_parse_topic_improve);

        maskView = (FreeReportMaskView) view.findViewById(R.id.exam_parse_topic_mask_layout);
        // The mask is given this view as its click listener, which is how its pay button reaches
        // onClick below.
        maskView.bind(FreeReportMaskView.MaskType.SINGLE_PARSE, GlobalVariables.getUserInfo().getCurrChildName(), "", this);

        // The five buttons are built once here. Later pages reuse them, and showPage only
        // restyles, relabels or hides them.
        fillTopicButtons();

        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);

        return view;
    }

    private void fillTopicButtons() {
        topicLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.px34);
        for (int i = 0; i < PAGE_SIZE; i++) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(12.0f);
            // onClick uses this Integer slot position, 0 to 4, to tell a topic button apart from
            // the other clickable views and to work out its list index.
            textView.setTag(i);
            textView.setOnClickListener(this);

            topicLayout.addView(textView, params);
        }
    }

    /**
     * topicList must not be null, because showPage reads its size immediately.
     */
    public void setData(List<TopicAnalysis> topicList, String reportId, boolean showParse) {
        this.reportId = reportId;
        topics = topicList;
        setTitle("题目汇总");

        if (showParse) {
            rightParse.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.GONE);
        } else {
            hideDivider();
            rightParse.setVisibility(View.GONE);
            maskView.setVisibility(View.VISIBLE);
        }

        showPage(0);
    }

    private void showPage(int page) {
        currentPage = page;
        for (int i = 0; i < PAGE_SIZE; i++) {
            // Example: on page 2, slot 3 maps to index 2 * 5 + 3 = 13.
            int index = currentPage * PAGE_SIZE + i;
            if (index < topics.size()) {
                TopicAnalysis topic = topics.get(index);
                TextView textView = (TextView) topicLayout.getChildAt(i);
                textView.setVisibility(View.VISIBLE);
                textView.setBackgroundResource(topic.isFullScore()
                        ? R.drawable.exam_report_parse_correct
                        : topic.isPartialScore() ? R.drawable.exam_report_parse_partly_correct : R.drawable.exam_report_parse_wrong);
                textView.setTextColor(
                        topic.isFullScore() ? Color.parseColor("#4b4b4b") :
                                topic.isPartialScore() ? Color.parseColor("#4b4b4b") : Color.parseColor("#ff6a60"));
                textView.setText(topic.getDisTitleNumber());

                // Labels of five or more characters use 12sp text and shorter ones use 14sp, so a
                // label such as "12" is drawn at 14sp.
                if (topic.getDisTitleNumber().length() >= 5) {
                    textView.setTextSize(12);
                }
                else{
                    textView.setTextSize(14);
                }

            } else {
                View view = topicLayout.getChildAt(i);
                // INVISIBLE rather than GONE keeps the empty slot's share of the weighted row, so
                // the remaining buttons keep their width and position on a short last page.
                view.setVisibility(View.INVISIBLE);
            }
        }

        // Every page change selects the first topic of the new page.
        showTopic(currentPage * PAGE_SIZE);
    }

    private void showTopic(int index) {
        // An index at or past the end of the list leaves the displayed detail and currentTopic
        // unchanged.
        if (index < topics.size()) {
            currentTopic = topics.get(index);
            topicContent.setHtmlText(currentTopic.getContent());
            rightAnswer.setHtmlText("正确答案：" + currentTopic.getAnswerHtml());
            rightKnowledge.setHtmlText("所考知识点：" + currentTopic.getRelatedKnowledge());
            rightParse.setHtmlText("答案解析：" + currentTopic.getAnalysisHtml());
            rateText.setText("班级得分率：" + currentTopic.getClassScoreRate() + "%");

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = getResources().getDimensionPixelSize(R.dimen.px10);

            starLayout.removeAllViews();
            // One star image is added per unit of difficulty; a value of 0 or less adds none.
            for (int i = 0; i < currentTopic.getDifficultyValue(); i++) {
                ImageView starView = new ImageView(getContext());
                starView.setImageResource(R.drawable.exam_report_parse_star);

                starLayout.addView(starView, params);
            }

            // The improve line is hidden for full-score topics. If the rank is not loaded yet it
            // is requested here, and onSuccess fills it in when it arrives.
            if (currentTopic.isFullScore()) {
                improveLayout.setVisibility(View.GONE);

            } else if (!TextUtils.isEmpty(currentTopic.getImproveRank())) {
                improveLayout.setVisibility(View.VISIBLE);
                improveText.setText(currentTopic.getImproveRank());

            } else {
                improveLayout.setVisibility(View.GONE);
                // The improve line stays hidden until the request succeeds, and the result is
                // written to the topic before onSuccess reads it back through getImproveRank.
                ExamReportModel.getInstance().submitExamTopic(currentTopic, reportId, this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Log.d("ExamParseView", "onClick run");
        if (v == leftArrow) {
            if (currentPage > 0) {
                showPage(currentPage - 1);
            }
        } else if (v == rightArrow) {
            if (topics != null) {
                // The page count is the ceiling of size / 5, and --max turns it into the last page
                // index. With 12 topics, 12 % 5 is 2, giving 12 / 5 + 1 = 3 pages; max becomes 2,
                // so pages 0 and 1 can move forward. With no topics, max becomes -1 and nothing
                // happens.
                int max = topics.size() % PAGE_SIZE == 0 ? topics.size() / PAGE_SIZE : topics.size() / PAGE_SIZE + 1;
                if (currentPage < --max) {
                    showPage(currentPage + 1);
                }
            }
        } else if (v.getId() == R.id.free_report_mask_pay) {
            EventPlatformLogUtil.logOpenVipClick(getContext(),(String)v.getTag());
            EventLogUtil.logTrackEvent(EventLogUtil.ActionType.BTN_CLICK.getValue(),"/appparent/ReportIntroduceView/openVip");
            Intent intent = new Intent();
            intent.putExtra("isShowFloatingQQ",true);
            intent.setClass(getContext(), VipIntroduceActivity.class);
            getContext().startActivity(intent);
        } else if (v.getTag() != null && v.getTag() instanceof Integer) {
            int tag = (Integer) (v.getTag());
            showTopic(tag + currentPage * PAGE_SIZE);
        }
    }

    @Override
    protected ExamReportType getViewType() {
        return ExamReportType.ExamParse;
    }

    @Override
    public void onSuccess(TopicAnalysis topic) {
        // The topics are compared by reference, so a late response for a topic the user has
        // already left does not overwrite the improve line of the topic now shown.
        if (currentTopic == topic) {
            improveLayout.setVisibility(View.VISIBLE);
            improveText.setText(currentTopic.getImproveRank());
        }
    }

    @Override
    public void onFailure(int requestId, String msg) {

    }
}
