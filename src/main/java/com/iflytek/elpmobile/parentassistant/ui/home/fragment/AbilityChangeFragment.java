/*
 * Shows how a child's abilities changed after the last exam. The page has a horizontal subject
 * menu, a row of roaming missions with star marks and lock state, and an expandable list of
 * knowledge points for the same missions. On first creation it requests the current child's last
 * exam. initData takes a LastExam, fills the subject menu and requests details for the first
 * subject. initDetails then takes an AbilityChange and rebuilds both lists. The root view is
 * inflated once and reused, and the childrenId captured at creation is reused by every detail
 * request.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragment;
import com.iflytek.elpmobile.parentassistant.ui.home.adapter.AbilityMenuAdapter;
import com.iflytek.elpmobile.parentassistant.ui.home.model.AbilityChange;
import com.iflytek.elpmobile.parentassistant.ui.home.model.LastExam;
import com.iflytek.elpmobile.parentassistant.ui.home.model.UserExamData;
import com.iflytek.elpmobile.parentassistant.ui.widget.MyHorizontalListView;
import com.iflytek.elpmobile.parentassistant.utils.ChartUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 能力变化页面
 */
public class AbilityChangeFragment extends BaseFragment {
    private View rootView;
    private MyHorizontalListView mSubjectListView;
    TextView tv_lagKnowledge;
    LinearLayout konwledge_layout;//"知识列表"
    private TextView tv_missionTipDesc;//"漫游任务点的描述:"
    private LinearLayout mission_layout;//由多个任务项构成
    LinearLayout ability_change_layout;
    ImageView img_lagKnowledge;
    /**
     * Filled from the global user info when data is first requested. initData reuses it, so detail
     * requests target the child who was current at that moment.
     */
    String childrenId = "";
    AbilityMenuAdapter mMenuAdapter;
    private boolean firstLoad = true;
    /**
     * Replaced in initData by the last exam's subject list, which is then handed to the menu
     * adapter.
     */
    private List<UserExamData> userExamData = new ArrayList<UserExamData>();

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {}

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated fragment view keeps its previous contents
        // instead of being inflated again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_ability_change,null);
        }
        // A view may have only one parent. Detaching the cached root from its old container lets
        // the framework attach it to the new one without an IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Fields and the menu listener are rebound on each call. With a cached root, they point at
        // the same child views as before.
        initViews(rootView);
        setListeners();
        if (firstLoad) {
            childrenId = GlobalVariables.getUserInfo().getCurrChildId();
            getData(childrenId);
            firstLoad = true;
        }
        return rootView;
    }

    private void initViews(View rootView) {
        mSubjectListView = (MyHorizontalListView) rootView.findViewById(R.id.horizon_listview);
        tv_lagKnowledge = (TextView) rootView.findViewById(R.id.tv_lagKnowledge);
        konwledge_layout = (LinearLayout) rootView.findViewById(R.id.konwledge_layout);
        tv_missionTipDesc = (TextView) rootView.findViewById(R.id.tv_missionTipDesc);
        ability_change_layout = (LinearLayout) rootView.findViewById(R.id.ability_change_layout);
        mission_layout = (LinearLayout) rootView.findViewById(R.id.mission_layout);
        img_lagKnowledge = (ImageView) rootView.findViewById(R.id.img_lagKnowledge);
    }

    private void setListeners() {
        mSubjectListView.setOnItemClickListener(new AbilityMenuItemListener(this));
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {}

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {}

    @Override
    public String getPageTag() {
        return AbilityChangeFragment.class.getName();
    }

    /**
     * Requests the last exam with the current user's token. The result goes to a LastExamCallback
     * that holds this fragment.
     */
    private void getData(final String childrenId){
        ManagerRegistry.getInstance().getNetworkManager().requestLastExam(
                GlobalVariables.getUserInfo().getToken(), childrenId, new LastExamCallback(AbilityChangeFragment.this));
    }

    /**
     * 获取某科目考试的详细数据
     */
    final void getSubjectDetailData(final String childrenId,final String examId,final String paperId){
        // Takes the exam and paper ids of one subject entry. The response goes to an
        // AbilityChangeCallback that holds this fragment.
        ManagerRegistry.getInstance().getNetworkManager().requestAbilityChange(
                GlobalVariables.getUserInfo().getToken(), childrenId, examId,paperId, new AbilityChangeCallback(AbilityChangeFragment.this));
    }

    /**
     * 初始化填充界面
     * @param ability
     */
    protected void initDetails(AbilityChange ability) {
        // Cleared first, so a repeated call, such as one for another subject, replaces the mission
        // rows instead of adding to them. With a null ability the layout is left empty.
        mission_layout.removeAllViews();
        if (ability != null) {
            // Descriptions are overwritten only when present, so a null value leaves the text from
            // an earlier call in place.
            if (ability.getLagKnowledgeTipDesc() != null) {
                tv_lagKnowledge.setText(ability.getLagKnowledgeTipDesc());
            }
            if (ability.getMissionTipDesc() != null) {
                tv_missionTipDesc.setText(ability.getMissionTipDesc());
            }

            List<AbilityChange.MissionItem> knowledgeList = new ArrayList<AbilityChange.MissionItem>();
            knowledgeList = ability.getMission().getMissions();

            //显示"漫游任务"的内容
            for (int i = 0; i < knowledgeList.size(); i++) {
                AbilityChange.MissionItem missonItem = knowledgeList.get(i);

                View view = LayoutInflater.from(mContext).inflate(R.layout.mission_item, null);
                TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
                // Mission numbers are shown 1-based.
                tv_num.setText("" + (i + 1));
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_name.setText(dealString(missonItem.getKnowledge().getKnowledgeName()));

                ImageView img_socre_first = (ImageView) view.findViewById(R.id.img_socre_first);
                ImageView img_score_second = (ImageView) view.findViewById(R.id.img_score_second);
                ImageView img_score_third = (ImageView) view.findViewById(R.id.img_score_third);
                // The star count is rebuilt from the three scored flags and overwrites the item's
                // stored count. For example, flags true, false, true give 1, then 1, then 2, so
                // the first two marks show as passed and the third does not.
                if(missonItem.isScoredOne()){
                    missonItem.setStarNum(1);
                }else{
                    missonItem.setStarNum(0);
                }
                if(missonItem.isScoredTwo()){
                    missonItem.setStarNum(missonItem.getStarNum() + 1);
                }
                if(missonItem.isScoredThree()){
                    missonItem.setStarNum(missonItem.getStarNum() + 1);
                }
                // Only the number of stars matters here, not which flags produced it. Marks fill
                // from the left, so flags false, true, false still light the first mark.
                switch (missonItem.getStarNum()){
                    case 0:
                        img_socre_first.setBackgroundResource(R.drawable.ic_score_no);
                        img_score_second.setBackgroundResource(R.drawable.ic_score_no);
                        img_score_third.setBackgroundResource(R.drawable.ic_score_no);
                        break;
                    case 1:
                        img_socre_first.setBackgroundResource(R.drawable.ic_score_pass);
                        img_score_second.setBackgroundResource(R.drawable.ic_score_no);
                        img_score_third.setBackgroundResource(R.drawable.ic_score_no);
                        break;
                    case 2:
                        img_socre_first.setBackgroundResource(R.drawable.ic_score_pass);
                        img_score_second.setBackgroundResource(R.drawable.ic_score_pass);
                        img_score_third.setBackgroundResource(R.drawable.ic_score_no);
                        break;
                    case 3:
                        img_socre_first.setBackgroundResource(R.drawable.ic_score_pass);
                        img_score_second.setBackgroundResource(R.drawable.ic_score_pass);
                        img_score_third.setBackgroundResource(R.drawable.ic_score_pass);
                        break;
                    default:
                        break;
                }

                ImageView img_next = (ImageView) view.findViewById(R.id.img_next);
                ImageView img_lock = (ImageView) view.findViewById(R.id.img_lock);
                // A locked mission shows the lock icon instead of the next arrow. Exactly one of
                // the two is visible.
                if (missonItem.isLocked()) {
                    img_next.setVisibility(View.GONE);
                    img_lock.setVisibility(View.VISIBLE);
                } else {
                    img_next.setVisibility(View.VISIBLE);
                    img_lock.setVisibility(View.GONE);
                }
                // Zero width with weight 1 gives each mission item an equal share of
                // mission_layout's width when that layout is horizontal.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                view.setLayoutParams(layoutParams);
                mission_layout.addView(view);
            }

            // The knowledge list is built from the same mission items, so both sections list the
            // same entries in the same order.
            setKnowledgeListData(knowledgeList);
        }
    }

   /**
    * 设置"漫游知识点"的数据,并展开折叠
    * @param knowledgeList
    */
    private void setKnowledgeListData(final List<AbilityChange.MissionItem> knowledgeList) {
        // Cleared first, so each call replaces the rows. One item_subject_knowledge row is
        // inflated per mission.
        konwledge_layout.removeAllViews();
        for (int i = 0; i < knowledgeList.size(); i++) {
            final AbilityChange.MissionItem missonItem = knowledgeList.get(i);

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_subject_knowledge, null);
            LinearLayout sub_layout = (LinearLayout) view.findViewById(R.id.sub_layout);
            LinearLayout menu_layout = (LinearLayout) view.findViewById(R.id.menu_layout);
            TextView tv_knowledge_name = (TextView) view.findViewById(R.id.tv_knowledge_name);
            TextView tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            TextView tv_correct = (TextView) view.findViewById(R.id.tv_correct);
            ImageView img_isPass = (ImageView) view.findViewById(R.id.img_isPass);

            tv_knowledge_name.setText(dealString(missonItem.getKnowledge().getKnowledgeName()));
            //当用户通过后，隐藏下拉箭头
            if(0 >= missonItem.getPassTimes()){
                // This branch covers a pass count of zero or less. It shows the wrong mark with
                // the child's ratio and the class-average ratio, each run through
                // ChartUtils.formatRatio. The advice text uses the full knowledge name rather than
                // the shortened one.
                img_isPass.setImageResource(R.drawable.ic_wrong);
                tv_correct.setText("正确率：" + ChartUtils.formatRatio(missonItem.getKnowledge().getScoreRatio()) + "%");
                tv_detail.setText("本班平均正确率：" + ChartUtils.formatRatio(missonItem.getKnowledge().getAvgScoreRatio()) + "%" + "\n"
                        + "完成提升方案" + missonItem.getKnowledge().getKnowledgeName() + "有助于您的孩子快速提高正确率");
            }else{
                // Passed rows play the small_2_big animation on the check icon. They hide the
                // drop-down arrow with INVISIBLE, which keeps its space so the row layout does not
                // shift.
                img_isPass.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.small_2_big));
                img_isPass.setImageResource(R.drawable.ic_right);
                View img_drop_down = view.findViewById(R.id.img_drop_down);
                img_drop_down.setVisibility(View.INVISIBLE);
            }

            // Each row header starts with tag 0. MissionToggleListener receives this row's own
            // mission, header and sub layout.
            menu_layout.setTag(0);
            menu_layout.setOnClickListener(new MissionToggleListener(this, missonItem, menu_layout, sub_layout));
            konwledge_layout.addView(view);
        }
    }

    /**
     * 对"xxx>>xxx"(知识点)、如"代数式>>整式"知识点进行处理
     * @param knowledgeName
     * @return
     */
    private String dealString(String knowledgeName) {
        try {
            // Keeps only the text after the last ">>" separator, so "A>>B>>C" becomes "C". A name
            // ending in ">>" becomes empty, and null or separator-free names are returned
            // unchanged.
            if (knowledgeName != null && knowledgeName.contains(">>")) {
                knowledgeName = knowledgeName.substring(knowledgeName.lastIndexOf(">>") + 2, knowledgeName.length());
            }
        } catch (Exception e) {}
        return knowledgeName;
    }

    /**
     * 设置【能力变化】的头部，并且调用获取各科的评分
     * @param abilityList
     */
    protected void initData(LastExam abilityList){

        // A null LastExam leaves the menu and details untouched.
        if (abilityList != null) {
            userExamData = abilityList.getUserExamData();
            //去掉科目代码为空的数据
            int i = 0;
            // Removes only the first entry whose subject code equals the empty string. The break
            // right after remove stops the for-each before its iterator would detect the change
            // and throw ConcurrentModificationException. A null subject code does not match "" in
            // TextUtils.equals, so such entries stay.
            for (UserExamData data : userExamData) {
                if (TextUtils.equals("", data.getSubjectCode())) {
                    userExamData.remove(i);
                    break;
                }
                i++;
            }
            // A new adapter is built on every call and replaces any earlier one on the list view.
            mMenuAdapter = new AbilityMenuAdapter(getActivity(), getActivity(), userExamData);
            mSubjectListView.setAdapter(mMenuAdapter);
            //默认选择第一个
            if (!userExamData.isEmpty()) {
                // The first subject's details load by default. An empty list loads nothing, so the
                // detail sections keep their previous content.
                UserExamData examData = userExamData.get(0);
                getSubjectDetailData(childrenId,examData.getExamId(),examData.getPaperId());
            }
        }
    }
}
