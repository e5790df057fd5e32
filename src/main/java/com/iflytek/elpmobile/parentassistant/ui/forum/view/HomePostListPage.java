/*
 * Feed page for the school ring. It loads posts page by page through NetworkManager, shows cached
 * posts first on reload, and can show a header announcing new messages that opens MessageActivity.
 * Each refresh path passes its RefreshType2 and the fresh view to loadPosts, which picks the page
 * number and hands the result to a PostListCallback.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.forum.MessageActivity;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.EnumContainer;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.ClickGuard;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;

/**
 * 首页动态
 */
public class HomePostListPage extends PostListPage implements View.OnClickListener {

	int replyPage = 0;
	int page = 0;
	/**
	 * Number of posts per request, and also the item count loadPosts requires before it advances
	 * the page.
	 */
	int pageSize = 10;

	long lastRefreshTime = 0;

	/**
	 * headerView
	 */
	private View headerView = null;

	/**
	 * 请求消息中心
	 */
	public static final int REQUEST_MESSAGE = 202;

	/**
	 * 圈子类型
	 */
	private EnumContainer.RingType ringType;
	
	/**
	 * 强制重新加载标记
	 * */
	boolean forceReload = false;

	/**
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性
	 */
	public HomePostListPage(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		// context2 comes from PostListPage; setupListView then triggers the first refresh.
		headerView = LayoutInflater.from(context2).inflate(
				R.layout.ring_header, null);

		LinearLayout pnlNewMsg = (LinearLayout) headerView
				.findViewById(R.id.pnlNewMsg);
		pnlNewMsg.setOnClickListener(this);
		setupListView();
	}

	

	/**
	 * @param c
	 *            上下文
	 */
	public HomePostListPage(Context c) {
		this(c, null);
	}

	@Override
	public void onClick(View view) {
		ClickGuard.disableTemporarily(view, 500);
		switch (view.getId()) {
		case R.id.pnlNewMsg:
			// context2 must be an Activity; the result comes back to it under REQUEST_MESSAGE.
			Intent messageIntent = new Intent(
					context2, MessageActivity.class);
			((Activity) context2).startActivityForResult(messageIntent,
					REQUEST_MESSAGE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		// Called from the DropdownListPage constructor, so ringType is set before setupListView
		// starts the first reload.
		this.ringType = EnumContainer.RingType.schoolRing;
	}

	/**
	 * loadFromCache 加载缓存数据
	 */
	private void loadFromCache() {
		// Replaces the list with the cached posts and updates the empty state before redrawing.
		items.clear();
		for (Object item : PostInfo.obtainCache()) {
			items.add(item);
		}
		updateEmptyState();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 更新回复数
	 * 
	 * @param position
	 *            位置
	 * @param num
	 *            回复数
	 */
	public void updateReplyCount(int position, int num) {
		// Positions at or beyond the list size are ignored; the item at that position must be a
		// PostInfo.
		if (position < items.size()) {
			PostInfo postInfo = (PostInfo) items
					.get(position);
			postInfo.replyNum = num;
			items.set(position, postInfo);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 切换点赞状态
	 * 
	 * @param position
	 *            位置
	 */
	public void togglePraise(int position) {
		if (position >= 0 && position < items.size()) {
			PostInfo postInfo = (PostInfo) items.get(position);
			// Example: praiseNum 3 with curUserPraised false becomes 4 and true, and toggling
			// again returns it to 3 and false.
			if (postInfo.curUserPraised) {
				postInfo.praiseNum--;
				postInfo.curUserPraised = false;
			} else {
				postInfo.praiseNum++;
				postInfo.curUserPraised = true;
			}
			items.set(position, postInfo);
			adapter.notifyDataSetChanged();
		}
	}

	public boolean forceRefresh() {
		// forceReload is set to true here, and nothing in this class clears it before the reload
		// starts.
		forceReload= true;
		return refreshData();
	}
	
	@Override
	public void onReload(DropdownFreshView view) {
		// Cached posts appear at once while the network request for page 0 runs.
		loadFromCache();
		loadPosts(RefreshType2.onReload, view);
	}
	
	@Override
	public void onFooterRefresh(DropdownFreshView view) {
		///上拉加载的时候，隐藏回到顶部按钮
		this.returnToTopView.setVisibility(GONE);
		loadPosts(RefreshType2.onFooterRefresh, view);
	}

	@Override
	public void onHeaderRefresh(DropdownFreshView view) {
		// loadedCount from PostListPage restarts at zero on a pull-down refresh.
		loadedCount=0;
		loadPosts(RefreshType2.onHeaderRefresh, view);
	}

	/**
	 * @param t
	 *            类型
	 * @param view
	 *            view
	 */
	void loadPosts(RefreshType2 t, final DropdownFreshView view) {
		// A footer load advances the page only when items already holds at least pageSize posts;
		// every other case restarts at 0. With pageSize 10, 20 items on page 1 go to page 2, but 7
		// items send page 0 again.
		if(t==RefreshType2.onFooterRefresh && items.size() >= pageSize){
			page++;
		}else{
			page =0;
		}	
		((NetworkManager) ManagerRegistry
				.getInstance()
				.getManager(IManager.ManagerType.NETWOTK))
				.getPagedItems(
						GlobalVariables.getUserInfo().getToken(),
						GlobalVariables.getUserInfo().getCurrChildId(),
						ringType.name(), page, pageSize,
						new PostListCallback(this,t,view));
	}

	/**
	 * 消息中心
	 * 
	 * @param count 数量
	 */
	void showNewMessageHeader(int count) {
			// A negative count leaves the header as it is, zero removes it, and a positive count
			// re-adds it with the new text.
			if (count >= 0) {
				removeHeader(headerView);
				if (count > 0) {
					// The adapter is detached while the header is added, because older ListView
					// versions reject addHeaderView after setAdapter.
					listView.setAdapter(null);
					addHeader(headerView);
					TextView textView = (TextView) headerView
							.findViewById(R.id.tvNewReplyCount);
					textView.setText("你有" + String.valueOf(count) + "条新消息哦");
					listView.setAdapter(adapter);
				}
			}
		freshView.collapseHeader();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	/**
	 * 滚动到某个位置 scrollToPosition
	 * 
	 * @param position
	 *            位置
	 * 
	 */
	@SuppressLint("NewApi")
	final void scrollToPosition(int position) {
		listView.requestFocusFromTouch();
		// The position counts header views, so when the message header is shown, post 0 is at
		// position 1.
		listView.setSelection(position);
	}
	
	/**
	 * Tells loadPosts and PostListCallback which gesture started a load; only onFooterRefresh can
	 * advance the page.
	 */
	enum RefreshType2 {
		onReload,
		onHeaderRefresh,
		onFooterRefresh		
	}
}
