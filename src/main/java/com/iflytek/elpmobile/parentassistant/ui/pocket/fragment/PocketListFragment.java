/*
 * Shows sign-up courses for the current child, with a banner, three filter spinners and a paged
 * list. Loading runs as a chain: getPocketBanner, then getFilterData, then getCourses. Each of the
 * first two steps tries the per-student cache and fetches from the network when the cache is
 * empty. BannerCallback and FilterCallback cache the raw reply and continue the chain. The filter
 * codes, mPageIndex and mTotalCount are shared with those callbacks and with the select listeners,
 * which change a code and reload from page 1. A banner or filter failure in those callbacks ends
 * the chain with the not-open empty state.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragment;
import com.iflytek.elpmobile.parentassistant.ui.pocket.adapter.SignUpCourseAdapter;
import com.iflytek.elpmobile.parentassistant.ui.pocket.cache.PocketCache;
import com.iflytek.elpmobile.parentassistant.ui.pocket.model.Banner;
import com.iflytek.elpmobile.parentassistant.ui.pocket.model.FilterData;
import com.iflytek.elpmobile.parentassistant.ui.pocket.model.FilterEntity;
import com.iflytek.elpmobile.parentassistant.ui.pocket.model.PocketCourse;
import com.iflytek.elpmobile.parentassistant.ui.widget.BannerView;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.elpmobile.parentassistant.ui.widget.nicespinner.NiceSpinner;

import java.util.ArrayList;
import java.util.List;

public class PocketListFragment extends BaseFragment implements DropdownFreshView.OnHeaderRefreshListener, DropdownFreshView.OnFooterRefreshListener {


	private static final String TAG = "PocketListFragment";

	/**
	 * Cache keys; BannerCallback and FilterCallback write the same keys as literal strings, so the
	 * values must stay in step.
	 */
	private static final String BANNER_TYPE = "banner";
	private static final String FILTER_TYPE = "filter";

	// View
	private View mContentView;

	DropdownFreshView mDfvFresh;

	ListView mLvPackage;

	private BannerView mHeaderView;

	// Nine Spanner View
	private View mNineSpannerView;
	private NiceSpinner nsGrade;
	private NiceSpinner nsSubject;
	private NiceSpinner nsType;

	TextView mEmptyTxt;
	ImageView mEmptyImg;

	private View mEmptyView;

	// Logical

	private NetworkManager mManager;

	/**
	 * Image values from the last parsed banner list; cleared and refilled on each good parse.
	 */
	private List<String> mImgs = new ArrayList<String>();

	private static final int PAGE_SIZE = 10;

	String studentId;

	/**
	 * Filter codes sent with every course request. Each starts empty and is set from the first
	 * entry of its list, although the grade may come from a later entry.
	 */
	String mGradeCode = "";
	String mSubjectCode = "";
	String mCourseType = "";

	int mPageIndex = 1;
	/**
	 * Read by onFooterRefresh; while it is 0, load-more stops at once.
	 */
	int mTotalCount = 0;


	ArrayList<PocketCourse> pocketCourses;

	/**
	 * The select listeners index into these lists by spinner position, so they must match the
	 * items set on each spinner.
	 */
	FilterData mFilterData;

	SignUpCourseAdapter mAdapter;



	@Override
	public String getPageTag() {
		return TAG;
	}

	@Override
	public void onFragmentCreate(Bundle args) {

	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_pocket_list, null);
		initView();
		initData();
		initAction();
		return mContentView;
	}

	@Override
	public void onFragmentResume() {
		mHeaderView.onResume();
	}

	@Override
	public void onFragmentPause() {
		mHeaderView.onPause();

	}

	@Override
	public View onFragmentDestroyView() {
		return mContentView;
	}

	@Override
	public void onFragmentDestroy() {
		mHeaderView.onDestroy();

	}

	private void initView() {
		mDfvFresh = (DropdownFreshView) mContentView.findViewById(R.id.dfv_fresh);
		mLvPackage = (ListView) mContentView.findViewById(R.id.lv_package);
		mHeaderView = (BannerView) mContentView.findViewById(R.id.banner_view);
		mNineSpannerView = mContentView.findViewById(R.id.ll_nine_spanner);
		nsGrade = (NiceSpinner) mContentView.findViewById(R.id.ns_grade);
		nsSubject = (NiceSpinner) mContentView.findViewById(R.id.ns_subject);
		nsType = (NiceSpinner) mContentView.findViewById(R.id.ns_type);
		mEmptyView = mContentView.findViewById(R.id.none_list_layout);
		mEmptyTxt = (TextView) mEmptyView.findViewById(R.id.txt_nodata);
		mEmptyImg = (ImageView) mEmptyView.findViewById(R.id.img_none_icon);
		mDfvFresh.setVisibility(View.GONE);
	}

	private void initData() {
		mLvPackage.setEmptyView(mEmptyView);
		pocketCourses = new ArrayList<PocketCourse>();
		studentId = GlobalVariables.getUserInfo().getCurrChildId();
		mManager = (NetworkManager) ManagerRegistry.getInstance().getManager(IManager.ManagerType.NETWOTK);
		// Starts the chain; filters and courses load only after the banner step succeeds.
		getPocketBanner();
	}

	private void initAction() {
		mDfvFresh.setOnHeaderRefreshListener(this);
		mDfvFresh.setOnFooterRefreshListener(this);
		nsGrade.setOnItemSelectedListener(new GradeSelectListener(this));
		nsSubject.setOnItemSelectedListener(new SubjectSelectListener(this));
		nsType.setOnItemSelectedListener(new CourseTypeSelectListener(this));
	}

	final void getPocketBanner() {
		// Cached banner JSON for this student; when it is empty, the network is used and
		// BannerCallback continues the chain.
		String json = PocketCache.getCache(mContext, studentId, BANNER_TYPE);
		if (TextUtils.isEmpty(json)) {
			String token = GlobalVariables.getUserInfo().getToken();
			mManager.getCourseBanner(token, studentId, new BannerCallback(this));
		} else {
			if (jsonToBanner(json)) {
				getFilterData();
			} else {
				// Cached data is unusable: clear it and fetch again
				PocketCache.putCache(mContext, studentId, BANNER_TYPE, "");
				getPocketBanner();
			}
		}
	}

	/**
	 * Only a non-empty array refills mImgs and shows the banner view. A parse error, null or an
	 * empty array returns false and leaves the banner view as it was.
	 */
	final boolean jsonToBanner(String json) {
		ArrayList<Banner> list = null;
		try {
			list = new Gson().fromJson(json, new BannerListToken(this).getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (list != null && list.size() > 0) {
			mImgs.clear();
			for (Banner banner: list) {
				mImgs.add(banner.getImage());
			}
			mHeaderView.setImages(mImgs, null);
			mHeaderView.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	final void getFilterData() {
		// Same cache-then-network pattern as getPocketBanner, using the filter key and
		// FilterCallback.
		String json = PocketCache.getCache(mContext, studentId, FILTER_TYPE);
		if (TextUtils.isEmpty(json)) {
			String token = GlobalVariables.getUserInfo().getToken();
			mManager.getCourseParam(token, studentId, new FilterCallback(this));
		} else {
			if (jsonToFilterData(json)) {
				getCourses();
			} else {
				// Cached data is unusable: clear it and fetch again
				PocketCache.putCache(mContext, studentId, FILTER_TYPE, "");
				getFilterData();
			}
		}
	}

	/**
	 * Fills each non-empty spinner and takes its first code as the default. It returns true
	 * whenever mFilterData is non-null, even if every list is empty, and then shows the spinner
	 * row and the refresh indicator before getCourses.
	 */
	final boolean jsonToFilterData(String json) {
		try {
			mFilterData = new Gson().fromJson(json, new FilterDataToken(this).getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (mFilterData != null) {
			if (mFilterData.getGrade() != null && mFilterData.getGrade().size() > 0) {
				nsGrade.setItems(mFilterData.getGrade());
				mGradeCode = mFilterData.getGrade().get(0).getCode();
				String currentGradeCode = GlobalVariables.getUserInfo().getCurrChild().getGradeCode();
				// Picks the first entry whose code starts with "00" or equals the child's grade
				// code. Example: codes 07, 08, 09 with grade 08 select index 1. With no match,
				// mGradeCode keeps the first entry's code.
				for (int i = 0; i < mFilterData.getGrade().size(); i++) {
					FilterEntity entity = mFilterData.getGrade().get(i);
					String code = entity.getCode();
					if (code != null && code.startsWith("00")) {
						nsGrade.setSelectedIndex(i);
						mGradeCode = code;
						break;
					} else {
						if (code != null && currentGradeCode.equals(code)) {
							nsGrade.setSelectedIndex(i);
							mGradeCode = code;
							break;
						}
					}
				}
			}
			if (mFilterData.getSubject() != null && mFilterData.getSubject().size() > 0) {
				mSubjectCode = mFilterData.getSubject().get(0).getCode();
				nsSubject.setItems(mFilterData.getSubject());
			}
			if (mFilterData.getCourseType() != null && mFilterData.getCourseType().size() > 0) {
				mCourseType = mFilterData.getCourseType().get(0).getCode();
				nsType.setItems(mFilterData.getCourseType());
			}
			mNineSpannerView.setVisibility(View.VISIBLE);
			mDfvFresh.showHeaderRefreshing();
			return true;
		}
		return false;
	}

	final void getCourses() {
		String token = GlobalVariables.getUserInfo().getToken();
		// Sends the three filter codes and the page; PocketCourseCallback handles the reply.
		mManager.getCourseList(token, studentId, mGradeCode, mSubjectCode, mCourseType, mPageIndex, PAGE_SIZE, new PocketCourseCallback(this));
	}

	/**
	 * Builds the adapter once around pocketCourses. Page 1 clears the rows and posts a scroll to
	 * the top, and later pages append. An empty page changes no rows but still shows the list
	 * view.
	 */
	final void updateCourses(List<PocketCourse> courses) {
		if (mDfvFresh.getVisibility() == View.GONE) {
			mDfvFresh.setVisibility(View.VISIBLE);
		}
		if (mAdapter == null) {
			mAdapter = new SignUpCourseAdapter(mContext);
			mAdapter.setCourses(pocketCourses);
			mLvPackage.setAdapter(mAdapter);
		}
		if (courses != null && courses.size() > 0) {
			if (mPageIndex == 1) {
				pocketCourses.clear();
				mLvPackage.post(new ScrollToTopRunnable(this));
			}
			pocketCourses.addAll(courses);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onHeaderRefresh(DropdownFreshView view) {
		// Pull-down and every filter change go through here, so the rows are replaced from page 1.
		mPageIndex = 1;
		getCourses();
	}

	@Override
	public void onFooterRefresh(DropdownFreshView view) {
		// Example: with mTotalCount 15, page 1 gives 10 < 15, so page 2 loads; on page 2, 20 >= 15
		// shows the no-more toast and resets both indicators.
		if (mPageIndex * PAGE_SIZE >= mTotalCount) {
			ToastUtils.showText(mContext, "没有更多内容了", 3000);
			mDfvFresh.collapseHeader();
			mDfvFresh.resetFooter();
		} else {
			mPageIndex++;
			getCourses();
		}
	}

	/**
	 * Any message reloads from page 1 with the current filters; msg is not read.
	 */
	public void updateDataFromMsg(Message msg) {
		onHeaderRefresh(mDfvFresh);
	}





}
