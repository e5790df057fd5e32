/*
 * Fragment with one button that opens CameraActivity. Its root view is inflated once and kept in
 * mRootView. Each later onCreateFragmentView returns that same view after detaching it from any
 * old parent, so the click listener is set only once.
 */
package com.iflytek.elpmobile.parentassistant.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragment;

public class CameraSearchFragment extends BaseFragment implements View.OnClickListener {
	
	private View mRootView;
	
	public CameraSearchFragment() {
		// Required empty public constructor
	}

	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {
	}
	
	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflation and initialize run only on the first call; later calls reuse the cached view
		// and its listener.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.camerasearch_fragment, container, false);
			this.initialize();
		}
		// A view can have only one parent. Returning the cached view while it is still attached
		// would make adding it again throw IllegalStateException.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}
	
	private void initialize(){
		Button cameraSearchbBtn=(Button)mRootView.findViewById(R.id.btn_camerasearch);
		cameraSearchbBtn.setOnClickListener(this);
	}

	@Override
	public void onFragmentResume() {
	}
	
	@Override
	public void onFragmentPause() {
	
	}
	
	@Override
	public View onFragmentDestroyView() {
		return null;
	}
	
	@Override
	public void onFragmentDestroy() {
	
	}
	
	@Override
	public void onClick(View v) {
		// Only the camera-search button is handled; clicks from any other view id are ignored.
		switch (v.getId()) {
		case R.id.btn_camerasearch:
			startActivity(new Intent(this.getActivity(),CameraActivity.class));
			break;
		}
	}
	
	@Override
	public String getPageTag() {
		return "search.CameraSearchFragment";
	}
}
