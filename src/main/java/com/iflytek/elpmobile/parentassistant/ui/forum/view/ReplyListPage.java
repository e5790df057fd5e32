/*
 * Base for reply lists, using a ReplyListAdapter over items that also receives the caller's
 * OnNewReplysListener. Replies are appended with no duplicate check, and initViews toggles the
 * list by whether items is empty. The page is its own Handler.Callback, and every message it
 * handles ends with an adapter refresh.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.ui.forum.adapter.ReplyListAdapter;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.NewReplysInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ReplyListPage extends DropdownListPage implements Handler.Callback {

    public int loadedCount = 0;
    /**
     * Created at field initialisation, so it uses the Looper of the thread that constructs the
     * page.
     */
    private Handler handler = new Handler(this);
    private Messenger messenger = new Messenger(handler);
    private Context context3;
    private DropdownFreshView.OnNewReplysListener refreshCallback;

    public ReplyListPage(Context context, AttributeSet attrs, DropdownFreshView.OnNewReplysListener listener) {
        super(context, attrs);
        context3 = context;
        refreshCallback = listener;
        // refreshCallback is assigned before loadData so the adapter receives the listener.
        loadData();
    }

    public ReplyListPage(Context context) {
        this(context, null, null);
    }
    
    /**
     * Only refreshes the adapter; reply is not added to items here.
     */
    public void onReplyAdded(NewReplysInfo reply) {
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void loadData() {
        if (adapter == null)
            adapter = new ReplyListAdapter(context3, items, refreshCallback);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 1007:
            NewReplysInfo reply = (NewReplysInfo) msg.obj;
            if (reply != null) {
                Iterator<Object> iterator = items.iterator();
                if (iterator.hasNext()) {
                    NewReplysInfo first = (NewReplysInfo) iterator.next();
                }
            }
            break;
        default:
            break;
        }
        // Refreshes the adapter for any message code; returning false lets the Handler also run
        // its own handleMessage.
        adapter.notifyDataSetChanged();
        return false;
    }

    /**
     * 追加消息，返回追加的条数
     */
    public int appendReplys(List<NewReplysInfo> replys) {
        // Every reply is counted and appended, so the result always equals replys.size(), unlike
        // addNewPosts, which skips existing threads.
        int appendedCount = 0;
        List<NewReplysInfo> newItems = new ArrayList<NewReplysInfo>();
        synchronized (items) {
            for (NewReplysInfo reply : replys) {
                appendedCount++;
                newItems.add(reply);
            }
            items.addAll(newItems);
        }
        return appendedCount;
    }

    public void initViews() {
        // An empty list shows a toast and hides the list, but this method does not make the empty
        // view visible.
        if (items != null && items.size() == 0) {
            ToastUtils.showText(context3, "消息已被删或已被查看咯！", 3000);
            freshView.setVisibility(View.GONE);
        }
        else {
            freshView.setVisibility(View.VISIBLE);
            splitSlotEmptyView.setVisibility(View.GONE);
        }
    }
}
