/*
 * Home screen fragment that inflates its layout once, wires the tile buttons, and starts
 * independent requests for banners, hot threads, exam and notice update times, feedback and PK
 * unread counts, and the trial coupon list. Each request gets a callback object that holds this
 * fragment. Its handler maps the MSG_SHOW_* codes to initBanner, initHotThread and initRemindInfo,
 * and parseBannerInfo posts the banner code there. dialogManager dismisses loading and then shows
 * at most one expiry dialog, VIP or trial coupon, recording each shown dialog so the same user and
 * key do not show it again. childChange repeats the child-dependent requests.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.db.CommonCacheManager;
import com.iflytek.elpmobile.parentassistant.db.DialogLogManager;
import com.iflytek.elpmobile.parentassistant.db.RemindTimeCache;
import com.iflytek.elpmobile.parentassistant.model.ChildInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.VipInfo;
import com.iflytek.elpmobile.parentassistant.notice.NoticeCountManager;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragment;
import com.iflytek.elpmobile.parentassistant.ui.exam.ExamActivity;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.MsgUptoDate;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.DiaryActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.NewLearningDynamicsActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.NoticeActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.model.AdvertInfo;
import com.iflytek.elpmobile.parentassistant.ui.home.view.CouponAlertDialog;
import com.iflytek.elpmobile.parentassistant.ui.home.view.CouponDueDialog;
import com.iflytek.elpmobile.parentassistant.ui.home.view.HotThreadView;
import com.iflytek.elpmobile.parentassistant.ui.home.view.VipDueDialog;
import com.iflytek.elpmobile.parentassistant.ui.pocket.PocketMainActivity;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.ChildTrialInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.BannerView;
import com.iflytek.elpmobile.parentassistant.utils.DateFormateUtil;
import com.iflytek.elpmobile.parentassistant.utils.actionlog.EventLogUtil;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 *
 * @title: 首页
 */
public class HomepageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created with the fragment, so it runs on the thread that constructed this fragment; its
     * message codes match MSG_SHOW_BANNER, MSG_SHOW_HOT_THREAD and MSG_SHOW_REDDOT.
     */
    protected Handler mUiHanler = new HomepageHandler(this);
    /**
     * 首页滚动条
     */
    private BannerView mBannerView;
    /**
     * 最新考试
     */
    private FrameLayout mBtnExam;
    /**
     * 我的口袋
     */
    private FrameLayout mBtnPocket;
    /**
     * 最新通知
     */
    private FrameLayout mBtnNotice;
    /**
     * 学习动态
     */
    private FrameLayout mBtnDynamic;
    /**
     * 热帖
     */
    private LinearLayout mHotThreadListView;
    /**
     * 广告列表
     */
    List<AdvertInfo> mAdverts;
    /**
     * 热帖列表
     */
    List<PostInfo> mHotThreads;
    /**
     * 小红点消息
     */
    MsgUptoDate mUptoDate;
    /**
     * 此页面的View
     */
    private View mRootView;
    /**
     * Child id used by the hot-thread and update-time requests and by initRemindInfo; set in
     * initialize and childChange. getPkUnreadCount and getTrialCoupon read the current child id
     * from the user info directly instead.
     */
    private String mChildId = "";

    /**
     * HomepageHandler switches on the literal values 1001, 1002 and 1003, so any change to these
     * codes must be made there as well.
     */
    private final int MSG_SHOW_BANNER = 1001;
    private final int MSG_SHOW_HOT_THREAD = 1002;
    private final int MSG_SHOW_REDDOT = 1003;
    /**
     * Equals 604,800,000 ms, which still fits in an int; it is the look-ahead window for the trial
     * coupon expiry dialog.
     */
    private final int WEEK_MILLIS = 7 * 24 * 3600 * 1000;
    /**
     * Equals 86,400,000 ms; the experience VIP expiry dialog shows once less than this remains
     * before the end time.
     */
    private final int DAY_MILLIS = 24 * 3600 * 1000;

    @Override
    public String getPageTag() {
        return "home.fragment.HomepageFragment";
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and initialize run only on the first call; later calls reuse the same view
        // tree, so the requests in initialize are sent once per fragment instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.homepage_fragment, container, false);
            initialize();
        }
        // A reused root may still be attached to the container from an earlier creation; a view
        // can have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    //切换孩子为初始化
    public void childChange() {
        // Only child-dependent data is reloaded here; adverts and the trial coupon list are not
        // requested again.
        mChildId = GlobalVariables.getUserInfo().getCurrChildId();
        getRemind();//提醒
        getHotThreads();//热帖
        getPkUnreadCount();
        getFeedBackUnreadCount();
    }

    private void initialize() {
        // Views are bound and click listeners set before any of the requests below are started.
        mChildId = GlobalVariables.getUserInfo().getCurrChildId();
        mBannerView = (BannerView) mRootView.findViewById(R.id.banner_view);
        mBtnExam = (FrameLayout) mRootView.findViewById(R.id.btn_exam);
        mBtnPocket = (FrameLayout) mRootView.findViewById(R.id.btn_pocket);
        mBtnNotice = (FrameLayout) mRootView.findViewById(R.id.btn_notice);
        mBtnDynamic = (FrameLayout) mRootView.findViewById(R.id.btn_dynamic);
        mHotThreadListView = (LinearLayout) mRootView.findViewById(R.id.hot_thread_list_view);
        mBtnExam.setOnClickListener(this);
        mBtnPocket.setOnClickListener(this);
        mBtnNotice.setOnClickListener(this);
        mBtnDynamic.setOnClickListener(this);
        mRootView.findViewById(R.id.btn_open_diary).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_more_hot_thread).setOnClickListener(this);

        // Within this class, dismissLoading is called only from dialogManager.
        showLoading("正在努力加载...");
        // The exam and notice red dots start from whatever counts NoticeCountManager already
        // holds.
        onNoticeCountChange(NoticeCountManager.NoticeModuleType.EXAM, NoticeCountManager.NoticeModuleType.NOTICE);
        getAdverts();//广告
        getHotThreads();//热帖
        getRemind();//提醒
        getFeedBackUnreadCount();
        getPkUnreadCount();
        getTrialCoupon();

        CouponAlertDialog alertDialog = new CouponAlertDialog(mContext);
    }

    private void getFeedBackUnreadCount() {
        FeedbackAgent agent = new FeedbackAgent(mContext);
        Conversation defaultConversation = agent.getDefaultConversation();
        // The sync result is delivered to FeedbackSyncListener, which holds this fragment.
        defaultConversation.sync(new FeedbackSyncListener(this));
    }

    private void getPkUnreadCount() {
        RemindTimeCache cache = (RemindTimeCache) ManagerRegistry.getInstance().getDbManager().getTableManager("remindTimeCacheTable");
        // Reads the stored PK remind time for this user and child; that string is sent unchanged
        // as the time argument of the unread-count request.
        String output = cache.getRemindTime(GlobalVariables.getUserInfo().getUserId(), GlobalVariables.getUserInfo().getCurrChildId(), NoticeCountManager.NoticeModuleType.PK.getValue());
        // With no stored PK time, no request is made and the PK count is left unchanged.
        if (!TextUtils.isEmpty(output)) {
            ManagerRegistry.getInstance().getNetworkManager().requestPkUnreadCount(GlobalVariables.getUserInfo().getToken(), GlobalVariables.getUserInfo().getCurrChildId(), output, new PkCountCallback(this));
        }
    }


    final void dialogManager() {
        dismissLoading();
        ChildInfo childInfo = GlobalVariables.getUserInfo().getCurrChild();
        // Expiry dialogs apply only to a charged child who is not a formal VIP; a null current
        // child also exits without a dialog.
        if (childInfo == null || !childInfo.isCharge() || childInfo.isFormalVip())
            return;
        DialogLogManager logManager = (DialogLogManager) ManagerRegistry.getInstance().getDbManager().getTableManager("DialogLog");
        VipInfo vip = childInfo.getAccount().getVipInfo();
        //如果他是vip,并且是体验用户，弹出体验用户到期dialog
        if (childInfo.isExperienceVip() && !logManager.isDuplicate(DialogLogManager.DialogType.VIPDUE, childInfo.getUser().getId(), vip.getVipEndTime() + "") && vip.getVipEndTime() - AppConfig.getElapsedTime() < DAY_MILLIS) {
            //记录已经弹出的dialog，以后不再弹
            logManager.save(DialogLogManager.DialogType.VIPDUE, childInfo.getUser().getId(), vip.getVipEndTime() + "");
            // Shown when the child is an experience VIP, this end time was not already logged, and
            // less than DAY_MILLIS remains. For example, end time 90,000,000 and elapsed time
            // 10,000,000 leave 80,000,000, which is below 86,400,000, so the dialog shows. The end
            // time string is the duplicate key, so a new end time can show the dialog again.
            showVipDueDialog(vip.getVipEndTime());
        } else {
            // The coupon check runs only when the VIP branch did not fire, so one call shows at
            // most one of the two dialogs.
            showTrialCouponDueDialog(logManager);
        }
    }

    //试用券到期提醒
    private void showTrialCouponDueDialog(DialogLogManager logManager) {
        ChildInfo childInfo = GlobalVariables.getUserInfo().getCurrChild();
        List<ChildTrialInfo> trialInfoList = childInfo.getTrialList();
        if (trialInfoList != null && trialInfoList.size() > 0) {
            // Only the first trial entry is checked.
            ChildTrialInfo trialInfo = trialInfoList.get(0);
            Long endTime = DateFormateUtil.parseToMillis(DateFormateUtil.DateFormater.SS.getValue(), trialInfo.getEffectInfo().getEndTime());
            // Shows when this trial id was not logged before and the end time falls within a week
            // of now. For example, now 0 and end 500,000,000 gives 0 + 604,800,000 > 500,000,000,
            // so it shows. The id is saved first so the dialog is not repeated.
            if (!logManager.isDuplicate(DialogLogManager.DialogType.COUPONDUE, childInfo.getUser().getId(), trialInfo.getId()) && AppConfig.getElapsedTime() + WEEK_MILLIS > endTime) {
                logManager.save(DialogLogManager.DialogType.COUPONDUE, childInfo.getUser().getId(), trialInfo.getId());
                CouponDueDialog dialog = new CouponDueDialog(mContext);
                dialog.showTrialInfo(trialInfo);
            }
        }
    }

    private void getTrialCoupon() {
        ManagerRegistry.getInstance().getNetworkManager().requestTrialList(GlobalVariables.getUserInfo().getToken(), GlobalVariables.getUserInfo().getCurrChildId(), new TrialListCallback(this));
    }

    private void showVipDueDialog(long endTime) {
        // The end time in milliseconds is formatted with the SS pattern for the dialog text.
        String text = DateFormateUtil.formatDate(DateFormateUtil.DateFormater.SS.getValue(), endTime);
        VipDueDialog dialog = new VipDueDialog(mContext);
        dialog.showDueTime(text);
    }

    final void initBanner() {
        // With null or empty adverts the banner is left as it was, for example with the default
        // image set by showDefaultImg.
        if (mAdverts != null && mAdverts.size() > 0) {
            ScrollView scrollView = (ScrollView) mRootView.findViewById(R.id.scroll_view);
            List<String> urls = new ArrayList<String>();
            for (AdvertInfo info : mAdverts) {
                urls.add(info.getImage());
            }
            mBannerView.setOnBannerClickListener(new BannerClickHandler(this));
            mBannerView.setImages(urls, scrollView);

            showBnanerForAnimate();
        }
    }

    private void showBnanerForAnimate() {
        mBannerView.setVisibility(View.VISIBLE);
    }

    final void initHotThread() {
        if (mHotThreads != null && mHotThreads.size() > 0 && mHotThreadListView != null) {
            // Old rows are removed first, so repeated calls replace the list instead of stacking
            // duplicates.
            mHotThreadListView.removeAllViews();
            // At most three hot threads are shown; five posts give size 3, two posts give size 2.
            int size = mHotThreads.size() > 3 ? 3 : mHotThreads.size();
            for (int i = 0; i < size; i++) {
                HotThreadView threadView = new HotThreadView(mContext);
                threadView.bind(mHotThreads.get(i), i);
                mHotThreadListView.addView(threadView);
            }
        }
    }

    //广告条
    private void getAdverts() {
        // PAR_APP_BANNER is the position key passed with the advert request.
        ManagerRegistry.getInstance().getNetworkManager().requestAdverts(GlobalVariables.getUserInfo().getToken(), "PAR_APP_BANNER", new BannerLoadCallback(this));
    }

    final void showDefaultImg() {
        mBannerView.setBackgroundResource(R.drawable.banner_default);
    }

    /**
     * Parses a JSON advert list with Gson into mAdverts. A non-empty result posts MSG_SHOW_BANNER
     * so that initBanner runs on the handler's thread; a null, empty or unparsable result shows
     * the default banner image instead. When isCache is true, the raw JSON is saved as the BANNER
     * entry of the common cache.
     */
    final void parseBannerInfo(String data, Boolean isCache) {
        try {
            Gson gson = new Gson();
            mAdverts = gson.fromJson(data, new AdvertListTypeToken(this).getType());
            if (mAdverts != null && mAdverts.size() > 0) {
                if (isCache) {
                    CommonCacheManager cacheManager = (CommonCacheManager) ManagerRegistry.getInstance().getDbManager().getTableManager("CommonCache");
                    cacheManager.save(CommonCacheManager.CommonCacheType.BANNER, data);
                }
                mUiHanler.sendEmptyMessage(MSG_SHOW_BANNER);
            } else {
                showDefaultImg();
            }
        } catch (Exception e) {
            showDefaultImg();
        }
    }

    /**
     * Shows each given module's red dot when its count is above zero and hides it otherwise;
     * setRedDotStatus acts only on EXAM and NOTICE.
     */
    public void onNoticeCountChange(NoticeCountManager.NoticeModuleType... moduleTypes) {
        for (NoticeCountManager.NoticeModuleType moduleType : moduleTypes) {
            if (NoticeCountManager.getCount(moduleType) > 0) {
                setRedDotStatus(moduleType, View.VISIBLE);
            } else {
                setRedDotStatus(moduleType, View.GONE);
            }
        }
    }

    public void getHotThreads() {
        // mChildId is read at call time, so after childChange the request uses the new child.
        ManagerRegistry.getInstance().getNetworkManager().requestHotThreads(GlobalVariables.getUserInfo().getToken(), mChildId, new HotThreadsCallback(this));
    }

    private void getRemind() {
        ManagerRegistry.getInstance().getNetworkManager().requestUptoDate(GlobalVariables.getUserInfo().getToken(), mChildId, new UptoDateCallback(this));
    }

    //更新小红点
    protected void initRemindInfo() {
        // Compares the server's latest exam and notice times with the last remind times stored for
        // this user and child. A module with a newer server time gets its count updated by 1 with
        // update type NOR.
        if (mUptoDate != null) {
            // A missing cache table or empty entry leaves the stored time at 0, so any positive
            // server time counts as new.
            long examTime = 0;
            long noticeTime = 0;
            RemindTimeCache timeCache = (RemindTimeCache) ManagerRegistry.getInstance().getDbManager().getTableManager("remindTimeCacheTable");
            String timeStr;
            if (timeCache != null) {
                timeStr = timeCache.getRemindTime(GlobalVariables.getUserInfo().getUserId(), mChildId, NoticeCountManager.NoticeModuleType.EXAM.getValue());
                if (!TextUtils.isEmpty(timeStr)) {
                    examTime = Long.parseLong(timeStr);
                }
                timeStr = timeCache.getRemindTime(GlobalVariables.getUserInfo().getUserId(), mChildId, NoticeCountManager.NoticeModuleType.NOTICE.getValue());
                if (!TextUtils.isEmpty(timeStr)) {
                    noticeTime = Long.parseLong(timeStr);
                }
            }
            // For example, a stored exam time of 1000 and a server time of 2000 raise the exam
            // count; equal times do not.
            if (mUptoDate.getExamnationTime() > examTime) {
                NoticeCountManager.updateCount(NoticeCountManager.NoticeModuleType.EXAM, 1, NoticeCountManager.NoticeUpdateType.NOR);
            }
            if (mUptoDate.getNoticeTime() > noticeTime) {
                NoticeCountManager.updateCount(NoticeCountManager.NoticeModuleType.NOTICE, 1, NoticeCountManager.NoticeUpdateType.NOR);
            }
        }
    }

    /**
     * Only the exam and notice tiles have red dots on this screen; every other module type falls
     * to default and changes nothing.
     */
    public void setRedDotStatus(NoticeCountManager.NoticeModuleType moduleType, int status) {
        switch (moduleType) {
            case EXAM:
                setRedDotVisibility(mBtnExam, status);
                break;
            case NOTICE:
                setRedDotVisibility(mBtnNotice, status);
                break;
            default:
                break;
        }
    }

    private void setRedDotVisibility(FrameLayout layout, int status) {
        // The red dot is taken to be the child at index 1 of the tile's FrameLayout; a null layout
        // or one with fewer than two children is skipped.
        if (layout != null && layout.getChildCount() > 1) {
            ImageView image = (ImageView) layout.getChildAt(1);
            if (image != null) {
                image.setVisibility(status);
            }
        }
    }

    @Override
    public void onFragmentResume() {
        // Banner auto-scroll runs only while the fragment is resumed; pause stops it and destroy
        // releases the banner.
        if (mBannerView != null) {
            mBannerView.startAutoScroll();
        }
    }

    @Override
    public void onFragmentPause() {
        if (mBannerView != null) {
            mBannerView.stopAutoScroll();
        }
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
        if (mBannerView != null) {
            mBannerView.release();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open_diary:
                startActivity(DiaryActivity.class);
                break;
            case R.id.btn_exam://考试
                startActivity(ExamActivity.class);
                break;
            case R.id.btn_pocket:
                // The pocket screen opens through its own launch helper rather than through the
                // startActivity helper below.
                PocketMainActivity.launch(mContext);
                break;
            case R.id.btn_notice:
                startActivity(NoticeActivity.class);
                break;
            case R.id.btn_dynamic:
                startActivity(NewLearningDynamicsActivity.class);
                break;
            case R.id.btn_more_hot_thread:
                // Code 3003 is handed to mMessageListener instead of opening an activity here, and
                // a click track event with this button's path is logged after it.
                Message m = Message.obtain();
                m.what = 3003;
                mMessageListener.onFragmentMessage(m);

                //发送行为记录
                EventLogUtil.logTrackEvent(EventLogUtil.ActionType.BTN_CLICK.getValue(), "/appparent/HomepageFragment/btn_more_hot_thread");
                break;
        }
    }

    private void startActivity(Class<?> cls) {
        // The intent is built from mContext but started through the hosting activity.
        Intent intent = new Intent(mContext, cls);
        getActivity().startActivity(intent);
    }
}
