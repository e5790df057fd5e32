/*
 * Lists the children bound to the signed-in parent, switches the current child on tap and unbinds
 * a child from a swipe menu. childList is taken from the user info when the page opens, and the
 * adapter reads that field each time it draws. Message 2000, sent by both bind pages, triggers
 * refreshList. Switching and unbinding show a loading dialog and hand control to network callbacks
 * built with this activity and the row position. switchChild, fetchCurrentChild,
 * switchCurrentChild, showChildAt and dismissLoading are package-visible so those helpers can call
 * them. Adding a child is refused once two are bound.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.ChildInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.CCircleImageView;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.elpmobile.parentassistant.ui.widget.swipemenulistview.OnMenuCreateListener;
import com.iflytek.elpmobile.parentassistant.ui.widget.swipemenulistview.SwipeMenu;
import com.iflytek.elpmobile.parentassistant.ui.widget.swipemenulistview.SwipeMenuListView;
import com.iflytek.elpmobile.parentassistant.utils.ChildInfoHelper;
import com.iflytek.elpmobile.parentassistant.utils.ImageLoader2;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * 绑定孩子-绑定孩子列表
 * <br><b>功能描述：</b>绑定孩子的列表页
 * <br><b>功能列表:</b>全局切换，列表删除
 */
public class ChildListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		SwipeMenuListView.OnMenuItemClickListener {
	public static final String TAG = "ChildListActivity";
	private Handler messageHandler = new ChildListHandler(this);
	private SwipeMenuListView childListView;

	private ChildAdapter childAdapter;

	private LoadingDialog loadingDialog;

	private OnMenuCreateListener menuCreator = new ChildListSwipeMenuCreator(this);

	/**
	 * Replaced by the user's children in loadChildren; getCount and getChildAt treat a null list
	 * as empty.
	 */
	ArrayList<ChildInfo> childList = new ArrayList<ChildInfo>();


	private ChildComparator childComparator = new ChildComparator();

	private class ChildComparator implements Comparator {
		@Override
		public int compare(Object obj1, Object obj2) {
			return compareChildren((ChildInfo) obj1, (ChildInfo) obj2);
		}

		public int compareChildren(ChildInfo a, ChildInfo b) {
			int value = 0;
			if (a.isChange()) {
				value = -1;
			} else if (b.isChange()) {
				value = 1;
			}

			return value;
		}
	}

	@Override
	public boolean onMessage(Message message) {

		switch (message.what) {
		// Sent by BindChildActivity and InvitationBindChildActivity after a successful bind.
		case 2000:
			refreshList();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.child_list_activity);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_add_child).setOnClickListener(this);

		childListView = (SwipeMenuListView) findViewById(R.id.child_list_view);
		childListView.setMenuCreator(menuCreator);
		childListView.setOnMenuItemClickListener(this);

		childListView.setOnItemClickListener(this);

		// Runs after childListView is assigned, because refreshList attaches the adapter to it.
		loadChildren();
	}

	private void loadChildren() {
		childList = GlobalVariables.getUserInfo().getChildrens();
		refreshList();

		// 第一次进入 显示新手指导
		if (PreferenceStore.getBoolean("key_first_to_child_list", true)) {
			// The flag defaults to true when unset and is written as false before the guide
			// appears, so the guide shows only on the first visit.
			PreferenceStore.putBoolean("key_first_to_child_list", Boolean.valueOf(false));

			LinearLayout layoutGuide = (LinearLayout) findViewById(R.id.layout_guide);
			layoutGuide.setVisibility(View.VISIBLE);
			// Setting even a null listener makes the overlay clickable, so its touches are
			// consumed instead of reaching the list beneath.
			layoutGuide.setOnClickListener(null);
			findViewById(R.id.btn_i_konw).setOnClickListener(
					new ChildListHideClickListener(ChildListActivity.this, layoutGuide));
		}
	}

	final void refreshList() {
		// The first call creates and attaches the adapter; later calls only notify it, and it then
		// re-reads childList.
		if (childAdapter == null) {
			childAdapter = new ChildAdapter();
			childListView.setAdapter(childAdapter);
		} else {
			childAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 解除绑定的孩子
	 *
	 * @param position 列表位置
	 * @param childId  孩子id
	 */
	private void unbindChild(final int position, String childId) {
		// Returns without a request or dialog when no user is signed in.
		if (GlobalVariables.getUserInfo() == null)
			return;

		showLoading("正在解除绑定");
		// The callback receives this activity and the row position being unbound.
		ManagerRegistry.getInstance().getNetworkManager()
				.unbindChild(GlobalVariables.getUserInfo().getToken(), childId,
						new ChildDeleteCallback(ChildListActivity.this, position));

	}

	/**
	 * 切换孩子
	 *
	 * @param isDeleteChild 是否删除孩子
	 * @param position      列表位置
	 * @param childId       孩子id
	 */
	final void switchChild(final boolean isDeleteChild, final int position, String childId) {
		if (GlobalVariables.getUserInfo() == null)
			return;

		showLoading("正在切换");
		// isDeleteChild and the position are handed to the callback along with this activity.
		ManagerRegistry.getInstance().getNetworkManager()
				.switchChild(GlobalVariables.getUserInfo().getToken(), childId,
						new ChildSwitchCallback(ChildListActivity.this, isDeleteChild, position));

	}

	/**
	 * 刷新当前孩子
	 */
	final void fetchCurrentChild() {
		// Reloads the data for the user's current child id; the listener receives this activity.
		ChildInfoHelper.loadChildInfo(GlobalVariables.getUserInfo().getCurrChildId(),
				new ChildListRefreshListener(ChildListActivity.this));
	}

	/**
	 * 加载当前孩子的数据
	 *
	 * @param position 列表位置
	 */
	final void switchCurrentChild(final int position) {
		// Requests data for the current child id, not for a child taken from the row, and passes
		// the position to the callback.
		ManagerRegistry.getInstance().getNetworkManager()
				.loadChildData(GlobalVariables.getUserInfo().getToken(),
						GlobalVariables.getUserInfo().getCurrChildId(),
						new ChildTrialLoadCallback(ChildListActivity.this, position));

	}

	/**
	 * 成功切换当前孩子
	 *
	 * @param position 列表位置
	 */
	final void showChildAt(int position) {

		// Closes the dialog that switchChild opened, then shows the success toast and refreshes
		// the cached user data.
		dismissLoading();
		ToastUtils.showText(mContext, "切换成功", 2000);

		GlobalVariables.updateUserCache();
		Message msg = Message.obtain();
		// Message 2001 carries the switched row position in arg1 to MainActivity; the list is then
		// redrawn.
		msg.what = 2001;
		msg.arg1 = position;
		ManagerRegistry.getInstance().getActivityManager()
		  .sendMessage(MainActivity.class, msg);


		refreshList();

	}

	@Override
	public void onPauseActivity() {
	}

	@Override
	public void onResumeActivity() {
	}

	@Override
	public void onDestroyActivity() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_add_child:

			// Example: with two children bound, size 2 > 1 shows the limit toast. With one or
			// none, BindChildActivity opens with origin childActivity, so it shows no hint and
			// back there only closes it.
			if (childList.size() > 1)
				ToastUtils.showText(mContext, "最多绑定两个孩子哦~", 2000);
			else {
				Intent intent = new Intent(ChildListActivity.this, BindChildActivity.class);
				intent.putExtra("origin", "childActivity");
				startActivity(intent);
			}

			break;
		default:
			break;
		}
	}

	private class ViewHolder {
		TextView nameText;
		ImageView checkImage;
		CCircleImageView avatarImage;
		ImageView vipImage;
	}

	private class ChildAdapter extends BaseAdapter {
		/**
		 * Shared by getView and bindItem: getView sets it just before bindItem reads it, so the
		 * two must run in that order.
		 */
		private ViewHolder holder;
		private DisplayImageOptions imageOptions = ImageLoader2.getDisplayOptions(R.drawable.child_head);

		@Override
		public Object getItem(int position) {
			return getChildAt(position);
		}

		@Override
		public int getCount() {
			return (childList != null) ? childList.size() : 0;
		}

		public ChildInfo getChildAt(int position) {
			// Returns null for a position past the end; onMenuItemClick checks for that.
			return (childList != null && childList.size() > position) ? childList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so onItemClick finds the child by position, not by id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a new row inflates the layout and looks up its views; a recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {
				convertView = View.inflate(ChildListActivity.this, R.layout.child_list_item_view, null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.txt_child_name);
				holder.checkImage = (ImageView) convertView.findViewById(R.id.check_child);
				holder.avatarImage = (CCircleImageView) convertView.findViewById(R.id.head_image);
				holder.vipImage = (ImageView) convertView.findViewById(R.id.img_vip);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			bindItem(position);

			return convertView;
		}

		private void bindItem(int position) {
			ChildInfo info = getChildAt(position);
			// The avatar URL is kept as the image view's tag. A recycled row with the same URL
			// skips the load, while a new or different URL triggers one.
			if (holder.avatarImage.getTag() == null || !holder.avatarImage.getTag().equals(info.getUser().getAvatar())) {
				ImageLoader.getInstance().displayImage(info.getUser().getAvatar(), holder.avatarImage, imageOptions);
				holder.avatarImage.setTag(info.getUser().getAvatar());
			}

			holder.nameText.setText(info.getUser().getName());
			// A row with isChange set shows the checked box.
			if (info.isChange()) {
				holder.checkImage.setImageResource(R.drawable.bg_checkbox_hit);
			} else {
				holder.checkImage.setImageResource(R.drawable.bg_checkbox);
			}
			// Four cases: not VIP at level 1 shows the grey trial icon, not VIP at any other level
			// the grey VIP icon, VIP at level 1 the big trial icon, and VIP at any other level the
			// big VIP icon.
			if (!info.isVIP()) {
				if (info.getVipLevel() == 1) {// 体验
					holder.vipImage.setImageResource(R.drawable.icon_trial_grey);
				} else { // 非VIP
					holder.vipImage.setImageResource(R.drawable.icon_vip_grey);
				}
			} else {
				if (info.getVipLevel() == 1) {// 体验
					holder.vipImage.setImageResource(R.drawable.icon_trial_big);
				} else { // VIP
					holder.vipImage.setImageResource(R.drawable.icon_vip_big);
				}
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping a row that already has isChange set does nothing; any other row starts a switch
		// with no deletion.
		ChildInfo c = childList.get(position);
		if (!c.isChange()) {
			switchChild(false, position, c.getUser().getId());
		}
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// Index 0 is the first swipe-menu item, the unbind action. Other indexes, and positions
		// past the list, are ignored.
		ChildInfo info = childAdapter.getChildAt(position);
		if (info != null) {
			switch (index) {
			case 0: // 解除绑定
				unbindChild(position, info.getUser().getId());
				break;
			default:
				break;
			}
		}
		return false;
	}

	/**
	 * 数据加载动画
	 *
	 * @param message 提示文字
	 */
	private void showLoading(String message) {
		// Created on first use; each call can show a different message.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show(message);
	}

	/**
	 * 隐藏数据加载动画
	 */
	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	// 获取页面ID
	@Override
	public String getPageTag() {
		return "mine.ChildListActivity";
	}

}
