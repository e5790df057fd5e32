/*
 * Whenever SubjectMenuPopup closes, for any reason, this resets its drop-down icon to the normal
 * drawable, undoing the pressed drawable set when it opened.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.widget.PopupWindow;

import com.iflytek.elpmobile.parentassistant.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final SubjectMenuPopup menu;

    PopupDismissListener(SubjectMenuPopup popup) {
        this.menu = popup;
    }

    @Override
    public void onDismiss() {
        menu.dropIcon.setBackgroundResource(R.drawable.btn_normal_drop_down);
    }
}
