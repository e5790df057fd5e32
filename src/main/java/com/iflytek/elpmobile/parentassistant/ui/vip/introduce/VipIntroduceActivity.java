/*
 * A VIP introduction screen that puts one VipIntroduceView in a container, refreshes it and
 * requests the current child's user items on every resume through the base activity's hooks. It
 * can also show a floating QQ icon and a QQ open panel; clicking either opens one of four QQ URLs
 * picked at random with ACTION_VIEW. While the floating icon is enabled and not yet clicked,
 * onResume posts MSG_FLOAT_QQ_DELAY to mHandler after five seconds; onPause and a click on the
 * icon remove it.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.introduce;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.UserConfig;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;

import java.util.Random;

/**
 * VIP介绍页面
 */
public class VipIntroduceActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * What-code of the delayed message posted in onResume and removed in onPause or when the
	 * floating icon is clicked.
	 */
	private static final int MSG_FLOAT_QQ_DELAY = 0;

	private VipRefreshable mIntroduceView;
	private LinearLayout mIntroduceRoot;
	private ImageView mFloatQqImage;
	RelativeLayout mQqOpenLayout;
	private TextView mQqTitle;
	private Button mQqOpenButton;
	private ImageView mQqCloseView;
	private Random mRandom;
	/**
	 * True only when the intent asks for floating QQ, the current child is not VIP, and the user
	 * config enables the QQ consult area; set once in onCreateActivity.
	 */
	private boolean mShowFloatingQQ = false;
	/**
	 * Set once the floating icon is clicked, after which onResume no longer posts the delayed
	 * message.
	 */
	boolean mQqClicked = false;

	/**
	 * Each QQ click picks one entry with nextInt(4), so that bound has to match the array length.
	 */
	private String[] mQqUrls = new String[]{
				"http://sighttp.qq.com/authd?IDKEY=IDKEY_PLACEHOLDER_1",
				"http://sighttp.qq.com/authd?IDKEY=IDKEY_PLACEHOLDER_2",
				"http://sighttp.qq.com/authd?IDKEY=IDKEY_PLACEHOLDER_3",
				"http://sighttp.qq.com/authd?IDKEY=IDKEY_PLACEHOLDER_4"
			};

	/**
	 * Passed to VipIntroduceView as its source unless the intent carries INTENT_ENTER_FROM.
	 */
	private String mEnterFrom = "FROM_UNKNOWN";

	/**
	 * Starts with no extras, so the floating QQ stays off and the source stays at its default.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, VipIntroduceActivity.class);
		context.startActivity(intent);
	}

	private Handler mHandler = new IntroduceHandler(this);

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.vip_introduce_activity);
		// Parsed as (extra && !isVIP) ? config : false. Example: extra true, child not VIP, config
		// true gives true; extra false gives false without reading the VIP flag.
		mShowFloatingQQ = getIntent().getBooleanExtra("isShowFloatingQQ", false) && !GlobalVariables.getUserInfo().getCurrChild().isVIP() ? (UserConfig.getInstance().isqQConsultArea()) : false;
		Intent startIntent = getIntent();
		if(startIntent.hasExtra("INTENT_ENTER_FROM")) {
			mEnterFrom = startIntent.getStringExtra("INTENT_ENTER_FROM");
		}
		initView();
	}

	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		mIntroduceRoot = (LinearLayout) findViewById(R.id.layout_introduce_root);
		
		// init qq
		mQqOpenLayout = (RelativeLayout) findViewById(R.id.rl_qq_open);
		// Touches on the panel are consumed (onTouch returns true) so they do not reach views
		// beneath it.
		mQqOpenLayout.setOnTouchListener(this);
		mFloatQqImage = (ImageView) findViewById(R.id.img_float_qq);
		mFloatQqImage.setOnClickListener(this);
		if(mShowFloatingQQ) {
			mFloatQqImage.setVisibility(View.VISIBLE);
			EventPlatformLogUtil.logFloatQqShown(this);
		} else {
			mFloatQqImage.setVisibility(View.GONE);
		}
		mQqTitle = (TextView) findViewById(R.id.tv_qq_title);
		// Title is the current child's name followed by the qq_title string.
		mQqTitle.setText(GlobalVariables.getUserInfo().getCurrChildName() + getResources().getString(R.string.qq_title));
		mQqTitle.getPaint().setFakeBoldText(true);
		mQqOpenButton = (Button) findViewById(R.id.btn_qq_open);
		mQqOpenButton.setOnClickListener(this);
		mQqCloseView = (ImageView) findViewById(R.id.iv_qq_close);
		mQqCloseView.setOnClickListener(this);
	}

	/**
	 * 离开页面时移除延时显示浮动QQ的消息
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// 删除消息
		if (mHandler.hasMessages(MSG_FLOAT_QQ_DELAY)) {
			mHandler.removeMessages(MSG_FLOAT_QQ_DELAY);
		}
	}

	/**
	 * 当前页面设置了浮动QQ且用户没有点击过QQ时，
	 * 发送消息延时五秒显示浮动QQ
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mShowFloatingQQ && !mQqClicked) {
			mHandler.sendEmptyMessageDelayed(MSG_FLOAT_QQ_DELAY, 5000);
		}
	}

	/**
	 * Does nothing without a user and a current child. Otherwise builds the VipIntroduceView once,
	 * replacing whatever the root holds, then reuses it and calls refresh on every resume.
	 */
	private void refreshView() {
		if (GlobalVariables.getUserInfo() == null || GlobalVariables.getUserInfo().getCurrChild() == null) {
			return;
		}
		if (mIntroduceView == null || !(mIntroduceView instanceof VipIntroduceView)) {
			mIntroduceRoot.removeAllViews();
			VipIntroduceView introduceView = new VipIntroduceView(mContext);
			introduceView.setFromSource(mEnterFrom);
			mIntroduceRoot.addView(introduceView);
			mIntroduceView = introduceView;
		}
		if (mIntroduceView != null) {
			mIntroduceView.refresh();
		}
	}

	/**
	 * The reply goes to an ActivityTrialCallback that holds this activity.
	 */
	public void queryChildTrial() {
		String authcode = GlobalVariables.getUserInfo().getToken();
		String childid = GlobalVariables.getUserInfo().getCurrChild().getUser().getId();
		NetworkManager networkManager = (NetworkManager) ManagerRegistry.getInstance().getManager(
				IManager.ManagerType.NETWOTK);
		networkManager.getUserItems(authcode, childid, new ActivityTrialCallback(VipIntroduceActivity.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_qq_open:
				EventPlatformLogUtil.logQqOpenClicked(this);
				// The panel is hidden before the QQ link opens, so it stays hidden when the user
				// returns.
				mQqOpenLayout.setVisibility(View.GONE);
				Intent _intent = new Intent();
				_intent.setAction(Intent.ACTION_VIEW);
				// If no app handles the URL, ActivityNotFoundException is caught and the click
				// ends with no further effect.
				try {
					mRandom = new Random();
					// nextInt(4) yields 0 to 3; for example 2 opens the third URL.
					int _index = mRandom.nextInt(4);
					_intent.setData(Uri.parse(mQqUrls[_index]));
					startActivity(_intent);
				} catch (ActivityNotFoundException anf) {
				}
				break;
			case R.id.iv_qq_close:
				mQqOpenLayout.setVisibility(View.GONE);
				break;
			case R.id.img_float_qq:
				EventPlatformLogUtil.logFloatQqClicked(this);
				// Removing the pending message and setting mQqClicked stops the delayed message
				// now and on later resumes.
				mHandler.removeMessages(MSG_FLOAT_QQ_DELAY);
				mQqClicked = true;
				Intent _intentQQ = new Intent();
				_intentQQ.setAction(Intent.ACTION_VIEW);
				try {
					mRandom = new Random();
					int _index = mRandom.nextInt(4);
					_intentQQ.setData(Uri.parse(mQqUrls[_index]));
					startActivity(_intentQQ);
				} catch (ActivityNotFoundException anf) {
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
			case R.id.rl_qq_open:
				return true;
			default:
				break;
		}
		return false;
	}


	@Override
	public String getPageTag() {
		return "mine.pay.VipIntroduceActivity";
	}

	@Override
	public void onPauseActivity() {

	}

	/**
	 * Called by the base activity on each resume: the view is refreshed first, then the user items
	 * are requested.
	 */
	@Override
	public void onResumeActivity() {
		refreshView();
		queryChildTrial();

	}

	/**
	 * Empties the container and drops the view reference, so a later refreshView would build a new
	 * VipIntroduceView.
	 */
	@Override
	public void onDestroyActivity() {
		// 清空View释放资源
		if (mIntroduceRoot != null) {
			mIntroduceRoot.removeAllViews();
		}
		mIntroduceView = null;
	}

	/**
	 * Returns false for every message.
	 */
	@Override
	public boolean onMessage(Message msg) {
		return false;
	}

}
