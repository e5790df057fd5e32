/*
 * A raw-typed comparator that orders knowledge points by total score, highest first. compare casts
 * both arguments, so any element that is not a PrepareExamKnowledge throws ClassCastException.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import com.iflytek.elpmobile.parentassistant.ui.prepareexam.model.PrepareExamKnowledges;

import java.util.Comparator;

class TotalScoreDescComparator implements Comparator
{
    final KnowledgeMoreActivity activity;

    TotalScoreDescComparator(KnowledgeMoreActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int compare(Object obj1, Object obj2)
    {
        return compareByTotalScore((PrepareExamKnowledges.PrepareExamKnowledge)obj1, (PrepareExamKnowledges.PrepareExamKnowledge)obj2);
    }

    public int compareByTotalScore(PrepareExamKnowledges.PrepareExamKnowledge knowledge1, PrepareExamKnowledges.PrepareExamKnowledge knowledge2)
    {
        // The operands are swapped to reverse the order. For example, totals 8 and 12 give a
        // positive result, so 12 sorts first.
        return Integer.valueOf(knowledge2.getTotalScore()).compareTo(Integer.valueOf(knowledge1.getTotalScore()));
    }
}
