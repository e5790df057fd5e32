/*
 * Handles row taps in DiaryModelDialog by recording the tapped position as the dialog's selection
 * and redrawing its adapter's highlight.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.view.View;
import android.widget.AdapterView;

class ModelItemClickListener implements AdapterView.OnItemClickListener {

    final DiaryModelDialog dialog;

    ModelItemClickListener(DiaryModelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already selected returns early, so the list is not redrawn.
        if (dialog.selectedIndex == position)
            return;

        dialog.selectedIndex = position;
        dialog.adapter.setSelectedPosition(position);
        dialog.adapter.notifyDataSetInvalidated();
    }
}
