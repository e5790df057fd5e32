/*
 * Row click handler for VacationVideoListView with three outcomes per video. A video titled "free"
 * and a paid one each show a toast prompt, and any other video opens VacationPayDialog with the
 * list's branch info.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.parentassistant.ui.home.model.VideoPayInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class VacationVideoItemClickListener implements AdapterView.OnItemClickListener{
    final VacationVideoListView outer;
    VacationVideoItemClickListener(VacationVideoListView listView) {
        this.outer = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes videoItems directly, so the adapter rows must line up with that list.
        VideoPayInfo videoPayInfo = outer.videoItems.get(position);
        if (videoPayInfo.getVideoTitle().equals("free")) {
            ToastUtils.showText(outer.context, "登录学生账号体验免费视频吧~", 2000);
        } else if (videoPayInfo.getPaid()) {
            ToastUtils.showText(outer.context, "登录学生账号查看视频解析吧~", 2000);
        } else {
            VacationPayDialog.show(outer.context, outer.branchInfo);
        }
    }
}
