/*
 * Lists the parent's payment orders and lets an unpaid one be paid again or a paid one reviewed.
 * Cached records are shown first, then the list refreshes from the network page by page through
 * DropdownFreshView callbacks, with PayHistoryCallback receiving each response along with the view
 * and refresh type. Tapping an order stores it in selectedInfo and its matching children in
 * selectedChildren. onPaySuccess and onPayFailed later read those fields and payOrderManager, so a
 * result can only be handled after onItemClick has started a payment. Results arrive by handler
 * message, by onActivityResult, or, for WeChat, by returning to this page while wechatPayPending
 * is still set.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.ChildInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.adapter.PayHistoryAdapter;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.PayContainer;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.PayHistoryInfo;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.PayManager;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;

import java.util.ArrayList;
import java.util.List;

public class PayHistoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		DropdownFreshView.OnHeaderRefreshListener, DropdownFreshView.OnFooterRefreshListener,
		DropdownFreshView.OnReloadListener {
	private LinearLayout backButton;
	private DropdownFreshView refreshView;
	LinearLayout noRecordLayout;
	ListView listView;
	PayHistoryAdapter adapter;
	/**
	 * pageNum starts at 0 and is set only by requestPayHistory; pageSize is the number of records
	 * asked for per page.
	 */
	int pageNum, pageSize = 10, loadedCount = 0, totalCount = 0;
	/**
	 * Backing list shared with the adapter, so changes made here show after notifyDataSetChanged;
	 * mergeHistory locks on it.
	 */
	ArrayList<PayHistoryInfo> payHistoryList = new ArrayList<PayHistoryInfo>();
	private ArrayList<ChildInfo> selectedChildren = new ArrayList<ChildInfo>();
	private PayHistoryInfo selectedInfo = null;

	private boolean payInProgress = false;
	/**
	 * Set when startPay reports that a WeChat payment began; cleared only by onPayFailed.
	 */
	private boolean wechatPayPending = false;

	private static final int REQUEST_CODE_PAY = 1;
	private static final int REQUEST_CODE_PAY_RESULT = 2;

	private PayManager payOrderManager;

	/**
	 * Chooses whether requestPayHistory fetches the next page or restarts from page 1.
	 */
	enum RefreshType2 {
		onReload, onHeaderRefresh, onFooterRefresh
	}

	/**
	 * Passed to each PayManager so that its messages reach onMessage.
	 */
	private Handler handler = new PayHistoryHandler(this);

	@Override
	public String getPageTag() {
		return "ui.mine.pay.PayHistoryActivity";
	}

	@Override
	public void onPauseActivity() {

	}

	@Override
	public void onResumeActivity() {

		// Coming back with a WeChat payment still marked pending counts as a failure, which offers
		// the payment again.
		if (wechatPayPending) {
			onPayFailed();
		}
	}

	@Override
	public void onDestroyActivity() {

	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.payhistory_activity);
		initViews();
		// Triggers onReload, so the network request follows the cached list that initViews has
		// already shown.
		refreshView.reload();
	}

	/**
	 * 消息处理
	 */
	@Override
	public boolean onMessage(Message message) {
		// Always returns false after handling. For 1011, arg1 of 0 means success; the message is
		// ignored while payInProgress is set.
		switch (message.what) {
		case 1011:
			if (!payInProgress) {
				if (message.arg1 == 0) {
					onPaySuccess();
				} else
					onPayFailed();
			}
			break;
		case 1012:
			int position = message.arg1;

			// arg1 is used as a list position and must be within payHistoryList, or get throws.
			PayHistoryInfo info = payHistoryList.get(position);

			info.mState = 3;
			payHistoryList.set(position, info);
			break;
		case 1015:
			if (refreshView != null)
				refreshView.reload();
			break;
		case 1016:
			finish();
			break;

		default:
			break;
		}
		return false;
	}

	public void initViews() {
		// 返回按钮
		backButton = (LinearLayout) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		// 下拉刷新控件
		refreshView = (DropdownFreshView) findViewById(R.id.list);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setOnReloadListener(this);

		// 列表
		listView = (ListView) findViewById(R.id.lv_payhistory);
		listView.setOnItemClickListener(this);

		// 无记录提示
		noRecordLayout = (LinearLayout) findViewById(R.id.layout_nopayrecord);

		// 显示缓存的记录
		reloadCachedHistory();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes payHistoryList directly, which matches the rows because the adapter
		// holds this same list.
		selectedInfo = payHistoryList.get(position);

		// Collects the user's children whose ids appear in the order, in the user's own child
		// order; e.g. children A, B, C with order ids C, A give [A, C].
		selectedChildren.clear();
		ArrayList<ChildInfo> childs = GlobalVariables.getUserInfo().getChildrens();
		for (int i = 0; i < childs.size(); i++) {
			for (int j = 0; j < selectedInfo.mChildId.size(); j++) {
				if (childs.get(i).getUser().getId().equals(selectedInfo.mChildId.get(j))) {
					selectedChildren.add(childs.get(i));
				}
			}
		}

		// Only state 0 starts a new payment, and state 1 opens the success page with the paid
		// duration; any other state does nothing.
		if (selectedInfo.mState == 0) {
			payOrderManager = new PayManager(handler, this);

			boolean flag = payOrderManager.startPay(selectedInfo.mTradeNo,
					selectedInfo.mPaytype);

			// For WeChat the flag keeps startPay's result, which onResumeActivity checks later.
			if (selectedInfo.mPaytype.equals(PayContainer.PayType.wechat.toString())) {
				wechatPayPending = flag;
			}

			payInProgress = false;
		}

		if (selectedInfo.mState == 1) {
			// 开通成功
			PaySuccessActivity.launchPaySuccessWithYear(
					(Activity) mContext, selectedChildren,
					selectedInfo.mPayYear, null, "PAYHISTORY");
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are not checked; only the pay_result extra decides. fail and
		// cancel both lead to onPayFailed, and any other value is ignored.
		if (data != null) {
			Bundle extras = data.getExtras();
			String rs = extras.getString("pay_result");

			if (rs.equalsIgnoreCase("success")) {
				onPaySuccess();
			} else if (rs.equalsIgnoreCase("fail")) {
				onPayFailed();
			} else if (rs.equalsIgnoreCase("cancel")) {
				onPayFailed();
			}
		}
	}

	/**
	 * Needs payOrderManager, which only onItemClick creates. Sends message 1016 to PaymentActivity
	 * through the activity manager, then closes this page.
	 */
	public void onPaySuccess() {
		PaySuccessActivity.launchPaySuccess((Activity) mContext, selectedChildren,
				payOrderManager.getTradeNo(), "VIP");

		Message msg = Message.obtain();
		msg.what = 1016;

		ManagerRegistry.getInstance().getActivityManager().sendMessage(PaymentActivity.class, msg);

		finish();
	}

	public void onPayFailed() {
		// Offers payment again for the same price and children; for WeChat it sets payInProgress,
		// so later 1011 messages are ignored.
		payOrderManager.payAgain(selectedInfo.mPrice, selectedChildren);

		if (selectedInfo.mPaytype.equals(PayContainer.PayType.wechat.toString())) {
			payInProgress = true;
		}

		wechatPayPending = false;
	}

	/**
	 * 显示缓存的记录
	 */
	private void reloadCachedHistory() {
		// Clearing first stops cache entries from piling up on repeat calls. The adapter is
		// created once with this list and is only notified after that.
		payHistoryList.clear();

		for (Object item : PayHistoryInfo.obtainCache()) {
			payHistoryList.add((PayHistoryInfo) item);
		}

		if (adapter == null) {
			adapter = new PayHistoryAdapter(this, payHistoryList);
			listView.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();

		focusListItem(0);
	}

	/**
	 * 请求支付历史
	 */
	public void requestPayHistory(final RefreshType2 refreshType, final DropdownFreshView view) {

		// A footer pull moves on one page, while a header pull or a reload restarts at page 1.
		// Starting from 0, a reload asks for page 1 and a following footer pull asks for page 2.
		if (refreshType == RefreshType2.onFooterRefresh) {
			pageNum++;
		} else {
			pageNum = 1;
		}

		NetworkManager httpManager = (NetworkManager) ManagerRegistry.getInstance()
				.getManager(IManager.ManagerType.NETWOTK);
		httpManager.getPayHistory(GlobalVariables.getUserInfo().getToken(), "1339946841000", "4102329600000", pageNum, pageSize, new PayHistoryCallback(this, view, refreshType));

	}

	/**
	 * 合并历史，并返回新添加的记录数量
	 */
	public int mergeHistory(List<PayHistoryInfo> historyInfoList) {
		// Keeps incoming records whose mTradeNo matches none already in the list and appends them
		// at the end; e.g. list {A,B} and incoming {B,C} adds C and returns 1. Incoming items are
		// compared only with the existing list, not with each other.
		List<PayHistoryInfo> newInfoList = new ArrayList<PayHistoryInfo>();

		synchronized (payHistoryList) {
			for (PayHistoryInfo info : historyInfoList) {
				boolean exist = false;

				for (PayHistoryInfo temp : payHistoryList) {
					if (info.mTradeNo.equals(temp.mTradeNo) == true) {
						exist = true;
						break;
					}
				}

				if (exist == false) {
					newInfoList.add(info);
				}
			}

			payHistoryList.addAll(newInfoList);
			
			return newInfoList.size();
		}

	}

	/**
	 * 跳转到行
	 */
	void focusListItem(int index) {
		// The scroll is posted to the list's message queue rather than done at once.
		listView.requestFocusFromTouch();
		listView.post(new ScrollToPositionTask(this, index));
	}

	@Override
	public void onHeaderRefresh(DropdownFreshView view) {
		requestPayHistory(RefreshType2.onHeaderRefresh, view);
	}

	@Override
	public void onFooterRefresh(DropdownFreshView view) {
		requestPayHistory(RefreshType2.onFooterRefresh, view);
	}

	@Override
	public void onReload(DropdownFreshView view) {
		requestPayHistory(RefreshType2.onReload, view);
	}
}
