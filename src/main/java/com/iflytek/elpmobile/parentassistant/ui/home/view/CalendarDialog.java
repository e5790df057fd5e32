/*
 * Bottom-anchored dialog that shows a month calendar in a three-page ViewPager: the center page
 * shows the displayed month with marked days, and the side pages show the months before and after
 * it. The displayed month is tracked as monthOffset from today's month and turned into a year and
 * month by computeDisplayDate. Each month change first loads marked days from the local diary
 * cache and applies them to the center adapter, then starts a network query for the same month
 * whose callback is given this dialog. setListener must be called before the back-to-today button
 * is used, since that path calls the listener unconditionally.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.db.DiaryCacheManager;
import com.iflytek.elpmobile.parentassistant.manager.DBManager;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.home.adapter.CalendarAdapter;
import com.iflytek.elpmobile.parentassistant.ui.widget.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CalendarDialog extends Dialog implements View.OnClickListener
{
    /**
     * Called only from the back-to-today branch of onClick, with today's year, month and day;
     * there is no null check.
     */
    OnDateSelectListener listener;
    /**
     * Year and month the center page shows; computeDisplayDate writes them, and nextMonth and
     * prevMonth read them right after.
     */
    private int displayYear;
    private int displayMonth;
    private View rootView;

    /**
     * 上月按钮
     */
    private LinearLayout layoutPrevMonth;

    /**
     * 下月按钮
     */
    private LinearLayout layoutNextMonth;

    private LinearLayout layoutBackToToday;

    /**
     * 取消按钮
     */
    private Button btnCancel;

    private Context context;

    /**
     * 需要标注的日期
     */
    int[] markedDays;

    /**
     * ViewPager
     */
    ViewPager viewPager;
    /**
     * 显示当前月日期的适配器（中间页）
     */
    CalendarAdapter prevAdapter = null;
    /**
     * 显示上个月日期的适配器
     */
    private CalendarAdapter currentAdapter = null;
    /**
     * 显示下个月日期的适配器
     */
    private CalendarAdapter nextAdapter = null;
    /**
     * 显示当前时间
     */
    private TextView txtMonth = null;

    /**
     * 存放布局的List
     */
    private ArrayList<View> pageViews = new ArrayList<View>();

    /**
     * 当前月份偏离今天的偏移量
     */
    private int monthOffset = 0;

    /**
     * 今日年份
     */
    private int todayYear = 0;
    /**
     * 今日月份
     */
    private int todayMonth = 0;
    /**
     * 今日日期
     */
    private int todayDay = 0;

    /**
     * Today's date as yyyy-M-d text, split once in the constructor into todayYear, todayMonth and
     * todayDay.
     */
    private String todayString = "";

    public CalendarDialog(Context context)
    {
        super(context, R.style.MyDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除dialog的title
        this.context = context;
        Date today = new Date();
        // The pattern has no zero padding, so month 3 formats as 3, and each part parses directly
        // as an int after splitting on the dash.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        todayString = format.format(today);
        todayYear = Integer.parseInt(todayString.split("-")[0]);
        todayMonth = Integer.parseInt(todayString.split("-")[1]);
        todayDay = Integer.parseInt(todayString.split("-")[2]);

        // initViews runs after the today fields are set because it loads and requests marks for
        // todayYear and todayMonth.
        initViews();
    }

    private void initViews()
    {
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.calendar_dialog, null);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.popupwindow_animation);
        layoutPrevMonth = (LinearLayout) rootView.findViewById(R.id.btn_prev_month);
        layoutNextMonth = (LinearLayout) rootView.findViewById(R.id.btn_next_month);
        layoutBackToToday = (LinearLayout) rootView.findViewById(R.id.btn_back_to_today);
        txtMonth = (TextView) rootView.findViewById(R.id.tv_month);
        btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(new CalendarPageChangeListener(this));
        // Three identical page layouts; index 0 holds the previous month, 1 the displayed month
        // and 2 the next month, matching instantiateItem.
        View lefView = LayoutInflater.from(context).inflate(R.layout.calendar_viewpager_item, null);
        pageViews.add(lefView);
        View centerView = LayoutInflater.from(context).inflate(R.layout.calendar_viewpager_item, null);
        pageViews.add(centerView);
        View rightView = LayoutInflater.from(context).inflate(R.layout.calendar_viewpager_item, null);
        pageViews.add(rightView);
        viewPager.setAdapter(new MyViewPageAdapter());
        // Starting on the middle page without animation leaves one page to swipe to on each side.
        viewPager.setCurrentItem(1, false);
        layoutPrevMonth.setOnClickListener(this);
        layoutNextMonth.setOnClickListener(this);
        layoutBackToToday.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Cached marks are loaded first because the center adapter is built with them; the
        // neighbor adapters get offsets -1 and 1 instead.
        loadMarkedDays(todayYear, todayMonth);
        prevAdapter = new CalendarAdapter(context, markedDays);
        currentAdapter = new CalendarAdapter(context, -1);
        nextAdapter = new CalendarAdapter(context, 1);
        // The title reads the center adapter's year and month, so it has to follow that adapter's
        // creation.
        updateMonthTitle(txtMonth);
        requestMarkedDays(todayYear, todayMonth);
    }

    /**
     * 由外部调用来重新刷新并显示dialog
     */
    public void refreshAndShow()
    {
        // Reuses whatever month the center adapter currently shows, so reopening keeps the month
        // last browsed; cached marks are applied first and a network query for the same month
        // follows.
        loadMarkedDays(prevAdapter.getYear(), prevAdapter.getMonth());
        prevAdapter.setDateAndMarks("" + prevAdapter.getYear(), "" + prevAdapter.getMonth(), markedDays);
        prevAdapter.notifyDataSetInvalidated();

        requestMarkedDays(prevAdapter.getYear(), prevAdapter.getMonth());

        show();
    }

    /**
     * 设置月视图的年月显示
     */
    public void updateMonthTitle(TextView v)
    {
        // The month is zero-padded to two digits, so month 3 renders as 03 between the year and
        // month characters, followed by a tab.
        v.setText(prevAdapter.getYear() + "年" + String.format("%02d", prevAdapter.getMonth()) + "月\t");
        v.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void loadMarkedDays(int year, int month)
    {
        // The cache key is the year followed by the month with no separator or padding, so month 3
        // appends a single 3 and month 11 appends 11; the result replaces markedDays for the
        // current child.
        markedDays = ((DiaryCacheManager) ((DBManager) ManagerRegistry.getInstance().getManager(IManager.ManagerType.DB))
                .getTableManager("DiaryCache")).getDays(year + "" + month, GlobalVariables.getUserInfo()
                .getCurrChildId());
    }

    /**
     * 请求标注日期
     *
     * @param year
     * @param month
     */
    public void requestMarkedDays(final int year, final int month)
    {
        // markedDays is cleared before the query, so after this call it no longer holds the cached
        // marks that loadMarkedDays stored.
        markedDays = null;
        ((NetworkManager) ManagerRegistry.getInstance().getManager(IManager.ManagerType.NETWOTK)).getDiaryStatusByMonth(
                GlobalVariables.getUserInfo().getToken(), GlobalVariables.getUserInfo().getCurrChildId(), year + "",
                month + "", new MonthQueryCallback(this, year, month));
    }

    public void nextMonth()
    {
        // cancelAll on the network manager runs before the offset moves; computeDisplayDate must
        // then run before the cache lookup and adapter updates that read displayYear and
        // displayMonth, and the network query comes last.
        ManagerRegistry.getInstance().getNetworkManager().cancelAll();
        monthOffset += 1;
        computeDisplayDate();
        loadMarkedDays(displayYear, displayMonth);
        prevAdapter.setDateAndMarks("" + displayYear, "" + displayMonth, markedDays);
        prevAdapter.notifyDataSetInvalidated();
        currentAdapter.setDateWithOffset(displayYear, displayMonth, -1);
        currentAdapter.notifyDataSetInvalidated();
        nextAdapter.setDateWithOffset(displayYear, displayMonth, 1);
        nextAdapter.notifyDataSetInvalidated();
        updateMonthTitle(txtMonth);

        requestMarkedDays(displayYear, displayMonth);
    }

    public void prevMonth()
    {
        ManagerRegistry.getInstance().getNetworkManager().cancelAll();
        // Mirrors nextMonth with the offset decreased by one; the same step order applies.
        monthOffset -= 1;
        computeDisplayDate();
        loadMarkedDays(displayYear, displayMonth);
        prevAdapter.setDateAndMarks("" + displayYear, "" + displayMonth, markedDays);
        prevAdapter.notifyDataSetInvalidated();
        currentAdapter.setDateWithOffset(displayYear, displayMonth, -1);
        currentAdapter.notifyDataSetInvalidated();
        nextAdapter.setDateWithOffset(displayYear, displayMonth, 1);
        nextAdapter.notifyDataSetInvalidated();
        updateMonthTitle(txtMonth);

        requestMarkedDays(displayYear, displayMonth);
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_prev_month:
                prevMonth();
                break;
            case R.id.btn_next_month:
                nextMonth();
                break;
            case R.id.btn_back_to_today:
                // Resets the offset and points all three adapters at today's month directly, then
                // reports today's date and closes; computeDisplayDate is not called here, so
                // displayYear and displayMonth keep their previous values.
                monthOffset = 0;
                prevAdapter.setDateAndMarks("" + todayYear, "" + todayMonth, markedDays);
                prevAdapter.notifyDataSetInvalidated();
                currentAdapter.setDateWithOffset(todayYear, todayMonth, -1);
                currentAdapter.notifyDataSetInvalidated();
                nextAdapter.setDateWithOffset(todayYear, todayMonth, 1);
                nextAdapter.notifyDataSetInvalidated();
                updateMonthTitle(txtMonth);
                listener.onDateSelected(todayYear, todayMonth, todayDay);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 计算当前正在显示的年月
     */
    public void computeDisplayDate()
    {
        // Months count from January of todayYear as 1: with todayMonth 11 and monthOffset 3,
        // totalMonth is 14, giving month 14 % 12 = 2 of year todayYear + 1.
        int totalMonth = todayMonth + monthOffset;
        if (totalMonth > 0) // 向后+
        {
            if (totalMonth % 12 == 0) // 正好整数年
            {
                displayMonth = 12;
                displayYear = todayYear + totalMonth / 12 - 1;
            } else {
                displayMonth = totalMonth % 12;
                displayYear = todayYear + totalMonth / 12;
            }
        } else // 向前-
        {
            // Java division and remainder round toward zero: with todayMonth 3 and monthOffset -4,
            // totalMonth -1 gives year todayYear - 1 and month 12 + (-1) = 11, while totalMonth
            // -12 gives year todayYear - 2 and month 12.
            displayYear = todayYear - 1 + totalMonth / 12;
            totalMonth %= 12;
            displayMonth = 12 + totalMonth % 12;
            if (totalMonth % 12 == 0) {

            } else {

            }

        }
    }

    public void setListener(OnDateSelectListener listener)
    {
        this.listener = listener;
    }

    public interface OnDateSelectListener
    {
        public void onDateSelected(int year, int month, int day);
    }

    public class MyViewPageAdapter extends PagerAdapter
    {
        final CalendarDialog dialog = CalendarDialog.this;
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the page view itself, so the key object is the view.
            return view == object;
        }

        @Override
        public int getCount()
        {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Pages are removed but kept in pageViews, so the same view is added again when the
            // pager re-creates that position.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            View view = pageViews.get(position);
            NoScrollGridView gridView = (NoScrollGridView) view.findViewById(R.id.gridview);

            // Position 1 takes prevAdapter, which holds the displayed month; position 0 takes
            // currentAdapter (offset -1) and position 2 takes nextAdapter (offset 1).
            if (position == 1) {
                gridView.setAdapter(prevAdapter);
            }
            if (position == 0) {
                gridView.setAdapter(currentAdapter);
            }
            if (position == 2) {
                gridView.setAdapter(nextAdapter);
            }

            gridView.setOnItemClickListener(new CalendarDayClickListener(this));
            container.addView(view);
            return view;
        }
    }
}
