/*
 * Shows the current child's received notices in a paged pull-to-refresh list and sends replies to
 * them. On creation it updates the notice count with 0 in REFRESH mode, wires views and listeners,
 * shows the loading dialog and requests page 1 through a NoticeListCallback that holds this
 * activity and the page numbers. pageIndex, notices and lastPosition are shared state: a header
 * pull sets pageIndex back to 1, a footer pull advances it, and refreshList rebuilds the adapter
 * on notices. Results from a launched activity come back through onActivityResult, which either
 * sends the text as a reply or keeps it on the notice.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.db.RemindTimeCache;
import com.iflytek.elpmobile.parentassistant.model.ChildInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.notice.NoticeCountManager;
import com.iflytek.elpmobile.parentassistant.notice.ReceiveDTO;
import com.iflytek.elpmobile.parentassistant.notice.ReplyDTO;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.adapter.ReceiveNoticeAdapter;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity implements View.OnClickListener,
        DropdownFreshView.OnHeaderRefreshListener, DropdownFreshView.OnFooterRefreshListener,
        DropdownFreshView.OnReloadListener {

    ReceiveNoticeAdapter adapter;

    DropdownFreshView list;

    private ListView listView;

    private LinearLayout noneListLayout;

    private LoadingDialog loadingDialog;

    /**
     * 1-based page number of the latest request; 1 means the list is rebuilt from the top.
     */
    int pageIndex = 1;

    private final int pageSize = 10;

    /**
     * Backing list for the adapter; refreshList wraps this same instance every time.
     */
    List<ReceiveDTO> notices = new ArrayList<ReceiveDTO>();

    /**
     * Holds the current child's id, used for the notice list request and the remind-time key.
     */
    private String userId = "";

    /**
     * List position restored after a later page loads, so the view does not jump back to the top.
     */
    int lastPosition = 0;

    @Override
    public String getPageTag() {
        return "home.activity.NoticeActivity";
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_msg_layout);
        initData();
    }

    /** 初始化数据 */
    private void initData() {
        // Needs user info to be present; the count update runs before the first request.
        userId = GlobalVariables.getUserInfo().getCurrChildId();
        NoticeCountManager.updateCount(NoticeCountManager.NoticeModuleType.NOTICE, 0,
                NoticeCountManager.NoticeUpdateType.REFRESH);
        initViews();
        setListeners();
        showLoading();
        requestNotices(userId, pageIndex, pageSize);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.subj_title)).setText(R.string.title_notice);
        list = (DropdownFreshView) findViewById(R.id.list);
        listView = (ListView) findViewById(R.id.nor_list);
        noneListLayout = (LinearLayout) findViewById(R.id.none_list_layout);

    }

    private void setListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        list.setOnReloadListener(this);
        list.setOnHeaderRefreshListener(this);
        list.setOnFooterRefreshListener(this);
    }

    /**
     * The callback receives this activity together with the page index and size of this request.
     */
    private void requestNotices(String userId, int pageIndex, int pageSize) {
        ManagerRegistry.getInstance().getNetworkManager()
                .getNoticeList(GlobalVariables.getUserInfo().getToken(), userId, pageIndex, pageSize,
                        new NoticeListCallback(this, pageIndex, pageSize));
    }

    /**
     * Both branches build a new adapter on notices. Only page 1 saves the first notice's creation
     * time, as a millisecond string, as the remind time for this user, child and notice module; a
     * failure there is caught and logged so the list still shows. Later pages scroll back to
     * lastPosition, e.g. page 2 with lastPosition 9 reopens at item 9.
     */
    protected void refreshList() {
        if (pageIndex == 1) {
            adapter = new ReceiveNoticeAdapter(mContext, this, notices);
            listView.setAdapter(adapter);
            // 重置最新一条的时间
            if (notices.size() > 0) {
                try {
                    ((RemindTimeCache) ManagerRegistry.getInstance().getDbManager().getTableManager("remindTimeCacheTable"))
                            .saveRemindTime(GlobalVariables.getUserInfo().getUserId(),
                                    userId, NoticeCountManager.NoticeModuleType.NOTICE.getValue(),
                                    "" + notices.get(0).getCreateTime().getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            adapter = new ReceiveNoticeAdapter(mContext, this, notices);
            listView.setAdapter(adapter);
            listView.setSelection(lastPosition);
        }
    }

    /**
     * Only toggles the placeholder; the list stays visible either way.
     */
    protected void showNoDataView(boolean isEmpty) {
        ImageView img = (ImageView) noneListLayout.findViewById(R.id.img_none_icon);
        img.setImageResource(R.drawable.img_no_notice);
        if (isEmpty) {
            noneListLayout.setVisibility(View.VISIBLE);
        } else {
            noneListLayout.setVisibility(View.GONE);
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
        // 取消已经发出的网络请求
        ManagerRegistry.getInstance().getNetworkManager().cancelAll();
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onReload(DropdownFreshView view) {
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // A header pull restarts at page 1, so refreshList rebuilds from the top and saves the
        // newest time again.
        pageIndex = 1;
        requestNotices(userId, pageIndex, pageSize);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // A footer pull advances the page before requesting, so the request asks for the next
        // page.
        pageIndex++;
        requestNotices(userId, pageIndex, pageSize);
    }

    /**
     * Creates the dialog on first use; dismissLoading has package access and closes it if it was
     * created.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show("正在努力加载...");
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_back:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, and so is a missing pos, which reads as -1.
        if (data != null) {
            String edit = data.getStringExtra("edittext");
            int pos = data.getIntExtra("pos", -1);
            if (pos >= 0) {
                // 界面返回的是确定
                if (resultCode == Activity.RESULT_OK) {
                    // With RESULT_OK, request code 10 sends nothing; any other code sends the text
                    // as a reply to the notice at pos.
                    if (requestCode != 10) {
                        sendReply(pos, edit);
                    }
                    // 界面返回的是取消
                } else {
                    // On any other result, non-empty text is kept on the notice through
                    // setTempString; null or empty text leaves the earlier value.
                    if (edit != null && !"".equals(edit)) {
                        notices.get(pos).setTempString(edit);
                    }
                }
            }
        }
    }

    /**
     * 发起回复
     * 
     * @param position
     */
    private void sendReply(int position, String replyContent) {
        // position indexes notices, so it must still be valid when the result arrives. The text is
        // wrapped in a one-item ReplyDTO list and passed with the position to NoticeReplyCallback;
        // the request carries the child's user id, the notice ids, the sender id and the notice
        // creation time as a millisecond string.
        ReceiveDTO notice = notices.get(position);
        ChildInfo info = null;
        if (GlobalVariables.getUserInfo() != null) {
            info = GlobalVariables.getUserInfo().getCurrChild();
        }
        String informId = notice.getInformId();
        String informContentId = notice.getInformContentId();
        String sendUserId = notice.getSendUserId();
        ReplyDTO replyDTO = new ReplyDTO();
        replyDTO.setReplyContent(replyContent);
        List<ReplyDTO> replies = new ArrayList<ReplyDTO>();
        replies.add(replyDTO);
        ManagerRegistry.getInstance().getNetworkManager()
                .replyNotice(GlobalVariables.getUserInfo().getToken(), info.getUser().getId(), informId,
                        informContentId, replyContent, sendUserId, "" + notice.getCreateTime().getTime(),
                        new NoticeReplyCallback(this, position, replies, replyContent));
    }

}
