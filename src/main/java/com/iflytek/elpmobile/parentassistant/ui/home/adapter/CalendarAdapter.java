/*
 * Backs a six-week, seven-column month grid whose 42 cells hold day numbers, with the last days of
 * the previous month before day 1 and the first days of the next month after the last day.
 * updateCalendar works out the leap flag, month length, weekday of the 1st and previous month's
 * length, and fillDays writes the cell numbers from those fields. getView colors in-month cells,
 * shows a mark icon for days listed in markedDays, and highlights selectedIndex, which fillDays
 * points at today's cell when today's month is shown. Both constructors that take a context, and
 * both setters, pick a year and month and end in updateCalendar.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarAdapter extends BaseAdapter {
    private boolean leapYear = false;
    private int monthDays = 0;
    private int firstWeekdayOffset = 0;
    private int prevMonthDays = 0;
    /**
     * Six rows of seven cells, so getCount always returns 42 whatever the month length.
     */
    private int[] dayNumbers = new int[7 * 6];
    /**
     * -1 means no cell is highlighted. The setters reset it before refilling so that a highlight
     * from another month does not carry over.
     */
    private int selectedIndex = -1;
    /**
     * Day-of-month numbers, starting at 1, that get a mark icon in the displayed month.
     */
    private int[] markedDays = null;
    private String dateText = "";
    private String yearText = "";
    private String monthText = "";
    private String dayText = "";
    private int year = 0;
    private int month = 0;
    private Context context;

    public CalendarAdapter() {
        // The pattern has no zero padding, so month 3 becomes 3 and not 03. This matches the
        // String.valueOf comparisons in fillDays.
        SimpleDateFormat dfm = new SimpleDateFormat("yyyy-M-d");
        Date date = new Date();
        dateText = dfm.format(date);
        yearText = dateText.split("-")[0];
        monthText = dateText.split("-")[1];
        dayText = dateText.split("-")[2];
    }

    public CalendarAdapter(Context context, int[] diaryMarks) {
        this();
        this.context = context;
        markedDays = diaryMarks;
        updateCalendar(Integer.parseInt(yearText), Integer.parseInt(monthText));
    }

    /**
     * Shows the month monthOffset months away from today, using the same arithmetic as
     * setDateWithOffset.
     */
    public CalendarAdapter(Context context, int monthOffset) {
        this();
        this.context = context;
        int m;
        int y;
        int z = Integer.parseInt(yearText) - 1;
        int x = Integer.parseInt(monthText) + monthOffset;

        if (x > 0) {
            if (x % 12 == 0) {
                y = Integer.parseInt(yearText) + x / 12 - 1;
                m = 12;
            } else {
                y = Integer.parseInt(yearText) + x / 12;
                m = x % 12;
            }
        } else {
            y = z + x / 12;
            m = x % 12 + 12;
            if (m % 12 == 0) {
            }
        }
        updateCalendar(y, m);
    }

    public void setDateAndMarks(String year1, String month1, int[] diaryMarks) {
        selectedIndex = -1;
        markedDays = diaryMarks;
        updateCalendar(Integer.parseInt(year1), Integer.parseInt(month1));
    }

    public void setDateWithOffset(int curYear, int curMonth, int monthOffset) {
        selectedIndex = -1;
        int m;
        int y;
        int z = curYear - 1;
        int x = curMonth + monthOffset;
        // x is the target month counted from January of curYear as 1. For x above 0, a multiple of
        // 12 maps to December: curMonth 6 with offset 6 gives x 12, year curYear, month 12, while
        // x 14 gives year curYear+1, month 2. For x of 0 or below, adding 12 corrects Java's
        // truncating division and negative remainder: x -1 gives curYear-1 and month 11, and x 0
        // gives curYear-1 and month 12.
        if (x > 0) {
            if (x % 12 == 0) {
                y = curYear + x / 12 - 1;
                m = 12;
            } else {
                y = curYear + x / 12;
                m = x % 12;
            }
        } else {
            y = z + x / 12;
            m = x % 12 + 12;
            if (m % 12 == 0) {
            }
        }

        updateCalendar(y, m);
    }

    @Override
    public int getCount() {
        return dayNumbers.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.calendar_item, null);
        }
        TextView day = (TextView) convertView.findViewById(R.id.tvtext);
        ImageView hasMarkImage = (ImageView) convertView.findViewById(R.id.ivhasdiary);
        // The day number is drawn bold at 1.2 times the base text size.
        String textDay = dayNumbers[position] + "";
        SpannableString dayText = new SpannableString(textDay);
        dayText.setSpan(new StyleSpan(Typeface.BOLD), 0, textDay.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dayText.setSpan(new RelativeSizeSpan((float) 1.2), 0, textDay.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        day.setText(dayText);
        // Every cell is first reset to the pale out-of-month style with no mark, because a
        // recycled view keeps whatever the previous cell set.
        day.setTextColor(0xFFD7DEE5);
        day.setBackgroundColor(Color.WHITE);
        hasMarkImage.setVisibility(View.GONE);
        // Cells from firstWeekdayOffset up to firstWeekdayOffset+monthDays-1 are days of the shown
        // month and get the darker text.
        if (position < firstWeekdayOffset + monthDays
                && position >= firstWeekdayOffset) {
            day.setTextColor(0xFF4F5F6F);
            day.setBackgroundColor(Color.WHITE);
        }
        if (markedDays != null && markedDays.length > 0) {
            for (int i = 0; i < markedDays.length; i++) {
                // A marked day d sits at cell firstWeekdayOffset + d - 1. With the 1st in column
                // 3, day 10 is cell 12.
                if (position == firstWeekdayOffset + markedDays[i] - 1) {
                    hasMarkImage.setVisibility(View.VISIBLE);
                }
            }

        }
        // The selection style is applied last so that it overrides both the base style and the
        // in-month color.
        if (selectedIndex == position) {
            day.setTextColor(0xFFFFFFFF);
            day.setBackgroundColor(0xFF00B9BB);
        }
        return convertView;
    }

    /**
     * Order matters: fillDays reads monthDays, firstWeekdayOffset and prevMonthDays, which are set
     * just above.
     */
    public void updateCalendar(int y, int m) {
        leapYear = isLeapYear(y);
        monthDays = getDaysInMonth(leapYear, m);
        firstWeekdayOffset = getFirstWeekday(y, m);
        // For month 1 the switch gets 0 and falls back to its default of 31, which is December's
        // length. The leap flag belongs to year y, which is the right year for February because
        // February comes just before March of the same year.
        prevMonthDays = getDaysInMonth(leapYear, m - 1);
        Log.d("DAY", leapYear + " ======  " + monthDays + "  ============  " + firstWeekdayOffset + "  =========   " + prevMonthDays);
        fillDays(y, m);
    }

    private void fillDays(int y, int m) {
        int counter = 1;
        for (int i = 0; i < dayNumbers.length; i++) {
            if (i < firstWeekdayOffset) {
                // Leading cells count up to the previous month's last day. With prevMonthDays 30
                // and offset 3 they read 28, 29, 30.
                int num = prevMonthDays - firstWeekdayOffset + 1;
                dayNumbers[i] = num + i;
            } else if (i < firstWeekdayOffset + monthDays) {
                String day = String.valueOf(i - firstWeekdayOffset + 1);
                dayNumbers[i] = i - firstWeekdayOffset + 1;
                // When the shown month is today's month, today's cell becomes the selection. The
                // string comparison works because dateText has no zero padding.
                if (yearText.equals(String.valueOf(y))
                        && monthText.equals(String.valueOf(m))
                        && dayText.equals(day)) {
                    selectedIndex = i;
                }
                // year and month are set only here, so they hold the month most recently filled.
                setYear(y);
                setMonth(m);
            } else {
                // Cells after the month restart at 1 for the next month.
                dayNumbers[i] = counter;
                counter++;
            }
        }
    }

    /**
     * Gregorian rule: century years are leap only when divisible by 400, so 2000 is a leap year
     * and 1900 is not. Other years are leap when divisible by 4.
     */
    public boolean isLeapYear(int year1) {
        if (year1 % 100 == 0 && year1 % 400 == 0) {
            return true;
        } else return year1 % 100 != 0 && year1 % 4 == 0;
    }

    public int getDaysInMonth(boolean leapyear, int month) {
        // Months outside 1 to 12 keep the default of 31.
        int daysInMonth = 31;
        switch (month) {
            case 1:
                daysInMonth = 31;
                break;
            case 2:
                daysInMonth = leapyear ? 29 : 28;
                break;
            case 3:
                daysInMonth = 31;
                break;
            case 4:
                daysInMonth = 30;
                break;
            case 5:
                daysInMonth = 31;
                break;
            case 6:
                daysInMonth = 30;
                break;
            case 7:
                daysInMonth = 31;
                break;
            case 8:
                daysInMonth = 31;
                break;
            case 9:
                daysInMonth = 30;
                break;
            case 10:
                daysInMonth = 31;
                break;
            case 11:
                daysInMonth = 30;
                break;
            case 12:
                daysInMonth = 31;
                break;
        }
        return daysInMonth;
    }

    public int getFirstWeekday(int year1, int month1) {
        int firstWeekday = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.set(year1, month1 - 1, 1);
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so the offset is 0 for Sunday
        // through 6 for Saturday, which puts Sunday in the first column.
        firstWeekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return firstWeekday;
    }

    public String getDayText(int day) {
        return dayNumbers[day] + "";
    }

    /**
     * Returns seven more than the dayNumbers index of the month's 1st, for example 10 when
     * firstWeekdayOffset is 3. getDataEndIndex adds monthDays - 1 to this value, giving 40 for a
     * 31-day month.
     */
    public int getDataStartIndex() {
        return 7 + firstWeekdayOffset;
    }

    public int getDataEndIndex() {
        return 7 + firstWeekdayOffset + monthDays - 1;
    }

    public int getDayAt(int index) {
        return dayNumbers[index];
    }

    public void setYear(int year1) {
        year = year1;
    }

    public int getYear() {
        return year;
    }

    public void setMonth(int month1) {
        month = month1;
    }

    public int getMonth() {
        return month;
    }

}
