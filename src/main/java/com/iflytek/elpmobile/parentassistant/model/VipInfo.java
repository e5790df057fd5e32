/*
 * Read-only holder of a member's level code and expiry time; nothing in this class assigns the
 * fields, and no setters are offered.
 */
package com.iflytek.elpmobile.parentassistant.model;

import java.io.Serializable;

/**
 * 会员信息
 */
public class VipInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 会员等级：1 体验，2 学霸，3 基础 */
    private int vipLevel;

    /** 到期时间（毫秒） */
    private long vipEndTime;

    public int getVipLevel() {
        return vipLevel;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }
}
