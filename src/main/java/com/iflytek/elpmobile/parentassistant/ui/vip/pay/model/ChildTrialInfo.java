/*
 * Holds a trial-course order listing as plain properties, with nested value classes for area,
 * delivery, effect and per-currency prices. getPayMaterial walks the prices list and collects the
 * currencies that carry a usable price. EffectInfo.getEndTime digs an expiry time out of the
 * nested JSON in its effect string. Apart from those two methods, members only store and return
 * what they are given, so an instance must be filled through its setters before either method is
 * called.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay.model;

import com.iflytek.elpmobile.parentassistant.net.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 试听课程下单信息实体类
 */
public class ChildTrialInfo implements Serializable {

	/**
	 * 地区信息
	 */
	private Area area;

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

	private String itemId;

	private String name;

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

	private long updateTime;

	/**
	 * Public list that getPayMaterial appends to. It is not cleared there, so it keeps the entries
	 * from every earlier call and can be read or reset directly by callers.
	 */
	public ArrayList<String> mMaterial = new ArrayList<String>();

	/**
	 * Adds the payMaterial of each price entry whose price is not -1, then returns the same
	 * mMaterial list, not a new one. The prices list must be set, since size() is called outside
	 * the try. An entry that throws, for example a null element, is logged and skipped while the
	 * loop goes on. Example: entries RMB with price 100 and another material with price -1 add
	 * only "RMB".
	 */
	public ArrayList<String> getPayMaterial() {
		for (int i = 0; i < prices.size(); i++) {
			try {
				if (prices.get(i).getPrice() != -1)
					mMaterial.add(prices.get(i).getPayMaterial());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return mMaterial;
	}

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

		/**
		 * Parses the effect string as a JSON object and takes its expVIP member as a string. It
		 * parses that string again as a second JSON object and returns its endTime. expVIP must
		 * therefore hold nested JSON text, and org.json's optString yields an empty string for an
		 * absent endTime rather than null.
		 */
		public String getEndTime() {
			// 获取有效期
			JSONObject jsBody = JsonParser.parseJsonObject(this.getEffect());
			JSONObject jsData = JsonParser.parseJsonObject(jsBody.optString("expVIP"));
			String endTime = jsData.optString("endTime");
			return endTime;
		}
	}

	/**
	 * 不同币种对应的价格
	 */
	public class Prices implements Serializable {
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

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemId() {
		return this.itemId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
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

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public long getUpdateTime() {
		return this.updateTime;
	}
}
