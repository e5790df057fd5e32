/*
 * Base for post lists, using a ThreadListAdapter over the shared items list. It adds posts while
 * skipping any threadId already in items, inserts single posts at the top and switches between the
 * list and the empty view. The adapter is created once, by loadData called from the constructor.
 * loadedCount and context2 are public so callbacks such as PostListCallback can update and use
 * them.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.parentassistant.ui.forum.adapter.ThreadListAdapter;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class PostListPage extends DropdownListPage {

    public int loadedCount = 0;
    public Context context2 = null;

    public PostListPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        context2 = context;
        loadData();
    }

    public PostListPage(Context context) {
        this(context, null);
    }

    @Override
    public void loadData() {
        // The adapter is only created when none exists, so repeat calls keep the same adapter.
        if (adapter == null)
            adapter = new ThreadListAdapter(context2, items);
    }

    /**
     * Appends the posts whose threadId is not in items and returns how many were added; e.g. items
     * holding threads a and b plus posts a and c appends c and returns 1. Each threadId must be
     * non-null.
     */
    public int addNewPosts(List<PostInfo> posts) {
        int appendNum = 0;
        List<PostInfo> newItems = new ArrayList<PostInfo>();
        // Locks on items, the same monitor the callbacks hold when walking items to fill the
        // cache.
        synchronized (items) {
            for (PostInfo post : posts) {
                boolean isExited = false;
                for (Object exist : items) {
                    if (post.threadId.equals(((PostInfo) exist).threadId)) {
                        isExited = true;
                        break;
                    }
                }
                if (!isExited) {
                    appendNum++;
                    newItems.add(post);
                }
            }
            items.addAll(newItems);
        }
        return appendNum;
    }

    /**
     * Only PostInfo objects are inserted, at position 0; other objects are ignored, and exceptions
     * are printed and swallowed.
     */
    public void addPostToTop(Object post) {
        try {
            if (items != null && post instanceof PostInfo) {
                items.add(0, post);
                updateEmptyState();
                adapter.notifyDataSetChanged();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setAspectHeight(View picHeightLayout, int width, int height) {
        int screenWidth = picHeightLayout.getWidth();
        if (screenWidth > 0) {
            ViewGroup.LayoutParams params = picHeightLayout.getLayoutParams();
            params.height = (int) (((float) screenWidth / width) * height);
            picHeightLayout.setLayoutParams(params);
        }
    }
    
    /**
     * Hides the loading dialog. When items is empty, it shows the empty view and refresh button,
     * hides the list and stops refreshing; otherwise it does the reverse.
     */
    public void updateEmptyState() {
        this.hideLoadingDialog();
        if (items != null && items.size() == 0) {
            splitSlotEmptyView.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.VISIBLE);
            freshView.setVisibility(View.GONE);
            stopRefresh();
        }
        else {
            freshView.setVisibility(View.VISIBLE);
            splitSlotEmptyView.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
        }
    }
}
