/*
 * Sends a click to the owning view's listener as an explain request for the knowledge item at
 * index 0.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import android.view.View;

class ExplainFirstClickListener implements View.OnClickListener {

    final PrepareExamKnowledgeView owner;

    ExplainFirstClickListener(PrepareExamKnowledgeView v) {
        owner = v;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onCardExplain(owner.knowledges.get(0));
    }
}
