/*
 * Describes a purchasable service product as plain properties, with nested value classes for area,
 * delivery, effect and per-currency prices. Most members only store and return values. getUnit
 * turns the stored unit code into a display word. getRMBPrice picks the RMB entry that PayManager
 * uses to work out the amount left after a coupon.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * Area, DeliveryInfo, EffectInfo and Prices are inner classes, so each instance is tied to an
 * enclosing ProductInfo and is serialized together with it.
 */
public class ProductInfo implements Serializable {

	/**
	 * 地区信息
	 */
	private Area area;

	private String itemTypeDescipt = "";

	private long createTime;

	/**
	 * 服务类型
	 */
	private DeliveryInfo deliveryInfo;

	private String detail;

	/**
	 * 服务效果
	 */
	private EffectInfo effectInfo;

	private boolean hasBuyCountRestrict;

	private boolean hasBuyRestrict;

	private String id;

	private String name;

	/**
	 * Starts at -1 until setNumber is called, so any value of 0 or more was set explicitly.
	 */
	private int number = -1;

	/**
	 * 不同币种对应的价格
	 */
	private List<Prices> prices;

	/**
	 * 已售数量
	 */
	private int soldCount;

	private int status;

	/**
	 * 库存数量
	 */
	private int stockCount;

	/**
	 * type, unit and itemTypeDescipt default to "", so their getters return a non-null string
	 * unless a setter stores null.
	 */
	private String type = "";

	private String unit = "";

	private long updateTime;

	/**
	 * 地区信息
	 */
	public class Area implements Serializable {
		private String id;

		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return this.id;
		}
	}

	/**
	 * 服务类型
	 */
	public class DeliveryInfo implements Serializable {
		private int deliverMode;

		private boolean inUserPackage;

		private boolean needDeliver;

		public void setDeliverMode(int deliverMode) {
			this.deliverMode = deliverMode;
		}

		public int getDeliverMode() {
			return this.deliverMode;
		}

		public void setInUserPackage(boolean inUserPackage) {
			this.inUserPackage = inUserPackage;
		}

		public boolean getInUserPackage() {
			return this.inUserPackage;
		}

		public void setNeedDeliver(boolean needDeliver) {
			this.needDeliver = needDeliver;
		}

		public boolean getNeedDeliver() {
			return this.needDeliver;
		}
	}

	/**
	 * 服务效果
	 */
	public class EffectInfo implements Serializable {
		private boolean autoUseEffect;

		private String effect;

		private boolean useMaterialEffect;

		public void setAutoUseEffect(boolean autoUseEffect) {
			this.autoUseEffect = autoUseEffect;
		}

		public boolean getAutoUseEffect() {
			return this.autoUseEffect;
		}

		public void setEffect(String effect) {
			this.effect = effect;
		}

		public String getEffect() {
			return this.effect;
		}

		public void setUseMaterialEffect(boolean useMaterialEffect) {
			this.useMaterialEffect = useMaterialEffect;
		}

		public boolean getUseMaterialEffect() {
			return this.useMaterialEffect;
		}

	}

	/**
	 * 不同币种对应的价格
	 */
	public class Prices implements Serializable {
		/**
		 * payMaterial is the currency name that getRMBPrice compares with "RMB". price is the
		 * amount from which PayManager subtracts the coupon price.
		 */
		private int originPrice;

		private String payMaterial;

		private int price;

		public void setOriginPrice(int originPrice) {
			this.originPrice = originPrice;
		}

		public int getOriginPrice() {
			return this.originPrice;
		}

		public void setPayMaterial(String payMaterial) {
			this.payMaterial = payMaterial;
		}

		public String getPayMaterial() {
			return this.payMaterial;
		}

		public void setPrice(int price) {
			this.price = price;
		}

		public int getPrice() {
			return this.price;
		}
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public Area getArea() {
		return this.area;
	}

	public void setItemTypeDescipt(String descipt) {
		this.itemTypeDescipt = descipt;
	}

	public String getItemTypeDescipt() {
		return this.itemTypeDescipt;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getCreateTime() {
		return this.createTime;
	}

	public void setDeliveryInfo(DeliveryInfo deliveryInfo) {
		this.deliveryInfo = deliveryInfo;
	}

	public DeliveryInfo getDeliveryInfo() {
		return this.deliveryInfo;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDetail() {
		return this.detail;
	}

	public void setEffectInfo(EffectInfo effectInfo) {
		this.effectInfo = effectInfo;
	}

	public EffectInfo getEffectInfo() {
		return this.effectInfo;
	}

	public void setHasBuyCountRestrict(boolean hasBuyCountRestrict) {
		this.hasBuyCountRestrict = hasBuyCountRestrict;
	}

	public boolean getHasBuyCountRestrict() {
		return this.hasBuyCountRestrict;
	}

	public void setHasBuyRestrict(boolean hasBuyRestrict) {
		this.hasBuyRestrict = hasBuyRestrict;
	}

	public boolean getHasBuyRestrict() {
		return this.hasBuyRestrict;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getNumber() {
		return this.number;
	}

	public void setPrices(List<Prices> prices) {
		this.prices = prices;
	}

	public List<Prices> getPrices() {
		return this.prices;
	}

	public void setSoldCount(int soldCount) {
		this.soldCount = soldCount;
	}

	public int getSoldCount() {
		return this.soldCount;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return this.status;
	}

	public void setStockCount(int stockCount) {
		this.stockCount = stockCount;
	}

	public int getStockCount() {
		return this.stockCount;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return this.type;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * Maps the single-letter codes Y, M and D to 年, 个月 and 天. Any other value, such as "W" or "",
	 * is returned as stored. A null unit stored through setUnit would throw on equals.
	 */
	public String getUnit() {
		if (unit.equals("Y")) {
			return "年";
		} else if (unit.equals("M")) {
			return "个月";
		} else if (unit.equals("D")) {
			return "天";
		} else {
			return unit;
		}
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public long getUpdateTime() {
		return this.updateTime;
	}

	/**
	 * Returns the first price entry whose payMaterial is exactly "RMB", or null if none matches.
	 * prices must be set, and every entry checked before a match must have a non-null payMaterial.
	 * Example: entries USD, RMB, RMB return the second entry.
	 */
	public Prices getRMBPrice() {
		for (int i = 0; i < this.prices.size(); i++) {
			if (this.prices.get(i).getPayMaterial().equals("RMB"))
				return this.prices.get(i);
		}
		return null;
	}
}
