/*
 * Builds a vertical stack of report introduction cards. Each card is inflated from one item layout
 * and filled with a subtitle, description and image taken from the same index of parallel arrays.
 * The constructor's subject type picks the set: five cards for SINGLE, six for ALL, and none for
 * any other value. Each card's open-VIP area logs a button-click event and then starts the VIP
 * introduction screen through the stored context.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.db.ScoreReportCacheManager;
import com.iflytek.elpmobile.parentassistant.ui.vip.introduce.VipIntroduceActivity;
import com.iflytek.elpmobile.parentassistant.utils.actionlog.EventLogUtil;

public class ReportIntroduceView extends LinearLayout implements View.OnClickListener {

    /**
     * Read once in buildItems to choose the card set; a null value makes that switch throw.
     */
    private ScoreReportCacheManager.ReportSubjectType subjectType;
    /**
     * Used both to inflate every card and to launch the VIP screen when a card is clicked.
     */
    private Context context;

    // Single mode data
    private final String tipOne = "月考？期中？上学期？同学们处于什么状态？知彼知己，才能更上一层楼";
    private final String tipTwo = "试卷的难易程度直接影响着孩子的分数难题高分还是中等题高分，是判断孩子后续学习重点的基础之一";
    private final String tipThree = "同样的分数，却有不同的丢分原因，找准问题，对症下药，才能步步提高";
    private final String tipFour = "了解成绩分布，结合考试难度，准确把握孩子在考试的位置";
    private final String tipFive = "了解知识弱点盲点，才能扫清知识死角。有的放矢，快速提高";

    /**
     * Order matters: entry i is shown with singleSubtitles[i] and singleImageIds[i], so tipFour
     * sits second to pair with the score-distribution subtitle.
     */
    private final String[] singleDescriptions = new String[]{
            tipOne,
            tipFour,
            tipTwo,
            tipThree,
            tipFive
    };

    /**
     * buildItems loops up to singleDescriptions.length, so a shorter subtitle or image array would
     * throw ArrayIndexOutOfBoundsException.
     */
    private final String[] singleSubtitles = new String[]{
            "这次考试有进步吗?",
            "各分数段人数",
            "考试难度",
            "丢分题难度",
            "知识点掌握情况"
    };

    private final int[] singleImageIds = new int[]{
            R.drawable.img_report_01,
            R.drawable.img_report_04,
            R.drawable.img_report_09,
            R.drawable.img_report_03,
            R.drawable.img_report_02
    };

    // All mode data
    private final String yearlyTrendHint = "提供最近三年的分数线以供参考。树立目标，才有前进的动力";
    private final String comparisonHint = "提供多个范围和角度的成绩对比，提供多个参考分数线。有对比才更清楚自己的优势、劣势，才更能摆正自己在进步中的位置";
    private final String parentRoleHint = "做眼光长远的舵手父母，掌握孩子成绩趋势，把握教育大局和方向";
    private final String coachRoleHint = "做调兵遣将的将帅型爸妈，了解各科学习成绩及提高方法，分析孩子特长和潜力 帮助孩子规划时间精力";
    private final String cheatingHint = "智慧爸妈从了解孩子丢分背后的秘密起步";
    private final String planningHint = "学习计划怎么定？大数据量身定制个性知识掌握情况分析，不用名师，爸妈就可以科学规划、合理安排高效学习。";

    /**
     * The same index rule applies to this set. For example, index 4 joins cheatingHint with the
     * lost-points subtitle and img_report_07.
     */
    private final String[] allDescriptions = new String[]{
            yearlyTrendHint,
            comparisonHint,
            parentRoleHint,
            coachRoleHint,
            cheatingHint,
            planningHint
    };

    private final String[] allSubtitles = new String[]{
            "假如这次考试是高考",
            "与其他同学的对比",
            "这次考试有进步吗？",
            "各科考的怎么样？",
            "孩子的分数丢哪了？",
            "我该怎么督促孩子？"
    };

    private final int[] allImageIds = new int[]{
            R.drawable.img_report_11,
            R.drawable.img_report_10,
            R.drawable.img_report_05,
            R.drawable.img_report_06,
            R.drawable.img_report_07,
            R.drawable.img_report_08
    };

    public ReportIntroduceView(Context context, ScoreReportCacheManager.ReportSubjectType subjectType) {
        super(context);
        this.context = context;
        // Assigned before buildItems runs, because the switch there reads it.
        this.subjectType = subjectType;
        buildItems();
    }

    /**
     * 构建报告页面的内容
     *
     */
    private void buildItems() {
        // The stack fills the parent's width and grows in height with the number of cards.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        setOrientation(VERTICAL);

        LinearLayout item;
        switch (subjectType) {
            case SINGLE:
                for (int i = 0; i < singleDescriptions.length; i++) {
                    // Inflating with a null parent drops the root's XML layout attributes, so
                    // addView applies this LinearLayout's default params instead.
                    item = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.report_intro_item, null, false);
                    // The sub-detail line is hidden on every card in both modes.
                    item.findViewById(R.id.tv_subdetail).setVisibility(GONE);
                    ((TextView) item.findViewById(R.id.tx_introduce)).setText(singleDescriptions[i]);
                    ((TextView) item.findViewById(R.id.tv_subtitle)).setText(singleSubtitles[i]);
                    ((ImageView) item.findViewById(R.id.img_introduce)).setImageResource(singleImageIds[i]);
                    ((RelativeLayout) item.findViewById(R.id.open_vip_layout)).setOnClickListener(new VipButtonClickListener());
                    // Cards are appended in array order, so their order on screen matches the
                    // arrays.
                    addView(item);
                }
                break;

            case ALL:
                for (int i = 0; i < allDescriptions.length; i++) {
                    item = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.report_intro_item, null, false);
                    item.findViewById(R.id.tv_subdetail).setVisibility(GONE);
                    ((TextView) item.findViewById(R.id.tx_introduce)).setText(allDescriptions[i]);
                    ((TextView) item.findViewById(R.id.tv_subtitle)).setText(allSubtitles[i]);
                    ((ImageView) item.findViewById(R.id.img_introduce)).setImageResource(allImageIds[i]);
                    ((RelativeLayout) item.findViewById(R.id.open_vip_layout)).setOnClickListener(new VipButtonClickListener());
                    addView(item);
                }
                break;
            // Any other subject type leaves the view with no cards.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A non-static inner class, so it can call openVip on the enclosing view.
     */
    class VipButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            openVip();
        }
    }

    private void openVip(){

        // The click is logged before the activity starts, under a fixed path naming this view and
        // method.
        EventLogUtil.logTrackEvent(EventLogUtil.ActionType.BTN_CLICK.getValue(), "/appparent/ReportIntroduceView/openVip");
        context.startActivity(new Intent(context, VipIntroduceActivity.class));
    }
}
