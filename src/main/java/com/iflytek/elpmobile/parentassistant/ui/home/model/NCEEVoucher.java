/*
 * Read-only Gson bean; unlike the other models here it does not implement Serializable, so it
 * cannot be passed as a Serializable extra.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

/**
 * 高考代金券，由Gson从代金券列表的一项解析
 */
public class NCEEVoucher {

    private int price; // 面额（元）
    private String detail; // 使用说明
    private long outStockTime; // 过期时间

    public int getPrice() {
        return price;
    }

    public String getDetail() {
        return detail;
    }

    public long getOutStockTime() {
        return outStockTime;
    }
}
