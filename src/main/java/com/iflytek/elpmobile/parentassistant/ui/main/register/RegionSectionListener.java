/*
 * Moves sortList to the first row whose letter matches the character tapped on the side bar.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.iflytek.elpmobile.parentassistant.ui.widget.CharacterSideBar;

/**
 * Scrolls the region list to the section matching the sidebar character.
 */
class RegionSectionListener implements CharacterSideBar.SectionChangeListener {

    private final SelectRegionActivity activity;

    RegionSectionListener(SelectRegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSectionChanged(String section) {
        // sortAdapter stays null until provinces have loaded, and -1 means no row has that letter;
        // both cases leave the list where it is.
        if (activity.sortAdapter != null) {
            int position = activity.sortAdapter.getPositionForSection(section.charAt(0));
            if (position != -1) {
                activity.sortList.setSelection(position);
            }
        }
    }
}
