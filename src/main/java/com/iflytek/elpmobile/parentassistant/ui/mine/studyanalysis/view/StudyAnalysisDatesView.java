/*
 * Shows up to seven dates in a row of equal-width text cells, colors the selected one and reports
 * taps to a listener. Callers supply a date list, a placement mode and a selected date; nothing is
 * drawn until a list exists and a selection index has been resolved against it. Then refreshViews
 * blanks all seven cells and bindItem fills the cells the list needs. Each bound cell stores its
 * position in the list as a tag, which onClick uses to look up the date it passes to the listener.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model.DateLocationState;
import com.iflytek.elpmobile.parentassistant.utils.DateFormateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期列表控件
 */
public class StudyAnalysisDatesView extends LinearLayout implements View.OnClickListener {

    /**
     * ARGB colors: normal for unselected dates, highlight for the entry at selectedIndex, today
     * for an entry equal to the literal "今天".
     */
    private final static int normalColor = 0xFF4F5F6F;
    private final static int highlightColor = 0xFFFF8649;
    private final static int todayColor = 0xFF00B9BB;


    private Context context;

    private List<String> dates;
    private String selectedDate;
    /**
     * While this is -1, setDates and setLocation only store their argument and draw nothing.
     */
    private int selectedIndex = -1; //没选择
    /**
     * Placement only matters when the list has fewer than seven entries; with seven or more, cells
     * are filled from the left.
     */
    private DateLocationState location = DateLocationState.middle;


    /**
     * Always exactly seven cells, created once in initViews; refreshViews and bindItem index them
     * 0 to 6.
     */
    private List<TextView> dateViews;

    private DateSelectListener listener;

    /**
     * 点击日期事件监听
     */
    public interface DateSelectListener {
        public void onDateSelected(String date);
    }


    public StudyAnalysisDatesView(Context context) {
        this(context, null);
    }

    public StudyAnalysisDatesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LinearLayout.LayoutParams lp;
        TextView textView;
        this.setOrientation(LinearLayout.HORIZONTAL);
        dateViews = new ArrayList<TextView>();
        for (int i=0; i<7; i++) {
            textView = new TextView(context);
            textView.setTextColor(normalColor);
            // The dimension is already converted to pixels, so the size is set in raw pixels to
            // avoid scaling it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelOffset(R.dimen.px24));
            textView.setGravity(Gravity.CENTER);
            // Zero width with weight 1 gives each of the seven cells an equal share of the row
            // width.
            lp = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT, 1);
            this.addView(textView, lp);
            dateViews.add(textView);
        }
    }

    /**
     * A null or empty list is ignored and the previous list kept. The selection index is not
     * recomputed here, so an existing index is reused as a position in the new list.
     */
    public void setDates(List<String> dates) {
        if (dates == null || dates.size() == 0) {
            return;
        }
        this.dates = dates;
        if (selectedIndex != -1) {
            refreshViews(this.dates, location, selectedIndex);
        }
    }

    public void setLocation(DateLocationState location) {
        this.location = location;
        if (selectedIndex != -1) {
            refreshViews(this.dates, this.location, selectedIndex);
        }
    }

    /**
     * updateSelectedIndex yields -1 while no list is set, and setDates draws only when the index
     * is not -1, so the list must be set before this call for the row to appear.
     */
    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
        updateSelectedIndex();
        if (dates != null) {
            refreshViews(this.dates, location, selectedIndex);
        }
    }

    public void setOnDateClickListener(DateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Text and click listeners are cleared first so cells a short list leaves unused stay blank
     * and do nothing when tapped. Example with three dates: left fills cells 0 to 2, middle starts
     * at (7 - 3) / 2 = 2 and fills cells 2 to 4, and any other placement starts at 7 - 3 = 4 and
     * fills cells 4 to 6.
     */
    private void refreshViews(List<String> dates, DateLocationState location, int selectedIndex) {
        for (int i=0; i<7; i++) {
            dateViews.get(i).setText("");
            dateViews.get(i).setOnClickListener(null);
        }
        int size = dates.size();
        if (size >= 7) {
            for (int i = 0; i < 7; i++) {
                bindItem(i, dates, i);
            }
        } else if (location == DateLocationState.left) {
            for (int i = 0; i < dates.size(); i++) {
                bindItem(i, dates, i);
            }
        }    else if (location == DateLocationState.middle) {
            for (int i = 0; i < dates.size(); i++ ) {
                bindItem((7 - size) / 2 + i, dates, i);
            }
        } else {
            for (int i = 0; i < dates.size(); i++) {
                bindItem(7 - size + i, dates, i);
            }
        }
    }

    /**
     * index is the cell to fill, i is the position in the list; the tag keeps i so a tap maps back
     * to the list entry, not the cell.
     */
    private void bindItem(int index, List<String> allDates, int i) {
        TextView dateView = dateViews.get(index);
        dateView.setTag(i);
        dateView.setOnClickListener(this);
        String text = allDates.get(i);
        // The "今天" entry is shown unchanged in the today color and skips both the format
        // conversion and the selection highlight.
        if (text.equals("今天")) {
            dateView.setText(text);
            dateView.setTextColor(todayColor);
        } else {
        // Other entries are converted from the DD pattern to the WITHOUT_YEAR pattern before
        // display.
        text = DateFormateUtil.convertDateFormat(text, DateFormateUtil.DateFormater.DD.getValue(), DateFormateUtil.DateFormater.WITHOUT_YEAR.getValue());
        dateView.setText(text);
        if (i == selectedIndex) {
                dateView.setTextColor(highlightColor);
        } else {
            dateView.setTextColor(normalColor);
        }
        }
    }

    /**
     * Takes the first entry equal to selectedDate; a null or unmatched date falls back to index 0,
     * so any non-empty list gets a valid index.
     */
    private void updateSelectedIndex() {
        if (dates == null || dates.size() == 0) {
            this.selectedIndex = -1;
            return;
        }
        for (int i=0; i<dates.size(); i++) {
            if (dates.get(i).equals(selectedDate)) {
                this.selectedIndex = i;
                return;
            }
        }
        this.selectedIndex = 0;
    }

    @Override
    public void onClick(View v) {
        // Taps before any list has been set are ignored.
        if (dates == null) {
            return;
        }
        if (v instanceof TextView) {
            // Only cells bound by bindItem have this listener, so the tag is always a list
            // position set there.
            int index = (Integer) v.getTag();
            if (listener != null) {
                listener.onDateSelected(dates.get(index));
            }
        }
    }


}
