/*
 * Fragment that lists the current child's learning-dynamics entries page by page. The root view is
 * inflated once and reused, and it is detached from any old parent before being returned.
 * getDataList sends each request with a LearningDynamicsCallback. onHeaderRefresh restarts at page
 * 1 and onFooterRefresh asks for the next page. initData rebinds a new adapter over the shared
 * dataList and, after the first page, restores currentPos.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragment;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.NewLearningDynamicsActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.adapter.LearningDynamicsAdapter;
import com.iflytek.elpmobile.parentassistant.ui.home.model.LearningDynamics;
import com.iflytek.elpmobile.parentassistant.ui.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习动态
 */
public class LearningDynamicsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * listview
     */
    private NoScrollListView nor_list;
    /**
     * adapter
     */
    private LearningDynamicsAdapter adapter;
    /**
     * 数据
     */
    List<LearningDynamics> dataList = new ArrayList<LearningDynamics>();
    private LinearLayout none_list_layout;
    /**
     * 是否第一次加载数据
     */
    private boolean firstLoad = true;
    private View rootView;
    private String childrenId = "";
    /**
     * Page index that starts at 1; onHeaderRefresh resets it to 1 and onFooterRefresh increments
     * it before requesting, so the first footer refresh asks for page 2.
     */
    int curPage = 1;
    /**
     * Page size of 10; getDataList passes it as its last argument.
     */
    private final int pageCount = 10;

    @Override
    public String getPageTag() {
        return "com.iflytek.elpmobile.parentassistant.ui.home.fragment.LearningDynamicsFragment";
    }

    @Override
    public void onFragmentCreate(Bundle bundle) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_learning_layout, null);
        }
        // The reused root may still be attached to the container from an earlier creation; a view
        // can have only one parent, so it is removed here first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Views are looked up and the item listener set again on each creation, even though the
        // root view is reused.
        initViews(rootView);
        setListeners();

        if (firstLoad) {
            // Stores the current child id and requests page curPage; later header and footer
            // refreshes reuse this stored id.
            childrenId = GlobalVariables.getUserInfo().getCurrChildId();
            getDataList(childrenId, "", curPage, pageCount);
            firstLoad = true;
        }
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        nor_list = (NoScrollListView) view.findViewById(R.id.nor_list);
        none_list_layout = (LinearLayout) view.findViewById(R.id.none_list_layout);
    }

    /**
     * 设置各种监听
     */
    private void setListeners() {
        nor_list.setOnItemClickListener(this);
    }

    /**
     * 初始化数据
     */
    protected void initData() {
//1. 将数据填充到listview中
        if (curPage == 1) {
            // A new adapter is built over dataList on each call, so the list shows whatever
            // dataList holds at that moment.
            adapter = new LearningDynamicsAdapter(mContext, dataList);
            nor_list.setAdapter(adapter);
        } else {
            adapter = new LearningDynamicsAdapter(mContext, dataList);
            nor_list.setAdapter(adapter);
            // Pages after the first scroll to currentPos after setAdapter, instead of staying at
            // the top.
            nor_list.setSelection(currentPos);
        }
    }

    /**
     * Row index restored by initData for pages after the first; it defaults to 0.
     */
    int currentPos = 0;

    @Override
    public void onItemClick(AdapterView<?> list, View view, int pos, long id) {
    }

    public void onHeaderRefresh() {
        curPage = 1;
        getDataList(childrenId, "", curPage, pageCount);
    }

    public void onFooterRefresh() {
        curPage++;
        getDataList(childrenId, "", curPage, pageCount);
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

    /**
     * 获取学习动态列表数据
     */
    private void getDataList(String childrenId, String cardId, int pageNum, int parNoticeType) {
        // The same page number and last argument are also given to LearningDynamicsCallback,
        // together with this fragment.
        ManagerRegistry.getInstance().getNetworkManager().requestLearningDynamics(GlobalVariables.getUserInfo().getToken(),
                childrenId, cardId, pageNum, parNoticeType, new LearningDynamicsCallback(LearningDynamicsFragment.this, pageNum, parNoticeType));
    }

    /**
     * 显示数据为空时的界面
     */
    protected void showNoDataView(boolean hasData) {
        // The empty-state icon is set on every call, whichever way the layout is toggled.
        ImageView icon_v = (ImageView) none_list_layout.findViewById(R.id.img_none_icon);
        icon_v.setImageResource(R.drawable.img_none_score);
        // true shows the empty-state layout and hides the white line; false hides the empty-state
        // layout and shows the line.
        if (hasData) {
            rootView.findViewById(R.id.white_line).setVisibility(View.GONE);
            none_list_layout.setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.white_line).setVisibility(View.VISIBLE);
            none_list_layout.setVisibility(View.GONE);
        }
    }

    final void sendMsgToLearningDynamicsActivity() {
        Message msg = new Message();
        // Message code 5 is delivered to NewLearningDynamicsActivity through the activity manager.
        msg.what = 5;
        ManagerRegistry.getInstance().getActivityManager().sendMessage(NewLearningDynamicsActivity.class, msg);
    }
}
