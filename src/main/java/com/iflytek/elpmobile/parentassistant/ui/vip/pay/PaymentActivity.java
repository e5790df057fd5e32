/*
 * Builds the membership purchase screen for the current child and routes payment outcomes to the
 * purchase fragments. onCreateActivity reads the child's flags and the "showTab" and
 * "INTENT_JUMP_FROM" extras. initView then decides which tabs go into a FragmentTabHost whose own
 * tab widget is hidden, and which layout buttons drive those tabs. The silver, gold and generic
 * tags record the tab tag each GetVipFragment was added under, so getFragment can find the
 * fragments when results, new intents or messages arrive. A back press can show a once-a-day
 * prompt per user, unless the child is already VIP or a buy was clicked.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;
import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;
import com.iflytek.elpmobile.parentassistant.utils.actionlog.EventLogUtil;
import com.iflytek.elpmobile.parentassistant.utils.actionlog.PageViewTracker;
import com.iflytek.elpmobile.parentassistant.utils.actionlog.PositionType;
import com.iflytek.elpmobile.parentassistant.utils.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as the ClickCallback that receives buy clicks, and as the click listener for the header and
 * tab buttons.
 */
public class PaymentActivity extends BaseFragmentActivity implements View.OnClickListener, ClickCallback {

	/**
	 * These are the values accepted for the INTENT_JUMP_FROM extra, and only the first two choose
	 * a click log in clicked().
	 */
	public static final String FROM_RECOMMAND_VIDEO = "FROM_RECOMMAND_VIDEO";
	public static final String FROM_PRE_REPORT = "FROM_PRE_REPORT";

	public static final String FROM_UNKNOWN = "FROM_UNKNOWN" ;

	private static final String TAG = "PaymentActivity";
	final private String mLogType = "pay";
	private static final String URL_120 = "http://www.sojump.com/jq/7812604.aspx";
	private static final String URL_365 = "http://www.sojump.hk/jq/7846938.aspx";
	private LinearLayout mBtnBack;
	private LinearLayout mBtnPayHistory;

	private LinearLayout btnGetTrial;
	private LinearLayout btnGetVip;
	/**
	 * This is the button currently painted as selected, and setTabStyle only ever paints this one.
	 */
	private LinearLayout mCurrTab;
	/**
	 * Index of the tab shown in mTabHost. onClick compares against it so that a tap on the tab
	 * already shown is ignored, and it stays 0 in the single-tab paths.
	 */
	private int mCurrTabIndex = 0;
	private LinearLayout mLayout_tab;
	private LinearLayout mLayout_tab_vertical;

	private LinearLayout btnSilverVip;
	private LinearLayout btnGoldVip;

	private TextView mTitle;
	private FragmentTabHost mTabHost;
	
	private GetVipFragment mSilverFragment = null;
	private GetVipFragment mGoldFragment = null;
	private GetVipFragment mVipFragment = null;

	/**
	 * Tab tags under which each kind of GetVipFragment was added, or -1 when that kind was never
	 * added. getFragment only looks up tags that are zero or greater.
	 */
	private int mSilverTag = -1;
	private int mGoldTag = -1;
	private int mVipTag = -1;
	
	private boolean isCharge = true;
	private boolean mShowTrial = true;
	/**
	 * Holds the "showTab" extra. It is null when the extra is absent, so every comparison checks
	 * for null first.
	 */
	private String showType = "";
	private boolean isSilverGold = true;
	/**
	 * 是否为会员升级
	 */
	private boolean isUpdateVip = false;
	private boolean isActiveVip = false;
	private boolean isBuyGold = false;

	/**
	 * Prefix of the per-user preference key that holds the last day the leave prompt was shown,
	 * stored as a yyyyMMdd string.
	 */
	private static final String LAST_SHOW_DATE="last_show_date_";

	/**
	 * Set by clicked(). Once it is true, a back press finishes without the prompt.
	 */
	private boolean mIsBuyClicked = false;

	/**
	 * 用于区分支付是哪里的入口.<br/>
	 * 主要用于上报日志用于区分
	 */
	private String mJumpFrom = FROM_UNKNOWN;

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.payment_activity);



		// These flags are read before initView because every branch there depends on them.
		isCharge = GlobalVariables.getUserInfo().getCurrChild().isCharge();
		isSilverGold = GlobalVariables.getUserInfo().getCurrChild().isCoexist();

        showType = getIntent().getStringExtra("showTab");
        mShowTrial = isChildHasTrial();

		// At most one of these is true, since showType can equal only one string. In initView,
		// "active" wins over every other path.
		isUpdateVip = showType != null && showType.equals("update");
		isActiveVip = showType != null && showType.equals("active");
		isBuyGold = showType != null && showType.equals("gold");

		Logger.log(TAG, "isCharge ==" + isCharge + "  isSilverGold==" + isSilverGold + "  " +
                "mShowTrial==" + mShowTrial);

		Intent intent = getIntent();
		// Without this extra, mJumpFrom keeps FROM_UNKNOWN, so clicked() logs nothing.
		if (intent.hasExtra("INTENT_JUMP_FROM")) {
			mJumpFrom = intent.getStringExtra("INTENT_JUMP_FROM");
		}

		initView();

	}

	/**
	 * Chooses the tab set from the flags. "active", or a child who is not charging, gets only the
	 * trial tab. A charging, coexisting child gets silver and gold tabs shaped by VIP state and
	 * level. Otherwise a trial-eligible child gets trial plus generic VIP tabs, and any other
	 * child a single generic VIP tab.
	 */
	public void initView() {
		PageViewTracker.trackPosition("viewreport_by_push", "payment", PositionType.other);
		EventLogUtil.logTrackEvent(EventLogUtil.ActionType.PAGE_LOAD.getValue(), "/appparent/PaymentActivity/initView");
		
		mBtnBack = (LinearLayout) findViewById(R.id.btn_back);
		mBtnPayHistory = (LinearLayout) findViewById(R.id.btn_payhistory);
		mLayout_tab = (LinearLayout) findViewById(R.id.layout_tab);
		mLayout_tab_vertical = (LinearLayout) findViewById(R.id.layout_tab_vertical);

		mTitle = (TextView) findViewById(R.id.subj_title);
		mBtnBack.setOnClickListener(this);
		mBtnPayHistory.setOnClickListener(this);
		btnGetVip = (LinearLayout) findViewById(R.id.btn_getvip);
		btnGetTrial = (LinearLayout) findViewById(R.id.btn_gettrial);
		btnSilverVip = (LinearLayout) findViewById(R.id.btn_silver_vip);
		btnGoldVip = (LinearLayout) findViewById(R.id.btn_gold_vip);

		// setup has to run before any addTab. The tab widget is hidden because the layout's
		// LinearLayout buttons act as the tabs and switch them through setCurrentTab.
		mTabHost = (FragmentTabHost) findViewById(R.id.main_tabhost);
		mTabHost.setup(this, getSupportFragmentManager(),
				R.id.tab_content_layout);
		mTabHost.getTabWidget().setVisibility(8);
		mTabHost.getTabWidget().setDividerDrawable(null);
		boolean isVip = showType != null && showType.equals("open");
		// Single-tab paths hide the tab bar and call setTabStyle(false, …), so the lone button
		// keeps the unselected background.
		if (isActiveVip) {
			mBtnPayHistory.setVisibility(View.GONE);
			mTitle.setText("开通体验会员");
			mTabHost.addTab(
					mTabHost.newTabSpec("0").setIndicator("gettrial"),
					GetTrialFragment.class, null);
			mLayout_tab.setVisibility(View.GONE);
			mCurrTab = btnGetTrial;
			setTabStyle(false, 0);
		} else if (isCharge) {
			mBtnPayHistory.setVisibility(View.VISIBLE);

			if (isSilverGold) {
                /*
                 *判断当前孩子是否为VIP
                 */
				if (!GlobalVariables.getUserInfo().getCurrChild().isVIP()) {

                    // A non-VIP child who still has a trial gets the vertical button layout with
                    // three tabs: trial at 0, silver at 1 and gold at 2.
                    if(GlobalVariables.getUserInfo().getCurrChild().isHasTrial()){

                        mLayout_tab.setVisibility(View.GONE);
                        mLayout_tab_vertical.setVisibility(View.VISIBLE);

                        // The fields are repointed to the vertical buttons, so later tab switches
                        // restyle these instead of the horizontal ones.
                        btnGetTrial = (LinearLayout) findViewById(R.id.btn_gettrial_vertical);
                        btnSilverVip = (LinearLayout) findViewById(R.id.btn_silver_vip_vertical);
                        btnGoldVip = (LinearLayout) findViewById(R.id.btn_gold_vip_vertical);

                        mTabHost.addTab(
                                mTabHost.newTabSpec("0").setIndicator("gettrial"),
                                GetTrialFragment.class, null);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        mTabHost.addTab(
                                mTabHost.newTabSpec("1")
                                        .setIndicator("silver_vip"),
                                GetVipFragment.class, bundle);
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("type", 2);
                        mTabHost.addTab(
                                mTabHost.newTabSpec("2").setIndicator(
                                        "gold_vip"), GetVipFragment.class, bundle1);

                        btnGetTrial.setOnClickListener(this);
                        btnSilverVip.setOnClickListener(this);
                        btnGoldVip.setOnClickListener(this);

                        // A "gold" showType opens on the gold tab, and any other value opens on
                        // silver. mCurrTab is assigned first because setTabStyle(true, …) paints
                        // whatever mCurrTab holds.
                        if (isBuyGold) {
                            mCurrTab = btnGoldVip;
                            mCurrTabIndex = 2;
                            mTabHost.setCurrentTab(2);
                            setTabStyle(true, 0);
                        } else {
                            mCurrTab = btnSilverVip;
                            mCurrTabIndex = 1;
                            mTabHost.setCurrentTab(1);
                            setTabStyle(true, 0);
                        }

                        // The tags equal the tab spec strings above, because FragmentTabHost uses
                        // the spec tag as the fragment tag.
                        mSilverTag = 1;

                        mGoldTag = 2;

                    }else {

                        // Without a trial, only silver (0) and gold (1) are added and the trial
                        // and generic buttons are hidden. This matches onClick, which maps the
                        // horizontal silver button to 0 and gold to 1.
                        mTitle.setText("开通会员");

                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        mTabHost.addTab(
                                mTabHost.newTabSpec("0")
                                        .setIndicator("silver_vip"),
                                GetVipFragment.class, bundle);
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("type", 2);
                        mTabHost.addTab(
                                mTabHost.newTabSpec("1").setIndicator(
                                        "gold_vip"), GetVipFragment.class, bundle1);

                        btnSilverVip.setOnClickListener(this);
                        btnGoldVip.setOnClickListener(this);

                        btnGetTrial.setVisibility(View.GONE);
                        btnGetVip.setVisibility(View.GONE);

                        if (isBuyGold) {
                            mCurrTab = btnGoldVip;
                            mCurrTabIndex = 1;
                            mTabHost.setCurrentTab(1);
                            setTabStyle(true, 0);
                        } else {
                            mCurrTab = btnSilverVip;
                            mCurrTabIndex = 0;
                            mTabHost.setCurrentTab(0);
                            setTabStyle(true, 0);
                        }

                        mSilverTag = 0;

                        mGoldTag = 1;

                    }
				} else {

                    /*
                     *判断当前孩子是否为银孩子
                     */
                    if (GlobalVariables.getUserInfo().getCurrChild().getVipLevel() == 1) {

                        // Level 1 gets the same two-tab silver and gold set as a non-VIP child
                        // without a trial.
                        mTitle.setText("开通会员");

                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        mTabHost.addTab(
                                mTabHost.newTabSpec("0")
                                        .setIndicator("silver_vip"),
                                GetVipFragment.class, bundle);
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("type", 2);
                        mTabHost.addTab(
                                mTabHost.newTabSpec("1").setIndicator(
                                        "gold_vip"), GetVipFragment.class, bundle1);

                        btnSilverVip.setOnClickListener(this);
                        btnGoldVip.setOnClickListener(this);

                        btnGetTrial.setVisibility(View.GONE);
                        btnGetVip.setVisibility(View.GONE);

                        if (isBuyGold) {
                            mCurrTab = btnGoldVip;
                            mCurrTabIndex = 1;
                            mTabHost.setCurrentTab(1);
                            setTabStyle(true, 0);
                        } else {
                            mCurrTab = btnSilverVip;
                            mCurrTabIndex = 0;
                            mTabHost.setCurrentTab(0);
                            setTabStyle(true, 0);
                        }

                        mSilverTag = 0;

                        mGoldTag = 1;

                    }

                    /*
                     *判断当前孩子是否为银VIP2
                      */
                    if (GlobalVariables.getUserInfo().getCurrChild().getVipLevel() == 3) {


                        // For level 3, "update" adds one tab of type 3 and any other showType adds
                        // one tab of type 1. Both cases record the silver tag as 0.
                        if (isUpdateVip) {
                            mTitle.setText("会员升级");

                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 3);
                            mTabHost.addTab(
                                    mTabHost.newTabSpec("0").setIndicator(
                                            "silver_vip"), GetVipFragment.class, bundle);

                            mLayout_tab.setVisibility(View.GONE);
                            mCurrTab = btnSilverVip;
                            setTabStyle(false, 0);
                        } else {

                            mTitle.setText("会员续费");

                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            mTabHost.addTab(
                                    mTabHost.newTabSpec("0")
                                            .setIndicator("silver_vip"),
                                    GetVipFragment.class, bundle);
                            mLayout_tab.setVisibility(View.GONE);
                            mCurrTab = btnSilverVip;
                            setTabStyle(false, 0);
                        }

                        mSilverTag = 0;

                    }

                    /*
                     *判断当前孩子是否为金孩子
                     */
					if (GlobalVariables.getUserInfo().getCurrChild().getVipLevel() == 2) {
						// Level 2 gets a single gold tab at tag 0, so mGoldFragment is the only
						// fragment that can be found later.
						mTitle.setText("会员续费");

						Bundle bundle = new Bundle();
						bundle.putInt("type", 2);
						mTabHost.addTab(
								mTabHost.newTabSpec("0").setIndicator(
										"gold_vip"), GetVipFragment.class, bundle);
						mLayout_tab.setVisibility(View.GONE);
						mCurrTab = btnGoldVip;
						setTabStyle(false, 0);

						mGoldTag = 0;
					}
				}
			} else if (isChildHasTrial()) {

				// The trial tab sits at 0 and the generic VIP tab (type 0) at 1, and "open" starts
				// on the VIP tab. Only the generic tag is recorded, because tab 0 holds a
				// GetTrialFragment.
				mTitle.setText("开通会员");
				mTabHost.addTab(
						mTabHost.newTabSpec("0").setIndicator("gettrial"),
						GetTrialFragment.class, null);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 0);
				mTabHost.addTab(
						mTabHost.newTabSpec("1").setIndicator("getvip"),
						GetVipFragment.class, bundle);

				btnGetTrial.setOnClickListener(this);
				btnGetVip.setOnClickListener(this);

				btnSilverVip.setVisibility(View.GONE);
				btnGoldVip.setVisibility(View.GONE);

				if (isVip) {
					mCurrTab = btnGetVip;
					mCurrTabIndex = 1;
					mTabHost.setCurrentTab(1);

				} else {
					mCurrTab = btnGetTrial;
					mCurrTabIndex = 0;
					mTabHost.setCurrentTab(0);
				}
				setTabStyle(true, 0);
				mVipTag = 1;
			} else {
				// A charging child with no trial gets one generic VIP tab under tag 0.
				mTitle.setText("开通VIP会员");
				
				Bundle bundle = new Bundle();
				bundle.putInt("type", 0);
				
				mTabHost.addTab(
						mTabHost.newTabSpec("0").setIndicator("getvip"),GetVipFragment.class, bundle);
				mLayout_tab.setVisibility(View.GONE);
				mCurrTab = btnGetVip;
				setTabStyle(false, 0);
				mVipTag = 0;
			}
		} else {
			
			// A child who is not charging gets only the trial tab and no purchase history button.
			// No tag is set, so payment callbacks reach no fragment.
			mBtnPayHistory.setVisibility(View.GONE);
			mTitle.setText("开通体验会员");
			mTabHost.addTab(mTabHost.newTabSpec("0").setIndicator("gettrial"),
							GetTrialFragment.class, null);
			mLayout_tab.setVisibility(View.GONE);
			mCurrTab = btnGetTrial;
			setTabStyle(false, 0);
		}
	}

    /**
     * 判断当前孩子是否有资格开通体验卡
     */
    private boolean isChildHasTrial(){
        // True only when the child is not VIP and still has a trial.
        return !GlobalVariables.getUserInfo().getCurrChild().isVIP()
                && GlobalVariables.getUserInfo().getCurrChild().isHasTrial();
    }

	/**
	 * Paints mCurrTab with bg_changing when selected and bg_change otherwise, so callers must set
	 * mCurrTab before calling with true.
	 */
	private void setTabStyle(Boolean yes, int tabIndex) {
		if (yes) {
			mCurrTab.setBackgroundResource(R.drawable.bg_changing);
		} else
			mCurrTab.setBackgroundResource(R.drawable.bg_change);
	}

	/**
	 * The order matters: the old button is unstyled before mCurrTab is replaced, then the new
	 * button is styled and the host is switched.
	 */
	private void onTabChanged(int index, View v) {
		setTabStyle(false, mCurrTabIndex);
		mCurrTab = (LinearLayout) v;
		mCurrTabIndex = index;
		setTabStyle(true, mCurrTabIndex);
		mTabHost.setCurrentTab(index);
	}

	@Override
	public void onResumeActivity() { }

	@Override
	public void onPauseActivity() { }

	@Override
	public void onDestroyActivity() { }

	@Override
	public void onBackPressed() {
		// A VIP child, or one who already tapped buy, leaves without the prompt.
		if(GlobalVariables.getUserInfo().getCurrChild().isVIP() || mIsBuyClicked){
			finish();
			return;
		}
		//一天只显示一次
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMdd");
		// yyyyMMdd strings have a fixed width, so compareTo orders them by date. The default value
		// makes a user who has never seen the prompt get it.
		Date now =new Date(System.currentTimeMillis());
		String dateStr = myFmt.format(now);
		String lastDate= PreferenceStore.getString(LAST_SHOW_DATE+GlobalVariables.getUserInfo().getUserId(),"20000101");
		if(dateStr.compareTo(lastDate)>0){
			// The date is stored before the dialog opens, so the prompt appears at most once per
			// day per user whichever button is chosen.
			PreferenceStore.putString(LAST_SHOW_DATE+ GlobalVariables.getUserInfo().getUserId(), dateStr);
			showMessageBox();

		}else{
			// The prompt was already shown today, so the screen closes directly.
			finish();
		}

	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_payhistory:
			startActivity(new Intent(this, PayHistoryActivity.class));
			break;
		// btn_gettrial falls through to index 0 together with silver and the vertical trial
		// button. Each id maps to the index its layout added it at; for example, horizontal gold
		// is 1 while vertical gold is 2.
		case R.id.btn_gettrial:

		case R.id.btn_silver_vip:
		case R.id.btn_gettrial_vertical:
			if (mCurrTabIndex != 0) {
				onTabChanged(0, v);
			}
			break;
		case R.id.btn_getvip:
		case R.id.btn_gold_vip:
		case R.id.btn_silver_vip_vertical:
			if (mCurrTabIndex != 1) {
				onTabChanged(1, v);
			}
			break;
		case R.id.btn_gold_vip_vertical:
			if (mCurrTabIndex != 2) {
				onTabChanged(2, v);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * These handlers are given to the dialog in showMessageBox for its two buttons.
	 */
	private DialogUtils.DialogCallback leftHandler = new SurveyLinkAction(this);
	private DialogUtils.DialogCallback rightHandler = new PaymentCancelAction(this);

	/**
	 * Fragments are looked up by tag each time they are needed instead of being held. A tab's
	 * fragment may not exist yet, so the lookup can give null and every caller checks each
	 * fragment.
	 */
	private void getFragment(){
		if(mSilverTag >= 0){
			mSilverFragment = (GetVipFragment) getSupportFragmentManager().findFragmentByTag(String.valueOf(mSilverTag));
		}
		
		if(mGoldTag >= 0){
			mGoldFragment  = (GetVipFragment) getSupportFragmentManager().findFragmentByTag(String.valueOf(mGoldTag));
		}
		
		if(mVipTag >= 0){
			mVipFragment  = (GetVipFragment) getSupportFragmentManager().findFragmentByTag(String.valueOf(mVipTag));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data is ignored. pay_result is matched without regard to case, and
		// "cancel" is passed to the fragments the same way as "fail".
		if (data != null) {
			Bundle bundle = data.getExtras();
			String pay_result = bundle.getString("pay_result");
			getFragment();
			if (pay_result.equalsIgnoreCase("success")) {
				if(mSilverFragment != null){
					mSilverFragment.paySuccess();
				}
				if(mGoldFragment != null){
					mGoldFragment.paySuccess();
				}
				if(mVipFragment != null){
					mVipFragment.paySuccess();
				}
			} else if (pay_result.equalsIgnoreCase("fail")) {
				if(mSilverFragment != null){
					mSilverFragment.payFail();
				}
				if(mGoldFragment != null){
					mGoldFragment.payFail();
				}
				if(mVipFragment != null){
					mVipFragment.payFail();
				}
			} else if (pay_result.equalsIgnoreCase("cancel")) {
				if(mSilverFragment != null){
					mSilverFragment.payFail();
				}
				if(mGoldFragment != null){
					mGoldFragment.payFail();
				}
				if(mVipFragment != null){
					mVipFragment.payFail();
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Each fragment that is found reloads its vouchers before the default handling runs.
		getFragment();
		if(mSilverFragment != null){
			mSilverFragment.getVoucher();
		}
		if(mGoldFragment != null){
			mGoldFragment.getVoucher();
		}
		if(mVipFragment != null){
			mVipFragment.getVoucher();
		}
		super.onNewIntent(intent);
	}

	@Override
	public void onFragmentMessage(Message msg) {

	}

	@Override
	public boolean onMessage(Message msg) {

		getFragment();
		switch (msg.what) {
			// arg1 is passed unchanged to every fragment that is found.
			case 1011:
				int errCode = msg.arg1;
				if (mSilverFragment != null) {
					mSilverFragment.wechatPayResult(errCode);
				}
				if (mGoldFragment != null) {
					mGoldFragment.wechatPayResult(errCode);
				}
				if (mVipFragment != null) {
					mVipFragment.wechatPayResult(errCode);
				}
				break;
			// 1012 falls through to 1015, so both refresh the vouchers of every fragment that is
			// found.
			case 1012:

			case 1015:
				if (mSilverFragment != null) {
					mSilverFragment.getVoucher();
				}
				if (mGoldFragment != null) {
					mGoldFragment.getVoucher();
				}
				if (mVipFragment != null) {
					mVipFragment.getVoucher();
				}
				break;
			// This message closes the payment screen.
			case 1016:
				finish();
				break;
			default:
				break;
		}
		// Returns false for every message.
		return false;
	}

	@Override
	public String getPageTag() {
		return "ui.mine.pay.PaymentActivity";
	}

	private void showMessageBox(){

		// The title is empty and the text comes from string resources. Labels and handlers are
		// passed in the same left-then-right order.
		DialogUtils.showTextDialogNotCancelable(mContext, "", getResources().getString(R.string.vip_not_pay),
				getResources().getString(R.string.vip_pay), getResources().getString(R.string.vip_pay_cancel_title),
				leftHandler, rightHandler);

	}

	@Override
	public void clicked() {
		// The flag is set first, so a later back press skips the prompt even when no log matches
		// the entry point.
		mIsBuyClicked = true;
		if(FROM_PRE_REPORT.equals(mJumpFrom)){
			EventPlatformLogUtil.logPayClickFromPreReport(this);
		}else if(FROM_RECOMMAND_VIDEO.equals(mJumpFrom)){
			EventPlatformLogUtil.logPayClickFromRecommendVideo(this);
		}
	}
}
