/*
 * Shows subjects as groups and each subject's knowledge entries as their children, with one
 * subject view per group and one knowledge view per child.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.adapter;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model.StudyAnalysisDataByKnowledge;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model.StudyAnalysisDataBySubject;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.view.StudyAnalysisKnowledgeInfoView;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.view.StudyAnalysisSubjectInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName:StudyAnalysisAdapter <br/>
 * Description: 学习分析Adapter
 */
public class StudyAnalysisAdapter extends GroupedExpandableAdapter<StudyAnalysisDataBySubject, StudyAnalysisDataByKnowledge> {

    public StudyAnalysisAdapter(Context context) {
        super(context);
    }

    public void setSubjects(List<StudyAnalysisDataBySubject> subjects) {
        // Builds one child list per subject in subject order, which keeps groups and children
        // aligned. A subject with a null knowledge list gets an empty list, so getChildrenCount
        // returns 0 for it.
        List<List<StudyAnalysisDataByKnowledge>> childs = new ArrayList<>();
        for(StudyAnalysisDataBySubject subject : subjects) {
            List<StudyAnalysisDataByKnowledge> child = new ArrayList<>();
            if (subject.getKnowledgeDataList() != null) {
                child.addAll(subject.getKnowledgeDataList());
            }
            childs.add(child);
        }
        super.setGroupsAndChildren(subjects, childs);
    }

    // 绑定Group View
    @Override
    protected void bindGroupView(int groudPozition, boolean isExpanded, View view, StudyAnalysisDataBySubject group) {
        ((StudyAnalysisSubjectInfoView) view).setData(group, isExpanded);
    }

    // 创建Group View
    @Override
    protected View newGroupView(int groupPosition) {
        // bindGroupView casts to this type, so the two methods must change together.
        return new StudyAnalysisSubjectInfoView(context);
    }

    /**
     * Each child view also receives its parent subject, looked up by groupPosition.
     */
    @Override
    protected void bindChildView(int groupPosition, int childPosition, View view, StudyAnalysisDataByKnowledge child) {
        ((StudyAnalysisKnowledgeInfoView) view).setData(getGroups().get(groupPosition), child);
    }

    @Override
    protected View newChildView(int groupPosition, int childPosition) {
        // bindChildView casts to the view type created here.
        return new StudyAnalysisKnowledgeInfoView(context);
    }

}
