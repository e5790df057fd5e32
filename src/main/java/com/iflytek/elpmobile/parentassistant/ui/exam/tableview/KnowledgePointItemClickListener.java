/*
 * Click handler bound to one label text; on each click it reads the view's listener field at that
 * moment and passes the text on, doing nothing while the field is null.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.tableview;

import android.view.View;

class KnowledgePointItemClickListener implements View.OnClickListener {

    final KnowledgePointPassItemView view;

    final String text;

    KnowledgePointItemClickListener(KnowledgePointPassItemView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) view.listener.onPointClick(text);
    }
}
