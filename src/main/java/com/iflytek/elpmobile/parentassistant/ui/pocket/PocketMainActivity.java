/*
 * Hosts two fragment pages in a pager, the list page at position 0 and the second page at position
 * 1, switched through a radio group. The activity holds references to both fragments, set when the
 * adapter creates them or when the fragment manager hands back existing ones, and forwards message
 * 3004 to both. Message 3007 and the back button both act by checking a radio button, and the
 * checked-change listener then moves the pager. Back on page 1 returns to page 0 instead of
 * leaving.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragment;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.parentassistant.ui.pocket.fragment.MyPocketFragment;
import com.iflytek.elpmobile.parentassistant.ui.pocket.fragment.PocketListFragment;
import com.iflytek.elpmobile.parentassistant.ui.widget.MyViewPager;

/**
 * 口袋课堂主界面
 */
public class PocketMainActivity extends BaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

    private static final String TAG = "PocketMainActivity";

    // 标题  按钮
    private View mBtnBack;
    private TextView mTvTitle;

    // fragment
    private MyViewPager mViewPager;
    private PocketListFragment mPocketListFragment;// 口袋课堂列表
    private MyPocketFragment mMyPocketFragment;// 我的私教

    // down menu
    private RadioGroup mRgPocket;
    private RadioButton mRbPocketList, mRbMyPocket;// 口袋课堂， 我的私教

    private ViewPagerAdapter mAdapter; // 适配器

    /**
     * Taken once when the activity object is built and handed to the adapter in initData.
     */
    FragmentManager fm = getSupportFragmentManager(); // 获取FragmentManager

    /**
     * Starts the activity with a plain intent that carries no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, PocketMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getPageTag() {
        return TAG;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The order matters: initData and initAction use the views that initView looks up.
        setContentView(R.layout.activity_pocket_main);
        initView();
        initData();
        initAction();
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
    public boolean onMessage(Message message) {
        if (message.what == 3004) {
            // Both fragments must already exist. They are created lazily in getItem or taken back
            // from saved state in instantiateItem, so this would fail if the message arrived before
            // the adapter built them.
            mPocketListFragment.updateDataFromMsg(message);
            mMyPocketFragment.updateDataFromMsg(message);
            return true;
        } else if (message.what == 3007) {
            // Checking this button triggers onCheckedChanged, which moves the pager to page 1.
            mRbMyPocket.setChecked(true);
        }
        return false;
    }

    @Override
    public void onFragmentMessage(Message msg) {
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mBtnBack = findViewById(R.id.btn_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mViewPager = (MyViewPager) findViewById(R.id.fragment);
        mRgPocket = (RadioGroup) findViewById(R.id.rg_pocket);
        mRbPocketList = (RadioButton) findViewById(R.id.rb_pocket_list);
        mRbMyPocket = (RadioButton) findViewById(R.id.rb_my_pocket);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mTvTitle.setText("\u53e3\u888b\u8bfe\u5802");
        // viewpager init
        mAdapter = new ViewPagerAdapter(fm);
        mViewPager.setAdapter(mAdapter);
        // With no-scroll set, page changes in the shown code come from the radio group via
        // setCurrentItem.
        mViewPager.setNoScroll(true);
        mViewPager.setCurrentItem(0);// 默认显示第一个页面
    }

    /**
     * 初始化事件等
     */
    private void initAction() {
        mBtnBack.setOnClickListener(this);
        mRgPocket.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered here, so the id check picks it out.
        if (v.getId() == mBtnBack.getId()) {// 返回
            onBackPressed();
        }
    }

    /**
     * 选择列表， 私教列表
     *
     * @param radioGroup
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Ids other than the two buttons leave the page unchanged.
        if (checkedId == mRbPocketList.getId()) {
            mViewPager.setCurrentItem(0);
        } else if (checkedId == mRbMyPocket.getId()) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onBackPressed() {
        // On page 1, back only checks the first button, which moves the pager to page 0 through
        // onCheckedChanged; a second back then leaves the activity.
        if (mViewPager.getCurrentItem() == 1) {
            mRbPocketList.setChecked(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 适配器
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            if (position == 0) {
                if (mPocketListFragment == null) {
                    mPocketListFragment = new PocketListFragment();
                }
                fragment = mPocketListFragment;
            } else {
                if (mMyPocketFragment == null) {
                    mMyPocketFragment = new MyPocketFragment();
                }
                fragment = mMyPocketFragment;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                mPocketListFragment = (PocketListFragment) item;
            } else {
                mMyPocketFragment = (MyPocketFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Two pages, matching the two branches of getItem and the two radio buttons.
            return 2;
        }
    }

}
