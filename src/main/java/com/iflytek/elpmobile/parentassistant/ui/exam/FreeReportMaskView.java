/*
 * A LinearLayout that inflates free_report_mask_view and fills its title, image, description and
 * pay button according to a MaskType. bind sets the pay button's tag to the enum name, then the
 * content, then the click listener. setContent alone changes the text and image without touching
 * the tag or listener. The seven SINGLE_ types describe one subject and the five ALL_ types
 * describe the whole exam; the switch covers all twelve.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 付费内容的提示视图：标题、配图、说明文字与付费按钮
 */

public class FreeReportMaskView extends LinearLayout {

    private TextView titleView;
    private ImageView imageView;
    private TextView contentView;
    private TextView payButton;

    public FreeReportMaskView(Context context) {
        super(context);
        // Makes this view draw with a software layer instead of hardware acceleration; both
        // constructors do it, so code-built and XML-inflated instances render the same way.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        initViews();
    }

    public FreeReportMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        initViews();
    }

    /**
     * attachToRoot is true, so the layout's children are added straight into this view and
     * findViewById finds them here; the four fields stay null until this runs.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.free_report_mask_view,this,true);
        titleView = (TextView) findViewById(R.id.free_report_mask_title);
        imageView = (ImageView) findViewById(R.id.free_report_mask_img);
        contentView = (TextView)findViewById(R.id.free_report_mask_content);
        payButton = (TextView) findViewById(R.id.free_report_mask_pay);

    }

    /**
     * The tag is the enum constant's name, for example "ALL_COMPARE", so a listener shared by
     * several masks can read which prompt's button was pressed.
     */
    public void bind(MaskType type, String childName, String subject, View.OnClickListener listener) {
        payButton.setTag(type.name());
        setContent(type, childName, subject);
        setPayListener(listener);
    }

    private void setPayListener(View.OnClickListener listener) {
        payButton.setOnClickListener(listener);
    }


    /**
     * subject is used only by SINGLE_SCORE_PHASE, SINGLE_EXAM_DIFFICULTY, SINGLE_LOSE_DIFFICULTY
     * and SINGLE_IMPROVED; for example childName "A" and subject "数学" under SINGLE_LOSE_DIFFICULTY
     * give the title "A的数学分数丢哪了？". A null childName is concatenated as the text "null".
     */
    public void setContent(MaskType type,String childName,String subject ) {

        switch (type) {

            // The SINGLE_ cases describe one subject, each with its own drawable.
            case SINGLE_SCORE_PHASE:
                titleView.setText(childName + subject + "成绩与其他同学的对比");
                imageView.setImageResource(R.drawable.exam_report_mask_single_compare);
                contentView.setText(childName + "这次考试的" + subject + "成绩您已经知道了，但您了解" + childName + "的" + subject + "水平在班级、年级所处的位置吗？");
                break;
            case SINGLE_EXAM_DIFFICULTY:
                titleView.setText("本次考试难度对" + childName + subject + "成绩影响大吗？");
                imageView.setImageResource(R.drawable.exam_report_mask_single_exam_difficulty);
                contentView.setText("在中高考中有大量的考生因考试难度变化而发挥失常，因此孩子在面对这种变化的时候保持稳定发挥格外的重要。想了解" + childName + "是哪种情况吗？");
                break;
            case SINGLE_LOSE_DIFFICULTY:
                titleView.setText(childName + "的" + subject + "分数丢哪了？");
                imageView.setImageResource(R.drawable.exam_report_mask_single_lost);
                contentView.setText("简单题丢分很多是因为粗心引起的，有意提醒孩子一下就有可能避免。想了解" + childName + "这次考试简单题的丢分情况吗？");
                break;
            case SINGLE_KNOWLEDGE:
                titleView.setText(childName + "的知识漏洞");
                imageView.setImageResource(R.drawable.exam_report_mask_single_knowledge);
                contentView.setText("这次考试查出了" + childName + "许多个知识点盲点和弱点，其中有部分是稍加努力就可以掌握的。想知道是哪些知识点吗？");
                break;
            case SINGLE_IMPROVED:
                titleView.setText(childName + "这次" + subject + "考试有进步吗？");
                imageView.setImageResource(R.drawable.exam_report_mask_single_improve);
                contentView.setText(childName +"这次考试是进步还是退步？是正常波动还是大幅度波动？是一次偶然还是早有预示？让" + childName + "历次成绩分析告诉你。");
                break;
            // Shares its description text with ALL_HOW_TO_DO; only the title and image differ.
            case SINGLE_HOW_TO_DO:
                titleView.setText("我该怎么帮助" + childName + "提分");
                imageView.setImageResource(R.drawable.exam_report_mask_single_howtodo);
                contentView.setText("在详细了解孩子的基础上，提供完整科学的学习方案，您只需要定时关注孩子的完成情况就可以啦！");
                break;
            // Uses neither childName nor subject, so every child sees the same text.
            case SINGLE_PARSE:
                titleView.setText("试题解析");
                imageView.setImageResource(R.drawable.exam_report_mask_single_parse);
                contentView.setText("全国名师提供详尽解析，趁热打铁解决学生疑惑，学习效率加倍");
                break;
            // The ALL_ cases never read subject, so the "全学科" value passed by the all-subject
            // fragment does not appear in the text.
            case ALL_COMPARE:
                titleView.setText(childName +"与其他同学的成绩对比");
                imageView.setImageResource(R.drawable.exam_report_mask_all_compare);
                contentView.setText(childName + "这次考试的总成绩您已经知道了，但您了解" + childName + "在班级、年级所处的位置吗？");
                break;
            case ALL_IMPROVE:
                titleView.setText(childName +"这次考试有进步吗？");
                imageView.setImageResource(R.drawable.exam_report_mask_all_improve);
                contentView.setText(childName +"这次考试是进步还是退步？是正常波动还是大幅度波动？是一次偶然还是早有预示？通过分析" + childName +"历次成绩就能找到答案。" );
                break;
            case ALL_HOW_IS_EACH_SUBJECT:
                titleView.setText(childName + "偏科吗？");
                imageView.setImageResource(R.drawable.exam_report_mask_all_subject);
                contentView.setText("偏科容易导致孩子在中高考中总分失利，但是偏科不只是分数比较，还要看孩子在班级年级的情况，想了解" + childName + "真正的偏科情况吗？");
                break;
            case ALL_HOW_TO_DO:
                titleView.setText("我该怎么督促" + childName + "？");
                imageView.setImageResource(R.drawable.exam_report_mask_all_howtodo);
                contentView.setText("在详细了解孩子的基础上，提供完整科学的学习方案，您只需要定时关注孩子的完成情况就可以啦！");
                break;
            case ALL_LOSE_SCORE_DIFFICULTY:
                titleView.setText(childName + "的分数丢哪了？");
                imageView.setImageResource(R.drawable.exam_report_mask_all_lost);
                contentView.setText("简单题丢分很多是因为粗心引起的，有意提醒孩子一下就有可能避免。想了解" + childName + "这次考试在哪些简单题上丢分了吗？");
                break;
        }
    }


    /**
     * Constant names double as pay-button tags, so renaming a constant changes the tag a listener
     * sees; display order comes from the caller's list, not from the order declared here.
     */
    public enum MaskType {
        SINGLE_SCORE_PHASE,
        SINGLE_EXAM_DIFFICULTY,
        SINGLE_LOSE_DIFFICULTY,
        SINGLE_KNOWLEDGE,
        SINGLE_IMPROVED,
        SINGLE_HOW_TO_DO,
        SINGLE_PARSE,
        ALL_COMPARE,
        ALL_IMPROVE,
        ALL_HOW_IS_EACH_SUBJECT,
        ALL_LOSE_SCORE_DIFFICULTY,
        ALL_HOW_TO_DO,
    }
}
