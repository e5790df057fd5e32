/*
 * Shows a paged list of messages for the current child, fetched from the network manager in pages
 * of pageSize. Pull-down, pull-up and reload events from the refresh view all go to
 * requestMessages. It picks the page number from the refresh type and passes this activity, the
 * view and the type into a MessageCenterRefreshCallback. addNewMessages merges a page into the
 * shared messages list, dropping entries whose informId is already present. scrollToPosition moves
 * the list selection after pending layout.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.notice.ReceiveDTO;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.mine.messagecenter.MessageCenterAdapter;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener
, AdapterView.OnItemClickListener
, DropdownFreshView.OnHeaderRefreshListener
, DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnReloadListener {

	private LinearLayout backButton;
	private DropdownFreshView refreshView;

	ListView messageListView;
	LinearLayout noMessageLayout;

	MessageCenterAdapter adapter;

	/**
	 * 1-based page number of the latest request; it stays 0 until the first request sets it to 1.
	 */
	int pageIndex;
	int pageSize = 10;
	int loadedCount = 0;
	int newCount = 0;
	/**
	 * Messages gathered across all loaded pages; addNewMessages locks on this list while merging.
	 */
	ArrayList<ReceiveDTO> messages = new ArrayList<ReceiveDTO>();

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.messagecenter_activity);
		initViews();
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
	public boolean onMessage(Message msg) {
		return false;
	}

	@Override
	public String getPageTag() {
		return "ui.mine.MessageCenterActivity";
	}

	/**
	 * 初始化界面
	 */
	public void initViews() {
		backButton = (LinearLayout) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		refreshView = (DropdownFreshView)findViewById(R.id.list);
		refreshView.setOnHeaderRefreshListener((DropdownFreshView.OnHeaderRefreshListener)this);
		refreshView.setOnFooterRefreshListener((DropdownFreshView.OnFooterRefreshListener)this);
		refreshView.setOnReloadListener((DropdownFreshView.OnReloadListener)this);

		messageListView = (ListView)findViewById(R.id.lv_message);
		messageListView.setOnItemClickListener(this);
		noMessageLayout = (LinearLayout)findViewById(R.id.layout_nomessage);

		// Called only after all three refresh listeners and the list views are wired, so whatever
		// this triggers finds them ready.
		refreshView.reload();
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Reload and header refresh both restart at page 1, and only a footer refresh moves on: three
	 * pull-ups after a reload ask for pages 2, 3 and 4.
	 */
	public void requestMessages(RefreshType type, DropdownFreshView view) {
		if (type == RefreshType.onFooterRefresh) {
			pageIndex ++;
		} else {
			pageIndex = 1;
		}

		NetworkManager networkManager = (NetworkManager)ManagerRegistry.getInstance().getManager(
				IManager.ManagerType.NETWOTK);
		networkManager.getMessages(
				GlobalVariables.getUserInfo().getToken(),
				GlobalVariables.getUserInfo().getCurrChildId(),
				pageIndex,
				pageSize,
				new MessageCenterRefreshCallback(this, view, type));
	}

	// 按 informId 去重后追加，返回新增条数
	public int addNewMessages(List<ReceiveDTO> newList) {
		// New items are gathered first and appended with one addAll after the scan, so the inner
		// loop never walks a list being changed. Only existing messages are compared, so two items
		// sharing an informId inside newList are both kept. Example: messages holds A and B,
		// newList holds A, C and D; C and D are appended and 2 is returned.
		List<ReceiveDTO> cacheList = new ArrayList<ReceiveDTO>();
		synchronized (messages) {
			int count = 0;
			for (ReceiveDTO item : newList) {
				boolean exited = false;
				for (ReceiveDTO dto : messages) {
					if (item.getInformId().equals(dto.getInformId())) {
						exited = true;
						break;
					}
				}
				if (!exited) {
					cacheList.add(item);
					count ++;
				}
			}
			messages.addAll(cacheList);
			return count;
		}

	}

	void scrollToPosition(int count) {
		// Focus is taken first and the selection is posted, so the runnable runs from the list's
		// queue after its pending layout work.
		messageListView.requestFocusFromTouch();
		messageListView.post(new MessageCenterSelectRunnable(this, count));
	}

	@Override
	public void onHeaderRefresh(DropdownFreshView view) {
		requestMessages(RefreshType.onHeaderRefresh, view);
	}

	@Override
	public void onFooterRefresh(DropdownFreshView view) {
		requestMessages(RefreshType.onFooterRefresh, view);
	}

	@Override
	public void onReload(DropdownFreshView view) {
		requestMessages(RefreshType.onReload, view);
	}

	/**
	 * Tells requestMessages whether to reset to page 1 or advance one page.
	 */
	enum RefreshType {
		onReload,
		onHeaderRefresh,
		onFooterRefresh
	}

}
