/*
 * Shows vacation study content: a grid of paper packages and, for packages that offer videos, a
 * subject navigation row tied to a ViewPager with one video grid per subject. setDataList stores
 * the packages and branch info, then refreshView rebuilds everything. A navigation click selects
 * the subject and switches the page, and each pager scroll step posts the position and offset for
 * the navigation row. Subject index and page index stay equal because both lists skip the same
 * packages.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.home.listener.NavigationItemClickListener;
import com.iflytek.elpmobile.parentassistant.ui.home.adapter.VacationPaperAdapter;
import com.iflytek.elpmobile.parentassistant.ui.home.model.VacationBranchInfo;
import com.iflytek.elpmobile.parentassistant.ui.home.model.VacationPaperPackageInfo;
import com.iflytek.elpmobile.parentassistant.ui.home.model.VideoPayInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class VacationMainView  extends LinearLayout implements
        NavigationItemClickListener, ViewPager.OnPageChangeListener {
    Context mContext;
    private NoScrollGridView mPaperGridView;
    private NoScrollGridView mVideoGridView;
    private ViewPager mViewPager;
    private RelativeLayout mNavigationLayout;
    private ArrayList<VacationPaperPackageInfo> mPaperList;
    private VacationBranchInfo mBranchInfo;
    /**
     * The page chosen through navigation clicks; it is kept across setDataList calls and picks the
     * first selected subject and page.
     */
    private int mCurrentPage = 0;
    private VacationPaperAdapter mPaperAdapter;
    private ArrayList<VacationVideoListView> mGridViewList;
    StudyNavigateListView mSubjectNavigateListView;
    public VacationMainView(Context context) {
        super(context);
        mContext = context;
        initialize();
    }

    public VacationMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initialize();
    }

    private void initialize(){
        mContext =getContext();
        // Inflates into this view itself, so the children found here are already attached.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.vacation_main_view, this);
        mPaperGridView = (NoScrollGridView)mView.findViewById(R.id.homework_gridview);
        mNavigationLayout = (RelativeLayout)mView.findViewById(R.id.homework_navigate_layout);
        mViewPager = (ViewPager)mView.findViewById(R.id.homework_viewpager);
    }
    public void setDataList(ArrayList<VacationPaperPackageInfo> paperList, VacationBranchInfo branchInfo)
    {
        mBranchInfo = branchInfo;
        mPaperList = paperList;
        refreshView();
    }


    private void refreshView()
    {
        //网格试卷列表
        mPaperAdapter = new VacationPaperAdapter(mContext, mPaperList);
        mPaperGridView.setAdapter(mPaperAdapter);
        mPaperGridView.setOnItemClickListener(new VacationMainItemClickListener(this));
        //上面科目导航
        mNavigationLayout.removeAllViews();
        List<String> mSubjectList = new ArrayList<String>();
        //下面网格列表列表
        mGridViewList = new ArrayList<VacationVideoListView>();
        mGridViewList.clear();
        // A package with no free or charge entries adds neither a subject nor a page, which keeps
        // both lists aligned by index; three packages where only the second has videos give one
        // subject and one page.
        for(int i  = 0; i < mPaperList.size(); i ++)
        {
           ArrayList<VideoPayInfo> mVideoList = getVideoList(mPaperList.get(i));
            if(mVideoList == null || mVideoList.size() <= 0)
            {
                continue;
            }
            mSubjectList.add(mPaperList.get(i).getSubjectName());
            //有课程的
            VacationVideoListView mVideoGridView = new VacationVideoListView(mContext, mVideoList,mBranchInfo);
            mGridViewList.add(mVideoGridView);
        }
        // Navigation and pager are set up only when some package has videos; otherwise the pager
        // gets no adapter or listener here.
        if(mSubjectList.size() > 0)
        {

            mSubjectNavigateListView= new StudyNavigateListView(mContext, mSubjectList);
            //科目导航条目点击事件
            mSubjectNavigateListView.setNavigationListener(this);
            // Called before the navigation view is drawn, so the position is stored as pending and
            // applied on its first draw.
            mSubjectNavigateListView.selectItem(mCurrentPage);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mNavigationLayout.addView(mSubjectNavigateListView, params);
            VideoViewPageAdapter  mVideoViewPageAdapter = new VideoViewPageAdapter(mContext,mGridViewList);
            mViewPager.setAdapter(mVideoViewPageAdapter);
            mViewPager.setOnPageChangeListener(this);
            // Keeps every page attached, so the prebuilt grids are not removed while swiping.
            mViewPager.setOffscreenPageLimit(mGridViewList.size());
            mViewPager.setCurrentItem(mCurrentPage);
        }

    }

    /**
     * Flattens a package into grid entries: one free entry from the first video info, if there is
     * one, then one charge entry per topic package record. Every entry takes its paid flag from
     * the package. Example: two video infos and three records give four entries, one free and
     * three charge. Returns an empty list, never null.
     */
    private ArrayList<VideoPayInfo> getVideoList(VacationPaperPackageInfo paperPackageInfo)
    {
        ArrayList<VideoPayInfo> mArrayList = new ArrayList<VideoPayInfo>();
        if(paperPackageInfo.getVideoInfos()!= null && paperPackageInfo.getVideoInfos().size() >0)
        {   //有免费课程
            VideoPayInfo mVideoPayInfo = new VideoPayInfo();
            mVideoPayInfo.setVideoTitle("free");
            mVideoPayInfo.setPackageInfo(paperPackageInfo.getVideoInfos().get(0));
            mVideoPayInfo.setPaid(paperPackageInfo.isIsbuy());
            mArrayList.add(mVideoPayInfo);
        }
        //收费课程列表
        if(paperPackageInfo.getTopicPackageRecords() != null && paperPackageInfo.getTopicPackageRecords().size() > 0)
        {
            for (int i = 0; i< paperPackageInfo.getTopicPackageRecords().size(); i ++)
            {
                VideoPayInfo mChargeVideoPayInfo = new VideoPayInfo();
                mChargeVideoPayInfo.setVideoTitle("charge");
                mChargeVideoPayInfo.setOrderId(paperPackageInfo.getTopicPackageRecords().get(i).getPaperId());
                mChargeVideoPayInfo.setTransactionId(paperPackageInfo.getTopicPackageRecords().get(i).getName());
                mChargeVideoPayInfo.setPaid(paperPackageInfo.isIsbuy());
                mArrayList.add(mChargeVideoPayInfo);
            }
        }
        return mArrayList;
    }
    @Override
    public void onNavigationViewItemClick(int index) {
        handleSubjectsChange(index);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Posting runs the update on the UI thread after the current scroll callback, through the
        // navigation view's queue.
        mSubjectNavigateListView.post(new SubjectNavigateRunnable(this, arg0, arg1));
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    /**
     * Records the page first so a later refresh reopens it, then moves the navigation row and the
     * pager to the same index.
     */
    private void handleSubjectsChange(int item){
        mCurrentPage = item;
        mSubjectNavigateListView.selectItem(mCurrentPage);
        mViewPager.setCurrentItem(mCurrentPage);
    }

    /**
     * Serves the prebuilt video grids. Each page's key object is its own view, which
     * isViewFromObject checks by identity.
     */
    public class VideoViewPageAdapter extends PagerAdapter {
        private List<VacationVideoListView> mViewList = new ArrayList<VacationVideoListView>();
        public VideoViewPageAdapter(Context context,List<VacationVideoListView> viewList){
            mViewList=viewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViewList.get(position));
        }

        /**
         * Adds the stored grid to the pager and returns it as the key for this position.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViewList.get(position));
            return mViewList.get(position);
        }
    }


}
