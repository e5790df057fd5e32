/*
 * Shows vacation homework paper packages for the current child, grouped by school and by branch.
 * initData calls loadSchoolInfo, which asks NetworkManager for the schools with a
 * VacationSchoolCallback. Picking a school through onSchoolSelected rebuilds branchList from the
 * school's task types, rebuilds the pager with setupViewPager and requests the first branch's
 * packages with a VacationSubjectCallback. Both callbacks are handed this activity, and
 * refreshPaperView fills the current page from paperPackageList. currentBranchIndex ties
 * branchList, viewList and the pager page together, and only switchBranch and onSchoolSelected
 * change it.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.model.VacationBranchInfo;
import com.iflytek.elpmobile.parentassistant.ui.home.model.VacationPaperPackageInfo;
import com.iflytek.elpmobile.parentassistant.ui.home.model.VacationSchoolInfo;
import com.iflytek.elpmobile.parentassistant.ui.home.view.OnMeasureViewPager;
import com.iflytek.elpmobile.parentassistant.ui.home.view.SchoolPopupWindow;
import com.iflytek.elpmobile.parentassistant.ui.home.view.VacationMainView;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.VacationHomeWorkPayActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SchoolSelectListener so that a school chosen in SchoolPopupWindow reaches
 * onSchoolSelected; every click on this screen goes through the single onClick switch.
 */
public class VacationHomeWorkMainActivity extends  BaseActivity implements View.OnClickListener, SchoolPopupWindow.SchoolSelectListener {

    View rootView;
    private LinearLayout backButton;
    private LinearLayout branchLayout;
    LinearLayout dropLayout;
    private Button payButton;
    TextView contentText;
    RelativeLayout payLayout;
    OnMeasureViewPager viewPager;
    private List<VacationMainView> viewList;
    ScrollView scrollView;
    LinearLayout noDataLayout;
    LinearLayout noSchoolDataLayout;
    TextView noDataText;
    TextView noSchoolDataText;
    ImageView dropImage;
    SchoolPopupWindow dropDown;
    LoadingDialog loadingDialog = new LoadingDialog(this);

    /**
     * Each list is set to null when its request is sent, in loadSchoolInfo and loadPaperPackages
     * respectively, so it holds no earlier result while a reply is pending.
     */
    ArrayList<VacationSchoolInfo> schoolInfoList;
    ArrayList<VacationPaperPackageInfo> paperPackageList;
    VacationSchoolInfo schoolInfo;
    /**
     * Ordered branches of the current school; an entry's position is the value currentBranchIndex
     * takes and the pager page it shows.
     */
    ArrayList<VacationBranchInfo> branchList = new ArrayList<>();

    /**
     * Index into both branchList and viewList; 0 is the first branch added and 1 the second.
     */
    private int currentBranchIndex = 0;

    private TextView subjectTitle;
    private TextView likeButton;
    private TextView wenkeButton;

    /**
     * 启动本页面
     *
     * @param activity 用于启动的Context
     */
    public static void start(Context activity) {
        Intent i = new Intent();
        i.setClass(activity, VacationHomeWorkMainActivity.class);
        activity.startActivity(i);
    }

    @Override
    public String getPageTag() {
        return "ui.home.activity.VacationHomeWorkMainActivity";
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        rootView = LayoutInflater.from(this).inflate(R.layout.vacation_homework_activity, null, false);
        setContentView(rootView);

        // Views are bound and listeners set before the school request is sent.
        initViews();
        initData();
    }

    @Override
    public void onResumeActivity() {
        // Returning to this screen, including back from the pay screen started in onClick, reloads
        // the current branch's packages. It is skipped while no branch has been added yet.
        if (branchList != null && branchList.size() > 0) {
            loadPaperPackages(branchList.get(currentBranchIndex).getBranchTaskId());
        }
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        payButton = (Button) findViewById(R.id.btn_gopay);
        subjectTitle = (TextView)findViewById(R.id.subj_title);
        branchLayout = (LinearLayout) findViewById(R.id.layout_branch);
        viewPager = (OnMeasureViewPager) findViewById(R.id.vacation_viewpager);
        likeButton = (TextView) findViewById(R.id.btn_like);
        wenkeButton = (TextView) findViewById(R.id.btn_wenke);
        dropLayout = (LinearLayout) findViewById(R.id.layout_drop);
        dropImage = (ImageView) findViewById(R.id.img_drop);
        contentText = (TextView) findViewById(R.id.txt_content);
        payLayout = (RelativeLayout) findViewById(R.id.layout_pay);
        noDataLayout = (LinearLayout) findViewById(R.id.layout_nodata);
        noSchoolDataLayout = (LinearLayout) findViewById(R.id.layout_schoolnodata);
        noDataText = (TextView) findViewById(R.id.txt_nodata);
        noSchoolDataText = (TextView) findViewById(R.id.txt_schoolnodata);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        // Both no-data layouts act as retry buttons: the school one requests the schools again,
        // the other requests the current branch's packages again.
        noDataLayout.setOnClickListener(this);
        noSchoolDataLayout.setOnClickListener(this);
        dropLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        wenkeButton.setOnClickListener(this);

        // Swiping is turned off, so pages change only through setCurrentItem in setupViewPager and
        // switchBranch.
        viewPager.setScrollble(false);
    }

    private void initData() {
        loadSchoolInfo();
    }

    final void setupViewPager() {

        // Requires schoolInfo to be set. The branch toggle is shown only when there are at least
        // two branches to switch between.
        subjectTitle.setText(schoolInfo.getSchoolName());

        if (branchList.size() > 1) {
            branchLayout.setVisibility(View.VISIBLE);
        } else {
            branchLayout.setVisibility(View.GONE);
        }

        // One page per task type of the school, built fresh on each call, so a previous school's
        // pages leave with the old adapter. Example: a school with LIKE and WENKE gets two pages.
        viewList = new ArrayList<>();
        for (int i = 0; i < schoolInfo.getTaskTypes().size(); i++) {
            VacationMainView view = new VacationMainView(VacationHomeWorkMainActivity.this);
            viewList.add(view);
        }

        VacationHomeworkPageAdapter clBroadcastPagerAdapter = new VacationHomeworkPageAdapter(
                VacationHomeWorkMainActivity.this, viewList);
        viewPager.setAdapter(clBroadcastPagerAdapter);
        // With every page kept offscreen, switching branches never destroys and re-adds a page's
        // view.
        viewPager.setOffscreenPageLimit(viewList.size());
        viewPager.setCurrentItem(currentBranchIndex);
    }

    /**
     * Requires viewList from setupViewPager and a non-null paperPackageList. loadPaperPackages
     * nulls that list, so this must run only after the package response has filled it.
     */
    final void refreshPaperView() {

        scrollView.scrollTo(0, 0);

        // Only the current branch's page receives the new list.
        viewList.get(currentBranchIndex).setDataList(paperPackageList, branchList.get(currentBranchIndex));

        // 一键支付是在有未试卷包未购买时才出现，否则不出现
        payLayout.setVisibility(View.GONE);

        // The pay bar appears if any package is unbought. Example: isbuy flags [true, false, true]
        // stop the loop at index 1 and show it; an empty list or all true leaves it hidden.
        for (int i = 0; i < paperPackageList.size(); i++) {
            if (!paperPackageList.get(i).isIsbuy()) {
                payLayout.setVisibility(View.VISIBLE);
                break;
            }
        }

        scrollView.scrollTo(0, 0);
    }

    // 添加分支,由分支type,taskid,schoolName组成
    final void addBranch(String branchType) {

        // The task id is looked up in the school's taskTypes map under the same type key. Branches
        // are appended, so call order fixes their indices, and the first call becomes branch 0.
        VacationBranchInfo branch = new VacationBranchInfo();
        branch.setBranchType(branchType);
        branch.SetBranchTaskId(schoolInfo.getTaskTypes().get(branchType));
        branch.setSchoolName(schoolInfo.getSchoolName());
        branchList.add(branch);
    }

    final void loadSchoolInfo() {
        // The request sends the token and current child id taken from GlobalVariables at call
        // time; the reply goes to VacationSchoolCallback.
        loadingDialog.show("正在获取试卷来源信息");
        schoolInfoList = null;

        String token = GlobalVariables.getUserInfo().getToken();
        NetworkManager manager = (NetworkManager) ManagerRegistry
                .getInstance().getManager(IManager.ManagerType.NETWOTK);
        manager.getVacationSchools(token, GlobalVariables.getUserInfo().getCurrChildId(),
                new VacationSchoolCallback(VacationHomeWorkMainActivity.this));
    }

    final void loadPaperPackages(String taskId) {
        loadingDialog.show("正在获取试卷信息");
        String token = GlobalVariables.getUserInfo().getToken();

        paperPackageList = null;

        NetworkManager manager = (NetworkManager) ManagerRegistry
                .getInstance().getManager(IManager.ManagerType.NETWOTK);
        // The taskId goes both into the request and into VacationSubjectCallback.
        manager.getVacationPaperPackages(token, taskId,
                GlobalVariables.getUserInfo().getCurrChildId(), new VacationSubjectCallback(VacationHomeWorkMainActivity.this, taskId));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.layout_drop:

                // dropDown stays null until something assigns it, and until then this click does
                // nothing.
                if (dropDown != null) {
                    if (dropDown.isShowing()) {
                        dropDown.dismissPopup();
                    } else {
                        dropDown.showPopup();
                    }
                }
                break;

            case R.id.layout_schoolnodata:
                loadSchoolInfo();
                break;

            // btn_like and btn_wenke map to indices 0 and 1, matching onSchoolSelected adding LIKE
            // before WENKE.
            case R.id.btn_like:
                switchBranch(0);
                break;

            case R.id.btn_wenke:
                switchBranch(1);
                break;

            case R.id.layout_nodata:
                // Retries the current branch; this needs at least one branch in branchList.
                String taskId = branchList.get(currentBranchIndex).getBranchTaskId();
                loadPaperPackages(taskId);
                break;

            case R.id.btn_gopay:
                // Passes the current branch to the pay screen; onResumeActivity reloads the
                // packages when this screen comes back.
                VacationHomeWorkPayActivity.start(this, branchList.get(currentBranchIndex));
                break;

            default:
                break;
        }
    }

    private void switchBranch(int index) {
        // Choosing the current index again does nothing. Otherwise the index must be below
        // branchList.size(): packages are requested, the pager moves, and the toggle style
        // follows, with index 1 getting the WENKE look and index 0 the LIKE look.
        if (index != currentBranchIndex) {
            currentBranchIndex = index;
            loadPaperPackages(branchList.get(currentBranchIndex).getBranchTaskId());
            viewPager.setCurrentItem(currentBranchIndex);

            if (currentBranchIndex == 1) {
                branchLayout.setBackgroundResource(R.drawable.btn_wenke);
                wenkeButton.setTextColor(Color.WHITE);
                likeButton.setTextColor(0xff999999);
            }

            if (currentBranchIndex == 0) {
                branchLayout.setBackgroundResource(R.drawable.btn_like);
                wenkeButton.setTextColor(0xff999999);
                likeButton.setTextColor(Color.WHITE);
            }
        }
    }

    @Override
    public void onSchoolSelected(VacationSchoolInfo info) {

        // Requires schoolInfo to be set already. Choosing a school with the same school code as
        // the current one changes nothing.
        if (!info.getSchoolCode().equals(schoolInfo.getSchoolCode())) {
            schoolInfo = info;
            // Content is hidden until the new school's packages arrive.
            noDataLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);

            // Branches are rebuilt from scratch. With more than one task type, only LIKE and WENKE
            // become branches, in that order; otherwise any of NORMAL, LIKE or WENKE that is
            // present is added. Example: {LIKE, WENKE, NORMAL} gives [LIKE, WENKE], and {NORMAL}
            // gives [NORMAL].
            branchList.clear();

            if (schoolInfo.getTaskTypes().size() > 1) {
                if (schoolInfo.getTaskTypes().containsKey("LIKE")) {
                    addBranch("LIKE");
                }

                if (schoolInfo.getTaskTypes().containsKey("WENKE")) {
                    addBranch("WENKE");

                }

            } else {
                if (schoolInfo.getTaskTypes().containsKey("NORMAL")) {
                    addBranch("NORMAL");
                }

                if (schoolInfo.getTaskTypes().containsKey("LIKE")) {
                    addBranch("LIKE");
                }
                if (schoolInfo.getTaskTypes().containsKey("WENKE")) {
                    addBranch("WENKE");

                }
            }

            // The index is reset before setupViewPager, which opens the pager on it. The load below
            // assumes that at least one of the known types was present.
            currentBranchIndex = 0;
            setupViewPager();
            // The toggle is reset to the LIKE look to match index 0.
            branchLayout.setBackgroundResource(R.drawable.btn_like);
            wenkeButton.setTextColor(0xff999999);
            likeButton.setTextColor(Color.WHITE);
            loadPaperPackages(branchList.get(currentBranchIndex).getBranchTaskId());
        }
    }

    // 自定义的PagerAdapter
    public class VacationHomeworkPageAdapter extends PagerAdapter {

        /**
         * 页卡视图集合
         */
        private List<VacationMainView> mViewList = new ArrayList<VacationMainView>();

        /**
         * Keeps a reference to the caller's list, so the pages are the same VacationMainView
         * objects held in viewList.
         */
        public VacationHomeworkPageAdapter(Context context, List<VacationMainView> viewList) {
            this.mViewList = viewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // The default keeps every page in place on notifyDataSetChanged; setupViewPager
            // installs a new adapter instead of changing this one.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViewList.get(position));
            return mViewList.get(position);
        }
    }
}
