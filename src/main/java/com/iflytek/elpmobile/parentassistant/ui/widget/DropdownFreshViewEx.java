/*
 * Vertical pull-to-refresh container. A header inflated in the constructor sits above the top edge
 * through a negative top margin, the layout's own children follow it, and a footer is appended
 * after inflation. Every drag works by changing that one header margin, which shifts all children:
 * raising it toward 0 reveals the header, and lowering it below minus the header height pulls the
 * footer up into view. onInterceptTouchEvent asks checkPullDirection whether the content is at an
 * edge and records pullDirection. onTouchEvent then moves the margin and updates labels while
 * dragging, and on release either enters a refreshing state and calls a listener or snaps back.
 * Callers end a refresh with resetHeader or resetFooter.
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

/**
 * 下拉刷新容器，支持AdapterView、ScrollView内容的滚动，至少包含3个子View（头部、滚动容器、尾部）
 */
public class DropdownFreshViewEx extends LinearLayout {
    /**
     * 头部刷新监听
     */
    private OnHeaderRefreshListener headerListener;

    /**
     * 脚部刷新监听
     */
    private OnFooterRefreshListener footerListener;

    /*重载接口*/
    private OnReloadListener reloadListener;


    /**
     * 内容滚动组件
     * 支持AdapterView
     */
    private AdapterView<?> contentAdapterView;
    /**
     * 内容滚动组件ScrollView
     */
    private ScrollView scrollView;

    /**
     * header high
     */
    private int headerHeight;

    /**
     * footer high
     */
    private int footerHeight;

    /**
     * 默认加载状态
     */
    private static final int STATE_PULL = 2;

    /**
     * 刷新释放状态
     */
    private static final int STATE_RELEASE = 3;

    /**
     * 刷新中状态
     */
    private static final int STATE_REFRESHING = 4;

    /**
     * 刷新完成状态
     */
    private static final int STATE_DONE = 1;

    /**
     * 隐藏状态
     */
    private static final int STATE_IDLE = 0;

    /**
     * 拉动方向
     * 1.下拉头部
     * 0.上拉尾部
     */
    private int pullDirection;

    /**
     * 向上顶旋转角度
     */
    private RotateAnimation flipUpAnimation;

    /**
     * 向下升高角度
     */
    private RotateAnimation flipDownAnimation;

    /**
     * 默认头部状态
     */
    private int headerState = STATE_IDLE;

    /**
     * 默认脚部状态
     */
    private int footerState = STATE_IDLE;

    /**
     * 刷新头部控件
     */
    private View headerView;

    /**
     * 刷新尾部控件
     */
    private View footerView;

    /**
     * LayoutInflater 管理类
     */
    private LayoutInflater inflater;

    /**
     * Checked only for move events in onTouchEvent; ALL lets both the header and the footer follow
     * the finger.
     */
    private DropMode dropMode = DropMode.ALL;

    /**
     * 下拉滚动模式
     */
    public enum DropMode {
        /**
         * 上下都可以
         */
        ALL,
        /**
         * 仅头部
         */
        HEAD,
        /**
         * 仅脚部
         */
        FOOTER,
    }

    // 拖拉图片
    private ImageView headerArrowImage;

    private ImageView footerArrowImage;
    /**
     * 刷新事件文本
     */
    private TextView headerText;

    private TextView footerText;
    /**
     * 刷新进度条
     */
    private ImageView headerProgress;

    private ImageView footerProgress;

    /**
     * 刷新下拉页眉文本
     */
    private String headerPullLabel;

    /**
     * 刷新松开页眉文本
     */
    private String headerReleaseLabel;

    /**
     * 刷新中页眉文本
     */
    private String headerRefreshingLabel;

    /**
     * 刷新上拉页脚文本
     */
    private String footerPullLabel;

    /**
     * 刷新松开页脚文本
     */
    private String footerReleaseLabel;

    /**
     * 刷新中页脚文本
     */
    private String footerRefreshingLabel;

    /**
     * Raw screen Y of the last processed touch. It is set on down in onInterceptTouchEvent and on
     * every move in onTouchEvent, so moves handled there measure the step since the previous
     * event.
     */
    private int lastY;
    /**
     * Raw screen X at the down event, read only by the horizontal filter.
     */
    private int lastX;

    // 是否过滤横向拖拉手势
    private boolean horizontalFilter = false;

    /**
     * Frame animations taken from the progress images' backgrounds; the cast in initHeader and
     * initFooter requires those backgrounds to be AnimationDrawables.
     */
    AnimationDrawable headerAnimation;

    AnimationDrawable footerAnimation;

    public DropdownFreshViewEx(Context context) {
        super(context);
        initView();
    }

    public DropdownFreshViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Runs from both constructors, before any XML children are added, so the header is always
     * child 0.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Turns the arrow from 0 to -180 degrees about its centre in 250 ms; fillAfter keeps it
        // turned once the animation ends.
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250);
        flipDownAnimation.setFillAfter(true);

        inflater = LayoutInflater.from(getContext());
        // 初始化头部控件
        initHeader();
    }

    /**
     * 初始化头部控件
     */
    private void initHeader() {
        // Inflating against this layout without attaching gives the header LinearLayout params
        // that measureView can read.
        headerView = inflater.inflate(R.layout.refresh_header, this, false);
        headerArrowImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
        headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        headerProgress = (ImageView) headerView.findViewById(R.id.pull_to_refresh_progress);
        headerAnimation = (AnimationDrawable) headerProgress.getBackground();
        // 计算头部控件高宽
        measureView(headerView);
        // The header height is fixed here from an unconstrained measurement and drives every
        // threshold below. For example, a 120 px header is ready to refresh once its margin
        // reaches -60.
        headerHeight = headerView.getMeasuredHeight();

        // 此处必须设置为负的头部高度
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // A negative margin equal to the height places the header just above the top edge. This is
        // the resting position that resetHeader and the release handling return to.
        params.topMargin = -headerHeight;
        addView(headerView, params);
        initHeaderLabels();
    }

    /**
     * 初始化底部控件
     */
    private void initFooter() {
        footerView = inflater.inflate(R.layout.refresh_footer, this, false);
        footerArrowImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
        footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
        footerProgress = (ImageView) footerView.findViewById(R.id.pull_to_load_progress);

        footerAnimation = (AnimationDrawable) footerProgress.getBackground();
        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();

        // Added last with no margin, so it lies below the content and shows only when the header
        // margin drops under -headerHeight; at -(headerHeight + footerHeight) it is fully visible.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
        addView(footerView, params);
        initFooterLabels();
    }

    private void initHeaderLabels() {
        // Default texts come from string resources; setLabels can replace them later.
        headerPullLabel = getResources().getString(R.string.pull_to_refresh_pull_label);
        headerReleaseLabel = getResources().getString(R.string.pull_to_refresh_release_label);
        headerRefreshingLabel = getResources().getString(R.string.pull_to_refresh_refreshing_label);
    }

    private void initFooterLabels() {
        footerPullLabel = getResources().getString(R.string.pull_to_refresh_footer_pull_label);
        footerReleaseLabel = getResources().getString(R.string.pull_to_refresh_footer_release_label);
        footerRefreshingLabel = getResources().getString(R.string.pull_to_refresh_footer_refreshing_label);
    }

    @Override
    protected void onFinishInflate() {
        // XML children exist only now, so the footer is appended after them and the scan sees the
        // order: header, content, footer.
        super.onFinishInflate();
        // 初始化底部控件
        initFooter();
        // 遍历子对象
        findScrollableChild();
    }

    /**
     * 查找滚动子控件，支持AdapterView,ScrollView
     */
    private void findScrollableChild()
    {
        // The count includes the header and the footer, so three means at least one XML child
        // between them.
        int child = getChildCount();
        if (child < 3)
        {
            throw new IllegalArgumentException("This layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }

        // Stops before the last child to skip the footer. If several AdapterViews or ScrollViews
        // exist, the last of each kind wins, and a found AdapterView takes precedence in
        // checkPullDirection.
        for (int i = 0; i < child - 1; i++)
        {
            View view = getChildAt(i);
            if (view instanceof AdapterView)
            {
                contentAdapterView = (AdapterView<?>) view;
            }

            if (view instanceof ScrollView)
            {
                scrollView = (ScrollView) view;
            }

            // Each scanned child, the header included, is made clickable so that a child takes the
            // down event and later moves still pass through onInterceptTouchEvent.
            view.setClickable(true);
        }

    }

    /**
     * 测量控件高宽
     */
    private void measureView(View child)
    {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null)
        {
            // Missing params fall back to full width and wrapped height.
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 is UNSPECIFIED with size 0, so the width is measured with no parent
        // limit.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Only a positive fixed height is enforced. MATCH_PARENT (-1) and WRAP_CONTENT (-2) both
        // fall to UNSPECIFIED, which lets the view report its natural height.
        if (lpHeight > 0)
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        }
        else
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int y = (int) ev.getRawY();
        int x = (int) ev.getRawX();
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Only the down event sets lastY here, so r on each move is measured from the down
                // point. Once r passes 3 px toward an edge the content has reached, the layout
                // takes the gesture.
                lastY = y;
                lastX = x;
                break;

            case MotionEvent.ACTION_MOVE:
                int r = y - lastY;
                if (checkPullDirection(r)) {
                    // 过滤横向拖拉手势
                    if(horizontalFilter){
                        // With the filter on, a move that drifted more than 5 dp sideways, and
                        // more sideways than vertically, is left to the child. pullDirection may
                        // already have been updated by the check above.
                        int horizontalOff = Math.abs(x - lastX);
                        if(horizontalOff > OSUtils.dpToPx(5) && horizontalOff > Math.abs(r)){
                            return false;
                        }
                    }
                    // Returning true sends this and all later events of the gesture to
                    // onTouchEvent.
                    return true;
                }
                break;

            default:
                break;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();
        switch (event.getAction()) {

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the current margin decides the outcome: a header or footer pulled
                // past half its height starts refreshing, and otherwise the margin snaps back to
                // -headerHeight.
                int topMargin = getHeaderTopMargin();
                if (pullDirection == 1) {
                    // -headerHeight / 2 truncates toward zero; for example, a 121 px header gives
                    // -60.
                    if (topMargin >= -headerHeight / 2) {
                        // 显示加载动画
                        showHeaderRefreshing();
                    } else {
                        // 未达到刷新距离，隐藏头部
                        setHeaderTopMargin(-headerHeight);
                    }
                } else if (pullDirection == 0) {
                    // Compares the distance pulled past the hidden-header position with half the
                    // footer height. With a 120 px header and a 100 px footer, the margin must be
                    // -170 or lower.
                    if ((Math.abs(topMargin) - headerHeight) >= footerHeight / 2) {
                        // 显示加载动画
                        showFooterRefreshing();
                    } else {
                        // 未达到加载距离，隐藏头部
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move here still compares against the down position stored by
                // onInterceptTouchEvent, so the whole distance moved before interception is
                // applied at once. lastY is then advanced so later moves apply only their step.
                int r = y - lastY;
                // pullDirection keeps the value set by checkPullDirection for the rest of the
                // gesture.
                if ((dropMode == DropMode.ALL || dropMode == DropMode.HEAD) && pullDirection == 1) {
                    updateHeader(r);
                } else if ((dropMode == DropMode.ALL || dropMode == DropMode.FOOTER) && pullDirection == 0) {
                    updateFooter(r);
                }
                lastY = y;
                break;

            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 判断当前手势是否可以拉动，并记录拉动方向
     *
     * @return true 可以拉动（方向记录在pullDirection中）
     */
    private boolean checkPullDirection(int r) {
        // Starts true and is cleared only when the content is away from the edge, the move is 3 px
        // or less, or a refresh is running. If neither an AdapterView nor a ScrollView was found,
        // it stays true and pullDirection keeps its previous value.
        boolean result = true;
        // No new pull is accepted while either end is refreshing.
        if (headerState != STATE_REFRESHING && footerState != STATE_REFRESHING) {
            if (contentAdapterView != null) {
                // Moves of 3 px or less in either direction never start a pull.
                if (r > 0 && Math.abs(r) > 3)
                    {
                    // 手势向下滑动
                    View child = contentAdapterView.getChildAt(0);
                    // A list with no child views can always be pulled down.
                    if (child == null) {
                        // 没有子视图时直接允许下拉
                        pullDirection = 1;
                    } else {
                        if (contentAdapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
                            // 若第一个视图显示在屏幕上，我们等到其到达屏幕顶部才算完全显示出来
                            pullDirection = 1;
                        } else {
                            int top = child.getTop();
                            int padding = contentAdapterView.getPaddingTop();
                            // Accepts a first row sitting up to 8 px from the list's top padding;
                            // for example, top 20 with padding 16 still counts as at the top.
                            if (contentAdapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8) {
                                pullDirection = 1;
                            } else {
                                result = false;
                            }
                        }
                    }

                } else if (r < 0 && Math.abs(r) > 3)
                    {
                    // 手势向上滑动
                    View child = contentAdapterView.getChildAt(contentAdapterView.getChildCount() - 1);
                    if (child == null) {
                        pullDirection = 0;
                    } else {
                        // 最后一个子视图完全显示时允许上拉
                        if (child.getBottom() <= getHeight() && contentAdapterView.getLastVisiblePosition() == contentAdapterView.getCount() - 1) {
                            pullDirection = 0;
                        } else {
                            result = false;
                        }
                    }
                } else {
                    result = false;
                }
            } else {
                if (scrollView != null) {
                    View child = scrollView.getChildAt(0);

                    // A scroll position of 0 allows the header. The footer needs the scroll
                    // content's height to fit within this view's height plus the current scroll.
                    if (r > 0 && Math.abs(r) > 3 && scrollView.getScrollY() == 0) {
                        pullDirection = 1;
                    } else if (r < 0 && Math.abs(r) > 3 && child.getMeasuredHeight() <= getHeight() + scrollView.getScrollY()) {
                        pullDirection = 0;
                    } else {
                        result = false;
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 更新头部数据
     *
     * @param r 手势纵向移动距离
     */
    private void updateHeader(int r)
    {
        int topMargin = applyPullOffset(r);
        // 拉出超过一半头部高度时提示松开刷新
        if (topMargin >= -headerHeight / 2 && headerState != STATE_RELEASE)
        {
            headerText.setText(headerReleaseLabel);
            headerArrowImage.clearAnimation();
            headerArrowImage.startAnimation(flipUpAnimation);
            headerState = STATE_RELEASE;
        }
        else if (topMargin < -headerHeight / 2)
        {
            headerArrowImage.clearAnimation();
            headerArrowImage.startAnimation(flipUpAnimation);
            headerText.setText(headerPullLabel);
            headerState = STATE_PULL;
        }
    }

    /**
     * 更新尾部数据
     *
     * @param r 手势纵向移动距离
     */
    private void updateFooter(int r) {
        int topMargin = applyPullOffset(r);

        // 拉出超过一半尾部高度时提示松开加载
        if ((Math.abs(topMargin) - headerHeight) >= footerHeight / 2 && footerState != STATE_RELEASE) {
            footerText.setText(footerReleaseLabel);
            footerArrowImage.clearAnimation();
            footerArrowImage.startAnimation(flipUpAnimation);
            footerState = STATE_RELEASE;
        } else if ((Math.abs(topMargin) - headerHeight) < footerHeight / 2) {
            footerArrowImage.clearAnimation();
            footerArrowImage.startAnimation(flipUpAnimation);
            footerText.setText(footerPullLabel);
            footerState = STATE_PULL;
        }
    }

    /**
     * 刷新滚动条外部视图滚动偏移量
     *
     * @param r 手势纵向移动距离
     * @return 头部当前上边距
     */
    private int applyPullOffset(int r)
    {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // The finger step is damped to 30%, so a 10 px move changes the margin by 3 px. The int
        // cast truncates toward zero, so with a negative margin an upward step of 3 px or less
        // leaves it unchanged (-120 - 0.9 gives -120).
        float margin = params.topMargin + r * 0.3f;

        // While pulling the footer, a downward step is ignored once the margin is at or above
        // -headerHeight, so the header is not dragged into view. The second check stops a header
        // pull from raising the margin further once it is at or below -headerHeight.
        if(r > 0 && pullDirection == 0 && Math.abs(params.topMargin) <= headerHeight){
            return params.topMargin;
        }else if(r < 0 && pullDirection == 1 &&  Math.abs(params.topMargin) >= headerHeight){
            return params.topMargin;
        }
        params.topMargin = (int) margin;
        headerView.setLayoutParams(params);
        invalidate();

        return params.topMargin;
    }

    /**
     * 显示头部刷新
     */
    private void showHeaderRefreshing()
    {
        // The state is set first, so checkPullDirection rejects new pulls before the listener
        // runs.
        headerState = STATE_REFRESHING;
        // Margin 0 shows the whole header.
        setHeaderTopMargin(0);
        headerArrowImage.setVisibility(View.GONE);
        headerArrowImage.clearAnimation();
        // The arrow's animation and image are dropped; resetHeader puts the down-arrow image back.
        headerArrowImage.setImageDrawable(null);
        headerProgress.setVisibility(View.VISIBLE);

        // The task built with this view is posted to run later on the UI thread rather than inside
        // this call.
        headerView.post(new DropdownFreshExStartTask(this));
        headerText.setText(headerRefreshingLabel);

        // The header stays in STATE_REFRESHING until resetHeader is called.
        if (headerListener != null)
        {
            headerListener.onHeaderRefresh(this);
        }
    }

    /**
     * 重新刷新数据
     */
    public boolean refreshHeader() {
        // Programmatic counterpart of a pull. It returns false and changes nothing while either
        // end is refreshing, and it notifies the reload listener, not the header refresh listener.
        boolean bRet = false;
        if (headerState != STATE_REFRESHING && footerState != STATE_REFRESHING) {
            headerState = STATE_REFRESHING;
            setHeaderTopMargin(0);
            headerArrowImage.setVisibility(View.GONE);
            headerArrowImage.clearAnimation();
            headerArrowImage.setImageDrawable(null);
            headerProgress.setVisibility(View.VISIBLE);

            headerView.post(new DropdownFreshExStartTaskB(this));
            headerText.setText(headerRefreshingLabel);

            if (reloadListener != null) {
                reloadListener.onReload(this);
            }

            bRet = true;
        }
        return bRet;
    }


    /**
     * 显示底部刷新
     */
    private void showFooterRefreshing() {
        footerState = STATE_REFRESHING;
        // -(headerHeight + footerHeight) shifts every child up by the full footer height beyond
        // the hidden header.
        setHeaderTopMargin( - (headerHeight + footerHeight));
        footerArrowImage.setVisibility(View.GONE);
        footerArrowImage.clearAnimation();
        footerArrowImage.setImageDrawable(null);
        footerProgress.setVisibility(View.VISIBLE);

        footerView.post(new DropdownFreshExSecondStartTask(this));
        footerText.setText(footerRefreshingLabel);

        if (footerListener != null) {
            footerListener.onFooterRefresh(this);
        }
    }

    /**
     * 设置头部上边距
     *
     * @param topMargin 上边距
     */
    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
        invalidate();
    }

    /**
     * 完成头部刷新
     */
    public void resetHeader() {
        // 隐藏头部
        setHeaderTopMargin(-headerHeight);
        // Restores the arrow image cleared when refreshing began. The state goes back to
        // STATE_PULL, not STATE_IDLE.
        headerArrowImage.setVisibility(View.VISIBLE);
        headerArrowImage.setImageResource(R.drawable.icon_refresh_down);
        headerText.setText(headerPullLabel);
        headerProgress.setVisibility(View.GONE);
        headerView.post(new DropdownFreshExStopTask(this));
        headerState = STATE_PULL;
    }

    /**
     * 外部刷新完成，带提示信息
     */
    public void resetHeaderWithMessage(CharSequence message) {
        // onResetMessage runs before the header is hidden. Its body here is empty, so the message
        // has an effect only in a subclass that overrides it.
        onResetMessage(message);
        resetHeader();
    }

    /**
     * 完成脚部刷新
     */
    public void resetFooter()
    {
        // 隐藏头部
        setHeaderTopMargin(-headerHeight);
        // Resetting the margin to -headerHeight above also hides the footer, since both depend on
        // that one margin.
        footerArrowImage.setVisibility(View.VISIBLE);
        footerArrowImage.setImageResource(R.drawable.icon_refresh_up);
        footerText.setText(footerPullLabel);
        footerProgress.setVisibility(View.GONE);

        footerView.post(new DropdownFreshExSecondStopTask(this));
        footerState = STATE_PULL;
    }

    /**
     * 检查是否正在刷新
     *
     * @return 头部或脚部正在刷新时返回true
     */
    public boolean isRefreshing()
    {
        return headerState == STATE_REFRESHING || footerState == STATE_REFRESHING;
    }

    /**
     * 完成刷新回掉
     */
    public void onResetMessage(CharSequence message)
    {

    }

    /**
     * 设置view大小
     *
     * @param view
     * @param width
     * @param height
     */
    private void setViewSize(ImageView view, int width, int height)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * 获取头部上边距
     *
     * @return 头部上边距
     */
    private int getHeaderTopMargin()
    {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        return params.topMargin;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerListener)
    {
        this.headerListener = headerListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerListener)
    {
        this.footerListener = footerListener;
    }

    /**
     * 注册重载事件
     * @param listener
     */
    public void setOnReloadListener(OnReloadListener listener) {
        this.reloadListener = listener;
        Log.i("refresh_debug","mOnReloadListener =="+this.reloadListener);
    }

    public void resetState()
    {
        // Only the state fields change; the header and footer views keep whatever they currently
        // show.
        headerState = STATE_IDLE;
        footerState = STATE_IDLE;
    }

    /**
     * 头部下拉刷新监听
     *
     */
    public interface OnHeaderRefreshListener
    {
        /**
         * 下拉刷新Header回掉函数
         *
         * @param view
         */
        public void onHeaderRefresh(DropdownFreshViewEx view);
    }

    /**
     * 底部上拉加载监听
     *
     */
    public interface OnFooterRefreshListener
    {
        /**
         * 上拉加载Footer回掉函数
         *
         * @param view
         */
        public void onFooterRefresh(DropdownFreshViewEx view);
    }

    /**
     * 重载接口
     */
    public interface OnReloadListener {
        void onReload(DropdownFreshViewEx view);
    }

    /**
     * Checked on each move in onTouchEvent. A pull in a disabled direction is still intercepted,
     * but it does not move the margin.
     */
    public void setDropMode(DropMode mode) {
        this.dropMode = mode;
    }

    public void setLabels(String pullLabel, String releaseLabel, String refreshingLabel,
                          String pullLabelBack, String releaseLabelBack, String refreshingLabelBack){
        // Null or empty arguments keep the current label, and the Back arguments set the footer
        // texts. New texts appear at the next state change, not immediately.
        if(!TextUtils.isEmpty(pullLabel)) {
            headerPullLabel = pullLabel;
        }
        if(!TextUtils.isEmpty(releaseLabel)) {
            headerReleaseLabel = releaseLabel;
        }
        if(!TextUtils.isEmpty(refreshingLabel)) {
            headerRefreshingLabel = refreshingLabel;
        }

        if(!TextUtils.isEmpty(pullLabelBack)) {
            footerPullLabel = pullLabelBack;
        }
        if(!TextUtils.isEmpty(releaseLabelBack)) {
            footerReleaseLabel = releaseLabelBack;
        }
        if(!TextUtils.isEmpty(refreshingLabelBack)) {
            footerRefreshingLabel = refreshingLabelBack;
        }
    }

    /**
     * 设置横向拖拉手势过滤
     * @param value true 对横向拖拉手势过滤，并作为外部事件处理
     *              false 不进行过滤，与纵向一样作为下拉刷新逻辑处理
     */
    public void setHorizontalFilter(boolean value){
        this.horizontalFilter = value;
    }

    public static interface OnReplysInfoListener {
        void onReplysInfo(NewReplysInfo info);
    }
}
