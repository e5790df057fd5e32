/*
 * Shows the current child's own courses as a paged list with pull-to-refresh and load-more.
 * Creating the view finds the widgets, reads the child id and the network manager, and then
 * requests page 1. MyCoursesCallback fills the list through updateCourses or sets the empty state.
 * mPageIndex and mTotalCount are shared with that callback: a refresh resets the page to 1,
 * load-more advances it only while items remain, and the callback steps it back when a later page
 * fails.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragment;
import com.iflytek.elpmobile.parentassistant.ui.pocket.adapter.PocketCourseAdapter;
import com.iflytek.elpmobile.parentassistant.ui.pocket.model.PocketCourse;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPocketFragment extends BaseFragment implements DropdownFreshView.OnHeaderRefreshListener, DropdownFreshView.OnFooterRefreshListener {


	private static final String TAG = "MyPocketFragment";

	// View
	private View mContentView;

	DropdownFreshView mDfvFresh;

	ListView mLvPackage;

	TextView mEmptyTxt;

	private View mEmptyView;

	// Logical

	private NetworkManager mManager;

	/**
	 * Items per request; multiplied by mPageIndex, it tells load-more whether anything is left.
	 */
	private static final int PAGE_SIZE = 10;

	private String studentId;

	/**
	 * Page to request next; 1 means the rows are replaced rather than appended.
	 */
	int mPageIndex = 1;
	/**
	 * Count from the last good reply; it is 0 until then, so load-more stops at once.
	 */
	int mTotalCount = 0;


	ArrayList<PocketCourse> pocketCourses;


	PocketCourseAdapter mAdapter;



	@Override
	public String getPageTag() {
		return TAG;
	}

	@Override
	public void onFragmentCreate(Bundle args) {

	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_my_pocket, null);
		initView();
		initData();
		initAction();
		return mContentView;
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	public void onFragmentPause() {

	}

	@Override
	public View onFragmentDestroyView() {
		return mContentView;
	}

	@Override
	public void onFragmentDestroy() {


	}

	private void initView() {
		mDfvFresh = (DropdownFreshView) mContentView.findViewById(R.id.dfv_fresh);
		mLvPackage = (ListView) mContentView.findViewById(R.id.lv_package);
		mEmptyView = mContentView.findViewById(R.id.none_list_layout);
		mEmptyTxt = (TextView) mEmptyView.findViewById(R.id.txt_nodata);
		// Hidden until updateCourses receives a page with items.
		mDfvFresh.setVisibility(View.GONE);
	}

	private void initData() {
		mLvPackage.setEmptyView(mEmptyView);
		studentId = GlobalVariables.getUserInfo().getCurrChildId();
		pocketCourses = new ArrayList<PocketCourse>();
		mManager = (NetworkManager) ManagerRegistry.getInstance().getManager(IManager.ManagerType.NETWOTK);
		// The indicator is shown before the first request, and the callback collapses it.
		mDfvFresh.showHeaderRefreshing();
		getMyCourses();
	}

	private void initAction() {
		mDfvFresh.setOnHeaderRefreshListener(this);
		mDfvFresh.setOnFooterRefreshListener(this);
		mLvPackage.setOnItemClickListener(new PocketItemClickListener(this));

	}

	final void getMyCourses() {
		String token = GlobalVariables.getUserInfo().getToken();
		mManager.getMyCourses(token, studentId, mPageIndex, PAGE_SIZE, new MyCoursesCallback(this));
	}

	final void updateCourses(List<PocketCourse> courses) {
		if (mDfvFresh.getVisibility() == View.GONE) {
			mDfvFresh.setVisibility(View.VISIBLE);
		}
		// The adapter is created on the first call and given pocketCourses; later calls only
		// change that list and notify the adapter.
		if (mAdapter == null) {
			mAdapter = new PocketCourseAdapter(mContext);
			mAdapter.setCourses(pocketCourses);
			mLvPackage.setAdapter(mAdapter);
		}
		if (courses != null && courses.size() > 0) {
			// Page 1 replaces the rows and returns to the top; the scroll is posted so it runs
			// after this update.
			if (mPageIndex == 1) {
				pocketCourses.clear();
				mLvPackage.post(new ScrollToTopTask(this));
			}
			pocketCourses.addAll(courses);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onHeaderRefresh(DropdownFreshView view) {
		mPageIndex = 1;
		getMyCourses();
	}

	@Override
	public void onFooterRefresh(DropdownFreshView view) {
		// Example: with 25 items, page 2 gives 20 < 25, so page 3 is requested; on page 3, 30 >=
		// 25 shows the toast and resets the indicators.
		if (mPageIndex * PAGE_SIZE >= mTotalCount) {
			ToastUtils.showText(mContext, "没有更多内容了", 3000);
			mDfvFresh.collapseHeader();
			mDfvFresh.resetFooter();
		} else {
			mPageIndex++;
			getMyCourses();
		}
	}

	/**
	 * Any message reloads from page 1; msg is not read.
	 */
	public void updateDataFromMsg(Message msg) {
		onHeaderRefresh(mDfvFresh);
	}











}
