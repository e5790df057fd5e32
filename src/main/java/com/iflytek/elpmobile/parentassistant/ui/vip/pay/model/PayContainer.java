/*
 * Builds the lists of payment channels offered on screen, each item pairing a display name, an
 * icon resource and a PayType. The two public arrays hold enum ordinals that index into the three
 * private lookup arrays, so those lookups must stay in the enum's declaration order.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay.model;

import com.iflytek.elpmobile.parentassistant.R;

import java.util.ArrayList;

/**
 * 支付渠道容器
 * 
 */
public class PayContainer {
	public enum PayType {
		alipay, wechat, unionpay, transfer, upacp
	}

	/**
	 * Holds ordinals 0 to 3: alipay, wechat, unionpay and transfer. upacpPayTypes differs only by
	 * putting upacp (ordinal 4) in the third slot, which maps to payNames[4] "银行卡" and
	 * payIcons[4], the same icon as unionpay.
	 */
	public static int[] unionPayTypes = new int[] { PayType.alipay.ordinal(), PayType.wechat.ordinal(), PayType.unionpay.ordinal(),
			PayType.transfer.ordinal() };

	public static int[] upacpPayTypes = new int[] { PayType.alipay.ordinal(), PayType.wechat.ordinal(), PayType.upacp.ordinal(),
			PayType.transfer.ordinal() };

	private static PayType[] payTypes = new PayType[] { PayType.alipay, PayType.wechat, PayType.unionpay, PayType.transfer, PayType.upacp };

	private static String[] payNames = new String[] { "支付宝", "微信支付", "银行卡", "银行转账", "银行卡" };

	private static int[] payIcons = new int[] { R.drawable.alipay_icon, R.drawable.wechat_icon, R.drawable.unionpay_icon,
			R.drawable.transfer_icon, R.drawable.unionpay_icon };

	public ArrayList<PayItem> getUnionPayItems() {
		ArrayList<PayItem> payItems = new ArrayList<PayItem>();
		for (int i = 0; i < unionPayTypes.length; i++) {
			PayItem item = new PayItem();
			item.name = payNames[unionPayTypes[i]];
			item.icon = payIcons[unionPayTypes[i]];
			item.payType = payTypes[unionPayTypes[i]];
			payItems.add(item);
		}

		return payItems;
	}

	public ArrayList<PayItem> getUpacpPayItems() {
		ArrayList<PayItem> payItems = new ArrayList<PayItem>();
		for (int i = 0; i < upacpPayTypes.length; i++) {
			PayItem item = new PayItem();
			item.name = payNames[upacpPayTypes[i]];
			item.icon = payIcons[upacpPayTypes[i]];
			item.payType = payTypes[upacpPayTypes[i]];
			payItems.add(item);
		}

		return payItems;
	}

	/**
	 * Its fields are package-private and are filled only by the two builder methods above.
	 */
	public class PayItem {
		String name;
		PayType payType;
		int icon;

		public String getName() {
			return name;
		}

		public int getIcon() {
			return icon;
		}

		public PayType getPayType() {
			return payType;
		}

	}

}
