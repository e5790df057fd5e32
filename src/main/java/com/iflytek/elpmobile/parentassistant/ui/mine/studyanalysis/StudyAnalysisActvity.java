/*
 * Shows the current child's study statistics as a column chart, with a date strip, a day summary
 * and an expandable per-subject detail list. requestStatistics fetches data in 28-day blocks, and
 * onAnalysisLoaded merges each block into analysisData. showPage then takes one page of day
 * columns by pageIndex, and refreshViews updates the chart, dates, summary and details. Selecting
 * a date changes selectedColumn, whose details are fetched once through requestDetail and cached
 * on the column. The views and both network callbacks report back through listener methods that
 * share loadedWeeks, pageIndex, columns and selectedColumn.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.adapter.StudyAnalysisAdapter;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model.ColumnComparator;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model.DateLocationState;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model.DayColumn;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model.StudyAnalysisData;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.model.StudyAnalysisDataBySubject;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.view.StudyAnalysisColumnView;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.view.StudyAnalysisDatesLayout;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.view.StudyAnalysisDatesView;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.NoScrollExpandableListView;
import com.iflytek.elpmobile.parentassistant.ui.widget.ObservableScrollView;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.elpmobile.parentassistant.utils.DateFormateUtil;
import com.iflytek.elpmobile.parentassistant.utils.actionlog.EventLogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 学习分析页面
 * 
 */
public class StudyAnalysisActvity extends BaseActivity implements View.OnClickListener,
		StudyAnalysisColumnView.ColumnAnimationCallback, StudyAnalysisDatesLayout.DatesNavigationListener,
		StudyAnalysisDatesView.DateSelectListener, ObservableScrollView.OnScrollListener {

	private LoadingDialog loadingDialog;

	private ObservableScrollView scrollView;
	// 大框
	private LinearLayout container;

	/** 柱状图 */
	private StudyAnalysisColumnView totalAnalysisView;
	/** 日期选择及滑动view */
	private StudyAnalysisDatesLayout datesLayout;
	/** 总做题 */
	private TextView totalNumText;
	/** 平均正确率 */
	private TextView rightRateText;
	/** 做题详情listview */
	NoScrollExpandableListView expandableList;
	// 适配器
	private StudyAnalysisAdapter adapter;
	// 数据
	private StudyAnalysisData analysisData;
	// 当前柱状图所表示的数据
	private List<DayColumn> columns;
	// 日期排布状态
	private DateLocationState dateLocationState;
	// 详情列表提示
	private TextView listRemarkText;
	// 当前选中的柱状图所表示的数据
	private DayColumn selectedColumn;
	// 详情列表中当前展开的组
	int expandedGroup = -1;

	/**
	 * The day the page opened, taken from AppConfig elapsed time; all request ranges and the "今天"
	 * label are computed from it.
	 */
	private long todayMillis = 0l;
	/**
	 * Start of the last requested range; getStartDate sets it and hasEarlierData reads it.
	 */
	private long selectedDateMillis = 0l;
	/**
	 * Count of 28-day blocks that came back with columns. It moves both request ranges back and
	 * sets the page range, since each block gives 4 pages.
	 */
	private int loadedWeeks = 0;

	/**
	 * Current page of analysisData. It is -1 until the first non-empty block arrives, and
	 * onNavigate ignores swipes while it is -1.
	 */
	private int pageIndex = -1;

	@Override
	public String getPageTag()
	{
		return "mine.studyanalysis.StudyAnalysisActvity";
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState)
	{
		setContentView(R.layout.study_analysis_layout);
		initViews();
		loadData();
	}

	/**
	 * 初始化控件
	 */
	private void initViews()
	{
		findViewById(R.id.btn_back).setOnClickListener(this);
		scrollView = (ObservableScrollView) findViewById(R.id.study_analysis_scrollview);
		scrollView.setOnScrollListener(this);

		container = (LinearLayout) findViewById(R.id.study_analysis_container);

		totalAnalysisView = (StudyAnalysisColumnView) findViewById(R.id.study_analysis_total_analysis);
		// 加载动画回调
		totalAnalysisView.setAnimationCallback(this);
		// 日期选择监听
		totalAnalysisView.setDateSelectListener(this);

		datesLayout = (StudyAnalysisDatesLayout) findViewById(R.id.study_analysis_dates_layout);
		// 监听切页、日期选择操作
		datesLayout.setNavigationListener(this);
		datesLayout.setDatesSelectListener(this);

		totalNumText = (TextView) findViewById(R.id.study_analysis_total_num);
		rightRateText = (TextView) findViewById(R.id.study_analysis_right_rate);

		expandableList = (NoScrollExpandableListView) findViewById(R.id.study_analysis_list);
		// setOverScrollMode exists only from API level 9, so older systems skip it.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9)
		{
			expandableList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		adapter = new StudyAnalysisAdapter(this);
		expandableList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listRemarkText = (TextView) findViewById(R.id.study_analysis_list_remark);
	}

	/**
	 * 数据获取，初始化
	 */
	private void loadData()
	{
		EventLogUtil.logTrackEvent(EventLogUtil.ActionType.PAGE_LOAD.getValue(),
				"/appparent/StudyAnalysisActvity/initDatas");
		// Fixed once here, so every later range and the today check use the same day even if the
		// page stays open past midnight.
		todayMillis = AppConfig.getElapsedTime();
		analysisData = new StudyAnalysisData();
		showLoading();
		// With loadedWeeks at 0, this asks for the range from today minus 27 days through today.
		requestStatistics(getStartDate(), getEndDate());
	}

	/**
	 * 加载使用统计情况
	 * 
	 * @param startDate
	 * @param endDate
	 */
	public void requestStatistics(long startDate, long endDate)
	{
		ManagerRegistry.getInstance().getNetworkManager().getStudyStatistics(GlobalVariables.getUserInfo().getToken(),
				GlobalVariables.getUserInfo().getCurrChildId(), startDate, endDate,
				new StudyAnalysisLoadCallback(this));
	}

	/**
	 * 获取某日详细做题信息
	 * 
	 * @param date
	 */
	public void requestDetail(String date)
	{
		ManagerRegistry.getInstance().getNetworkManager().getStudyDetail(
				GlobalVariables.getUserInfo().getToken(),
				GlobalVariables.getUserInfo().getCurrChildId(), date, new StudyDetailCallback(this));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_back:
				finish();
				break;
		}
	}

	@Override
	public void onNavigate(int direction)
	{
		// Ignores swipes before any data is shown, and any direction other than -1 or 1.
		if (pageIndex == -1 || (direction != -1 && direction != 1))
		{
			return;
		}

		if (direction == -1)
		{
			// Direction -1 moves to an earlier page. At the end of the loaded pages, it fetches
			// the next older 28-day block unless the last start was already clamped to the
			// earliest allowed day.
			if (isLastPage())
			{
				if (hasEarlierData())
				{
					showLoading();
					requestStatistics(getStartDate(), getEndDate());
				}
				else
				{
					showNoMoreData();
				}
			}
			else if (canLoadMore())
			{
				pageIndex++;
				showPage(-1);
			}
			else
			{
				showNoMoreData();
			}
		}
		else if (direction == 1)
		{
			// Direction 1 moves back toward page 0 and does nothing on page 0.
			if (pageIndex != 0)
			{
				pageIndex--;
				showPage(1);
			}
		}
	}

	@Override
	public void onDateSelected(String details)
	{
		// Keeps the last column whose date equals the selected text; if none matches, the previous
		// selection stays.
		for (DayColumn c : columns)
		{
			if (c.getDate().equals(details))
			{
				selectedColumn = c;
			}
		}

		datesLayout.setSelectedDate(selectedColumn.getDate());
		totalAnalysisView.setSelectedDate(selectedColumn.getDate());
		updateSummary();
		updateDetailList();
	}

	/**
	 * 加载使用统计情况完毕
	 */
	public void onAnalysisLoaded(StudyAnalysisData result)
	{
		hideLoading();
		// Only a block with at least one column counts. An empty reply leaves loadedWeeks
		// unchanged, so a later request asks for the same range again.
		if (result.getColumns() != null && result.getColumns().size() != 0)
		{
			loadedWeeks++;

			analysisData.setTotalCount(result.getTotalCount());
			analysisData.setRightRate(result.getRightRate());
			analysisData.addColumns(result.getColumns());
			// Jumps to the first page of the block just added; the second block, for example,
			// gives pageIndex 4.
			pageIndex = (loadedWeeks - 1) * 4;

			// The first block is drawn straight away, and later blocks slide in as an earlier
			// page.
			if (loadedWeeks == 1)
			{
				showPage(0);
			}
			else
			{
				showPage(-1);
			}
		}
		else
		{
			// An empty first block means there is no data at all, while an empty later block means
			// there is no older data.
			if (loadedWeeks == 0)
			{
				showNoData();
			}
			else
			{
				showNoMoreData();
			}
		}
	}

	/**
	 * 加载使用统计出错
	 */
	public void onAnalysisError(String errorMsg)
	{
		hideLoading();
		showMessage(errorMsg);
	}

	/**
	 * 获取某日详细信息完毕
	 */
	public void onDetailLoaded(List<StudyAnalysisDataBySubject> result)
	{
		hideLoading();
		if (result == null || result.size() == 0)
		{
			expandableList.setVisibility(View.GONE);
			listRemarkText.setVisibility(View.GONE);
		}
		else
		{
			// Caches the details on the selected column, so selecting it again skips the request.
			selectedColumn.setDetails(result);
			expandableList.setVisibility(View.VISIBLE);
			listRemarkText.setVisibility(View.VISIBLE);
			showDetailList(result);
		}
	}

	/**
	 * 获取某日详细信息出错
	 */
	public void onDetailError(String errorMsg)
	{
		hideLoading();
		showMessage(errorMsg);
		expandableList.setVisibility(View.GONE);
		listRemarkText.setVisibility(View.GONE);
	}

	@Override
	public void onShowFinished()
	{
		List<Integer> datesHighlightList = new ArrayList<Integer>();
		for (int i = 0; i < columns.size(); i++)
		{
			if (columns.get(i).isHighlight())
			{
				int fixedIndex =
						(dateLocationState == DateLocationState.left) ? i : (dateLocationState == DateLocationState.middle) ? (i + (7 - columns
								.size()) / 2) : (i + 7 - columns.size());
				datesHighlightList.add(fixedIndex);
			}
		}
	}

	@Override
	public void onHideFinished()
	{
		updateColumnData();
		totalAnalysisView.startShowAnimation();
	}

	/**
	 * 重载页面数据
	 * @param direction
	 */
	private void showPage(int direction)
	{
		// Requires the page to hold at least one column, because the first one becomes the
		// selection.
		columns = analysisData.getPageColumns(pageIndex);
		markToday();
		// Taken before sorting, so the selection is whichever column getPageColumns returned
		// first.
		selectedColumn = columns.get(0);
		ColumnComparator comparator = new ColumnComparator();
		Collections.sort(columns, comparator);

		// Only the first page of the first block can be left-aligned, and only when it has fewer
		// than 7 days; every other case aligns right.
		if (direction == 0)
		{
			if (loadedWeeks == 1)
			{
				if (columns.size() < 7)
				{
					dateLocationState = DateLocationState.left;
				}
				else
				{
					dateLocationState = DateLocationState.right;
				}
			}
			else
			{
				dateLocationState = DateLocationState.right;
			}
		}
		else
		{
			dateLocationState = DateLocationState.right;
		}

		refreshViews(direction);
	}

	/**
	 * 将今天的字符串作为日期修改
	 */
	private void markToday()
	{
		for (int i = 0; i < columns.size(); i++)
		{
			DayColumn column = columns.get(i);
			// Replaces today's date text with "今天" in place, so code that needs the real date must
			// map the label back, as updateDetailList does.
			if (column.getDate().equalsIgnoreCase(DateFormateUtil.formatDay(todayMillis)))
			{
				column.setDate("今天");
			}
		}
	}

	/**
	 * 更新所有view的显示
	 * @param direction
	 */
	private void refreshViews(int direction)
	{
		updateColumnView(direction);
		updateDatesView(direction);
		updateSummary();
		updateDetailList();
	}

	/**
	 * 更新柱状图view
	 * @param direction
	 */
	private void updateColumnView(int direction)
	{
		// Direction 0 sets the data and shows it at once. Otherwise the old chart is hidden first,
		// and onHideFinished loads the new columns and shows them.
		if (direction == 0)
		{
			updateColumnData();
			totalAnalysisView.startShowAnimation();
		}
		else
		{
			totalAnalysisView.startHideAnimation();
		}
	}

	/**
	 * 更新柱状图
	 */
	private void updateColumnData()
	{
		// Passes the overall right count and rate; totalCount 50 and rightRate 80, for example,
		// give 40 and 0.8.
		totalAnalysisView.setData(columns, selectedColumn.getDate(), dateLocationState,
				(int) (analysisData.getTotalCount() * (analysisData.getRightRate() / 100.0)), analysisData.getRightRate() / 100.0);
	}

	/**
	 * 更新日期view的信息
	 * @param direction
	 */
	private void updateDatesView(int direction)
	{
		if (direction == 0)
		{
			// Direction 0 loads the dates in place, -1 fills the previous page and slides by 1,
			// and 1 fills the far page and slides by -1.
			datesLayout.setNextPageData(columns, selectedColumn.getDate(), dateLocationState);
		}
		else if (direction == -1)
		{
			datesLayout.setPrevPageData(columns, selectedColumn.getDate(), dateLocationState);
			datesLayout.slideByDirection(1);
		}
		else if (direction == 1)
		{
			datesLayout.setFarPageData(columns, selectedColumn.getDate(), dateLocationState);
			datesLayout.slideByDirection(-1);
		}
	}

	/**
	 * 更新日信息
	 */
	private void updateSummary()
	{
		totalNumText.setText(String.valueOf(selectedColumn.getTotalNum()));
		// The column rate is a fraction here and is shown truncated, so 0.756 becomes "75%".
		rightRateText.setText((int) (selectedColumn.getRightRate() * 100.0) + "%");
	}

	/**
	 * 更新列表数据
	 */
	private void updateDetailList()
	{
		// Details are cached per column, and null means they were not fetched yet. A day with no
		// questions hides the list without making a request.
		if (selectedColumn.getDetails() == null)
		{
			if (selectedColumn.getTotalNum() == 0)
			{
				expandableList.setVisibility(View.GONE);
				listRemarkText.setVisibility(View.GONE);
			}
			else
			{
				showLoading();
				String date = selectedColumn.getDate();
				// Turns the "今天" label back into the real date for the request.
				if (date.equalsIgnoreCase("今天"))
				{
					date = DateFormateUtil.formatDay(todayMillis);
				}
				requestDetail(date);
			}
		}
		else
		{
			selectedColumn.setDetails(selectedColumn.getDetails());
			expandableList.setVisibility(View.VISIBLE);
			listRemarkText.setVisibility(View.VISIBLE);
			showDetailList(selectedColumn.getDetails());
		}
	}

	/**
	 * 显示做题详情列表
	 */
	private void showDetailList(List<StudyAnalysisDataBySubject> result)
	{
		adapter.setSubjects(result);
		adapter.notifyDataSetChanged();
		expandFirstGroup();
		bindGroupClick();
	}

	/**
	 * 将做题情况详情列表中的第一项展开
	 */
	private void expandFirstGroup()
	{
		// Opens group 0 only while expandedGroup is still -1.
		if (expandedGroup == -1)
		{
			expandableList.expandGroup(0);
			expandedGroup = 0;
		}
	}

	/**
	 * 详情列表的点击事件
	 */
	private void bindGroupClick()
	{
		// Binds a fresh listener for this activity each time a detail list is shown.
		expandableList.setOnGroupClickListener(new StudyAnalysisGroupClickListener(this));
	}

	@Override
	public void onPauseActivity()
	{

	}

	@Override
	public void onResumeActivity()
	{

	}

	@Override
	public void onDestroyActivity()
	{
		// Cancels pending requests on the shared network manager when the page is destroyed.
		ManagerRegistry.getInstance().getNetworkManager().cancelAll();
	}

	@Override
	public boolean onMessage(Message msg)
	{
		return false;
	}

	/**
	 * 判断是否加载数据到最后的一页
	 * @return	true——是，false——否
	 */
	private boolean isLastPage()
	{
		// Each block holds 4 pages, so with loadedWeeks at 2, page 7 is the last loaded one.
		if (pageIndex + 1 >= loadedWeeks * 4)
		{
			return true;
		}
		return false;
	}

	/**
	 * 判断分析报告是否还有更早之前的日期
	 */
	private boolean hasEarlierData()
	{
		// Stops paging back once the last requested start was clamped to the fixed earliest day.
		if (DateFormateUtil.formatDay(selectedDateMillis).equalsIgnoreCase("2015-10-30"))
		{
			return false;
		}
		return true;
	}

	/**
	 * 是否可以加载更多
	 * @return
	 */
	private boolean canLoadMore()
	{
		// More pages exist only when the current page is a full 7-day page and analysisData has a
		// next page.
		if (columns.size() >= 7 && analysisData.getPageColumns(pageIndex + 1) != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * 获取每次加载的开始日期
	 * @return	开始日期的毫秒数，不早于2015-10-30
	 */
	private long getStartDate()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(todayMillis);
		// Starts 27 days before this block's end. With loadedWeeks at 0 that is today minus 27
		// days, and with loadedWeeks at 1 it is today minus 55 days.
		calendar.add(Calendar.DATE, -(loadedWeeks + 1) * 28 + 1);
		long earliestTime = DateFormateUtil.toDayMillis("2015-10-30");
		// Clamps to the fixed earliest day and remembers the result for hasEarlierData.
		if (calendar.getTimeInMillis() > earliestTime)
		{
			selectedDateMillis = calendar.getTimeInMillis();
		}
		else
		{
			selectedDateMillis = earliestTime;
		}
		return selectedDateMillis;
	}

	/**
	 * 获取每次加载的结束日期
	 * @return	结束日期的毫秒数
	 */
	private long getEndDate()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(todayMillis);
		// End of the next block: today for loadedWeeks 0 and today minus 28 days for 1, so the
		// blocks meet without a gap or overlap.
		calendar.add(Calendar.DATE, -loadedWeeks * 28);
		return calendar.getTimeInMillis();
	}

	/**
	 * 提示没有更多数据
	 */
	private void showNoMoreData()
	{
		ToastUtils.showText(this, "没有更多数据了", 2000);
	}

	/**
	 * 提示没有相关数据
	 */
	private void showNoData()
	{
		ToastUtils.showText(this, "没有相关数据", 2000);
	}

	/**
	 * 提示错误信息
	 */
	private void showMessage(String errorMsg)
	{
		ToastUtils.showText(this, errorMsg, 2000);
	}

	@Override
	public void onScrollChanged2(ObservableScrollView scrollView, int l, int t, int oldl, int oldt)
	{

	}

	/**
	 * 请求数据时弹出对话框
	 */
	private void showLoading()
	{
		if (loadingDialog == null)
		{
			loadingDialog = new LoadingDialog(this);
		}
		// One dialog is reused and shown only if hidden, so overlapping requests share it and the
		// first response dismisses it.
		if (!loadingDialog.isShowing())
		{
			loadingDialog.show("正在努力加载...");
		}
	}

	/**
	 * 让请求数据的对话框消失
	 */
	private void hideLoading()
	{
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
		}
	}
}
