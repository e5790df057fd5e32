/*
 * Sends a click to the owning view's listener as an onPratice request for the knowledge item at
 * index 2.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import android.view.View;

class PracticeThirdClickListener implements View.OnClickListener {

    final PrepareExamKnowledgeView owner;

    PracticeThirdClickListener(PrepareExamKnowledgeView v) {
        owner = v;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onPratice(owner.knowledges.get(2));
    }
}
