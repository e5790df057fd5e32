/*
 * Passes the owner's whole knowledge list to its listener's onMore; the list set through setData
 * must be an ArrayList for the cast.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import android.view.View;

import java.util.ArrayList;

class MoreClickListener implements View.OnClickListener {

    final PrepareExamKnowledgeView owner;

    MoreClickListener(PrepareExamKnowledgeView v) {
        owner = v;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onMore((ArrayList) (owner.knowledges));
    }
}
