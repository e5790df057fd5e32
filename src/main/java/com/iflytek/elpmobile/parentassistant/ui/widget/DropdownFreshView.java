/*
 * A vertical pull-to-refresh container. At construction it adds a header whose negative top margin
 * equals its height, which hides it above the top edge; a footer is added after the XML children.
 * onInterceptTouchEvent uses shouldInterceptPull to take over a vertical drag that starts at the
 * top or bottom edge of the AdapterView or ScrollView child, and records the direction in
 * pullDirection. onTouchEvent then changes the header's top margin, which shifts every child: a
 * positive shift reveals the header, and a margin below minus the header height reveals the
 * footer. On release the margin either starts a refresh and calls the matching listener, or snaps
 * back. headerState/footerState at STATE_REFRESHING block new pulls until collapseHeader,
 * resetFooter or resetState changes them.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.NewReplysInfo;
import com.iflytek.elpmobile.parentassistant.utils.OSUtils;

public class DropdownFreshView extends LinearLayout {

	private static final int STATE_NORMAL = 0;// 正常状态，也表示上拉方向
	private static final int STATE_PULL = 2;// 拉动中，未到释放位置
	private static final int STATE_RELEASE = 3;// 松开即可刷新
	private static final int STATE_REFRESHING = 4;// 正在刷新
	private static final int STATE_DONE = 1; // 下拉方向
	
	private LayoutInflater inflater;
    private View headerView;
    private ImageView headerArrow;
    private ImageView headerProgress;
    private TextView headerText;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    private TextView footerText;
    private ImageView footerArrow;
    private ImageView footerProgress;
    private View footerView;
    
    /**
     * Measured once, at construction. A top margin of -headerHeight is the resting position;
     * header and footer thresholds are both measured from it.
     */
    private int headerHeight;
    private int footerHeight;
	private int headerState;
	private int footerState;
    /**
     * Raw coordinates from ACTION_DOWN. The intercept path never updates lastY on MOVE, so there
     * dy is the total travel since down. onTouchEvent updates it on every move, so
     * moveHeader/moveFooter receive step deltas.
     */
    private int lastY;
    private int lastX;
    
    private ScrollView scrollView;
    private AdapterView<?> adapterView;
	
    private String pullLabel;
    private String releaseLabel;
    private String refreshingLabel;
    private String footerPullLabel;
    private String footerReleaseLabel;
    private String footerRefreshingLabel;
    // 下拉的方向
    private int pullDirection;

    // 是否需要横向滑动优先判断参数，默认不需要
    private boolean checkHorizontalSwipe = false;
    
    /**
     * ALL enables both pulls, HEAD only the header, FOOTER only the footer. DISABLE makes
     * onInterceptTouchEvent never intercept.
     */
    public static enum DropMode {
    	ALL, HEAD, FOOTER, DISABLE
	};
    
    private DropMode mode = DropMode.ALL;
    
    private OnHeaderRefreshListener headerRefreshListener;
    private OnFooterRefreshListener footerRefreshListener;
    private OnReloadListener reloadListener;
    
    /**
     * Taken from the progress images' backgrounds, so those backgrounds must be AnimationDrawables
     * or the cast throws ClassCastException.
     */
    AnimationDrawable headerAnimation;
    AnimationDrawable footerAnimation;
	
	public DropdownFreshView(Context context) {
		super(context);
		initAnimations();
	}

	public DropdownFreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations();
	}
	
	/**
	 * Both constructors call this, so the header becomes the first child, before any children
	 * declared in XML are added.
	 */
	private void initAnimations() {
		setOrientation(LinearLayout.VERTICAL);
        flipUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250);
        flipDownAnimation.setFillAfter(true);//停在最后一帧
        
        inflater = LayoutInflater.from(getContext());
        initHeader();
	}
	
	private void initHeader() {
        // Passing this as the parent with attachToRoot false resolves the layout's params against
        // this layout without attaching it; it is added explicitly below.
        headerView = inflater.inflate(R.layout.refresh_header, this, false);
        headerArrow = ((ImageView) headerView.findViewById(R.id.pull_to_refresh_image));
        headerText = ((TextView) headerView.findViewById(R.id.pull_to_refresh_text));
        headerProgress = ((ImageView) headerView.findViewById(R.id.pull_to_refresh_progress));
        headerAnimation = (AnimationDrawable) headerProgress.getBackground();

        // Measured by hand because no layout pass has happened yet. A header measuring 60px gets
        // topMargin -60 and sits just above the visible area.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        params.topMargin = -headerHeight;
        addView(headerView, params);
        initHeaderLabels();
    }
	
	/**
	 * Runs from onFinishInflate, so the footer comes after the XML children. The child order
	 * becomes header, content, footer, with the footer starting just below the visible area.
	 */
	private void initFooter() {
		footerView = inflater.inflate(R.layout.refresh_footer, this, false);
		footerArrow = ((ImageView) footerView
				.findViewById(R.id.pull_to_load_image));
		footerText = ((TextView) footerView.findViewById(R.id.pull_to_load_text));
		footerProgress = ((ImageView) footerView.findViewById(R.id.pull_to_load_progress));
		footerAnimation = (AnimationDrawable) footerProgress.getBackground();
		
		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				footerHeight);
		addView(footerView, params);
		initFooterLabels();
	}
	
	private void initHeaderLabels() {
        pullLabel = getResources().getString(R.string.pull_to_refresh_pull_label);
        releaseLabel = getResources().getString(R.string.pull_to_refresh_release_label);
        refreshingLabel = getResources().getString(R.string.pull_to_refresh_refreshing_label);
	}

	private void initFooterLabels() {
		footerPullLabel = getResources().getString(R.string.pull_to_refresh_footer_pull_label);
		footerReleaseLabel = getResources().getString(R.string.pull_to_refresh_footer_release_label);
		footerRefreshingLabel = getResources().getString(R.string.pull_to_refresh_footer_refreshing_label);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initFooter();
		findScrollableView();
	}
	
	/**
	 * At least three children are required: header, content and footer. The loop skips the last
	 * child, the footer. If several children are AdapterViews or ScrollViews, the last one found
	 * is used.
	 */
	private void findScrollableView() {
		int count = getChildCount();
        if (count < 3) {
            throw new IllegalArgumentException("This layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }
        
        View view;
        for (int i = 0; i < count - 1; i++) {
            view = getChildAt(i);
            if (view instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) view;
            }
            if (view instanceof ScrollView) {
                scrollView = (ScrollView) view;
            }
        }

        if (adapterView == null && scrollView == null) {
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
        }
	}
	
	private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
            		ViewGroup.LayoutParams.MATCH_PARENT,
            		ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive fixed height is measured exactly. MATCH_PARENT or WRAP_CONTENT falls back to
        // UNSPECIFIED, so the child reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
	
	/**
	 * ACTION_DOWN itself is never intercepted; it only records the start point, so children still
	 * receive taps and normal scrolls.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		boolean intercept = false;
        if (mode != DropMode.DISABLE) {
            int y = (int) e.getRawY();
            int x = (int) e.getRawX();
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = y;
                    lastX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dy = y - lastY;
                    if (shouldInterceptPull(dy)) {
                        if (checkHorizontalSwipe) {
                            int dx = Math.abs(x - lastX);
                            // With horizontal checking on, a move more than 5dp sideways that is
                            // also wider than tall skips the interception, leaving the gesture to
                            // a horizontally scrolling child.
                            if (dx > OSUtils.dpToPx(5.0f) && dx > Math.abs(dy)) {
                                // 横向滑动距离大于纵向，不拦截
                                break;
                            }
                        }
                        intercept = true;
                    }
                    break;
            }
        }
        return intercept;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
        	case MotionEvent.ACTION_DOWN:
        		break;
        	case MotionEvent.ACTION_MOVE:
        		int dy = y - lastY;
        		// The direction was fixed when the gesture was intercepted. The mode is checked
        		// again so a disabled side never moves.
        		if ((mode == DropMode.ALL || mode == DropMode.HEAD) && pullDirection == STATE_DONE) {
        			moveHeader(dy);
        		} else if ((mode == DropMode.ALL || mode == DropMode.FOOTER) && pullDirection == STATE_NORMAL) {
        			moveFooter(dy);
        		}
        		lastY = y;
        		break;
        	case MotionEvent.ACTION_UP:
        	case MotionEvent.ACTION_CANCEL:
        		// On release, the margin decides the outcome. For a header pull, a margin of 0 or
        		// more means fully shown. For a footer pull, the footer is revealed by |margin| -
        		// headerHeight; with headerHeight 60 and footerHeight 50, a margin of -110 gives
        		// 50 and triggers refreshFooter, while -100 gives 40 and snaps back to -60.
        		int margin = getHeaderMargin();
        		if (pullDirection == STATE_DONE) {
        			if (margin >= 0) {
        				refreshHeader();
        			} else {
        				setHeaderMargin(-headerHeight);
        			}
        		} else if (pullDirection == STATE_NORMAL) {
        			if (Math.abs(margin) - headerHeight >= footerHeight) {
        				refreshFooter();
        			} else {
        				setHeaderMargin(-headerHeight);
        			}
        		}
        		break;
        }
		return super.onTouchEvent(e);
	}
	
	/**
	 * Returns true only for a vertical move of more than 3px toward an exhausted edge of the
	 * content, and records that edge in pullDirection as a side effect. No pull starts while
	 * either side is refreshing.
	 */
	private boolean shouldInterceptPull(int dy) {
		if (headerState == STATE_REFRESHING || footerState == STATE_REFRESHING) {
			return false;
		}
		
		if (adapterView != null) {
			if (dy > 0 && Math.abs(dy) > 3) {
				// An AdapterView with no visible children counts as being at the top.
				View child = adapterView.getChildAt(0);
				if (child == null) {
					pullDirection = STATE_DONE;
					return true;
				} else if (adapterView.getFirstVisiblePosition() == 0
						&& child.getTop() == 0) {
					pullDirection = STATE_DONE;
					return true;
				}
				int top = child.getTop();
				int padding = adapterView.getPaddingTop();
				// Allows up to 8px of difference from the list's top padding, so a list with
				// padding still counts as scrolled to the top.
				if ((adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8)) {
					pullDirection = STATE_DONE;
					return true;
				}
			} else if (dy < 0 && Math.abs(dy) > 3) {
				View child;
				// Checks the bottom using the last visible child and the last adapter position. A
				// missing child again counts as being at the edge.
				child = adapterView.getChildAt(adapterView.getChildCount() - 1);
				if (child == null) {
					pullDirection = STATE_NORMAL;
					return true;
				}
				if (child.getBottom() <= getHeight()
						&& adapterView.getLastVisiblePosition() == adapterView
								.getCount() - 1) {
					pullDirection = STATE_NORMAL;
					return true;
				}

			}
		}
		if (scrollView != null) {
			View child = scrollView.getChildAt(0);
			// The ScrollView is at the top when scrollY is 0. It is at the bottom when its content
			// fits within this view's height plus scrollY, for example content 1500 ≤ 800 + 700.
			if (dy > 0 && Math.abs(dy) > 3 && scrollView.getScrollY() == 0) {
				pullDirection = STATE_DONE;
				return true;
			} else if (dy < 0 && Math.abs(dy) > 3
					&& child.getMeasuredHeight() <= getHeight()
							+ scrollView.getScrollY()) {
				pullDirection = STATE_NORMAL;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Reaching a margin of 0 switches to STATE_RELEASE just once, so the flip is not restarted on
	 * each move. While the header is partly shown, every move sets STATE_PULL and the pull label
	 * again.
	 */
	private void moveHeader(int dy) {
		int margin = scrollHeaderBy(dy);
		if (margin >= 0 && headerState != STATE_RELEASE) {
			headerText.setText(releaseLabel);
			headerArrow.clearAnimation();
			headerArrow.startAnimation(flipUpAnimation);
			headerState = STATE_RELEASE;
		} else if (margin < 0 && margin > -headerHeight) {
			headerArrow.clearAnimation();
			headerArrow.startAnimation(flipUpAnimation);
			headerText.setText(pullLabel);
			headerState = STATE_PULL;
		}
	}
	
	private void moveFooter(int dy) {
		// The header margin also drives the footer; |margin| - headerHeight is how much of the
		// footer is visible.
		int margin = scrollHeaderBy(dy);
		if (Math.abs(margin) - headerHeight >= footerHeight && footerState != STATE_RELEASE) {
			footerText.setText(footerReleaseLabel);
			footerArrow.clearAnimation();
			footerArrow.startAnimation(flipUpAnimation);
			footerState = STATE_RELEASE;
		} else if (Math.abs(margin) - headerHeight < footerHeight) {
			footerArrow.clearAnimation();
			footerArrow.startAnimation(flipUpAnimation);
			footerText.setText(footerPullLabel);
			footerState = STATE_PULL;
		}
	}
	
	/**
	 * The margin moves by 30% of the finger step, and the cast truncates toward zero. For example,
	 * margin -60 with delta +20 gives -54, and delta +1 gives -59. The two guards stop a footer
	 * pull from lowering the content back past the resting position, and stop a header pull from
	 * rising above it, so one gesture never reveals the other edge.
	 */
	private int scrollHeaderBy(int delta) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        float f = params.topMargin + delta * 0.3f;
        if (delta > 0 && pullDirection == STATE_NORMAL
                && Math.abs(params.topMargin) <= headerHeight) {
            return params.topMargin;
        }
        if (delta < 0 && pullDirection == STATE_DONE
                && Math.abs(params.topMargin) >= headerHeight) {
            return params.topMargin;
        }
        params.topMargin = (int) f;
        headerView.setLayoutParams(params);
        invalidate();
        return params.topMargin;
    }
	
	/**
	 * The state is set before the listener runs, so shouldInterceptPull already rejects new pulls
	 * during the callback. A margin of 0 keeps the whole header in view while refreshing.
	 */
	private void refreshHeader() {
		headerState = STATE_REFRESHING;
        setHeaderMargin(0);
        headerArrow.setVisibility(GONE);
        headerArrow.clearAnimation();
        headerArrow.setImageDrawable(null);
        headerProgress.setVisibility(VISIBLE);
        // Posted to the header's message queue, so the task runs after the current touch event
        // finishes.
        headerView.post(new DropdownFreshStartTask(this));
        headerText.setText(refreshingLabel);
        if (headerRefreshListener != null) {
        	headerRefreshListener.onHeaderRefresh(this);
        }
	}

	/**
	 * A programmatic header refresh. It returns false without changing anything if a refresh is
	 * already running; otherwise it notifies reloadListener rather than the header listener.
	 */
	public boolean reload() {
		if (headerState == STATE_REFRESHING || footerState == STATE_REFRESHING)
			return false;
		
        headerState = STATE_REFRESHING;
        setHeaderMargin(0);
        headerArrow.setVisibility(GONE);
        headerArrow.clearAnimation();
        headerArrow.setImageDrawable(null);
        headerProgress.setVisibility(VISIBLE);
        headerView.post(new DropdownFreshStartTaskB(this));
        headerText.setText(refreshingLabel);
        if (reloadListener != null) {
            reloadListener.onReload(this);
        }
        return true;
    }

	private void refreshFooter() {
	    footerState = STATE_REFRESHING;
        // A margin of -(headerHeight + footerHeight) shifts the content up by exactly the footer's
        // height, keeping the footer fully in view while loading.
        setHeaderMargin(-(headerHeight + footerHeight));
        footerArrow.setVisibility(GONE);
        footerArrow.clearAnimation();
        footerArrow.setImageDrawable(null);
        footerProgress.setVisibility(VISIBLE);
        footerView.post(new DropdownFreshSecondStartTask(this));
        footerText.setText(footerRefreshingLabel);
        if (footerRefreshListener != null) {
        	footerRefreshListener.onFooterRefresh(this);
        }
	}
	
	private void setHeaderMargin(int margin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = margin;
        headerView.setLayoutParams(params);
        invalidate();
    }

    /**
     * Shows the refreshing header without calling any listener and without checking whether a
     * refresh is already running.
     */
    public void showHeaderRefreshing() {
        headerState = STATE_REFRESHING;
        setHeaderMargin(0);
        headerArrow.setVisibility(GONE);
        headerArrow.clearAnimation();
        headerArrow.setImageDrawable(null);
        headerProgress.setVisibility(VISIBLE);
        headerView.post(new DropdownFreshStartTaskC(this));
        headerText.setText(R.string.pull_to_refresh_refreshing_label);
    }

	/**
	 * Returns the header to its hidden resting margin and restores the arrow. Setting STATE_PULL
	 * rather than STATE_REFRESHING allows new pulls again.
	 */
	public void collapseHeader() {
        setHeaderMargin(-headerHeight);
        headerArrow.setVisibility(View.VISIBLE);
        headerArrow.setImageResource(R.drawable.icon_refresh_down);
        headerText.setText(pullLabel);
        headerProgress.setVisibility(View.GONE);
        headerView.post(new DropdownFreshStopTask(this));
        headerState = STATE_PULL;
	}
	
    /**
     * The onRefreshFinished hook runs before the header collapses.
     */
    public void finishRefresh(CharSequence repTxt) {
        onRefreshFinished(repTxt);
        collapseHeader();
    }
    
    public void resetFooter() {
    	// Going back to -headerHeight hides the footer too, since that is the resting position for
    	// both ends.
    	setHeaderMargin(-headerHeight);
    	footerArrow.setVisibility(View.VISIBLE);
    	footerArrow.setImageResource(R.drawable.icon_refresh_up);
    	footerText.setText(footerPullLabel);
    	footerProgress.setVisibility(View.GONE);
    	footerView.post(new DropdownFreshSecondStopTask(this));
    	footerState = STATE_PULL;
    }
	
    /**
     * 是否在刷新
     * 
     * @return 是否正在刷新
     */
    public boolean isRefreshing() {
        return headerState == STATE_REFRESHING || footerState == STATE_REFRESHING;
    }

    /**
     * 当刷新结束时的通知
     * 
     * @param repTxt
     */
    public void onRefreshFinished(CharSequence repTxt) {
    	
    }
    
    private void setViewSize(ImageView v,int widthPx,int heightPx){  
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();  
        layoutParams.width = widthPx;  
        layoutParams.height = heightPx;  
        v.setLayoutParams(layoutParams);  
    }  
	
	private int getHeaderMargin() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        return params.topMargin;
    }
	
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		headerRefreshListener = l;
	}
	
	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		footerRefreshListener = l;
	}
	
	public void setOnReloadListener(OnReloadListener l) {
		reloadListener = l;
		Log.i("devtag5", "mOnReloadListener ==" + reloadListener);
	}
	
	/**
	 * Changes only the two state fields; margins, labels and arrow or progress visibility stay as
	 * they are.
	 */
	public void resetState() {
		headerState = STATE_NORMAL;
		footerState = STATE_NORMAL;
	}

	/**
	 * Called synchronously from refreshHeader, after the header is already shown as refreshing.
	 */
	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(DropdownFreshView refreshView);
	}

	/**
	 * Called synchronously from refreshFooter, after the footer is pinned in view.
	 */
	public interface OnFooterRefreshListener {
		public void onFooterRefresh(DropdownFreshView refreshView);
	}

	public interface OnReloadListener {
		public void onReload(DropdownFreshView refreshView);
	}

    /**
     * 收到新回复信息时的回调
     */
    public interface OnNewReplysListener
    {
    	public void  onReplysReceived(NewReplysInfo info);
    }
    
    public void setMode(DropMode mode) {
    	this.mode = mode;
	}
	
	/**
	 * A null or empty argument keeps the current label. New labels only appear at the next text
	 * update.
	 */
	public void setLabels(String pullText, String releaseText, String reflreshingText, String footerPullText, String footerReleaseText, String footerRefreshingText) {
		if (!TextUtils.isEmpty(pullText))
			pullLabel = pullText;
		if (!TextUtils.isEmpty(releaseText))
			releaseLabel = releaseText;
		if (!TextUtils.isEmpty(reflreshingText))
			refreshingLabel = reflreshingText;
		if (!TextUtils.isEmpty(footerPullText))
			footerPullLabel = footerPullText;
		if (!TextUtils.isEmpty(footerReleaseText))
			footerReleaseLabel = footerReleaseText;
		if (!TextUtils.isEmpty(footerRefreshingText))
			footerRefreshingLabel = footerRefreshingText;
	}

    /**
     * 设置是否优先判断横向滑动，默认为false.
     *
     * @param checkHorizontalSwipe true：横向滑动距离大于纵向的手势不会被拦截为下拉/上拉
     *                             false：不判断横向滑动
     */
    public void setCheckHorizontalSwipe(boolean checkHorizontalSwipe) {
        this.checkHorizontalSwipe = checkHorizontalSwipe;
    }

}
