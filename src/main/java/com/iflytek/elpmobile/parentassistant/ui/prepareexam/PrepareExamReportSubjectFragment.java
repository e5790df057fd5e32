/*
 * Shows one subject's exam-preparation report. The first time a view is requested, it builds a
 * ScrollView and asks PrepareExamReportLoader for the subject's knowledge points, with a loading
 * dialog showing until one of the two callbacks arrives. On success, initView fills a vertical
 * container with a cover, a title and the phase view. It then adds up to three sections for points
 * where the child trails, matches or leads classmates, numbered by how many sections come before
 * each one. Card-explain and practice actions only log and show a toast, while the "more" action
 * opens KnowledgeMoreActivity with the list and subject.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragment;
import com.iflytek.elpmobile.parentassistant.ui.exam.ExamFreeReportTitleView;
import com.iflytek.elpmobile.parentassistant.ui.prepareexam.model.PrepareExamKnowledges;
import com.iflytek.elpmobile.parentassistant.ui.prepareexam.model.PrepareExamReportLoader;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;
import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;

import java.util.ArrayList;

public class PrepareExamReportSubjectFragment extends BaseFragment implements PrepareExamKnowledgeView.KnowledgeActionListener, PrepareExamReportLoader.PrepareExamKnowledgesCallback {

    private SubjectInfo mSubjectInfor;
    private ScrollView mRootView;
    private LinearLayout mContainer;

    // 分阶段列表
    private FinalMasterPhaseView mFinalMasterPhaseView;

    // 掌握度低于同班同学的考点
    private PrepareExamKnowledgeView mPoorKnowledgeView;
    // 掌握度与同班同学相近的考点
    private PrepareExamKnowledgeView mNormalKnowledgeView;
    // 掌握度高于同班同学的考点
    private PrepareExamKnowledgeView mGoodKnowledgeView;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // Needs a SubjectInfo under "subject_infor" in the arguments, because initData and
        // initView dereference it.
        mSubjectInfor = (SubjectInfo)getArguments().get("subject_infor");
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ScrollView and its content are built once per fragment instance. A later call reuses
        // it, first detaching it from its old parent, because Android throws when a view that
        // already has a parent is added again.
        if (mRootView == null) {
            mRootView = new ScrollView(getActivity());
            mRootView.setVerticalScrollBarEnabled(false);
            // Loading starts only on first creation, so coming back to the fragment does not
            // request the data again.
            initData();
        } else {
            ViewParent parent = mRootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }

        return mRootView;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    /**
     * Description : 获取页面标识
     */
    @Override
    public String getPageTag() {
        // The tag is the fully qualified class name written as a literal, so moving or renaming
        // the class leaves it unchanged.
        return "com.iflytek.elpmobile.parentassistant.ui.prepareexam.PrepareExamReportSubjectFragment";
    }

    private void initData() {
        // The dialog stays up until onQueryKnowledgesSuccess or onQueryKnowledgesFailed dismisses
        // it.
        mLoadingDialog.show("正在加载数据...");
        PrepareExamReportLoader.loadPrepareExamKnowledges(mSubjectInfor.getId(),this);
    }

    /**
     * Description : 获取知识点列表成功
     */
    @Override
    public void onQueryKnowledgesSuccess(PrepareExamKnowledges prepareExamKnowledges) {
        mLoadingDialog.dismiss();
        initView(prepareExamKnowledges);
    }

    private void initView(PrepareExamKnowledges prepareExamKnowledges) {
        // All sections go into one vertical LinearLayout because a ScrollView holds a single
        // direct child.
        mContainer = new LinearLayout(getActivity());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setBackgroundColor(0xFFFFFFFF);
        mRootView.addView(mContainer, ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.MATCH_PARENT);
        // The child's name comes from the global user info and is inserted into every title and
        // description below.
        String currChildName = GlobalVariables.getUserInfo().getCurrChildName();
        //-- 封面区
        PrepareExamReportCoverView coverView = new PrepareExamReportCoverView(getActivity(), mSubjectInfor.getName());
        mContainer.addView(coverView);
        //---- 未掌握，非常好，统计列表区块标题
        ExamFreeReportTitleView titleView = new ExamFreeReportTitleView(getActivity());
        titleView.setText(currChildName + "本学期未掌握考点分析");
        mContainer.addView(titleView, ExamFreeReportTitleView.createTitleParams(getActivity()));
        mFinalMasterPhaseView = new FinalMasterPhaseView(getActivity());
        // The phase view receives the whole result rather than one category.
        mFinalMasterPhaseView.setKnowledges(prepareExamKnowledges);
        mContainer.addView(mFinalMasterPhaseView);

        //---- 未掌握，非常好，单个考点列表区块标题
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One shared LayoutParams gives each section title a 21dp top gap, converted to pixels for
        // the device.
        lp.topMargin = DensityUtil2.dip2px(getActivity(), 21.0f);

        // index counts the sections shown so far and numbers their titles. With all three sections
        // present they get 1, 2 and 3; with the poor section absent, normal gets 1 and good gets
        // 2.
        int index = 0;
        if (prepareExamKnowledges.getPoorKnowledgeCount() > 0) {
            TextView knowledgeCoverView1 = (TextView)View.inflate(getActivity(), R.layout.prepare_exam_report_knowledge_title, null);
            // The first section is always numbered 1 because nothing can precede it.
            knowledgeCoverView1.setText("1." + currChildName + "掌握了以下考点\n期末考试就不会拖后腿");
            mContainer.addView(knowledgeCoverView1, lp);
            mPoorKnowledgeView = new PrepareExamKnowledgeView(getActivity());
            String desc = "以下未掌握的考点上，同班的学生大部分人比" + currChildName + "掌握的好，所以这些考点是必须要掌握的，只有这样才能保证期末考试不拖后腿。";
            mPoorKnowledgeView.setData(desc, currChildName, prepareExamKnowledges.getPoorKnowledges(), mSubjectInfor);
            // Each section reports its card, practice and more actions back to this fragment.
            mPoorKnowledgeView.setListener(this);
            mContainer.addView(mPoorKnowledgeView);
            index = 1;
        }

        if (prepareExamKnowledges.getNormalKnowledgeCount() > 0) {
            index ++;
            TextView knowledgeCoverView2 = (TextView)View.inflate(getActivity(), R.layout.prepare_exam_report_knowledge_title, null);
            knowledgeCoverView2.setText(index + "." + currChildName + "掌握了以下考点\n期末考试就能与别人拉开差距");
            mContainer.addView(knowledgeCoverView2, lp);
            mNormalKnowledgeView = new PrepareExamKnowledgeView(getActivity());
            String desc = "以下未掌握的考点, " + currChildName + "和其他同班级学生掌握度差不多，如果掌握了这些考点，就能在期末考试中与别人拉开距离。";
            mNormalKnowledgeView.setData(desc, currChildName, prepareExamKnowledges.getNormalKnowledges(), mSubjectInfor);
            mNormalKnowledgeView.setListener(this);
            mContainer.addView(mNormalKnowledgeView);
        }

        if (prepareExamKnowledges.getGoodKnowledgeCount() > 0) {
            TextView knowledgeCoverView3 = (TextView)View.inflate(getActivity(), R.layout.prepare_exam_report_knowledge_title, null);
            // This uses index + 1 without storing it, since no section follows.
            knowledgeCoverView3.setText((index + 1) + "." + currChildName + "掌握了以下考点\n期末考试就可以争当学霸");
            mContainer.addView(knowledgeCoverView3, lp);
            mGoodKnowledgeView = new PrepareExamKnowledgeView(getActivity());
            String desc = "以下未掌握的考点，" + currChildName + "掌握度是要高于其他同学的，所以优势应该保持，如果这些考点不丢分，" + currChildName + "就能在期末考试中争当学霸。";
            mGoodKnowledgeView.setData(desc, currChildName, prepareExamKnowledges.getGoodKnowledges(), mSubjectInfor);
            mGoodKnowledgeView.setListener(this);
            mContainer.addView(mGoodKnowledgeView);
        }
    }

    /**
     * Description : 获取知识点列表错误
     */
    @Override
    public void onQueryKnowledgesFailed(int errorCode, String errorMsg) {
        mLoadingDialog.dismiss();
        // Code 2002 gets its own message, and any other code goes to the generic network-error
        // toast. In both cases no sections are built, so the scroll view stays empty.
        if (errorCode == 2002) {// 没有知识点可供显示
            ToastUtils.showText(getActivity(), "本学科没有需要备考的知识点，看看其他学科吧", 2000);
        } else {
            ToastUtils.showNetworkError(getActivity(), errorCode, 2000);
        }
    }

    /**
     * Description : 根据知识点去查看卡片
     */
    @Override
    public void onCardExplain(PrepareExamKnowledges.PrepareExamKnowledge prepareExamKnowledge) {
        // The knowledge point is not used; the action only logs the event and asks the user to
        // open the student client.
        EventPlatformLogUtil.logCardExplain(getActivity());
        ToastUtils.showText(getActivity(), "请打开学生端查看", 2000);
    }

    /**
     * Description : 根据知识点去练习
     */
    @Override
    public void onPratice(PrepareExamKnowledges.PrepareExamKnowledge prepareExamKnowledge) {
        // As with onCardExplain, the knowledge point is ignored.
        EventPlatformLogUtil.logPractice(getActivity());
        ToastUtils.showText(getActivity(), "请打开学生端查看", 2000);
    }

    /**
     * Description : 查看更多考点
     */
    @Override
    public void onMore(ArrayList<PrepareExamKnowledges.PrepareExamKnowledge> knowledges) {
        EventPlatformLogUtil.logMoreKnowledges(getActivity());
        // The list and subject travel as Serializable extras under "knowledges" and
        // "subjectInfor", so the receiver must read them back under the same keys.
        Intent intent = new Intent(mContext, KnowledgeMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("knowledges", knowledges);
        bundle.putSerializable("subjectInfor", mSubjectInfor);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
