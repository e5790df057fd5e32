/*
 * Models one payment record and moves it to and from a local database table. cacheThread
 * serializes the record with JsonUtils and saves it under its trade number and state. obtainCache
 * and clearCache read or wipe the same table, and parsePayHistoryInfoFromDB turns a stored JSON
 * string back into a record.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay.model;

import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.db.PayHistoryCache;
import com.iflytek.elpmobile.parentassistant.manager.DBManager;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付历史
 * 
 * 
 */
public class PayHistoryInfo implements Serializable {
	/**
	 * 商户交易流水号
	 */
	public String mTradeNo;
	/**
	 * 支付渠道
	 */
	public String mPaytype;
	/**
	 * 交易状态
	 */
	public int mState;
	/**
	 * 孩子id
	 */
	public ArrayList<String> mChildId = new ArrayList<String>();
	/**
	 * 交易价格
	 */
	public String mPrice;
	/**
	 * 交易时间
	 */
	public long mTradeTime;
	/**
	 * 交易年份
	 */
	public String mPayYear;

	/**
	 * 缓存支付信息
	 */
	public static int cacheThread(PayHistoryInfo payInfo) {
		String payHistory = JsonUtils.toJson(payInfo);
		// All three static methods fetch the same table manager, by the name "PayHistoryCache",
		// through the DB manager in ManagerRegistry. The returned int is whatever savePayHistory
		// reports.
		PayHistoryCache payHistoryCache = (PayHistoryCache) ((DBManager) ManagerRegistry.getInstance().getManager(
				IManager.ManagerType.DB)).getTableManager("PayHistoryCache");
		return payHistoryCache.savePayHistory(payInfo.mTradeNo, payInfo.mState, payHistory);
	}

	/**
	 * 获取所有的购买历史
	 */
	public static ArrayList<PayHistoryInfo> obtainCache() {
		PayHistoryCache payHistoryCache = (PayHistoryCache) ((DBManager) ManagerRegistry.getInstance()
				.getManager(IManager.ManagerType.DB)).getTableManager("PayHistoryCache");
		return payHistoryCache.getPayHistory();
	}

	/**
	 * 清除缓存
	 */
	public static void clearCache() {
		PayHistoryCache payHistoryCache = (PayHistoryCache) ((DBManager) ManagerRegistry.getInstance().getManager(
				IManager.ManagerType.DB)).getTableManager("PayHistoryCache");
		payHistoryCache.clearCache();
	}

	// 解析数据库支付信息
	public static PayHistoryInfo parsePayHistoryInfoFromDB(String jsonData) {
		PayHistoryInfo payInfo = new PayHistoryInfo();
		JSONObject objectPayhistory = null;
		try {
			objectPayhistory = new JSONObject(jsonData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If parsing failed, objectPayhistory is null, so this block throws at once and a record
		// with default values is returned. A missing mChildId array throws only after the scalar
		// fields are set, so those are kept and the child list stays empty.
		try {
			// The JSON keys are the exact field names, so renaming a field changes what is read
			// back.
			payInfo.mTradeNo = objectPayhistory.optString("mTradeNo");
			payInfo.mPrice = objectPayhistory.optString("mPrice");
			payInfo.mState = objectPayhistory.optInt("mState");
			payInfo.mTradeTime = objectPayhistory.optLong("mTradeTime");
			payInfo.mPaytype = objectPayhistory.optString("mPaytype");
			payInfo.mPayYear = objectPayhistory.optString("mPayYear");
			JSONArray child = objectPayhistory.optJSONArray("mChildId");
			for (int i = 0; i < child.length(); i++) {
				String id = child.getString(i);
				payInfo.mChildId.add(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return payInfo;
	}
}
