/*
 * Shows a paged list of recommendations inside a pull-to-refresh view. On creation it binds the
 * views and registers itself for the back button and for header, footer and reload events. It then
 * shows a loading dialog and requests page 1 with 10 items. Each request goes through the network
 * manager with the user's token and a RecommendListCallback built from this activity and that
 * request's page index and size. updateList, showEmpty and hideLoading are not private, and they
 * act on the recommends list, pageIndex and selectPosition that this class shares.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.adapter.RecommendAdapter;
import com.iflytek.elpmobile.parentassistant.ui.home.model.Recommend;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity implements View.OnClickListener, DropdownFreshView.OnHeaderRefreshListener, DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnReloadListener {

    private RecommendAdapter adapter;

    /**
     * 推荐列表对象
     */
    private ListView listView;

    /**
     * 下拉刷新控件
     */
    DropdownFreshView freshView;


    /**
     * 无数据布局
     */
    private LinearLayout noneListLayout;

    /**
     * Single list passed to every adapter that updateList builds; it is package-visible, and no
     * method of this class adds items to it.
     */
    List<Recommend> recommends = new ArrayList<>();

    /**
     * Page to request: 1 at start and after a header refresh, and one higher after each footer
     * refresh; updateList also reads it to decide whether to restore the scroll position.
     */
    int pageIndex = 1;

    /**
     * Number of items asked for per page, passed with every request.
     */
    private final int pageSize = 10;

    /**
     * Row that updateList scrolls back to for pages after the first; this class itself never
     * changes it from 0.
     */
    int selectPosition = 0;

    @Override
    public String getPageTag() {
        return "home.activity.RecommendActivity";
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_msg_layout);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        initViews();
        initListeners();
        showLoading();
        // The first load always asks for page 1 with 10 items while the loading dialog is showing.
        requestRecommends(pageIndex, pageSize);

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //设置标题
        TextView titleText = (TextView) findViewById(R.id.subj_title);
        titleText.setText(R.string.title_recommend);

        freshView = (DropdownFreshView) findViewById(R.id.list);

        //初始化列表对象
        listView = (ListView) findViewById(R.id.nor_list);

        //无数据布局
        noneListLayout = (LinearLayout) findViewById(R.id.none_list_layout);

    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        //退出按钮
        findViewById(R.id.btn_back).setOnClickListener(this);

        freshView.setOnReloadListener(this);
        freshView.setOnHeaderRefreshListener(this);
        freshView.setOnFooterRefreshListener(this);
    }

    /**
     * 请求推荐数据
     */
    private void requestRecommends(int pageIndex, int pageSize) {

        // The parameters shadow the fields, so the callback receives the page index and size of
        // this particular request rather than the fields' later values.
        ManagerRegistry.getInstance().getNetworkManager().getRecommendList(GlobalVariables.getUserInfo().getToken(), pageIndex, pageSize, new RecommendListCallback(this, pageIndex, pageSize));
    }

    protected void showEmpty(boolean showEmpty) {
        // The icon is set again on every call, before the layout's visibility is switched.
        ImageView imgNoItem = (ImageView) noneListLayout.findViewById(R.id.img_none_icon);
        imgNoItem.setImageResource(R.drawable.img_no_recommend);
        if (showEmpty) {
            noneListLayout.setVisibility(View.VISIBLE);
        } else {
            noneListLayout.setVisibility(View.GONE);
        }
    }

    protected void updateList() {

        // Both branches bind a fresh adapter over the whole list. A new adapter starts at the top,
        // so from page 2 onward the view is moved back to selectPosition.
        if (pageIndex == 1) {
            adapter = new RecommendAdapter(mContext, recommends);
            listView.setAdapter(adapter);
        } else {
            adapter = new RecommendAdapter(mContext, recommends);
            listView.setAdapter(adapter);
            listView.setSelection(selectPosition);
        }
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {
        // Asks the network manager to cancel its requests when the screen is destroyed.
        ManagerRegistry.getInstance().getNetworkManager().cancelAll();

    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    private LoadingDialog loadingDialog;

    private void showLoading() {
        // Created on the first call and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show("正在努力加载...");

    }

    final void hideLoading() {

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // Pulling the header starts over from the first page.
        pageIndex = 1;
        this.requestRecommends(pageIndex, pageSize);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // The page number is raised before the request, so a footer pull after page 1 asks for
        // page 2.
        pageIndex++;
        this.requestRecommends(pageIndex, pageSize);

    }

    @Override
    public void onReload(DropdownFreshView view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回键
            case R.id.btn_back: {
                finish();
            }
            break;
            default:
                break;
        }
    }
}
