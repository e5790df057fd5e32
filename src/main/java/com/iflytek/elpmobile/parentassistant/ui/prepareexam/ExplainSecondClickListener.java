/*
 * Sends a click to the owning view's listener as an explain request for the knowledge item at
 * index 1.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import android.view.View;

class ExplainSecondClickListener implements View.OnClickListener {

    final PrepareExamKnowledgeView owner;

    ExplainSecondClickListener(PrepareExamKnowledgeView v) {
        owner = v;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onCardExplain(owner.knowledges.get(1));
    }
}
