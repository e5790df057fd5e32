/*
 * Shows a paged list of the current child's PK results, with pull-down refresh and pull-up paging.
 * initViews starts a page-1 load, and header, footer and push-driven reloads all go through
 * loadData. loadData picks the page and hands a PKListCallback to the network manager. That
 * callback returns to onListLoaded, or on failure to finishRefresh and updateEmptyView; pkList and
 * pageNumber are the state those paths share. Rows are drawn by PKListAdapter straight from
 * pkList, and a row's detail button opens PKDetailActivity and records clickedPosition so a later
 * message can mark that item as liked.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.pk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.db.RemindTimeCache;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.RefreshType;
import com.iflytek.elpmobile.parentassistant.notice.NoticeCountManager;
import com.iflytek.elpmobile.parentassistant.project.jpush.ReceiverType;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.RelativeTimeFormatter;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * PK概况页面
 *
 */
public class PKListActivity extends BaseActivity implements View.OnClickListener,
    DropdownFreshView.OnHeaderRefreshListener, DropdownFreshView.OnFooterRefreshListener
{

    private DropdownFreshView refreshView;
    private ListView listView;
    private PKListAdapter adapter;

    /**
     * Number of items requested per page; it is sent with every list request.
     */
    private final int pageSize = 10;
    /**
     * Last page that actually returned data. It starts at 1 and only onListLoaded moves it, so a
     * footer load that comes back empty leaves it unchanged and the next pull-up asks for the same
     * page again.
     */
    private int pageNumber = 1;

    private LinearLayout noDataView;

    /**
     * The adapter reads this list directly; header and normal loads replace it with the parsed
     * list, and footer loads append to it.
     */
    private List<PKDetailInfo> pkList = new ArrayList<PKDetailInfo>();

    @Override
    public String getPageTag()
    {
        return "mine.PKListActivity";
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState)
    {
        setContentView(R.layout.pk_list_activity);

        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Reloads from page 1 only when the new intent carries a "key" extra equal to the PK
        // receiver type value; any other intent is ignored here.
        if (intent != null)
        {
            String key = intent.getStringExtra("key");
            if (ReceiverType.pk.getValue().equals(key))
            {
                // refreshView is null until initViews has run, so this guards an intent that
                // arrives before the views exist.
                if (refreshView != null)
                {
                    refreshView.showHeaderRefreshing();
                    loadData(RefreshType.Normal);
                }
            }
        }
    }

    @Override
    public void onPauseActivity()
    {

    }

    @Override
    public void onResumeActivity()
    {

    }

    @Override
    public void onDestroyActivity()
    {

    }

    @Override
    public boolean onMessage(Message msg)
    {
        switch (msg.what)
        {
            // Message 3007 marks the item last opened from the list as liked; every message
            // returns false.
            case 3007:
                markLiked();
                break;
            default:
                break;
        }
        return false;
    }

    private void initViews()
    {
        // Resets the PK notice count to zero when the page opens.
        NoticeCountManager.updateCount(NoticeCountManager.NoticeModuleType.PK, 0,
            NoticeCountManager.NoticeUpdateType.REFRESH);

        findViewById(R.id.btn_back).setOnClickListener(this);

        refreshView = (DropdownFreshView) findViewById(R.id.refresh_view);
        refreshView.setOnHeaderRefreshListener((DropdownFreshView.OnHeaderRefreshListener) this);
        refreshView.setOnFooterRefreshListener((DropdownFreshView.OnFooterRefreshListener) this);
        listView = (ListView) findViewById(R.id.pk_list_view);
        noDataView = (LinearLayout) findViewById(R.id.pk_no_data_view);

        // Shows the header spinner before the first request, so finishRefresh has something to
        // collapse when the response arrives.
        refreshView.showHeaderRefreshing();
        loadData(RefreshType.Normal);
    }

    private void loadData(RefreshType refreshType)
    {
        // 确定要加载的页数
        int newPage = this.pageNumber;
        // Header and Normal always restart from page 1, while Footer asks for the page after the
        // last one that had data; with pageNumber 3, a pull-up requests page 4.
        switch (refreshType)
        {
            case Header:
            case Normal:
                newPage = 1;
                break;
            case Footer:
                newPage = this.pageNumber + 1;
                break;
        }

        // 进行加载
        requestPkList(newPage, refreshType);
    }

    /**
     * The requested page travels inside the callback, so onListLoaded receives the page that was
     * asked for rather than pageNumber, which may have changed by then.
     */
    private void requestPkList(int page, RefreshType refreshType)
    {
        // 进行请求
        ManagerRegistry.getInstance().getNetworkManager().getPkList(
            GlobalVariables.getUserInfo().getToken(),
            GlobalVariables.getUserInfo().getCurrChildId(),
            page, pageSize, new PKListCallback(this, page, refreshType));
    }

    /**
     * Shows the empty view only when pkList has no items. It runs after loads and after failures,
     * so a failed refresh that keeps older items still hides it.
     */
    final void updateEmptyView()
    {
        if (pkList.size() == 0)
        {
            noDataView.setVisibility(View.VISIBLE);
        }
        else
        {
            noDataView.setVisibility(View.GONE);
        }
    }

    final void onListLoaded(int page, String result, RefreshType refreshType)
    { // 获取成功
        // The refresh UI is closed first, so it ends even when the response parses to nothing.
        finishRefresh(refreshType);

        // 解析结果
        ArrayList<PKDetailInfo> newList = parsePkList(result);

        // A null list from Gson and an empty list both count as no data.
        boolean dataFound = (newList != null && newList.size() > 0);
        if (dataFound)
        {
            this.pageNumber = page; // 更新页数

            switch (refreshType)
            {
                case Header:
                case Normal:
                    pkList = newList;

                    // Only a first-page load saves the current time to the remind-time table for
                    // this user, child and the PK module; footer pages don't.
                    RemindTimeCache cache = (RemindTimeCache) ManagerRegistry.getInstance().getDbManager()
                        .getTableManager("remindTimeCacheTable");
                    cache.saveRemindTime(GlobalVariables.getUserInfo().getUserId(),
                        GlobalVariables.getUserInfo().getCurrChildId(),
                        NoticeCountManager.NoticeModuleType.PK.getValue(), String.valueOf(AppConfig.getElapsedTime()));
                    break;
                case Footer:
                    pkList.addAll(newList);
                    break;
            }
        }
        else
        { // 没有找到数据
            // An empty header or normal load keeps the old list without any message; only an empty
            // footer load tells the user there is nothing more.
            if (refreshType == RefreshType.Footer)
            {
                ToastUtils.showText(mContext, "没有更多了", 2000);
            }
        }

        refreshAdapter();
    }

    /**
     * Reads the "list" field of the response JSON and deserializes it with Gson into a list of
     * PKDetailInfo. Any parse error is printed and leaves the empty list created first. A missing
     * "list" gives an empty string, which Gson may turn into null.
     */
    private ArrayList<PKDetailInfo> parsePkList(String json)
    {
        ArrayList<PKDetailInfo> newList = new ArrayList<PKDetailInfo>();
        try
        {
            JSONObject jsonObject = new JSONObject(json);

            String jsonList = jsonObject.optString("list");

            Type listType = new PKListTypeToken(this).getType();
            newList = new Gson().fromJson(jsonList, listType);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return newList;
    }

    // 刷新列表
    private void refreshAdapter()
    {
        // Creates the adapter on the first load and afterwards only notifies it, since it reads
        // pkList directly and needs no copy of the data.
        updateEmptyView();
        if (adapter == null)
        {
            adapter = new PKListAdapter();
            listView.setAdapter(adapter);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Header and Normal loads both used the header spinner, so both collapse it; Footer loads
     * reset the footer instead.
     */
    final void finishRefresh(RefreshType refreshType)
    {
        switch (refreshType)
        {
            case Header:
            case Normal:
                refreshView.collapseHeader();
                break;
            case Footer:
                refreshView.resetFooter();
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 列表条目点击事件
    ///////////////////////////////////////////////////////////////////////////
    private class PKListViewHolder implements View.OnClickListener
    {

        ImageView resultImage;
        TextView timeText;
        TextView detailText;
        Button detailButton;
        View timeLine;
        View topSpace;

        /**
         * Fills one row from its record. The detail button's tag carries the row position, so the
         * shared click handler can find the item.
         */
        void bind(int position, PKDetailInfo detailInfo)
        {
            resultImage.setImageResource(detailInfo.getPkResult() ?
                R.drawable.icon_pk_win	// 胜利图标
                : R.drawable.icon_pk_fail); // 失败图标
            // Hides the connecting time line under the last row and shows the top spacer only on
            // the first row; with 5 items, row 4 has no line and only row 0 has the spacer.
            timeLine.setVisibility(position == adapter.getCount() - 1 ? View.GONE : View.VISIBLE);
            topSpace.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            String pkTime = RelativeTimeFormatter.formatRelativeTime(
                AppConfig.getElapsedTime(), detailInfo.getPkTime());
            timeText.setText(pkTime);

            // Fills the detail string resource with the win or lose word, chosen by the same
            // pkResult flag as the icon.
            String pkResult = (String) getResources().getString(R.string.str_pk_list_item_detail,
                detailInfo.getPkResult() ? "获胜" : "落败");
            detailText.setText(pkResult);

            detailButton.setTag(position);
        }

        @Override
        public void onClick(View v)
        {
            // 打开详情页
            int position = (Integer) v.getTag();
            // Remembered so that markLiked can update this item when message 3007 arrives after
            // the detail page.
            clickedPosition = position;
            PKDetailInfo detailInfo = adapter.getDetailInfo(position);

            Intent intent = new Intent(mContext, PKDetailActivity.class);
            intent.putExtra("info", detailInfo);

            startActivity(intent);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 列表
    ///////////////////////////////////////////////////////////////////////////
    private class PKListAdapter extends BaseAdapter
    {

        /**
         * Holds the holder of the row drawn last. Each getView call overwrites it, so it carries
         * no state between rows.
         */
        private PKListViewHolder holder;

        @Override
        public Object getItem(int position)
        {
            return getDetailInfo(position);
        }

        @Override
        public int getCount()
        {
            return pkList.size();
        }

        public PKDetailInfo getDetailInfo(int position)
        {
            // Out-of-range positions, including the -1 that clickedPosition starts with, return
            // null instead of throwing.
            PKDetailInfo detailInfo = (position < 0 || position >= getCount()) ?
                null : pkList.get(position);
            return detailInfo;
        }

        @Override
        public long getItemId(int position)
        {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;
            // A new row is inflated only when there is no recycled view; its holder is kept in the
            // view tag and reused along with the view.
            if (view == null)
            {
                holder = new PKListViewHolder();
                view = View.inflate(mContext, R.layout.pk_list_item_view, null);

                holder.resultImage = (ImageView) view.findViewById(R.id.img_pk_result);
                holder.timeText = (TextView) view.findViewById(R.id.txt_pk_time);
                holder.detailText = (TextView) view.findViewById(R.id.txt_pk_detail);
                holder.detailButton = (Button) view.findViewById(R.id.btn_pk_detail);
                holder.timeLine = view.findViewById(R.id.view_time_line);
                holder.topSpace = view.findViewById(R.id.top_space);
                // The click listener is set once per inflated view. Recycled rows stay correct
                // because bind rewrites the position tag every time.
                holder.detailButton.setOnClickListener(holder);

                view.setTag(holder);
            }
            else
            {
                holder = (PKListViewHolder) view.getTag();
            }

            PKDetailInfo detailInfo = getDetailInfo(position);
            holder.bind(position, detailInfo);

            return view;
        }
    }

    /**
     * Position of the row whose detail button was clicked last; it stays -1 until a click happens.
     */
    private int clickedPosition = -1;

    private void markLiked()
    {
        // Nothing changes when clickedPosition is out of range, for example before any click.
        PKDetailInfo currInfo = adapter.getDetailInfo(clickedPosition);
        if (currInfo != null)
        {
            // Only the in-memory record changes; no request is sent and the adapter is not
            // notified here.
            currInfo.setLikeStatus("1");
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view)
    {
        // Pull-up loads the next page and appends it.
        loadData(RefreshType.Footer);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view)
    {
        // Pull-down reloads page 1 and replaces the list.
        loadData(RefreshType.Header);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
