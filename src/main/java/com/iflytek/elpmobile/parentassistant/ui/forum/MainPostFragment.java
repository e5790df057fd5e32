/*
 * Hosts the forum home post list below a post button and passes its activity's messages on to that
 * list. The root view is inflated once and kept in mRootView, so later calls to
 * onCreateFragmentView reuse it and the list inside it. A click on the post button opens
 * SendPostActivity with a custom enter animation, and pausing stops audio through AudioPlayView.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragment;
import com.iflytek.elpmobile.parentassistant.ui.forum.view.HomePostListPage;
import com.iflytek.elpmobile.parentassistant.ui.forum.view.PostListPage;
import com.iflytek.elpmobile.parentassistant.ui.widget.audioview.AudioPlayView;

public class MainPostFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout mBtnPost;
	private LinearLayout mListLayout;
	private View mRootView;
    private PostListPage mHomePostListPage;

	
	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and initView run only on the first call. initView adds the list page to the
		// layout, so it must not run again for the cached root.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.mainpostfragment, container, false);
			initView();
		}
		
		// The cached root may still be attached to the previous container. A View can have only
		// one parent, so it is detached before being returned.
		ViewGroup tempGroup = (ViewGroup) mRootView.getParent();
        if (tempGroup != null) {
            tempGroup.removeView(mRootView);
        }
		return mRootView;
	}

    private void initView() {
        mBtnPost = (LinearLayout) mRootView.findViewById(R.id.post_layout);
        mBtnPost.setOnClickListener(this);
        mListLayout = (LinearLayout) mRootView.findViewById(R.id.posts_list_layout);
        if(mHomePostListPage == null) {
            mHomePostListPage = new HomePostListPage(mContext, null);
        }
        mListLayout.addView(mHomePostListPage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.post_layout:
			Intent intent = new Intent(mContext, SendPostActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.shits_activity_open, 0);
			break;

		default:
			break;
		}
		
	}

    /**
     * The cast holds because HomePostListPage is the only type ever assigned to mHomePostListPage.
     */
    private void refreshPost() {
        ((HomePostListPage)mHomePostListPage).forceRefresh();
    }
    
	/**
	 * Does nothing until the list page exists. Codes 2001 and 1006 force a refresh, and 1009
	 * toggles praise for the id in arg1. Code 1010 sets the reply count from arg2 for the id in
	 * arg1, and 1008 calls refreshData. Returns false in every case.
	 */
	public boolean messageFromActivity(Message msg) {
        if(mHomePostListPage != null) {
            switch (msg.what) {
                case 2001:
                    refreshPost();
                    break;
                case 1006:
                    refreshPost();
                    break;
                case 1009:
                    int praiseISCMainId = msg.arg1;
                    ((HomePostListPage)mHomePostListPage).togglePraise(praiseISCMainId);
                    break;
                case 1010:
                    int changeISCMainId = msg.arg1;
                    int ringReplyCount = msg.arg2;
                    ((HomePostListPage)mHomePostListPage).updateReplyCount(changeISCMainId, ringReplyCount);
                    break;
                case 1008:
                    ((HomePostListPage)mHomePostListPage).refreshData();
                default:
                    break;
            }
        }
		return false;
	}

    @Override
    public void onFragmentCreate(Bundle bundle) {

    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {
        // Stops any audio still playing once the fragment is paused.
        AudioPlayView.stopPlayback();
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
	public String getPageTag() {
		return "forum.MainPostFragment";
	}
}
