/*
 * Shows one subject's video entries in a non-scrolling grid inflated into this layout. The
 * three-argument constructor stores the entries and branch info, then binds a VacationVideoAdapter
 * and a VacationVideoItemClickListener; the attribute constructor only inflates, leaving the grid
 * without data.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.home.adapter.VacationVideoAdapter;
import com.iflytek.elpmobile.parentassistant.ui.home.model.VacationBranchInfo;
import com.iflytek.elpmobile.parentassistant.ui.home.model.VideoPayInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.NoScrollGridView;

import java.util.ArrayList;

public class VacationVideoListView extends LinearLayout {
    Context context;
    private NoScrollGridView gridView;
    ArrayList<VideoPayInfo> videoItems;
    private VacationVideoAdapter adapter;
    VacationBranchInfo branchInfo;

    public VacationVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Builds one subject page with its entries and the branch info shared by all pages.
     */
    public VacationVideoListView(Context mContext, ArrayList<VideoPayInfo> videoList, VacationBranchInfo branchInfo)
   {
       super(mContext);
       this.context = mContext;
       this.branchInfo = branchInfo;
       this.videoItems = videoList;
       // The order matters: initViews finds gridView, which bindAdapter then uses.
       initViews();
       bindAdapter();
   }
    private void initViews() {
        context = getContext();
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.vacation_video_view, this);
        gridView = (NoScrollGridView)mView.findViewById(R.id.homework_gridview);
    }
    // 绑定数据
    private void bindAdapter() {

        adapter = new VacationVideoAdapter(context, videoItems);
        gridView.setAdapter(adapter);
        // Item clicks go to a listener that is given this view.
        gridView.setOnItemClickListener(new VacationVideoItemClickListener(this));
    }
}
