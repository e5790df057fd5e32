/*
 * Orders DayColumn objects by millisecond date, earliest first. As a raw Comparator, it fails with
 * ClassCastException on any other argument type.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model;

import java.util.Comparator;

/**
 * 
 * ClassName:ColumnComparator <br/> 
 * Description: DayColumn比较器
 *
 */
public class ColumnComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        return compareDates((DayColumn) obj1,(DayColumn) obj2);
    }

    public int compareDates(DayColumn dby1, DayColumn dby2){
        return Long.compare(dby1.getDateMillis(), dby2.getDateMillis());
    }
}
