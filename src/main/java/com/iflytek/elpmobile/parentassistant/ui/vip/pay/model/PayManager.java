/*
 * Starts payments for orders, products and items. Each entry method shows a loading dialog,
 * prepares the WeChat helper when needed and remembers the chosen PayType. It then asks
 * NetworkManager to create or query the trade, handing a callback that receives this instance. The
 * no-argument startPay launches the channel matching the stored payType, reading payReq for WeChat
 * and transactionNumber for UnionPay. openPayFailPage and payAgain read the same stored tradeNo,
 * tradeTime and payType, so payType must have been set by an earlier call.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.ChildInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.PayFailActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;

/**
 * 提交订单并支付
 * 
 * 
 */
public class PayManager {
	private final static String platform = "PAR_APP_ANDROID";
	private final static String UPPAY_MODE = "00";
	private final static int FLAG_ONE = 1;
	private final static int FLAG_TWO = 2;

	private ArrayList<ChildInfo> childList;

	Context context;

	Handler handler;

	LoadingDialog loadingDialog;

	/**
	 * Starts as an empty string. getTradeNo reports an empty value as null.
	 */
	String tradeNo = "";

	PayContainer.PayType payType;

	String tradePrice;

	String tradeTime;

	/**
	 * 微信支付帮助类
	 */
	private WxPayHelper wxPayHelper = null;
	/**
	 * 交易流水号
	 */
	String transactionNumber = "";
	PayReq payReq;

	/**
	 * 
	 * @param handler
	 *            结果返回处理
	 * @param context
	 */
	public PayManager(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
		// 请稍后
		loadingDialog = new LoadingDialog((Activity) context);
	}

	/**
	 * 为订单支付
	 * 
	 * @param orderId
	 *            订单ID
	 * @param payType
	 *            支付类型
	 * @return 具体信息： true：支付中 <BR>
	 *         false：支付帮助类为空或未安装
	 */
	public boolean payOrder(String orderId, PayContainer.PayType payType) {
		this.payType = payType;

		loadingDialog.show("正在去支付~");
		if (payType == PayContainer.PayType.wechat) {// 微信支付
			// The helper is created and registered once, then reused. If registration fails, the
			// dialog is closed and false is returned before any network request.
			if (wxPayHelper == null) {
				wxPayHelper = new WxPayHelper(context);
				if (!wxPayHelper.register()) {
					loadingDialog.dismiss();
					return false;
				}
			}
		}
		// Sends the current child's id from GlobalVariables along with the order id.
		// PayOrderCallback receives this instance, the channel and the order id.
		NetworkManager netManager = (NetworkManager) ManagerRegistry.getInstance().getManager(IManager.ManagerType.NETWOTK);
		// 下单
		netManager.payOrder(GlobalVariables.getUserInfo().getToken(), payType.toString(), orderId, GlobalVariables
				.getUserInfo().getCurrChildId(), new PayOrderCallback(this, payType, orderId));

		return true;
	}

	/**
	 * 为订单支付
	 * 
	 * @param orderId
	 *            订单ID
	 * @param payType
	 *            支付类型
	 * @param code
	 *            优惠码
	 * @param id
	 *            绑定优惠码的孩子id
	 * @return 具体信息： true：支付中 <BR>
	 *         false：支付帮助类为空或未安装
	 */
	public boolean payWithCoupon(String orderId, PayContainer.PayType payType, String code, String id) {
		this.payType = payType;

		loadingDialog.show("正在去支付~");
		if (payType == PayContainer.PayType.wechat) {// 微信支付
			if (wxPayHelper == null) {
				wxPayHelper = new WxPayHelper(context);
				if (!wxPayHelper.register()) {
					loadingDialog.dismiss();
					return false;
				}
			}
		}
		// Follows the payOrder flow, passing the coupon code and the id of the child it is bound
		// to both to the request and to the callback.
		NetworkManager netManager = (NetworkManager) ManagerRegistry.getInstance().getManager(IManager.ManagerType.NETWOTK);
		// 下单
		netManager.payOrderWithCoupon(GlobalVariables.getUserInfo().getToken(), payType.toString(), orderId, code, id, GlobalVariables
				.getUserInfo().getCurrChildId(), new PayOrderWithCouponCallback(this, payType, orderId, code, id));

		return true;
	}

	/**
	 * 购买服务
	 * 
	 * @param childList
	 *            购买的孩子列表
	 * @param product
	 *            商品
	 * @param payType
	 *            支付类型
	 */
	public boolean payProduct(ArrayList<ChildInfo> childList, ProductInfo product, PayContainer.PayType payType, String type) {
		loadingDialog.show("正在去支付~");
		this.childList = childList;

		// 微信支付
		if (payType == PayContainer.PayType.wechat) {
			if (wxPayHelper == null) {
				wxPayHelper = new WxPayHelper(context);
				if (!wxPayHelper.register()) {
					loadingDialog.dismiss();
					return false;
				}
			}
		}

		// Builds a JSON-like array of quoted child ids: ids a and b give ['a','b']. With an empty
		// list the string stays "[", because the bracket is closed only on the last element.
		String childIds = "[";
		for (int i = 0; i < childList.size(); i++) {
			childIds += "'" + childList.get(i).getUser().getId() + "'";
			if (i == childList.size() - 1)
				childIds += "]";
			else
				childIds += ",";
		}

		this.payType = payType;
		String channel = payType.toString();
		String currency = "RMB";
		// Builds one item whose count is the number of children: product p1 for two children gives
		// {'itemId':'p1','count':2}.
		String items = "{'itemId':'" + product.getId() + "','count':" + childList.size() + "}";
		NetworkManager netManager = (NetworkManager) ManagerRegistry.getInstance().getManager(IManager.ManagerType.NETWOTK);
		netManager.buyProduct(GlobalVariables.getUserInfo().getToken(), childIds, channel, currency, items, type, platform,
				new ChildrenPayCallback(this, payType));

		return true;
	}

	/**
	 * 为一个孩子购买服务
	 * 
	 * @param childList
	 *            购买的孩子列表
	 * @param product
	 *            服务
	 * @param payType
	 *            支付类型
	 * @param couponCode
	 *            优惠码
	 */
	public boolean payProductWithCoupon(ArrayList<ChildInfo> childList, ProductInfo product, PayContainer.PayType payType,
			VoucherInfo couponCode, String type) {
		loadingDialog.show("正在去支付~");
		this.childList = childList;
		// Computes the amount left after the coupon: an RMB price of 100 and a coupon price of
		// "30" give 70. getRMBPrice returns null when the product has no RMB entry, and parseInt
		// throws on a non-numeric coupon price, so both must be valid here.
		int priceDiff = product.getRMBPrice().getPrice() - Integer.parseInt(couponCode.price);
		// 微信支付
		if (payType == PayContainer.PayType.wechat && priceDiff > 0) {
			// Prepares the WeChat helper only when something is left to pay. A priceDiff of 0 or
			// less skips it.
			if (wxPayHelper == null) {
				wxPayHelper = new WxPayHelper(context);
				if (!wxPayHelper.register()) {
					loadingDialog.dismiss();
					return false;
				}
			}
		}
		// Sends only the first child's id, while the item count still uses the full list size.
		String childId = childList.get(0).getUser().getId();
		this.payType = payType;
		String channel = payType.toString();
		String currency = "RMB";
		String items = "{'itemId':'" + product.getId() + "','count':" + childList.size() + "}";

		NetworkManager netManager = (NetworkManager) ManagerRegistry.getInstance().getManager(IManager.ManagerType.NETWOTK);
		netManager.buyProductWithCoupon(GlobalVariables.getUserInfo().getToken(), childId, channel, currency, couponCode.code, items, type,
				platform, new PriceDiffPayCallback(this, priceDiff, payType));

		return true;
	}

	/**
	 * 使用当前交易流水号重新支付
	 * 
	 * @param alipay_text
	 *            支付类型
	 */
	public void retryPay(String alipay_text) {
		// Re-queries the trade stored in tradeNo under the given channel name through
		// startPay(String, String).
		if (tradeNo != null)
			startPay(tradeNo, alipay_text);
	}

	/**
	 * 打开支付失败页面，传入购买孩子列表
	 * 
	 * @param tradePrice
	 */
	public void payAgain(String tradePrice, ArrayList<ChildInfo> childList) {
		// Passes the given child list, whereas openPayFailPage passes the stored childList.
		// payType must be non-null for toString.
		Intent intent = new Intent(context, PayFailActivity.class);
		intent.putExtra("tradeNo", tradeNo);
		intent.putExtra("tradePrice", tradePrice);
		intent.putExtra("tradeTime", tradeTime);
		intent.putExtra("tradePayType", payType.toString());
		intent.putExtra("childlist", childList);
		context.startActivity(intent);
	}

	/**
	 * 查询支付状态
	 * 
	 * @param tradeNo
	 */
	public boolean startPay(String tradeNo, String payType) {
		// Maps the channel name to PayType for alipay, wechat and unionpay only. Any other name,
		// such as "transfer" or "upacp", leaves the stored payType unchanged but is still sent to
		// PayTypeSwitchCallback. The tradeNo parameter shadows the field, so the stored tradeNo is
		// not updated here.
		if (payType.equals(PayContainer.PayType.alipay.toString())) // 支付宝支付
			this.payType = PayContainer.PayType.alipay; // 支付宝支付

		if (payType.equals(PayContainer.PayType.wechat.toString())) { // 微信
			this.payType = PayContainer.PayType.wechat;
			if (wxPayHelper == null) {
				wxPayHelper = new WxPayHelper(context);
				if (!wxPayHelper.register()) {
					loadingDialog.dismiss();
					return false;
				}
			}
		}
		if (payType.equals(PayContainer.PayType.unionpay.toString())) { // 银联
			this.payType = PayContainer.PayType.unionpay;
		}
		loadingDialog.show("正在去支付~");

		NetworkManager netManager = (NetworkManager) ManagerRegistry.getInstance().getManager(IManager.ManagerType.NETWOTK);
		// 查询支付状态
		netManager.queryTrade(GlobalVariables.getUserInfo().getToken(), tradeNo, new PayTypeSwitchCallback(this, payType));

		return true;
	}

	/**
	 * 购买服务
	 * 
	 * @param itemId
	 *            商品ID
	 * @param count
	 *            数量
	 * @param childId
	 *            孩子
	 * @param payType
	 *            支付方式
	 * @param couponCode
	 *            优惠券码
	 */
	public boolean payItem(String itemId, int count, int childId, int price, PayContainer.PayType payType, VoucherInfo couponCode) {
		// Subtracts the coupon price before the WeChat check: a price of 100 with a coupon of "30"
		// leaves 70. This reduced amount, not the original, goes to PayAmountCallback.
		loadingDialog.show("正在去支付~");
		// 如果存在优惠券，提交的订单需要算上优惠券的价格
		if (couponCode != null)
			price = price - Integer.parseInt(couponCode.price);
		// 微信支付
		if (payType == PayContainer.PayType.wechat && price > 0) {
			if (wxPayHelper == null) {
				wxPayHelper = new WxPayHelper(context);
				if (!wxPayHelper.register()) {
					loadingDialog.dismiss();
					return false;
				}
			}
		}
		this.payType = payType;
		String channel = payType.toString();
		String currency = "RMB";
		String code = "";

		if (couponCode != null)
			code = couponCode.code;

		// Sends count and childId as strings, and an empty code when there is no coupon.
		NetworkManager netManager = (NetworkManager) ManagerRegistry.getInstance().getManager(IManager.ManagerType.NETWOTK);
		netManager.buyItem(GlobalVariables.getUserInfo().getToken(), itemId, "" + count, "" + childId, code, channel, currency,
				platform, new PayAmountCallback(this, price, payType));

		return true;
	}

	/**
	 * 根据支付类型调起支付
	 */
	public void startPay() {
		// Dispatches on the stored payType. transfer matches no branch and does nothing.
		if (payType == PayContainer.PayType.alipay) {
			// 支付宝支付
			Runnable payRunnable = new AlipayRunnable(this);
			// Runs Alipay on a new background thread through AlipayRunnable rather than on the
			// calling thread.
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
		if (payType == PayContainer.PayType.wechat) { // 微信
			if (wxPayHelper == null)
				wxPayHelper = new WxPayHelper(context);
			wxPayHelper.pay(payReq);
		}
		if (payType == PayContainer.PayType.unionpay || payType == PayContainer.PayType.upacp) { // 银联
			// Launches unionpay and upacp through the same SDK call, using transactionNumber and
			// the fixed UPPAY_MODE.
			UPPayAssistEx.startPayByJAR((Activity) context, PayActivity.class, null, null, transactionNumber, UPPAY_MODE);
		}
	}

	/**
	 * 打开支付失败页面
	 * 
	 * @param tradePrice
	 *            交易价格
	 */
	public void openPayFailPage(String tradePrice) {
		Intent intent = new Intent(context, PayFailActivity.class);
		intent.putExtra("tradeNo", tradeNo);
		intent.putExtra("tradePrice", tradePrice);
		intent.putExtra("tradeTime", tradeTime);
		intent.putExtra("tradePayType", payType.toString());
		// Uses the childList stored by payProduct or payProductWithCoupon. It is null if neither
		// has run.
		intent.putExtra("childlist", childList);
		context.startActivity(intent);
	}

	/**
	 * 获取交易流水号
	 * 
	 */
	public String getTradeNo() {
		// Returns null for both a null and an empty tradeNo, so callers see one "no trade" value.
		return tradeNo != null && !tradeNo.equals("") ? tradeNo : null;
	}
}
