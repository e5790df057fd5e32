/*
 * Handles each page reply for MyPocketFragment's course list. Every outcome first ends the
 * pull-down and load-more indicators. A reply is split into totalCount, which is stored on the
 * fragment, and the "list" array, which is parsed with Gson. A non-empty page goes to
 * updateCourses. An empty or unreadable first page, or a failure on it, clears the shown rows and
 * sets an empty-state message. A failure on a later page steps mPageIndex back.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.pocket.model.PocketCourse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class MyCoursesCallback implements Callbacks.ObjectStatusCallback {

    final MyPocketFragment fragment;

    MyCoursesCallback(MyPocketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success, String msg) {
        if (success) {
            fragment.getMyCourses();
        }
    }

    @Override
    public void onSuccess(Object response) {
        fragment.mDfvFresh.collapseHeader();
        fragment.mDfvFresh.resetFooter();
        // Stays null if either parse throws; if reading fails before totalCount, mTotalCount keeps
        // its earlier value.
        List<PocketCourse> list = null;
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(response.toString());
            String listJson = jsonObject.getString("list");
            fragment.mTotalCount = jsonObject.getInt("totalCount");
            list = gson.fromJson(listJson, new CourseListToken(this).getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (list != null && list.size() > 0 && fragment.mTotalCount > 0) {
            fragment.updateCourses(list);
        } else {
            // Example: a refresh on page 1 that returns no items clears the old rows and sets the
            // none-list text. On page 3, an empty list leaves mPageIndex at 3, while a null list
            // drops it to 2, so the next load-more asks for page 3 again.
            if (fragment.mPageIndex == 1) {
                if (fragment.pocketCourses != null && fragment.pocketCourses.size() > 0) {
                    fragment.pocketCourses.clear();
                    fragment.mAdapter.notifyDataSetChanged();
                }
                fragment.mDfvFresh.setVisibility(View.GONE);
                fragment.mEmptyTxt.setText(R.string.str_my_pocket_none_list);
            } else if (list == null) {
                fragment.mPageIndex--;
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        fragment.mDfvFresh.collapseHeader();
        fragment.mDfvFresh.resetFooter();
        // The first page failing empties the view and shows the network-error text; a later page
        // only undoes the index increment from onFooterRefresh.
        if (fragment.mPageIndex == 1) {
            if (fragment.pocketCourses != null && fragment.pocketCourses.size() > 0) {
                fragment.pocketCourses.clear();
                fragment.mAdapter.notifyDataSetChanged();
            }
            fragment.mDfvFresh.setVisibility(View.GONE);
            fragment.mEmptyTxt.setText(R.string.str_my_pocket_net_error);
        } else if (fragment.mPageIndex > 1) {
            fragment.mPageIndex--;
        }
    }
}
