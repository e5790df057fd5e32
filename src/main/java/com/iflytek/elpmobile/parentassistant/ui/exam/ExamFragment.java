/*
 * Shows a child's exam report. On the first view creation it inflates the layout, loads the banner
 * adverts from cache or the network, and asks ExamReportModel for the exam list while a loading
 * dialog is shown. When data arrives, final exams with more than one subject get an extra entry
 * with id "00" at the front, and the first exam is selected. The header, subject menu and view
 * pager are then rebuilt from that exam, and picking another exam from the header drop-down
 * repeats the same rebuild. For the selected exam it queries sign content to decide whether the
 * sign button shows, and a sign result from MyAlertDialog is sent back through the model.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragment;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportModel;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.TSubjectInfor;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.ExamPaperActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.model.AdvertInfo;
import com.iflytek.elpmobile.parentassistant.ui.home.model.SignContent;
import com.iflytek.elpmobile.parentassistant.ui.widget.BannerView;
import com.iflytek.elpmobile.parentassistant.ui.widget.FreeOffscreenPageLimitViewPager;
import com.iflytek.elpmobile.parentassistant.ui.widget.HeadDropDownPopup;
import com.iflytek.elpmobile.parentassistant.ui.widget.MyAlertDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;
import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the listener for its own clicks, subject-menu changes, exam-data, sign-content and sign
 * callbacks, and header drop-down picks, so every one of these paths reads and writes the same
 * fields.
 */
public class ExamFragment extends BaseFragment implements
        View.OnClickListener,
        SubjectChangeListener, ExamReportModel.ExamDataListener,
        ExamReportModel.SignContentListener,
        ExamReportModel.SignListener, HeadDropDownPopup.OnHeadDropDownItemClickListener {

    private static final String TAG = "ExamFragment";

    private View mRootView = null;

    //头部
    private ImageView mLeftBackImg;
    private LinearLayout mExamChangeLayout;
    private TextView mExamChangeTxt;
    private ImageView mExamChangeImg;

    /**
     * Exams from the last successful load, in the order the model returned them; drop-down item
     * indexes refer to this list.
     */
    private List<TSubjectInfor> mTSubjectInforList;
    /**
     * The subject list object of the current exam as returned by getSubjectScores, so it holds the
     * "00" entry when one was prepended on load.
     */
    private List<SubjectInfo> mSSubjectInforList;

    /**
     * Built on the first open and reused afterwards; its items are bound only when it is created.
     */
    private HeadDropDownPopup<TSubjectInfor> mChangeExamPop;
    private LinearLayout mRightPaperLayout;
    private TSubjectInfor mCurrentTSubjectInfor;
    /**
     * Index into mSSubjectInforList of the page being shown; it is updated by menu selection and
     * by setCurrentPagePosition.
     */
    private int mCurrentPageIndex = 0;
    private SubjectMenuList mSubjectMenuView; //科目列表
    FreeOffscreenPageLimitViewPager mViewPager;
    private ImageView mSign;
    private BannerView mBannerView;
    //最高得分科目在mSSubjectInforList中的Index
    int mHighestSubjectIndex;
    //最高分科目Id
    String mHighestSubjectName;

    private final int MSG_SHOW_BANNER = 1001;
    List<AdvertInfo> mAdverts;

    /**
     * Matched in onActivityResult to recognise the result of the sign dialog.
     */
    private static final int REQUEST_CODE_SIGN = 1;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // Reads the VIP flag directly, because mIsVip is only filled in later by initData.
        boolean isVIP = GlobalVariables.getUserInfo().getCurrChild().isVIP();
        if (!isVIP) {
            EventPlatformLogUtil.recordNonVipExamView(this.getActivity());
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and initialised once per fragment instance, so later view creations
        // reuse it without reloading data.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.layout_fragment_exam, container, false);
            initViews();
            initData();
        }

        // A reused root view may still be attached to its old parent, and ViewGroup.addView throws
        // if a child already has a parent, so it is detached first.
        ViewGroup container2 = (ViewGroup)mRootView.getParent();
        if (container2 != null) {
            container2.removeView(mRootView);
        }

        return mRootView;
    }

    @Override
    public void onFragmentResume() {
        if (mBannerView != null) {
            mBannerView.resumeScroll();
        }
    }

    @Override
    public void onFragmentPause() {
        if (mBannerView != null) {
            mBannerView.pauseScroll();
        }
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }


    private void initViews() {

        mLeftBackImg = (ImageView) mRootView.findViewById(R.id.exam_head_left_img);

        mExamChangeLayout = (LinearLayout) mRootView.findViewById(R.id.exam_change_layout);
        mExamChangeTxt = (TextView) mRootView.findViewById(R.id.exam_change_text);
        // The exam name and switcher icon stay hidden until updateHeadLayout shows them after data
        // loads.
        mExamChangeTxt.setVisibility(View.GONE);
        mExamChangeImg = (ImageView) mRootView.findViewById(R.id.exam_change_icon);
        mExamChangeImg.setVisibility(View.GONE);

        mBannerView = (BannerView) mRootView.findViewById(R.id.banner_view);

        mRightPaperLayout = (LinearLayout) mRootView.findViewById(R.id.exam_head_right_layout);
        mSubjectMenuView = (SubjectMenuList) mRootView.findViewById(R.id.exam_subject_menu);
        mViewPager = (FreeOffscreenPageLimitViewPager) mRootView.findViewById(R.id.exam_viewpager);
        mViewPager.setOffscreenPageLimit(0);
        mSign = (ImageView) mRootView.findViewById(R.id.exam_sign);

        mLeftBackImg.setOnClickListener(this);
        mRightPaperLayout.setOnClickListener(this);
        mSign.setOnClickListener(this);

        // With a cache hit, the banner list is parsed right here, before any exam data exists.
        getAdverts();
    }

    private void initData() {
        // Must run before the data callback, because calculateHighestSubject, the pager adapter
        // and the VIP dialog all read mIsVip.
        initVIPInfo();

        mLoadingDialog.show("\u6b63\u5728\u52a0\u8f7d\u6570\u636e...");

        // The result comes back through onQueryExamDataSuccess or onQueryExamDataFailed on this
        // fragment.
        ExamReportModel.getInstance().loadExamData(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mLeftBackImg) {
            this.getActivity().finish();
        } else if (v == mExamChangeLayout) {
            showChangeExamPop();
        } else if (v == mRightPaperLayout) {
            Intent i = new Intent(mContext, ExamPaperActivity.class);
            Bundle bund = new Bundle();
            // Sends a copy of the current exam's subjects with the "00" entry removed, so the list
            // shown here is not changed; the extra is null when no exam is selected.
            bund.putSerializable("dataList", removeAllSubjectAndCopy());
            i.putExtra("b", bund);
            i.putExtra("isFirst", true);
            startActivity(i);
        } else if (v == mSign) {
            //跳转到签收页
            this.getActivity().startActivityFromFragment(this, new Intent(this.getActivity(), MyAlertDialog.class), REQUEST_CODE_SIGN);

        }
    }

    @Override
    public void onHeadDropDownItemClick(int itemIndex) {
        // itemIndex indexes mTSubjectInforList, the same list handed to the popup. The current
        // exam, its subjects and the highest subject must be set before the header, menu and pager
        // read them, and the page is reset to the first subject.
        mCurrentTSubjectInfor = mTSubjectInforList.get(itemIndex);
        mSSubjectInforList = mCurrentTSubjectInfor.getSubjectScores();
        calculateHighestSubject();

        updateHeadLayout();
        initNavigateView();
        initViewPager();
        setCurrentPagePosition(0);
        showHasSingleSubjectExperienceVIPDialog();
        getSignContent();
    }

    private void showDefaultImg() {
        //设置默认图片
        mBannerView.setBackgroundResource(R.drawable.banner_default);
    }

    /**
     * Parses the JSON into an AdvertInfo list with Gson; a null or empty list leaves the banner as
     * it is, and any exception shows the default background instead.
     */
    final void parseBannerInfo(String bannerString, Boolean isCache){
        try {
            Gson gson=new Gson();
            mAdverts= gson.fromJson(bannerString, new AdvertListTypeToken().getType());
            if(null == mAdverts || mAdverts.size() <= 0){
                return;
            }

            // Display is handed to mUiHanler rather than done inline.
            mUiHanler.sendEmptyMessage(MSG_SHOW_BANNER);

        }catch (Exception ex){
            showDefaultImg();
        }
    }

    /**
     * Built when the fragment is constructed, so it already exists when getAdverts runs from
     * initViews.
     */
    protected Handler mUiHanler=new ExamFragmentHandler(this);
    final void initBanner(){
        // Nothing is shown without adverts, which keeps mBannerView hidden.
        if(null == mAdverts || mAdverts.size() <= 0){
            return;
        }

        ScrollView sv = (ScrollView) mRootView.findViewById(R.id.scroll_view);
        List<String> imageIds = new ArrayList<String>();
        // Images are added in mAdverts order, so banner position i matches advert i.
        for(AdvertInfo ad : mAdverts){
            imageIds.add(ad.getImage());
        }
        mBannerView.setOnBannerClickListener(new BannerClickListener(this));
        mBannerView.setImages(imageIds, sv);
        showBnanerForAnimate();
    }

    private void showBnanerForAnimate(){
        mBannerView.setVisibility(View.VISIBLE);
    }

    private void getAdverts(){
        // The key includes the current child's id and the banner position code, so each child has
        // its own cached advert list.
        String key = "getAdverts"+GlobalVariables.getUserInfo().getCurrChildId()+ "PAR_APP_EXAM_BANNER" ;

        if(CacheManager.getInstance().get(key) != null){
            parseBannerInfo((String)CacheManager.getInstance().get(key),true);
        } else {
            ManagerRegistry.getInstance().getNetworkManager()
                    .queryAdverts(GlobalVariables.getUserInfo().getToken(),  "PAR_APP_EXAM_BANNER", new SubjectLoadCallback(this, key));
        }
    }

    @Override
    public void onSubjectChange(String subjectName) {
        // Takes the first subject with a matching name; if none matches, mCurrentPageIndex keeps
        // its earlier value and the pager smoothly scrolls back to that page.
        for(int ii=0; ii<mSSubjectInforList.size(); ii++){
            if(mSSubjectInforList.get(ii).getName().equals(subjectName)){
                mCurrentPageIndex = ii;
                break;
            }
        }
        mViewPager.setCurrentItem(mCurrentPageIndex, true);
    }

    /**
     * Captured once in initData and not refreshed while the fragment lives.
     */
    private boolean mIsVip = false;

    private void initVIPInfo() {
        mIsVip = GlobalVariables.getUserInfo().getCurrChild().isVIP();
    }


    /**
     * 获取最高得分
     */
    private void calculateHighestSubject() {
        if (!mIsVip) {
            String highestSubject = mCurrentTSubjectInfor.getHighestSubject();
            if (highestSubject == null) {
                mHighestSubjectIndex = -1;
                mHighestSubjectName = null;
            } else {
                for (int ii = 0; ii < mSSubjectInforList.size(); ii++) {
                    if (highestSubject.equals(mSSubjectInforList.get(ii).getId())) {
                        mHighestSubjectIndex = ii;
                        mHighestSubjectName = mSSubjectInforList.get(ii).getName();
                        return;
                    }
                }
                mHighestSubjectIndex = -1;
                mHighestSubjectName = null;
            }
        } else {
            mHighestSubjectIndex = -1;
            mHighestSubjectName = null;
        }
    }

    private void updateHeadLayout() {
        mExamChangeTxt.setText(mCurrentTSubjectInfor.getExamName());
        mExamChangeTxt.setVisibility(View.VISIBLE);
        // With a single exam, the click listener is removed so tapping the header does nothing.
        if (mTSubjectInforList.size() > 1) {
            mExamChangeImg.setVisibility(View.VISIBLE);
            mExamChangeLayout.setOnClickListener(this);
        } else {
            mExamChangeImg.setVisibility(View.GONE);
            mExamChangeLayout.setOnClickListener(null);
        }
        mRightPaperLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Both failure paths show a message, close the loading dialog and finish the host activity;
     * the finish is skipped when the fragment is no longer attached.
     */
    private void onDataFailure(String msg) {
        ToastUtils.showText(this.getActivity(), msg, 3000);
        mLoadingDialog.dismiss();
        if (this.getActivity() != null) this.getActivity().finish();
    }

    private void onDataFailure(int errorCode) {
        ToastUtils.showNetworkError(this.getActivity(), errorCode, 2000);
        mLoadingDialog.dismiss();
        if (this.getActivity() != null) this.getActivity().finish();
    }

    private void showChangeExamPop() {
        // Styles, items and the item listener are set up only on the first call; later calls just
        // reopen the popup on the current exam.
        if (mChangeExamPop == null) {
            mChangeExamPop = new HeadDropDownPopup<TSubjectInfor>(this.getActivity(), mExamChangeLayout);
            HeadDropDownPopup.HeadDropDownStyle norStyle = HeadDropDownPopup.HeadDropDownStyle.createDefault();
            // Both the normal and selected styles use left-aligned text with the same px50 left
            // padding, so items do not shift when they are selected.
            norStyle.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
            int left = getResources().getDimensionPixelSize(R.dimen.px50);
            norStyle.paddingLeft = left;
            mChangeExamPop.setNormalStyle(norStyle);
            HeadDropDownPopup.HeadDropDownStyle preStyle = HeadDropDownPopup.HeadDropDownStyle.createSelected();
            preStyle.gravity =  Gravity.CENTER_VERTICAL|Gravity.LEFT;
            preStyle.paddingLeft = left;
            mChangeExamPop.setSelectedStyle(preStyle);
            mChangeExamPop.showWithItems(mTSubjectInforList, mCurrentTSubjectInfor);
            mChangeExamPop.setOnHeadDropDownItemClickListener(this);
        }
        mChangeExamPop.showSelected(mCurrentTSubjectInfor);
    }

    /**
     * 科目导航
     */
    private void initNavigateView() {
        // A menu is pointless for zero or one subject, so it is hidden; otherwise it gets the
        // subjects plus the highest-subject index.
        if (mSSubjectInforList == null || mSSubjectInforList.size() <= 1) {
            mSubjectMenuView.setVisibility(View.GONE);
        } else {
            mSubjectMenuView.setVisibility(View.VISIBLE);
            mSubjectMenuView.setSubjects(mSSubjectInforList, mHighestSubjectIndex);
            mSubjectMenuView.setOnItemClickListener(new SubjectMenuSelectListener(this));
        }
    }

    /**
     * One listener instance is reused across every adapter swap.
     */
    private FreeOffscreenPageLimitViewPager.PageChangeListener mPageChangeListener = new ExamPageChangeListener(this);

    /**
     * 内容
     */
    private void initViewPager() {
        // A new adapter is built for each exam; using the child fragment manager makes its pages
        // nested fragments of this one.
        ExamPageAdapter mAdapter = new ExamPageAdapter(this.getChildFragmentManager(),
                mCurrentTSubjectInfor, mSSubjectInforList,  mIsVip,
                this, mHighestSubjectIndex);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
    }

    /**
     * 显示体验VIP
     */
    private void showHasSingleSubjectExperienceVIPDialog() {
        // The dialog appears at most once per stored preference: the flag is written right after
        // the first show, and it needs a non-VIP user with a highest subject found.
        if (mIsVip) return;
        if (!PreferenceStore.getBoolean("KEY_HAS_SHOW_SINGLE_SUBJECT_VIP_DIALOG", false)
                && mHighestSubjectIndex != -1) {
            ExperienceVipDialog.show(mContext, mHighestSubjectName, new HighestSubjectListener(this));
            PreferenceStore.putBoolean("KEY_HAS_SHOW_SINGLE_SUBJECT_VIP_DIALOG", true);
        }
    }


    final void setCurrentPagePosition(int position) {
        // Out-of-range positions are ignored; for example, with 3 subjects, position 3 changes
        // nothing. This only records the index and highlights the menu item; it does not move the
        // pager.
        if (mSSubjectInforList != null && mSSubjectInforList.size() > position) {
        mCurrentPageIndex = position;
        mSubjectMenuView.selectItem(position);
        }
    }

    @Override
    public String getPageTag() {
        return null;
    }

    @Override
    public void onQueryExamDataSuccess(List<TSubjectInfor> subjectInforList) {
        // An empty or missing list is treated as a failure and closes the screen.
        if (subjectInforList == null || subjectInforList.size() == 0) {
            onDataFailure("\u672a\u6709\u8003\u8bd5\u4fe1\u606f");
            return;
        }
        mLoadingDialog.dismiss();

        //为最终成绩增加全科
        for(int ii=0;ii<subjectInforList.size();ii++){
            // Changes the model lists in place for final exams with at least two subjects: 3
            // subjects become 4, with the "00" entry first. removeAllSubjectAndCopy strips it
            // again for the paper screen.
            if(subjectInforList.get(ii).getSubjectScores().size() > 1 && subjectInforList.get(ii).isFinal()){
                SubjectInfo allSub = new SubjectInfo();
                allSub.setId("00");
                allSub.setName("\u5168\u79d1");
                subjectInforList.get(ii).getSubjectScores().add(0, allSub);
            }
        }

        mTSubjectInforList = subjectInforList;
        // The first exam is selected by default.
        mCurrentTSubjectInfor = mTSubjectInforList.get(0);
        mSSubjectInforList = mCurrentTSubjectInfor.getSubjectScores();
        calculateHighestSubject();

        updateHeadLayout();
        initNavigateView();

        initViewPager();
        setCurrentPagePosition(0);
        showHasSingleSubjectExperienceVIPDialog();
        getSignContent();
    }

    @Override
    public void onQueryExamDataFailed(int errorId, String cause) {
        onDataFailure(errorId);
    }

    private void getSignContent() {
        // The reply arrives in onQueryExamSignContentSuccess or onQueryExamSignContentFailed,
        // tagged with the exam id.
        ExamReportModel.getInstance().queryExamSignContent(mCurrentTSubjectInfor.getExamId(), this);
    }

    @Override
    public void onQueryExamSignContentSuccess(SignContent signContent, String examId) {
        // The exam id check drops replies for an exam that is no longer selected, for example
        // after a quick switch. The button shows when the parent title is empty and hides
        // otherwise.
        if (mCurrentTSubjectInfor != null && mCurrentTSubjectInfor.getExamId().equals(examId)) {

            if (TextUtils.isEmpty(signContent.getParentTitle())) {
                mSign.setVisibility(View.VISIBLE);
            } else {
                mSign.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onQueryExamSignContentFailed(String examId, int errorId, String cause) {
        if (mCurrentTSubjectInfor != null && mCurrentTSubjectInfor.getExamId().equals(examId)) {
            // When the query fails, the button is shown for the current exam.
            mSign.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SIGN) {
            // The sign is sent only on RESULT_OK with data and a current exam; cancel does
            // nothing.
            if (resultCode == Activity.RESULT_OK && data != null && mCurrentTSubjectInfor != null) {
                // Sends the text the dialog returned under the "edittext" extra for the exam that
                // is current now.
                ExamReportModel.getInstance().signExam(mCurrentTSubjectInfor.getExamId(), data.getStringExtra("edittext"), this);
            }
        }
    }

    @Override
    public void onSignSuccess(String signedExamId) {
        // The toast shows for every success, but the button is hidden only if the signed exam is
        // still the selected one.
        ToastUtils.showResourceText(this.getActivity(), R.string.sign_string, 0);

        if (mCurrentTSubjectInfor != null && mCurrentTSubjectInfor.getExamId().equals(signedExamId)) {
            mSign.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSignFailed(String examId, int errorId, String cause) {
        ToastUtils.showText(mContext, cause, 3000);
    }

   /**
    * Makes a shallow copy of the current exam's subjects and removes the first entry with id "00",
    * leaving the original list untouched; it returns null when no exam is selected.
    */
   private ArrayList<SubjectInfo> removeAllSubjectAndCopy(){
        if(null == mCurrentTSubjectInfor) return null;

       ArrayList<SubjectInfo> copy = new ArrayList<>();
       copy.addAll(mCurrentTSubjectInfor.getSubjectScores());
       Iterator<SubjectInfo> it = copy.iterator();
       while(it.hasNext()){
           SubjectInfo sub = it.next();
           if(sub.getId().equals("00")){
               it.remove();
               break;
           }
       }
       return copy;

    }
}
