/*
 * Handles the server reply for the fragment's course list. A plain status result starts a course
 * fetch, and a data result is parsed into PocketCourse objects that are either handed to the
 * fragment or turned into an empty or error screen. Every path reads and writes the fragment's
 * package-visible fields directly (refresh view, adapter, list, page index, total count).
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

/**********************
 * 课程信息获取回调函数类
 **********************
 */

class PocketCourseCallback implements Callbacks.ObjectStatusCallback {

    final PocketListFragment fragment;

    PocketCourseCallback(PocketListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onResult(boolean succ, String msg) {
        if (succ) {
            // Only a successful status starts the fetch; a failed one changes nothing.
            fragment.getCourses();
        }
    }


    /**
     * 课程信息获取成功回调
     *
     * @param data
     */
    @Override
    public void onSuccess(Object data) {

        // Both refresh indicators stop before parsing, on every outcome.
        fragment.mDfvFresh.collapseHeader();
        fragment.mDfvFresh.resetFooter();
        List<PocketCourse> pocketList = null;
        try {

            Gson gson = new Gson();
            // The payload is read through its string form. A missing "list" key throws before
            // mTotalCount is touched, while a malformed list body fails in Gson after mTotalCount
            // has already been updated.
            JSONObject json = new JSONObject(data.toString());
            String List = json.getString("list");
            fragment.mTotalCount = json.getInt("totalCount");
            // 解析数据
            pocketList = gson.fromJson(List, new PocketCourseListToken(PocketCourseCallback.this).getType());

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Courses are shown only when the list is non-empty and totalCount is positive. Otherwise
        // page 1 shows the empty screen, and a later page lowers the index only when parsing gave
        // no list (3 becomes 2); an empty list leaves it unchanged.
        if (pocketList != null && pocketList.size() > 0 && fragment.mTotalCount > 0) {

            fragment.updateCourses(pocketList);

        } else if (fragment.mPageIndex == 1) {

            if (fragment.pocketCourses != null && fragment.pocketCourses.size() > 0) {
                fragment.pocketCourses.clear();
                fragment.mAdapter.notifyDataSetChanged();
            }

            fragment.mDfvFresh.setVisibility(View.GONE);
            fragment.mEmptyImg.setBackgroundResource(R.drawable.pic_pocket_forward);
            fragment.mEmptyTxt.setText(R.string.str_pocket_main_no_open);
        } else if (pocketList == null && fragment.mPageIndex > 1) {
            fragment.mPageIndex--;
        }

    }


    /**
     * 课程信息获取失败回调
     *
     * @param code
     * @param msg
     */
    @Override
    public void onFailure(int code, String msg) {
        fragment.mDfvFresh.collapseHeader();
        fragment.mDfvFresh.resetFooter();

        // Same as the empty branch of onSuccess, but with the network-error picture and text; any
        // failure after page 1 lowers mPageIndex by one.
        if (fragment.mPageIndex == 1) {

            if (fragment.pocketCourses != null && fragment.pocketCourses.size() > 0) {
                fragment.pocketCourses.clear();
                fragment.mAdapter.notifyDataSetChanged();
            }

            fragment.mDfvFresh.setVisibility(View.GONE);
            fragment.mEmptyImg.setBackgroundResource(R.drawable.pic_pocket_net_error);
            fragment.mEmptyTxt.setText(R.string.str_pocket_main_net_error);
        } else if (fragment.mPageIndex > 1) {
            fragment.mPageIndex--;
        }
    }
}
