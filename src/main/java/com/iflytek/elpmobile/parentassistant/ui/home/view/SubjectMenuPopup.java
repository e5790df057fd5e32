/*
 * A drop-down list of a child's exam archives, anchored under a page's top bar and loaded page by
 * page from the network. The constructor requests page 1 at once through requestExams, which hands
 * the page number and a show flag to an ExamListCallback. displayList turns the collected archives
 * into the list: it rebuilds the adapter, saves a remind time and reports the first archive on
 * page 1, and opens the popup when asked. Scrolling to the bottom requests the next page, and
 * setEmptyState switches the anchor page between its data and no-data layouts.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.db.RemindTimeCache;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.notice.NoticeCountManager;
import com.iflytek.elpmobile.parentassistant.ui.home.adapter.ExamMenuAdapter;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreDeatil;
import com.iflytek.elpmobile.parentassistant.utils.ChartUtils;

import java.util.ArrayList;
import java.util.List;

public class SubjectMenuPopup extends PopupWindow implements View.OnClickListener{

    private ListView subjectList;
    private ExamMenuAdapter adapter;

    /**
     * These are package-private because other classes use them: PopupDismissListener resets
     * dropIcon, and the scroll listener checks loading and hasMore before asking for another page.
     */
    ProgressBar loadMoreProgress;
    ImageView dropIcon;

    boolean loading;
    boolean hasMore = true;

    /**
     * The 1-based page number of the latest request. The scroll listener increments it before each
     * further request, and displayList uses it to tell the first page from later ones.
     */
    int pageIndex = 1;
    private final int pageSize = 16;
    /**
     * Every archive loaded so far, in list order. Each new adapter is built over this whole list.
     */
    List<ScoreDeatil.UserExamSummaryArchive> archives = new ArrayList<ScoreDeatil.UserExamSummaryArchive>();

    private View anchorView;
    private RelativeLayout topBar;

    Context context;
    OnArchiveSelectedListener listener;

    public SubjectMenuPopup(Context context, View anchor) {
        super(context);

        // anchor is the page's root view, not the popup's content: the drop icon, the top bar and
        // the empty-state layouts are all looked up inside it.
        this.anchorView = anchor;
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_report_subject_menu,null,false);

        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A background drawable, even an empty one, is needed for outside touches and the back key
        // to dismiss a PopupWindow on older Android versions.
        setBackgroundDrawable(new BitmapDrawable());
        getContentView().measure(0, 0);

        setOnDismissListener(new PopupDismissListener(this));

        subjectList = (ListView)view.findViewById(R.id.subject_list);
        loadMoreProgress = (ProgressBar)view.findViewById(R.id.pb_load_more);
        dropIcon = (ImageView) this.anchorView.findViewById(R.id.img_drop);
        topBar = (RelativeLayout)this.anchorView.findViewById(R.id.top_bar);

        if(GlobalVariables.getUserInfo() != null){
            // The first page is requested straight away with show set to false, so the list is
            // filled but the popup does not open. Nothing is requested when GlobalVariables has no
            // user info.
            requestExams(GlobalVariables.getUserInfo().getCurrChildId(), pageIndex, pageSize,false);
        }
    }


    @Override
    public void onClick(View v) {

    }

    public void dismissIfShowing() {
        if(isShowing()){
            dismiss();
        }
    }

    public void showIfDataAvailable() {
        // With no archives yet and the no-data layout not on screen, it requests pageIndex again
        // with show set to true instead of opening an empty popup. Otherwise it opens only while
        // the no-data layout is hidden, offset 25 dp to the right of the top bar, and switches the
        // drop icon to its pressed drawable.
        if(archives.size() < 1 && !anchorView.findViewById(R.id.no_data_layout).isShown()){
            //没有考试记录
            if(GlobalVariables.getUserInfo() != null){
                requestExams(GlobalVariables.getUserInfo().getCurrChildId(), pageIndex, pageSize,true);
            }
        }else {
            if(!anchorView.findViewById(R.id.no_data_layout).isShown()){
                this.showAsDropDown(topBar, ChartUtils.dip2px(context, 25.0f),0);
                dropIcon.setBackgroundResource(R.drawable.btn_pre_drop_down);
            }

        }
    }

    /**
     * Null or empty archives leave the list and the popup untouched.
     */
    protected void displayList(boolean show){
        if(archives != null && archives.size() > 0){

            if(pageIndex == 1){

                // Any failure while saving the remind time, such as missing user info, is only
                // printed and does not stop the list from being built.
                try{
                    //第一次请求数据的时候保存时间
                    ((RemindTimeCache) ManagerRegistry.getInstance().getDbManager()
                            .getTableManager("remindTimeCacheTable")).saveRemindTime(GlobalVariables.getUserInfo().getUserId(),
                            GlobalVariables.getUserInfo().getCurrChildId(), NoticeCountManager.NoticeModuleType.EXAM
                                    .getValue(), archives.get(0).getCreateDateTime()+"");
                }catch (Exception e){
                    e.printStackTrace();
                }



                dropIcon.setBackgroundResource(R.drawable.btn_normal_drop_down);

                ScoreDeatil.UserExamSummaryArchive summaryArchive = archives.get(0);
                // When a listener is set, the first archive is reported and the popup is closed.
                // Without a listener, neither happens.
                if(summaryArchive != null && listener != null){
                    if(archives != null){
                        listener.onArchiveSelected(summaryArchive);
                    }

                    //告诉外面的调用者这条记录被选中了
                    dismissIfShowing();
                }
            }
            // A new adapter is built over the whole list on every page, which resets the scroll
            // position, so the selection is set after it.
            adapter = new ExamMenuAdapter(context,archives);

            subjectList.setAdapter(adapter);

            if(pageIndex > 1){
                // Positions the list near the page just appended. With pageSize 16, pageIndex 3
                // gives position (3 - 2) * 16 + 1 = 17, and pageIndex 2 gives position 1.
                subjectList.setSelection((pageIndex - 2) * pageSize + 1);
            }

            subjectList.setOnItemClickListener(new SummaryItemClickListener(this));
            subjectList.setOnScrollListener(new LoadMoreScrollListener());

            if(show){
                this.showAsDropDown(topBar, ChartUtils.dip2px(context, 25.0f),0);
                dropIcon.setBackgroundResource(R.drawable.btn_pre_drop_down);
            }
        }
    }


    /**
     * The pageIndex parameter shadows the field. Only the value passed in here goes to the network
     * call and to the callback, which also receives show.
     */
    private void requestExams(String childID, int pageIndex, int mPageSize, final boolean show) {
        ManagerRegistry.getInstance().getNetworkManager()
                .requestExamList(GlobalVariables.getUserInfo().getToken(), childID, pageIndex, mPageSize, new ExamListCallback(this, pageIndex, show));
    }
    /**
     * 设置空白状态
     * @param show false显示数据，true显示空白
     */
    protected void setEmptyState(boolean show) {

        // Passing true hides the data views and the drop icon and shows the no-data layout.
        // userSheet_layout becomes INVISIBLE rather than GONE, so it still takes up space.
        if (!show) {
            dropIcon.setVisibility(View.VISIBLE);
            anchorView.findViewById(R.id.btn_sign).setVisibility(View.VISIBLE);
            anchorView.findViewById(R.id.data_layout).setVisibility(View.VISIBLE);
            anchorView.findViewById(R.id.userSheet_layout).setVisibility(View.VISIBLE);
            anchorView.findViewById(R.id.no_data_layout).setVisibility(View.GONE);

        } else {
            dropIcon.setVisibility(View.GONE);
            anchorView.findViewById(R.id.data_layout).setVisibility(View.GONE);
            anchorView.findViewById(R.id.btn_sign).setVisibility(View.GONE);
            anchorView.findViewById(R.id.userSheet_layout).setVisibility(View.INVISIBLE);
            anchorView.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
        }
    }

    public void setOnArchiveSelectedListener(OnArchiveSelectedListener listener){
        this.listener = listener;
    }

    public interface OnArchiveSelectedListener {
        void onArchiveSelected(ScoreDeatil.UserExamSummaryArchive archive);
    }

    private class LoadMoreScrollListener implements AbsListView.OnScrollListener{

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:
                    // This fires only when scrolling stops with the last adapter row visible and
                    // no request marked as loading. When hasMore is false, nothing is requested.
                    if (view.getLastVisiblePosition() == adapter.getCount() - 1 && !loading) {//滚到底部
                        if (hasMore) {
                            loadMoreProgress.setVisibility(View.VISIBLE);
                            try {
                                // pageIndex is advanced before the request. The progress bar shown
                                // above is hidden here only if requestExams throws.
                                pageIndex++;
                                requestExams(GlobalVariables.getUserInfo().getCurrChildId(), pageIndex, pageSize, false);
                            } catch (Exception e) {
                                loadMoreProgress.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }
}
