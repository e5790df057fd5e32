/*
 * Resets the drop icon to its bottom-slide drawable whenever the popup closes by any path, undoing
 * the top-slide icon that showPopup sets.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.widget.PopupWindow;

import com.iflytek.elpmobile.parentassistant.R;

class SchoolPopupDismissListener implements PopupWindow.OnDismissListener {
    final  SchoolPopupWindow popup;
    SchoolPopupDismissListener(SchoolPopupWindow popup) {
        this.popup = popup;
    }
    @Override
    public void onDismiss() {
        popup.dropIcon.setBackgroundResource(R.drawable.study_analysis_bottom_slide);
    }
}
