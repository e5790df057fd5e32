/*
 * A base fragment for exam report pages. It wraps subclass content in a scroll view over a white
 * frame with a background image, and reports the first time the user scrolls near the bottom.
 * onCreateView computes the scroll margin, builds the view tree once and reuses it on later calls.
 * Subclasses fill mFrameLayout in loadContentView and may react in onScrollToEnd.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;

import java.util.ArrayList;

public abstract class ExamReportBaseFragment extends Fragment implements AdapterView.OnItemClickListener, ExamScrollView.OnScrollChangedListener {
    private ExamScrollView mScrollView;
    private ImageView mBackground;
    protected FrameLayout mFrameLayout;

    private ArrayList<View> mLabelViews = new ArrayList<View>();

    protected REPORT_TYPE mType;
    private View mRootView;
    protected Activity mActivity;
    private boolean mIsFirstScrollToEnd = true;
    /**
     * Static, so the value computed by the most recent loadDataBeforeView call is shared by every
     * instance.
     */
    private static int MARGIN_ALLOWED = 0;

    public enum REPORT_TYPE {
        all, single;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // The root view is kept by the fragment, so on a later onCreateView it is first detached
        // from its old parent. Adding a view that still has a parent to another container throws
        // IllegalStateException.
        if (mRootView == null) {
            loadDataBeforeView();
            mRootView = initView();
        } else {
            ViewParent parent = mRootView.getParent();
            if (parent != null) {
                ViewGroup parentGroup = (ViewGroup) parent;
                parentGroup.removeView(mRootView);
            }
        }

        return mRootView;
    }

    public abstract void goToShare();

    public abstract void setOnSubjectChangeListener(SubjectChangeListener subjectChangeListener);

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    protected View initView() {
        mFrameLayout = new FrameLayout(mActivity);
        mFrameLayout.setBackgroundColor(Color.WHITE);
        mBackground = new ImageView(mActivity);
        // Added first, so the background image lies beneath any content the subclass later adds to
        // mFrameLayout.
        mFrameLayout.addView(mBackground, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        mScrollView = new ExamScrollView(mActivity);
        mScrollView.setVerticalScrollBarEnabled(false);
        // Fill viewport stretches the frame to at least the scroll view's height when the content
        // is shorter.
        mScrollView.setFillViewport(true);
        mScrollView.setOnScrollChangedListener(this);
        mScrollView.addView(mFrameLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        loadContentView();
        return mScrollView;
    }

    protected void loadDataBeforeView() {
        // Converts 30 dp to pixels for the current screen. This runs before the view is built, so
        // the margin is set before any scroll check uses it.
        MARGIN_ALLOWED = DensityUtil2.dip2px(mActivity, 30f);
    }

    protected abstract void loadContentView();

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        //The second time to scroll to end, we do nothing
        if (mIsFirstScrollToEnd && isScrollToEnd(MARGIN_ALLOWED)) {
            // The flag is never set back to true, so onScrollToEnd runs at most once per fragment
            // instance, even when the view is recreated.
            mIsFirstScrollToEnd = false;
            onScrollToEnd();
        }
    }

    private boolean isScrollToEnd(int margin) {
        // True when the visible bottom plus the margin reaches the content height. For example,
        // scrollY 1000, height 800 and margin 90 give 1890, which reaches a range of 1880.
        return mScrollView.getScrollY() + mScrollView.getHeight() + margin >= mScrollView.computeVerticalScrollRange();
    }

    /**
     * Call this method when scroll to end of scroll view. Override it when you need to do something when scroll to end of scroll view.
     * This method will only call once.
     */
    protected void onScrollToEnd() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes mLabelViews, so that list must have an entry at this
        // position. The scroll moves to that label's top within the frame.
        mScrollView.smoothScrollTo(0, mLabelViews.get(position).getTop());
    }

    protected void setBackgroundResource(int resid) {
        mBackground.setBackgroundResource(resid);
    }
}
