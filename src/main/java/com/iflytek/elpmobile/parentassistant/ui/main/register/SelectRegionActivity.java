/*
 * Three-level region picker. Provinces load on create into a letter-indexed list with a side bar.
 * Choosing a province loads its cities into the second list, and choosing a city loads its
 * districts into the third. Every load shows one shared loading dialog and hands the network
 * manager a callback built on this activity. Fields are package-visible, and the callbacks and
 * item click listeners are constructed with this activity. Each level has its own no-network
 * layout whose refresh button reloads that level from the last selection.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.CharacterSideBar;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;
import com.iflytek.elpmobile.parentassistant.utils.PinyinHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SelectRegionActivity extends BaseActivity implements OnClickListener {

	/**
	 * This dialog is created lazily by showLoading and reused by every level's load.
	 */
	private LoadingDialog loadingDialog;
	private CharacterSideBar sideBar;
	private TextView charHint;
	ListView sortList;
	RelativeLayout secondLayout;
	RelativeLayout thirdLayout;
	ListView secondList;
	ListView thirdList;
	LinearLayout sortNoNetLayout;
	TextView sortNoNetText;
	Button sortRefreshButton;
	LinearLayout secondNoNetLayout;
	TextView secondNoNetText;
	Button secondRefreshButton;
	LinearLayout thirdNoNetLayout;
	TextView thirdNoNetText;
	Button thirdRefreshButton;
	private PinyinHelper pinyinHelper;
	/**
	 * The comparator orders RegionItems by index letter, with "@" first and "#" last.
	 */
	RegionComparator regionComparator;
	List<RegionItem> regionItems;
	RegionAdapter sortAdapter = null;
	LocateListAdapter secondAdapter = null;
	LocateListAdapter thirdAdapter = null;
	/**
	 * These are the backing lists for the three levels. secondAreas and thirdAreas are emptied at
	 * the start of each city or district load.
	 */
	List<AreaInfo> provinceList = new ArrayList<AreaInfo>();
	List<AreaInfo> secondAreas = new ArrayList<AreaInfo>();
	List<AreaInfo> thirdAreas = new ArrayList<AreaInfo>();

	String provinceName = "";
	String cityName = "";
	/**
	 * Grows through appendRegionPath as levels are chosen, by plain concatenation with no
	 * separator.
	 */
	String regionPath = "";
	/**
	 * The last chosen province and city. Each is null until a choice is made, and while null the
	 * matching refresh button does nothing.
	 */
	AreaInfo selectedProvince;
	AreaInfo selectedCity;

	@Override
	public void onBackPressed() {
		EventPlatformLogUtil.logBackEvent(this);
		super.onBackPressed();
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.selectregion_activity);

		// Views and listeners are wired before any load starts.
		initViews();
		pinyinHelper = PinyinHelper.getInstance();

		regionComparator = new RegionComparator();

		// Provinces are requested before the second and third adapters exist. Those adapters start
		// over the still-empty secondAreas and thirdAreas lists.
		loadProvinces();

		secondAdapter = new LocateListAdapter(this, secondAreas, 0);
		secondList.setAdapter(secondAdapter);

		thirdAdapter = new LocateListAdapter(this, thirdAreas, 0);
		thirdList.setAdapter(thirdAdapter);
	}

	/**
	 * Raw Comparator whose compare casts both arguments to RegionItem and delegates to
	 * compareItems.
	 */
	public class RegionComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			RegionItem a = (RegionItem) o1;
			RegionItem b = (RegionItem) o2;
			return compareItems(a, b);
		}

		// "@" sorts before everything, "#" after everything
		public int compareItems(RegionItem a, RegionItem b) {
			// The checks are one-sided, so two "#" items give -1 in either order, and two "@"
			// items do too. Only plain letters get a symmetric compareTo: "A" against "C" is
			// negative, and "C" against "A" is positive.
			if (a.getLetter().equals("@") || b.getLetter().equals("#")) {
				return -1;
			} else if (a.getLetter().equals("#") || b.getLetter().equals("@")) {
				return 1;
			} else {
				return a.getLetter().compareTo(b.getLetter());
			}
		}
	}

	/**
	 * Row model for one AreaInfo. It holds the area's name and its index letter as set by
	 * filledData.
	 */
	public class RegionItem {
		private String name;
		private String letter;
		private AreaInfo area;

		public AreaInfo getArea() {
			return area;
		}

		public void setArea(AreaInfo area) {
			this.area = area;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLetter() {
			return letter;
		}

		public void setLetter(String letter) {
			this.letter = letter;
		}

	}

	private void initViews() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		sideBar = (CharacterSideBar) findViewById(R.id.sidrbar);
		charHint = (TextView) findViewById(R.id.txt_character);
		sortList = (ListView) findViewById(R.id.list_sort);
		secondLayout = (RelativeLayout) findViewById(R.id.layout_second);
		thirdLayout = (RelativeLayout) findViewById(R.id.layout_third);

		secondList = (ListView) findViewById(R.id.listsecond);
		thirdList = (ListView) findViewById(R.id.listthird);

		sortNoNetLayout = (LinearLayout) findViewById(R.id.layout_nonet_sort);
		sortNoNetText = (TextView) findViewById(R.id.txt_sort);
		sortRefreshButton = (Button) findViewById(R.id.btn_refresh_sort);
		sortRefreshButton.setOnClickListener(this);

		secondNoNetLayout = (LinearLayout) findViewById(R.id.layout_nonet_second);
		secondNoNetText = (TextView) findViewById(R.id.txt_second);
		secondRefreshButton = (Button) findViewById(R.id.btn_refresh_second);
		secondRefreshButton.setOnClickListener(this);

		thirdNoNetLayout = (LinearLayout) findViewById(R.id.layout_nonet_third);
		thirdNoNetText = (TextView) findViewById(R.id.txt_third);
		thirdRefreshButton = (Button) findViewById(R.id.btn_refresh_third);
		thirdRefreshButton.setOnClickListener(this);

		sideBar.setTextView(charHint);
		sideBar.setOnTouchingLetterChangedListener(new RegionSectionListener(this));

		sortList.setOnItemClickListener(new ProvinceItemClickListener(this));
		secondList.setOnItemClickListener(new CityItemClickListener(this));
		thirdList.setOnItemClickListener(new DistrictItemClickListener(this));
	}

	private void loadProvinces() {
		// The loading dialog appears before the request is sent.
		showLoading();
		ManagerRegistry.getInstance().getNetworkManager()
				.getProvinces(new ProvinceLoadCallback(this));
	}

	final void loadCities(final AreaInfo areaInfo) {
		// Cities from a previous province are cleared before the new request, so they do not stay
		// in the list while it loads.
		secondAreas.clear();
		showLoading();
		ManagerRegistry.getInstance().getNetworkManager()
				.getCities(areaInfo.getAreaId(), new CityLoadCallback(this));
	}

	final void loadDistricts(final AreaInfo areaInfo) {
		// Districts from a previous city are cleared before the new request.
		thirdAreas.clear();
		showLoading();
		ManagerRegistry.getInstance().getNetworkManager()
				.getDistricts(areaInfo.getAreaId(), new DistrictLoadCallback(this));
	}

	/**
	 * 在地区路径后接上一级地区名，如 "安徽省" + "合肥市"
	 */
	final void appendRegionPath(String areaName) {
		regionPath = regionPath + areaName;
	}

	/**
	 * Wraps each AreaInfo in a RegionItem, keeping the source order; nothing is sorted here. The
	 * letter is the first character of the name's pinyin, upper-cased. For example, a pinyin
	 * starting with "h" gives "H", and one starting with a digit or symbol gives "#".
	 */
	List<RegionItem> filledData(List<AreaInfo> sources) {
		List<RegionItem> listItems = new ArrayList<RegionItem>();
		for (int i = 0; i < sources.size(); i++) {
			RegionItem item = new RegionItem();
			item.setArea(sources.get(i));
			item.setName(sources.get(i).getAreaName());
			String pinyin = pinyinHelper.getPinyin(sources.get(i).getAreaName());
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				item.setLetter(sortString.toUpperCase());
			} else {
				item.setLetter("#");
			}
			listItems.add(item);
		}
		return listItems;
	}

	@Override
	public String getPageTag() {
		return "main.SelectRegionActivity";
	}

	@Override
	public void onDestroyActivity() {
	}

	@Override
	public void onPauseActivity() {

	}

	@Override
	public void onResumeActivity() {

	}

	@Override
	public boolean onMessage(Message message) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Back is routed through onBackPressed so that the tap is logged the same way as the
			// hardware back key.
			onBackPressed();
			finish();
			break;

		case R.id.btn_refresh_sort:
			loadProvinces();
			break;

		case R.id.btn_refresh_second:
			// Refreshing the second or third list reuses the last selection, so before any choice
			// the tap has no effect.
			if (selectedProvince != null)
				loadCities(selectedProvince);
			break;

		case R.id.btn_refresh_third:
			if (selectedCity != null)
				loadDistricts(selectedCity);
			break;

		default:
			break;
		}
	}

	private void showLoading() {
		// The dialog is created on the first load only, and later loads show the same instance
		// again.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show("正在努力加载...");
	}

	final void hideLoading() {
		// Does nothing if no load has shown the dialog yet.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
