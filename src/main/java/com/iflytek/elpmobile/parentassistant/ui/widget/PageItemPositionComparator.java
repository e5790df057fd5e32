/*
 * Orders pager ItemInfo entries by ascending position using plain subtraction: positions 2 and 5
 * give -3, so position 2 sorts first.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import java.util.Comparator;

final class PageItemPositionComparator implements Comparator<FreeOffscreenPageLimitViewPager.ItemInfo> {
    @Override
    public int compare(FreeOffscreenPageLimitViewPager.ItemInfo b1, FreeOffscreenPageLimitViewPager.ItemInfo b2) {
        return compareByPosition(b1, b2);
    }

    public int compareByPosition(FreeOffscreenPageLimitViewPager.ItemInfo b1, FreeOffscreenPageLimitViewPager.ItemInfo b2) {
        return b1.position - b2.position;
    }
}
