/*
 * Plain voucher record whose string fields start empty and whose count starts at 1.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay.model;

public class VoucherInfo
{
    public String name = "";
    public String code = "";
    public String text = "";
    public int count = 1;
    /** 减免金额（元，整数文本） */
    public String price = "";
    /** 到期时间，yyyy-MM-dd HH:mm:ss */
    public String time = "";
}
