/*
 * A raw-typed comparator that orders knowledge points by score rate, lowest first. compare casts
 * both arguments, so any element that is not a PrepareExamKnowledge throws ClassCastException.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import com.iflytek.elpmobile.parentassistant.ui.prepareexam.model.PrepareExamKnowledges;

import java.util.Comparator;

class ScoreRateAscComparator implements Comparator
{
    final KnowledgeMoreActivity activity;

    ScoreRateAscComparator(KnowledgeMoreActivity activity)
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
        // Boxing and compareTo avoid subtraction overflow. For example, rates 40 and 75 give a
        // negative result, so 40 sorts first.
        return Integer.valueOf(knowledge1.getScoreRate()).compareTo(Integer.valueOf(knowledge2.getScoreRate()));
    }
}
