/*
 * Purchasable vacation-homework item parsed by Gson, plus one UI selection flag. isSelected is the
 * only field with a setter; the others change only through parsing.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay.model;

/**
 * 假期作业可购买的商品，由 Gson 按字段名解析
 * 
 */
public class VacationPayItemsInfo {
	/**
	 * 商品ID
	 */
	private String itemId;
	/**
	 * 商品名称
	 */
	private String itemName;
	/**
	 * 商品类型，"quanke" 为全科套餐
	 */
	private String itemType;
	/**
	 * 现价（元）
	 */
	private float curPrice;
	/**
	 * 原价（元）
	 */
	private float oriPrice;
	/**
	 * 是否已购买
	 */
	private boolean isbuy;
	/**
	 * 界面上是否选中
	 */
	private boolean isSelected;

	public String getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public String getItemType() {
		return itemType;
	}

	public float getCurPrice() {
		return curPrice;
	}

	public float getOriPrice() {
		return oriPrice;
	}

	public boolean getIsbuy() {
		return isbuy;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setisSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
