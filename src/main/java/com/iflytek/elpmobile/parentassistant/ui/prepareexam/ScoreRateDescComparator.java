/*
 * A raw-typed comparator that orders knowledge points by score rate, highest first. compare casts
 * both arguments, so any element that is not a PrepareExamKnowledge throws ClassCastException.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import com.iflytek.elpmobile.parentassistant.ui.prepareexam.model.PrepareExamKnowledges;

import java.util.Comparator;

class ScoreRateDescComparator implements Comparator
{
    final KnowledgeMoreActivity activity;

    ScoreRateDescComparator(KnowledgeMoreActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int compare(Object obj1, Object obj2)
    {
        return compareByScoreRate((PrepareExamKnowledges.PrepareExamKnowledge)obj1, (PrepareExamKnowledges.PrepareExamKnowledge)obj2);
    }

    public int compareByScoreRate(PrepareExamKnowledges.PrepareExamKnowledge knowledge1, PrepareExamKnowledges.PrepareExamKnowledge knowledge2)
    {
        // The operands are swapped to reverse the order. For example, rates 40 and 75 give a
        // positive result, so 75 sorts first.
        return Integer.valueOf(knowledge2.getScoreRate()).compareTo(Integer.valueOf(knowledge1.getScoreRate()));
    }
}
