/*
 * Abstract pull-to-refresh list page that inflates its layout, routes the DropdownFreshView's
 * header, footer and reload callbacks back to itself, and manages an empty-state area, a
 * return-to-top button and a loading dialog. The constructor runs initData and then initViews. A
 * subclass then assigns adapter and calls setupListView, which binds the adapter and starts a
 * reload through the fresh view. Subclasses supply loadData and the refresh callbacks.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新页面
 */
public abstract class DropdownListPage extends LinearLayout implements
DropdownFreshView.OnHeaderRefreshListener, DropdownFreshView.OnFooterRefreshListener,
DropdownFreshView.OnReloadListener {

	/**
	 * 上下文
	 */
	public Context context;

	/**
	 * 下拉刷新
	 */
	public DropdownFreshView freshView;

	/**
	 * 列表界面
	 */
	public TalkbarListView listView;

	/**
	 * 家长圈列表数据
	 */
	public List<Object> items = new ArrayList<Object>();

	/**
	 * 适配器
	 */
	public BaseAdapter adapter;
	/**
	 * 空界面布局
	 */
	public LinearLayout emptyLayout;
	/**
	 * refreshButton 刷新
	 */
	public Button refreshButton;
	/**
	 * 界面空信息描述
	 */
	public TextView emptyTextDesc;
	/**
	 * 空界面图片
	 */
	public ImageView emptyImage;
	/**
	 * 空界面按钮
	 */
	public Button emptyButton;
	/**
	 * 页面简单提醒
	 */
	public ImageView splitSlotEmptyView;

	/**
	 * LIST_PAGE_TAG Log used
	 */
	public static final String LIST_PAGE_TAG = "ListPage";
	
	/**
	 * 返回到顶端按钮
	 * */
	public ImageView returnToTopView;

	/**
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性
	 */
	public DropdownListPage(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// initData runs inside this constructor, before a subclass's own field initializers. An
		// override must not rely on those initializers, and any value it stores in a field that
		// has an initializer is overwritten afterwards.
		initData();
		initViews();
	}

	/**
	 * @param c
	 *            上下文
	 */
	public DropdownListPage(Context c) {
		this(c, null);
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {

	}

	/**
	 * 设置适配器以及进入时，进行一次刷新操作
	 */
	protected void setupListView() {
		// adapter must be assigned before this call, because it is bound before the first reload
		// starts.
		listView.setAdapter(adapter);
		refreshData();
	}

	/**
	 * 刷新数据
	 */
	public abstract void loadData();

	/**
	 * 下拉刷新停止
	 */
	public void stopRefresh() {
		// Closes the pull-down header once a refresh has finished.
		freshView.collapseHeader();
	}

	/**
	 * initViews 初始化view
	 */
	private void initViews() {
		// 加载总体布局
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The layout is inflated without a parent, so contentParams supply its full-size layout
		// params when it is added.
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.base_posts_listview, null);
		// Every lookup below depends on this addView, because findViewById only searches this
		// page's children.
		addView(contentView, contentParams);
		// 页面简单提醒
		splitSlotEmptyView = (ImageView) findViewById(R.id.splitslot_empty_view);
		// 页面刷新button
		refreshButton = (Button) findViewById(R.id.refresh_btn);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		// 下拉刷新控件
		freshView = (DropdownFreshView) findViewById(R.id.list);
		freshView.setOnHeaderRefreshListener(this);
		freshView.setOnFooterRefreshListener(this);
		freshView.setOnReloadListener(this);
		// 回到顶端按钮
		returnToTopView = (ImageView)findViewById(R.id.return_to_top);
		returnToTopView.setOnClickListener(new ScrollToTopClickListener(this));
		// 列表
		listView = (TalkbarListView) findViewById(R.id.question_list);
		listView.setScrollListener(new ListScrollListener(this));
		///设置为可以滚动到头
		listView.attachScrollListener();
		// 空界面布局
		emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
		// 空界面
		emptyTextDesc = (TextView) findViewById(R.id.empty_text_desc);
		emptyImage = (ImageView) findViewById(R.id.empty_image);
		emptyButton = (Button) findViewById(R.id.empty_btn);
	}

	/**
	 * 判断是否显示 加载中
	 * 
	 * @return 结果
	 */
	public boolean isFooterLoading() {
		return freshView.isRefreshing();
	}

	/**
	 * 刷新数据
	 * 
	 * @return 结果
	 */
	public boolean refreshData() {
		// Starts a reload on freshView and returns its result unchanged; HomePostListPage's
		// forceRefresh also goes through here.
		return freshView.reload();
	}

	/**
	 * addHeader
	 * 
	 * @param view
	 *            头部View
	 */
	protected void addHeader(View view) {
		// Adds the view only when the list has no header at all, so at most one header exists; it
		// is added with no data and is not selectable.
		if ((view != null) && (listView.getHeaderViewsCount() <= 0)) {
			listView.addHeaderView(view, null, false);
		}
	}

	/**
	 * 移除header
	 * 
	 * @param view
	 *            view
	 */
	protected void removeHeader(View view) {
		// Skipped when the list has no headers; a null view is ignored as well.
		if ((view != null) && (listView.getHeaderViewsCount() > 0)) {
			listView.removeHeaderView(view);
		}
	}

	/**
	 * 加载提示框
	 */
	private LoadingDialog loadingDialog = null;

	/**
	 * 是否可用
	 * */
	public boolean enabled = true;

	/**
	 * 显示加载提示框
	 */
	public void showLoadingDialog() {
		// The dialog is created on the first show and reused after that; getContext must be an
		// Activity or the cast throws.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog((Activity) getContext());
		}
		loadingDialog.show("正在刷新家长圈，请稍等...");
	}

	/**
	 * 隐藏提示框
	 */
	public void hideLoadingDialog() {
		// Does nothing if the dialog was never shown.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}	
}
