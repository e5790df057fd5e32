/*
 * Shows the current child's learning status: an animated top chart and cover image picked from the
 * latest exam, above two tabs whose built-in indicators are hidden and replaced by custom buttons.
 * onCreateActivity builds the views and listeners, then getData asks the network manager for the
 * last exam with a LastExamCallback bound to this activity; initData(LastExam) turns a result into
 * the chart. Message 3004 re-reads the current child and repeats the request, and message 5 resets
 * the pull-to-refresh list. Header and footer pulls on the list are forwarded to the learning
 * dynamics fragment.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.chart.LearningDynamicsChar;
import com.iflytek.elpmobile.parentassistant.ui.home.fragment.AbilityChangeFragment;
import com.iflytek.elpmobile.parentassistant.ui.home.fragment.LearningDynamicsFragment;
import com.iflytek.elpmobile.parentassistant.ui.home.model.LastExam;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.parentassistant.ui.widget.MyFragmentTabHost;
import com.nineoldandroids.animation.ObjectAnimator;

public class NewLearningDynamicsActivity extends BaseFragmentActivity implements
        DropdownFreshView.OnHeaderRefreshListener, DropdownFreshView.OnFooterRefreshListener {

    private LinearLayout btn_AbilityChange;

    private LinearLayout btn_LearningDynamics;

    private LinearLayout mCharlayout;

    private MyFragmentTabHost mTabHost;

    /**
     * Button view of the selected tab; its background marks the selection.
     */
    private LinearLayout mCurrTab;

    /**
     * Index of the selected tab, 0 or 1, matching the tab tags added in initViews.
     */
    int mCurrTabIndex = 0;

    private LearningDynamicsChar mChar;

    /**
     * Stays empty when no user info exists at creation, and that empty id is then passed to
     * getData.
     */
    private String childrenId = "";

    private LinearLayout none_list_layout;

    DropdownFreshView list;

    private ImageView img_learning_top_cover;

    private AbilityChangeFragment abilityChangeFragment;

    private LearningDynamicsFragment learningDynamicsFragment;

    @Override
    public String getPageTag() {
        return "home.activity.NewLearningDynamicsActivity";
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_learning_dynamics_new);
        initViews();
        setListeners();
        if (GlobalVariables.getUserInfo() != null) {
            childrenId = GlobalVariables.getUserInfo().getCurrChildId();
        }
        getData(childrenId);
    }

    private void initViews() {
        btn_AbilityChange = (LinearLayout) findViewById(R.id.btn_AbilityChange);
        btn_LearningDynamics = (LinearLayout) findViewById(R.id.btn_LearningDynamics);
        none_list_layout = (LinearLayout) findViewById(R.id.none_list_layout);
        mCharlayout = (LinearLayout) findViewById(R.id.mCharlayout);

        mTabHost = (MyFragmentTabHost) findViewById(R.id.main_tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.tab_content_layout);
        // The built-in tab widget is hidden, so the two LinearLayout buttons serve as the tab bar.
        mTabHost.getTabWidget().setVisibility(View.GONE);
        mTabHost.getTabWidget().setDividerDrawable(null);

        // Tags "0" and "1" are used both as positions for setCurrentTab and as keys for
        // getFragment.
        mTabHost.addTab(mTabHost.newTabSpec("0").setIndicator("AbilityChange"), AbilityChangeFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("1").setIndicator("LearningDynamics"), LearningDynamicsFragment.class, null);
        // Tab 0 starts selected, so its button gets the highlight background before any click.
        mCurrTab = btn_AbilityChange;
        setTabStyle(true, 0);

        list = (DropdownFreshView) findViewById(R.id.list);
        list.setMode(DropdownFreshView.DropMode.DISABLE);

        img_learning_top_cover = (ImageView) findViewById(R.id.img_learning_top_cover);

    }

    private void setListeners() {
        list.setOnHeaderRefreshListener(this);
        list.setOnFooterRefreshListener(this);

        // Each click creates a new listener holding this activity; those classes share this
        // package, so they can reach package-access members such as onTabChanged.
        btn_AbilityChange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                new DynamicsTab0ClickListener(NewLearningDynamicsActivity.this).onClick(view);
            }
        });

        btn_LearningDynamics.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                new DynamicsTab1ClickListener(NewLearningDynamicsActivity.this).onClick(view);
            }
        });

        // These cached fragments are read again by tag in the refresh handlers whenever the cached
        // value is null.
        abilityChangeFragment = (AbilityChangeFragment) mTabHost.getFragment("0");
        learningDynamicsFragment = (LearningDynamicsFragment) mTabHost.getFragment("1");

    }

    /**
     * true gives mCurrTab the highlight background and false clears it with resource 0, so
     * mCurrTab must already point at the intended tab.
     */
    private void setTabStyle(Boolean bSelect, int index) {

        if (bSelect) {
            mCurrTab.setBackgroundResource(R.drawable.bg_changing);
        } else {
            mCurrTab.setBackgroundResource(0);
        }
    }

    /**
     * Order matters: the old tab is unhighlighted while mCurrTab still refers to it, then the new
     * view and index are stored and highlighted, and last the tab host switches to the fragment at
     * that position.
     */
    final void onTabChanged(int position, View view) {
        setTabStyle(false, mCurrTabIndex);
        mCurrTab = (LinearLayout) view;
        mCurrTabIndex = position;
        setTabStyle(true, position);
        mTabHost.setCurrentTab(position);
    }

    /**
     * Rank type 1 fills the chart to a third over 700 ms, type 2 to two thirds over 1400 ms; any
     * other value, 0 included, fills it fully over 2100 ms. A null exam leaves the chart and cover
     * image as they were.
     */
    final void initData(LastExam lastExam) {
        if (lastExam != null) {
            if (lastExam.getRankImgType() == 1) {
                img_learning_top_cover.setImageResource(R.drawable.learning_top_daijinbu);
                intiTopChartView(33.334f, Color.parseColor("#f9c71a"), 1);
            } else if (lastExam.getRankImgType() == 2) {
                img_learning_top_cover.setImageResource(R.drawable.learning_top_xueming);
                intiTopChartView(66.667f, Color.parseColor("#f99d1a"), 2);
            } else {
                img_learning_top_cover.setImageResource(R.drawable.learning_top_xueba);
                intiTopChartView(100f, Color.parseColor("#f96e1a"), 3);
            }
        }

    }

    @Override
    @SuppressLint("NewApi")
    public boolean onMessage(Message msg) {
        // Every message returns false, whatever case handles it.
        switch (msg.what) {
        case 3004:
            // Re-reads the current child id and requests that child's last exam again; without
            // user info nothing happens.
            if (GlobalVariables.getUserInfo() != null) {
                childrenId = GlobalVariables.getUserInfo().getCurrChildId();
                getData(childrenId);
            }
            break;
        case 5:
            // Closes the pull header and resets the footer of the list.
            list.collapseHeader();
            list.resetFooter();
            break;
        default:
            break;
        }
        return false;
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
    public void onFragmentMessage(Message msg) {
    }

    public void back(View v) {
        finish();
    }

    /**
     * 百分数取值：0~100
     * 
     * @param per_Second
     */
    @SuppressLint("NewApi")
    private void intiTopChartView(float per_Second, int mColor, int second) {
        // Clears the container first so each call shows a single new chart instead of stacking
        // them. per_Second is the target percentage and second scales the duration at 700 ms per
        // step, so 3 gives 2100 ms.
        mCharlayout.removeAllViews();
        mChar = new LearningDynamicsChar(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mCharlayout.addView(mChar, lp);
        // ObjectAnimator drives "value" through the chart's matching float setter.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mChar, "value", 0, per_Second);
        anim.setDuration(second * 700);
        anim.start();
    }

    /**
     * Sends the last-exam request with the user token and the given child id; the answer goes to a
     * LastExamCallback that holds this activity.
     */
    private void getData(String learning) {
        ManagerRegistry.getInstance().getNetworkManager()
                .getLastExam(GlobalVariables.getUserInfo().getToken(), learning, new LastExamCallback(this));
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // Forwarded to the learning dynamics fragment whichever tab is showing; when the cached
        // reference is null it is fetched by tag "1" and cached before the call.
        if (learningDynamicsFragment != null) {
            learningDynamicsFragment.onHeaderRefresh();
        } else {
            learningDynamicsFragment = (LearningDynamicsFragment) mTabHost.getFragment("1");
            learningDynamicsFragment.onHeaderRefresh();
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // Same forwarding and lazy lookup as onHeaderRefresh, for the footer pull.
        if (learningDynamicsFragment != null) {
            learningDynamicsFragment.onFooterRefresh();
        } else {
            learningDynamicsFragment = (LearningDynamicsFragment) mTabHost.getFragment("1");
            learningDynamicsFragment.onFooterRefresh();
        }
    }

    /**
     * Swaps the list for the empty-state layout: true hides the list and shows the placeholder,
     * false does the reverse. The placeholder image is set on every call.
     */
    protected void showNoDataView(boolean isEmpty) {
        ImageView img = (ImageView) none_list_layout.findViewById(R.id.img_none_icon);
        img.setImageResource(R.drawable.img_none_score);
        if (isEmpty) {
            list.setVisibility(View.GONE);
            none_list_layout.setVisibility(View.VISIBLE);
        } else {
            list.setVisibility(View.VISIBLE);
            none_list_layout.setVisibility(View.GONE);
        }
    }

}
