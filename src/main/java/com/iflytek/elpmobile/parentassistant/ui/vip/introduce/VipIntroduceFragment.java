/*
 * The fragment form of the VIP introduction screen. It inflates one root view, keeps it across
 * view recreations, and detaches it from any old parent before handing it back. On each resume it
 * refreshes a single VipIntroduceView and requests the current child's user items. On destroy it
 * empties the container and drops the cached views, so the next creation inflates again.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.introduce;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragment;

public class VipIntroduceFragment extends BaseFragment {

	/**
	 * The view built by refreshView; null until the first resume that has a user and a child, and
	 * reset in onFragmentDestroy.
	 */
	private VipRefreshable mIntroduceView;

	private LinearLayout mIntroduceRoot;

	private View mRootView;

	/*
	 * =============================================================================================
	 * Override Methods
	 * =============================================================================================
	 */

	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates only on the first call; later calls reuse the cached root.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.vip_introduce_fragment, container, false);
			initialize();
		}
		// A view can have only one parent, so the cached root is removed from its old container
		// before it is returned again.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	private void initialize() {
		mIntroduceRoot = (LinearLayout) mRootView.findViewById(R.id.layout_introduce_root);
	}

	/**
	 * The NewApi suppression covers Bundle.getString with a default value, which needs API level
	 * 12.
	 */
	@SuppressLint("NewApi") private void refreshView() {
		if (GlobalVariables.getUserInfo() == null || GlobalVariables.getUserInfo().getCurrChild() == null) {
			return;
		}
		if (mIntroduceView == null || !(mIntroduceView instanceof VipIntroduceView)) {
			mIntroduceRoot.removeAllViews();
			VipIntroduceView introduceView = new VipIntroduceView(mContext);
			// Without arguments setFromSource is never called, whereas the activity always passes
			// a source.
			if(getArguments() != null) {
				introduceView.setFromSource(getArguments().getString("INTENT_ENTER_FROM", "FROM_UNKNOWN"));
			}
			mIntroduceRoot.addView(introduceView);
			mIntroduceView = introduceView;
		}
		if (mIntroduceView != null) {
			mIntroduceView.refresh();
		}
	}

	/**
	 * The reply goes to a FragmentTrialCallback that holds this fragment.
	 */
	public void getChildTrial() {
		String authcode = GlobalVariables.getUserInfo().getToken();
		String childid = GlobalVariables.getUserInfo().getCurrChild().getUser().getId();
		NetworkManager networkManager = (NetworkManager) ManagerRegistry.getInstance().getManager(
				IManager.ManagerType.NETWOTK);
		networkManager.getUserItems(authcode, childid, new FragmentTrialCallback(VipIntroduceFragment.this));
	}

	@Override
	public String getPageTag() {
		return "mine.pay.VipIntroduceFragment";
	}

	/**
	 * Each resume refreshes the view and then requests the user items.
	 */
	@Override
	public void onFragmentResume() {
		refreshView();
		getChildTrial();
	}

	@Override
	public void onFragmentPause() {

	}

	@Override
	public View onFragmentDestroyView() {
		// Returns null and does no cleanup here; the cached views are cleared only in
		// onFragmentDestroy.
		return null;
	}

	@Override
	public void onFragmentDestroy() {
		// 清空View释放资源
		if (mIntroduceRoot != null) {
			mIntroduceRoot.removeAllViews();
		}
		mIntroduceView = null;
		mRootView = null;
	}

}
