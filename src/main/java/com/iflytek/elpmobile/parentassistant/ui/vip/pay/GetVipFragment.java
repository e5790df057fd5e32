/*
 * Drives a VIP purchase screen: it fetches either a tagged product list or an upgrade price, lets
 * the user pick a product, a pay type and optionally a voucher, shows the resulting price, and
 * submits the order through PayManager. Network results go to callback objects built with this
 * fragment, and pay results come back through a handler built the same way or through
 * wechatPayResult. The selected product, pay type, voucher and price string are shared fields read
 * by the click listeners, showRealPrice and startPayTask. isCommitPay gates wechatPayResult,
 * paySuccess and payFail, so a result is only acted on after an order was committed.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.IManager.ManagerType;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.ChildInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.UserConfig;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragment;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.PayContainer;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.PayContainer.PayItem;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.PayContainer.PayType;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.PayManager;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.ProductInfo;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.VoucherInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.utils.DateFormateUtil;
import com.iflytek.elpmobile.parentassistant.utils.actionlog.EventLogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Handles clicks on the pay button and the no-network text; mVipType, read from the "type"
 * argument, picks both which data is fetched and which PayManager call submits the order.
 */
public class GetVipFragment extends BaseFragment implements OnClickListener{
	
	/**
	 * The four type values are compared with the "type" argument: NORMAL_VIP, SILVER_VIP and
	 * GOLD_VIP fetch and buy products tagged "", VIP_SILVER or VIP_GOLD, while UPDATE_VIP fetches
	 * and pays an upgrade price instead.
	 */
	public static final int NORMAL_VIP = 0;
	/**普通VIP*/
	public static final int SILVER_VIP = 1;
	/**黄金VIP*/
	public static final int GOLD_VIP = 2;
	/**升级VIP*/
	public static final int UPDATE_VIP = 3;
	
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	
	/**
	 * Tag strings sent both when requesting products and when submitting orders; SILVER_VIP uses
	 * VIP_SILVER and GOLD_VIP uses VIP_GOLD.
	 */
	private static final String VIP_SILVER = "SIMPLE_VIP";
	private static final String VIP_GOLD = "NORMAL_VIP";
	
	private static final String TAG = "GetVipFragment";
	
	private Activity mActivity;
	
	private DisplayImageOptions mDIOptions;
	
	View mRootView;
	ScrollView mScrollView;
	
	Button mBtn_gotopay;
	TextView mBtn_nonet;
	
	LoadingDialog mLoadingDialog;
	
	/**
	 * Set once in onFragmentCreate; stays 0 (NORMAL_VIP) until then.
	 */
	int mVipType = 0;
	
	PayProductionView mPayProductionView;
	
	TextView mTV_realprice,mTV_reduceprice,mTV_bottomprice;
	private LinearLayout mLayout_paytypelist,mLayout_transfer;
	
	private PayDiscountView mPayDiscountView;
	private TextView mPayEnough;
	
	/**
	 * Currently selected product; outside upgrade mode its RMB price is the base price, and
	 * getVoucher fetches products again while it is null.
	 */
	ProductInfo mProduct;
	
	/**
	 * Price as a whole-yuan integer string, rewritten on every price refresh; payFail hands it to
	 * the fail page.
	 */
	String mRealPrice;


	ChildInfo mCurrentChild;
	/**
	 * Rebuilt by goPay to hold only the current child, then given to PayManager and to the success
	 * page.
	 */
	private ArrayList<ChildInfo> mChildifnolist = new ArrayList<>();;
	
	PayType mPayType;
	/**
	 * Holder of the row built last; each row keeps its own holder in its tag.
	 */
	private PayTypeHolder mPaytypeHolder = null;
	/**
	 * Index j of mPaytypeItemList is the row for item j of mPayTypeList, and that row's holder
	 * position is j.
	 */
	private ArrayList<PayItem> mPayTypeList = new ArrayList<PayItem>();
	private ArrayList<View> mPaytypeItemList = new ArrayList<View>();

	ArrayList<VoucherInfo> mVoucherList = new ArrayList<VoucherInfo>();
	/**
	 * Null means no voucher is applied; this switches both the price formula in showRealPrice and
	 * the order call in startPayTask.
	 */
	VoucherInfo mVoucherInfo = null;
	LinearLayout mLayout_voucherlist;
	
	private GridLayout mVoucherGridLayout = null;
	private VoucherViewHolder mVoucherHolder = null;
	/**
	 * Parallel to mVoucherList, cleared and rebuilt by initVoucherList.
	 */
	private ArrayList<View> mVoucherItemList = new ArrayList<>();
	
	private LinearLayout mVoucherScroll = null;
	private HorizontalScrollView mScroll = null;

	/**
	 * Stays -1 until an upgrade price is stored; used as the base price when mVipType is
	 * UPDATE_VIP.
	 */
	int mUpdatePrice = -1;
	
	/**
	 * Time of the last accepted pay tap, used for the 3.5 second throttle in onClick.
	 */
	private long mLastClick = 0;
	
	/**
	 * Recreated on each submission; paySuccess reads its trade number and payFail opens its fail
	 * page, so both need startPayTask to have run first.
	 */
	private PayManager mOrderInfo;


	/**是否为微信支付*/
	private boolean isWechatPay = false;

	/**
	 * 是否点击支付按钮
	 */
	private boolean isCommitPay = false;
	
	/**
	 * getArguments() must be present; a missing "type" key yields 0, the NORMAL_VIP flow.
	 */
	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {
		
		// The VIP icon shows while loading, for empty URIs and on failure; images are drawn with
		// corner radius 10 and decoded as RGB_565.
		mDIOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.showImageForEmptyUri(R.drawable.icon_vip)
		.showImageOnFail(R.drawable.icon_vip)
		.cacheOnDisk(true)
		.showStubImage(R.drawable.icon_vip)
		.considerExifParams(true)
		// 获取图片的方向
		.displayer(new RoundedBitmapDisplayer(10))
		// 圆角
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		mActivity = getActivity();
		mVipType = getArguments().getInt("type");
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated and set up once; later calls reuse it, detaching it from any
		// old parent first so it can be returned without an already-has-parent error.
		if(mRootView == null){
			mRootView = inflater.inflate(R.layout.get_vip_fragment,null);
			// initView must run before initData, which uses the views it looks up and the loading
			// dialog it creates.
			initView();
			initData();
		}
		
		ViewGroup mViewGroup = (ViewGroup)mRootView.getParent();
		if (mViewGroup != null) {
			mViewGroup.removeView(mRootView);
		}

		return mRootView;
	}

	/**
	 * Sets the first union pay item as the default pay type and builds its rows, shows a
	 * no-renewal notice and disables paying for a graduate-grade child already covered past
	 * graduation, then starts the product or upgrade-price fetch.
	 */
	public void initData(){
		mCurrentChild = GlobalVariables.getUserInfo().getCurrChild();
		PayContainer payContainer = new PayContainer();
		mPayTypeList = payContainer.getUnionPayItems();
		// Needs getUnionPayItems to return at least one item; an empty list throws here.
		mPayType = mPayTypeList.get(0).getPayType();
		initPayTypeList();
		if(mCurrentChild.isGraduateGrade()) {
			mPayDiscountView.setDiscountMode(mVipType == GetVipFragment.UPDATE_VIP);
			if(isPayEnough()){
				// A gold VIP child gets the 学霸套餐 title and no tip; any other child gets 基础套餐 plus
				// an upgrade tip.
				String title = mCurrentChild.isGoldVip() ? "学霸套餐" : "基础套餐";
				String tip = mCurrentChild.isGoldVip() ? "" : "如果需要，仍可以升级学霸套餐，享受更多专享功能~";
				mPayEnough.setText("您已开通知学宝" + title + "至毕业，无需续费" + title + "了哦~" + tip);
				mPayEnough.setVisibility(View.VISIBLE);
				mTV_bottomprice.setTextColor(Color.parseColor("#afb1b1"));
				// Keeps PayTypeClickListener from enabling the button again when the user switches
				// away from transfer.
				mBtnClickable = false;
				mBtn_gotopay.setEnabled(false);
			}
		}
		getProductInfoData(mCurrentChild.getUser().getId());
	}

	public void initView(){
		mScrollView = (ScrollView) mRootView.findViewById(R.id.getvip_scrollview);
		mBtn_gotopay = (Button)mRootView.findViewById(R.id.btn_gotopay);
		mPayProductionView = (PayProductionView)mRootView.findViewById(R.id.payment_production_layout);
		mPayProductionView.setOnProductSelectedListener(mProductionChangeListener);
		mBtn_nonet = (TextView)mRootView.findViewById(R.id.tv_nonet);
		mLayout_transfer = (LinearLayout)mRootView.findViewById(R.id.layout_transfer);
		mTV_realprice = (TextView) mRootView.findViewById(R.id.tv_real_price);
		mTV_reduceprice = (TextView) mRootView.findViewById(R.id.tv_reduce_price);
		mTV_bottomprice = (TextView) mRootView.findViewById(R.id.tv_price);
		mPayDiscountView = (PayDiscountView) mRootView.findViewById(R.id.payment_discount_layout);
		mPayEnough = (TextView) mRootView.findViewById(R.id.payment_pay_enough);
		TextView stepView = (TextView) mRootView.findViewById(R.id.text_step1);
		SpannableString span = new SpannableString(stepView.getText());
		// Colours characters 8 to 17 (end 18 is exclusive) of the step text; a text shorter than
		// 18 characters makes setSpan throw.
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5730")), 8, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		stepView.setText(span);
		mBtn_gotopay.setOnClickListener(this);
		mBtn_nonet.setOnClickListener(this);
		mLoadingDialog = new LoadingDialog(mActivity);
	}

	/**
	 * Builds one row per pay item tagged with a holder holding its index; row 0 is drawn selected
	 * to match the default mPayType from initData, and union pay rows also show their tip view.
	 */
	public void initPayTypeList(){
		mLayout_paytypelist = (LinearLayout) mRootView.findViewById(R.id.layout_paytypelist);
		if(mPayTypeList.size() > 0){
			for (int j = 0; j < mPayTypeList.size(); j++) {
				View view = LayoutInflater.from(mContext).inflate(R.layout.pay_type_item,null);
				mLayout_paytypelist.addView(view);
				mPaytypeHolder = new PayTypeHolder();
				mPaytypeHolder.nameView = (TextView) view.findViewById(R.id.tv_paytype_name);
				mPaytypeHolder.tipView = (TextView) view.findViewById(R.id.tv_paytype_tip);
				mPaytypeHolder.iconView = (ImageView) view.findViewById(R.id.iv_paytype_icon);
				mPaytypeHolder.selectIcon = (ImageView) view.findViewById(R.id.iv_selecticon);
				mPaytypeHolder.position = j;
				view.setTag(mPaytypeHolder);
				view.setOnClickListener(new PayTypeClickListener());
				mPaytypeItemList.add(view);
				mPaytypeHolder.nameView.setText(mPayTypeList.get(j).getName());
				mPaytypeHolder.iconView.setImageResource(mPayTypeList.get(j).getIcon());
				if(mPayTypeList.get(j).getPayType().equals(PayType.unionpay)){
					mPaytypeHolder.tipView.setVisibility(View.VISIBLE);
				}
				if(j==0){
					mPaytypeHolder.selectIcon.setImageResource(R.drawable.p_icon_selected);
				}else{
					mPaytypeHolder.selectIcon.setImageResource(R.drawable.p_icon_unselected);
				}
			}
		}
	}
	
	/**
	 * Upgrade mode is passed to the product view, and selection is disabled while the graduation
	 * notice applies.
	 */
	public void initProductList(List<ProductInfo> datas){
		mPayProductionView.setProducts(datas, mVipType == UPDATE_VIP);
		mPayProductionView.setEnabled(!(mCurrentChild.isGraduateGrade() && isPayEnough()));
	}
	
	/**
	 * Sorts vouchers largest first, rebuilds one row per voucher, preselects the first row and
	 * refreshes the price; with an empty list no row is built and mVoucherInfo keeps its current
	 * value.
	 */
	public void initVoucherList(){
		VoucherComparator comparator = new VoucherComparator();
		Collections.sort(mVoucherList, comparator);

		// Lookups are cached so later refreshes reuse the same containers.
		if(mLayout_voucherlist==null)
			mLayout_voucherlist = (LinearLayout) mRootView.findViewById(R.id.layout_voucherlist);
		if(mVoucherScroll==null)
			mVoucherScroll = (LinearLayout) mRootView.findViewById(R.id.scrollview_voucher);
		if(mScroll==null)
			mScroll = (HorizontalScrollView) mRootView.findViewById(R.id.scrollview);
		
		mVoucherScroll.removeAllViews();
		mVoucherItemList.clear();
		for (int k = 0; k < mVoucherList.size(); k++) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.voucher_list_item,null);
			mVoucherScroll.addView(view);
			mVoucherHolder = new VoucherViewHolder();
			mVoucherHolder.priceView = (TextView) view.findViewById(R.id.tv_voucher_price);
			mVoucherHolder.timeView = (TextView) view.findViewById(R.id.tv_voucher_time);
			mVoucherHolder.selectIcon = (ImageView) view.findViewById(R.id.iv_voucher_select);
			mVoucherHolder.position = k;
			mVoucherHolder.priceView.setText(mVoucherList.get(k).price);
			// Shows the first ten characters, the date part of a yyyy-MM-dd HH:mm:ss time as the
			// comparator parses it; a shorter string throws.
			mVoucherHolder.timeView.setText(mVoucherList.get(k).time.substring(0, 10));
			if(k==0){
				mVoucherInfo = mVoucherList.get(0);
				mVoucherHolder.selectIcon.setVisibility(View.VISIBLE);
				mVoucherHolder.selected = true;
			}else{
				mVoucherHolder.selectIcon.setVisibility(View.GONE);
				mVoucherHolder.selected = false;
			}
			view.setTag(mVoucherHolder);
			view.setOnClickListener(new VoucherClickListener());
			mVoucherItemList.add(view);
		}
		showRealPrice();
	}
	
	/**
	 * The base is mUpdatePrice in upgrade mode, else the product's RMB price; a selected voucher
	 * is subtracted and the result clamped at zero. Example: base 198 with a 50 voucher shows 148,
	 * 节省50元 and ￥148.00; base 30 with a 50 voucher shows 0, 节省30元 and ￥0.00, so the saving never
	 * exceeds the base.
	 */
	public void showRealPrice(){
		if(mVoucherInfo != null){
			if(mVipType == UPDATE_VIP){
				// The voucher price must be an integer string, else parseInt throws
				// NumberFormatException.
				int realPrice = mUpdatePrice - Integer.parseInt(mVoucherInfo.price);
				if(realPrice < 0){
					mTV_reduceprice.setText("(节省" + mUpdatePrice + "元)");
					realPrice = 0;

					mTV_realprice.setText("0");
					mTV_bottomprice.setText("￥0.00");
					mRealPrice = ""+realPrice;
				}else{
					mTV_reduceprice.setText("(节省" + mVoucherInfo.price + "元)");
					mTV_realprice.setText(""+realPrice);
					mTV_bottomprice.setText("￥"+realPrice+".00");
					mRealPrice = ""+realPrice;
				}
			}else{
				// Outside upgrade mode mProduct must be set before a price refresh.
				int realPrice = mProduct.getRMBPrice().getPrice() - Integer.parseInt(mVoucherInfo.price);
				if(realPrice < 0){
					mTV_reduceprice.setText("(节省" + mProduct.getRMBPrice().getPrice() + "元)");
					realPrice = 0;

					mTV_realprice.setText("0");
					mTV_bottomprice.setText("￥0.00");
					mRealPrice = ""+realPrice;
				}else{
					mTV_reduceprice.setText("(节省" + mVoucherInfo.price + "元)");
					mTV_realprice.setText(""+realPrice);
					mTV_bottomprice.setText("￥"+realPrice+".00");
					mRealPrice = ""+realPrice;
				}
			}
			mTV_reduceprice.setVisibility(View.VISIBLE);
		}else{
			// No voucher: the full base price is shown and the saving label hidden.
			if(mVipType == UPDATE_VIP){
				mRealPrice = ""+mUpdatePrice;
			}else{
				mRealPrice = ""+mProduct.getRMBPrice().getPrice();
			}
			mTV_reduceprice.setVisibility(View.GONE);
			mTV_realprice.setText(mRealPrice);
			mTV_bottomprice.setText("￥"+mRealPrice+".00");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gotopay:
			// Taps within 3.5 seconds of the last accepted one are dropped, so a double tap cannot
			// submit two orders.
			if(System.currentTimeMillis() - mLastClick > 3500){
				mLastClick = System.currentTimeMillis();
				if(getActivity() instanceof ClickCallback){
					((ClickCallback) getActivity()).clicked();
				}
				goPay();
			}
			break;
			
		case R.id.tv_nonet:
			// The no-network text doubles as a retry of the product or upgrade-price fetch.
			getProductInfoData(mCurrentChild.getUser().getId());
			break;
			
		default:
			break;
		}
	}

	/**
	 * Orders always cover just the current child; the chosen pay type is logged as a button click
	 * before submitting.
	 */
	public void goPay(){
		mChildifnolist.clear();
		mChildifnolist.add(mCurrentChild);

		EventLogUtil.logTrackEvent(
				EventLogUtil.ActionType.BTN_CLICK.getValue(),
				"/appparent/GetVipFragment/goPay?payType=" + mPayType.toString());

		startPayTask();
	}

	/**
	 * Chooses the PayManager call from the voucher state and mVipType: the product tiers use
	 * payProduct or payProductWithCoupon with their tag, and upgrades use payItem with
	 * mUpdatePrice and the voucher or null. Its boolean result records whether an order was
	 * committed.
	 */
	public void startPayTask() {
		mOrderInfo = new PayManager(mHandler, mContext);
		boolean isSuccCommitOrder = false;
		if(mVoucherInfo==null){
			// A type outside the four constants matches no case, so nothing is submitted and
			// isCommitPay ends up false.
			switch (mVipType) {
			case NORMAL_VIP: //没有代金券的普通会员支付
				isSuccCommitOrder = mOrderInfo.payProduct(mChildifnolist, mProduct, mPayType, "");
				break;

			case SILVER_VIP: //没有代金券的白银会员支付
				isSuccCommitOrder = mOrderInfo.payProduct(mChildifnolist, mProduct, mPayType, VIP_SILVER);
				break;

			case GOLD_VIP: //没有代金券的黄金会员支付
				isSuccCommitOrder = mOrderInfo.payProduct(mChildifnolist, mProduct, mPayType, VIP_GOLD);
				break;

			case UPDATE_VIP: //没有代金券的会员升级支付
				isSuccCommitOrder = mOrderInfo.payItem(mCurrentChild.getUser().getId(), 3 , 2 , mUpdatePrice, mPayType, null);
				break;
			}
		}else{
			switch (mVipType) {
				case NORMAL_VIP: //有代金券的普通会员支付
					isSuccCommitOrder = mOrderInfo.payProductWithCoupon(mChildifnolist, mProduct, mPayType, mVoucherInfo,"");
					break;

				case SILVER_VIP: //有代金券的白银会员支付
					isSuccCommitOrder = mOrderInfo.payProductWithCoupon(mChildifnolist, mProduct, mPayType, mVoucherInfo, VIP_SILVER);
					break;

				case GOLD_VIP: //有代金券的黄金会员支付
					isSuccCommitOrder = mOrderInfo.payProductWithCoupon(mChildifnolist, mProduct, mPayType, mVoucherInfo, VIP_GOLD);
					break;

				case UPDATE_VIP: //有代金券的会员升级支付
					isSuccCommitOrder = mOrderInfo.payItem(mCurrentChild.getUser().getId(), 3, 2, mUpdatePrice, mPayType, mVoucherInfo);
					break;
			}
		}

		// Only a committed WeChat order sets isWechatPay, which onFragmentResume checks.
		if (mPayType == PayType.wechat) {
			isWechatPay = isSuccCommitOrder;
		}

		isCommitPay = isSuccCommitOrder;
	}

	/**
	 * 微信回调支付结果
	 */
	public void wechatPayResult(int errCode) {
		// errCode 0 counts as success and any other code as failure; results with no committed
		// order are ignored.
		if(isCommitPay){
			if(errCode == 0){
				paySuccess();
			}else{
				payFail();
			}
		}
	}
	
	/**
	 * Opens the success page with the order's trade number, clears isCommitPay so no later failure
	 * path fires, and finishes the host activity.
	 */
	public void paySuccess() {
		if (isCommitPay) {
			String tradNo = mOrderInfo.getTradeNo();
			PaySuccessActivity.launchPaySuccess((Activity) mContext, mChildifnolist, tradNo, "VIP");
			isCommitPay = false;
			if(mActivity != null) {
				mActivity.finish();
			}
		}
	}

	/**
	 * Clears both flags at the end, so a resume after a failed WeChat payment does not open the
	 * fail page a second time.
	 */
	public void payFail() {
		if (isCommitPay) {
			Log.d(TAG,Log.getStackTraceString(new Throwable()));
			// After a failure the selected voucher is dropped, the fail page gets the amount of
			// the failed order, and the voucher list and price are then reset to match.
			mVoucherInfo = null;
			mOrderInfo.openPayFailPage(mRealPrice);
			for (View item : mVoucherItemList) {
				VoucherViewHolder h = (VoucherViewHolder) item.getTag();
				h.selectIcon.setVisibility(View.GONE);
				h.selected = false;
			}
			// With mVoucherInfo now null this shows the full base price again.
			showRealPrice();
			isWechatPay = false;
			isCommitPay = false;
		}
	}

	/**
	 * PayManager receives this handler in startPayTask; PayTypeClickListener also posts its scroll
	 * through it.
	 */
	private Handler mHandler = new VipPayResultHandler(this);
	
	/**
	 * Without a selected product the product data is fetched instead; otherwise the current
	 * child's vouchers are reloaded.
	 */
	public void getVoucher(){
		if(mProduct==null){
			getProductInfoData(mCurrentChild.getUser().getId());
		}else{
			getVoucherInfoData(mCurrentChild);
		}
	}

	/**
	 * Gates whether leaving transfer mode enables the pay button; initData keeps it false while
	 * the graduation notice applies.
	 */
	boolean mBtnClickable = false;
	/**
	 * 获得商品信息
	 * @param childId
	 */
	private void getProductInfoData(String childId){
		mLoadingDialog.show("正在获取商品列表");

		switch (mVipType) {
		case NORMAL_VIP:
			getProductInfo(childId, "");
			break;

		case SILVER_VIP:
			getProductInfo(childId,VIP_SILVER);
			break;
			
		case GOLD_VIP:
			getProductInfo(childId, VIP_GOLD);
			break;
			
		case UPDATE_VIP:
			getUpdateInfo();
			break;

		}
	}

	public void getProductInfo(String childId,String tag){
		NetworkManager manager = (NetworkManager)ManagerRegistry.getInstance().getManager(ManagerType.NETWOTK);
		// Results go to a VipProductCallback that holds this fragment.
		manager.getItemsByTags(GlobalVariables.getUserInfo().getToken(), childId, tag, new VipProductCallback(this));	
	}

	public void getUpdateInfo(){
		NetworkManager manager = (NetworkManager)ManagerRegistry.getInstance().getManager(ManagerType.NETWOTK);
		// Results go to a VipPriceCallback that holds this fragment.
		manager.getVipUpgradePrice(GlobalVariables.getUserInfo().getToken(), mCurrentChild.getUser().getId(), "2", new VipPriceCallback(this));
	}

	/**
	 * Product selections from PayProductionView go to a ProductSelectAdapter holding this
	 * fragment.
	 */
	private PayProductionView.OnProductSelectedListener mProductionChangeListener = new ProductSelectAdapter(this);

	/**
	 * 获得该学生的代金券信息
	 * @param dChildInfo
	 */
	public void getVoucherInfoData(final ChildInfo dChildInfo ) {
		mVoucherList.clear();
		mVoucherInfo = null;
		mLoadingDialog.show("正在获取代金券信息~");
		NetworkManager manager = (NetworkManager)ManagerRegistry.getInstance().getManager(ManagerType.NETWOTK);
		manager.getUserVouchers(GlobalVariables.getUserInfo().getToken(),dChildInfo.getUser().getId(), new VoucherLoadCallback(this));
	}
	
	@Override
	public void onFragmentResume() {
		// Resuming while isWechatPay is still set is handled as a failed payment.
		if (isWechatPay) {
			payFail();
		}
	}

	@Override
	public void onFragmentPause() {

	}

	@Override
	public View onFragmentDestroyView() {
		return null;
	}

	@Override
	public void onFragmentDestroy() {

	}

	@Override
	public String getPageTag() {
		return "ui.mine.pay.GetVipFragment";
	}
	
	/**
	 * Ignores taps on the type already chosen. Choosing transfer disables the pay button, shows
	 * the transfer details and scrolls to the bottom; any other type hides them and enables the
	 * button only if mBtnClickable is set.
	 */
	public class PayTypeClickListener implements OnClickListener{
		final GetVipFragment fragment = GetVipFragment.this;
		@Override
		public void onClick(View v) {
			PayTypeHolder holder = (PayTypeHolder) v.getTag();
			if(mPayType!=mPayTypeList.get(holder.position).getPayType()){
				mPayType = mPayTypeList.get(holder.position).getPayType();
				if(mPayType==PayType.transfer){
					mBtn_gotopay.setClickable(false);
					mBtn_gotopay.setBackgroundResource(R.drawable.bg_pay_unclickable);
					mLayout_transfer.setVisibility(View.VISIBLE);
					// Posted rather than run at once, letting the newly shown transfer layout be
					// measured before scrolling to the bottom.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				}else{
					if(mBtnClickable){
						mBtn_gotopay.setClickable(true);
						mBtn_gotopay.setBackgroundResource(R.drawable.btn_dialog_right_selector);
					}
					mLayout_transfer.setVisibility(View.GONE);
				}
				holder.selectIcon.setImageResource(R.drawable.p_icon_selected);
				for (int j = 0; j < mPaytypeItemList.size(); j++) {
					if(holder.position!=j){
						PayTypeHolder h = (PayTypeHolder) mPaytypeItemList.get(j).getTag();
						h.selectIcon.setImageResource(R.drawable.p_icon_unselected);
					}
				}
			}
		}
	}

	public class VoucherClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			Display localDisplay = mActivity.getWindowManager().getDefaultDisplay();
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			localDisplay.getMetrics(localDisplayMetrics);
			int screenWidth = localDisplay.getWidth();
			int left = mScroll.getScrollX();
			int right = v.getLeft();
			int width = v.getWidth();
			int pos = right - left + (width/2 - screenWidth/2);
			mScroll.smoothScrollBy(pos, 0);
			
			VoucherViewHolder holder = (VoucherViewHolder) v.getTag();
			if(!holder.selected){
				holder.selected = true;
				holder.selectIcon.setVisibility(View.VISIBLE);
				mVoucherInfo = mVoucherList.get(holder.position);
				showRealPrice();
				for (int j = 0; j < mVoucherItemList.size(); j++) {
					if(holder.position!=j){
						VoucherViewHolder h = (VoucherViewHolder) mVoucherItemList.get(j).getTag();
						h.selectIcon.setVisibility(View.GONE);
						h.selected = false;
					}
				}
			}else{
				holder.selected = false;
				holder.selectIcon.setVisibility(View.GONE);
				mVoucherInfo = null;
				if(mVipType == UPDATE_VIP){
					mRealPrice = ""+mUpdatePrice;
				}else{
					mRealPrice = ""+mProduct.getRMBPrice().getPrice();
				}
				mTV_realprice.setText(mRealPrice);
				mTV_bottomprice.setText("￥"+mRealPrice+".00");
				mTV_reduceprice.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * True only when a graduation date is stored, the child's VIP end time lies after that date
	 * parsed as yyyy-MM-dd, and the child is gold VIP or is silver VIP while buying the silver
	 * tier; a silver VIP buying gold is not blocked.
	 */
	private boolean isPayEnough() {
		return !TextUtils.isEmpty(UserConfig.getInstance().getGraduateTime())
				&& mCurrentChild.getVipEndTime() > DateFormateUtil.parseToMillis("yyyy-MM-dd", UserConfig.getInstance().getGraduateTime())
				&& (mCurrentChild.isGoldVip() || (mCurrentChild.isSilverVip() && mVipType == SILVER_VIP));
	}

	/**
	 * position indexes mVoucherList, and selected mirrors whether selectIcon is visible.
	 */
	public static class VoucherViewHolder{
		TextView priceView;
		TextView timeView;
		ImageView selectIcon;
		int position;
		boolean selected;
	}
	
	/**
	 * position indexes mPayTypeList and mPaytypeItemList.
	 */
	public static class PayTypeHolder{
		TextView nameView;
		TextView tipView;
		ImageView iconView;
		ImageView selectIcon;
		int position;
	}

	public static class ProductViewHolder{
		TextView nameView;
		TextView tagView;
		TextView descView;
		ImageView badgeIcon;
		TextView priceView;
		TextView originalPriceView;
		TextView discountView;
		ImageView imageView;
		LinearLayout layout;
		int position;
		boolean selected;//是否选中
	}

	public static class SelectItemHolder {
		TextView titleView;
		TextView subtitleView;
		ImageView iconView;
		ImageView selectIcon;
		int position;
		boolean selected;
	}
	
	/**
	 * Larger vouchers come first, and equal amounts are ordered by time, earlier first. Example:
	 * 50 sorts before 20 because 20 - 50 is negative. If either time fails to parse, the pair
	 * compares as equal.
	 */
	public class VoucherComparator implements Comparator{

		@Override
		public int compare(Object lhs, Object rhs) {
			VoucherInfo dLeft = (VoucherInfo)lhs;
			VoucherInfo dRight = (VoucherInfo) rhs;
			int leftPrice = Integer.parseInt(dLeft.price);
			int rightPrice = Integer.parseInt(dRight.price);
			
			int result = 0;
			if(leftPrice == rightPrice){
				DateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date left = dFormat.parse(dLeft.time);
					Date right = dFormat.parse(dRight.time);
					// 金额相同时按时间先后排序
					if(left.equals(right)){
						result = 0;
					}else{
						result = left.after(right) ? 1 : -1;
					}
				} catch (Exception e) {}
				
			}else{
				//把代金券更大的优先显示
				result = rightPrice - leftPrice;
			}
			return result;
		}
		
	}

}
