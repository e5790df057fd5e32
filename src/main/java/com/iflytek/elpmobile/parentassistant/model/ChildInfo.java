/*
 * Serializable model of one child bound to the parent: student and school details, class and
 * grade, a membership account, and flags for the school's charging and plan options. The change
 * flag marks the selected child, and CustomUserInfo scans for it to find the current child. The
 * membership level is read through account and its VipInfo and is 0 when either is missing. The
 * experience, formal, gold and silver checks each combine that level with the isVIP flag.
 */
package com.iflytek.elpmobile.parentassistant.model;

import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.ChildTrialInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 家长绑定的一个孩子：学生信息、会员账户和当前选中标记
 * vipLevel：0 非会员，1 体验会员，2 学霸(金)会员，3 基础(银)会员
 */
public class ChildInfo implements Serializable {

    /**
     * Java serialization checks this id, so changing it makes previously serialized instances fail
     * to load.
     */
    private static final long serialVersionUID = 1L;

    /** 学生信息 */
    private User user;

    /** 会员账户 */
    private Account account;

    /** 班级id */
    private String classId;

    /** 班级名称 */
    private String className;

    /** 年级编码，"09" 初三，"12" 高三 */
    private String gradeCode;

    /** 是否会员 */
    private boolean isVIP;

    /** 是否为当前选中的孩子 */
    private boolean change;

    /** 所在学校是否收费 */
    private boolean charge;

    /** 所在学校是否同时提供基础和学霸两种套餐 */
    private boolean coexist;

    /** 是否为简易会员学校 */
    private boolean simpleVipSchool;

    /** 是否为毕业年级 */
    private boolean graduateGrade;

    /** 是否在高考地区，"1" 是 */
    private String isNCEEAREA;

    /** 是否有可领取的体验会员 */
    private boolean hasTrial;

    /** 体验券列表 */
    private List<ChildTrialInfo> trialList;

    public User getUser() {
        return user;
    }

    public Account getAccount() {
        return account;
    }

    /**
     * Every level-based check below reads through account on each call, so replacing it changes
     * all of their results at once.
     */
    public void setAccount(Account account) {
        this.account = account;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public boolean isVIP() {
        return isVIP;
    }

    public void setVIP(boolean isVIP) {
        this.isVIP = isVIP;
    }

    public boolean isChange() {
        return change;
    }

    /**
     * Setting this does not clear the flag on other children; CustomUserInfo takes the first child
     * with the flag set as current.
     */
    public void setChange(boolean change) {
        this.change = change;
    }

    public boolean isCharge() {
        return charge;
    }

    public boolean isCoexist() {
        return coexist;
    }

    public boolean isSimpleVipSchool() {
        return simpleVipSchool;
    }

    public boolean isGraduateGrade() {
        return graduateGrade;
    }

    public String getIsNCEEAREA() {
        return isNCEEAREA;
    }

    public boolean isHasTrial() {
        return hasTrial;
    }

    public List<ChildTrialInfo> getTrialList() {
        return trialList;
    }

    public void setTrialList(List<ChildTrialInfo> trialList) {
        this.trialList = trialList;
    }

    /** 会员等级，没有会员信息时为0 */
    public int getVipLevel() {
        // A missing account or VipInfo yields 0, the documented non-member level, instead of a
        // NullPointerException.
        if (account == null || account.getVipInfo() == null) {
            return 0;
        }
        return account.getVipInfo().getVipLevel();
    }

    /** 会员到期时间（毫秒），没有会员信息时为0 */
    public long getVipEndTime() {
        // Uses the same null guard as getVipLevel; 0 here means no end time is known.
        if (account == null || account.getVipInfo() == null) {
            return 0;
        }
        return account.getVipInfo().getVipEndTime();
    }

    /** 体验会员 */
    public boolean isExperienceVip() {
        // The level alone is not enough: a child with level 1 but isVIP false is not counted as an
        // experience member.
        return isVIP && getVipLevel() == 1;
    }

    /** 正式会员（基础或学霸） */
    public boolean isFormalVip() {
        // Levels 2 and 3 both count; for example, level 3 with isVIP true gives true here and also
        // from isSilverVip.
        return isVIP && getVipLevel() > 1;
    }

    /** 学霸(金)会员 */
    public boolean isGoldVip() {
        return isVIP && getVipLevel() == 2;
    }

    /** 基础(银)会员 */
    public boolean isSilverVip() {
        return isVIP && getVipLevel() == 3;
    }

    /**
     * 学生信息
     */
    public static class User implements Serializable {

        private static final long serialVersionUID = 1L;

        /** 学生用户id */
        private String id;

        /** 学生姓名 */
        private String name;

        /** 学号 */
        private String code;

        /** 头像地址 */
        private String avatar;

        /** 学校 */
        private School school;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getAvatar() {
            return avatar;
        }

        public School getSchool() {
            return school;
        }
    }

    /**
     * 学校信息
     */
    public static class School implements Serializable {

        private static final long serialVersionUID = 1L;

        private String schoolId;

        private String schoolName;

        public String getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }
    }

    /**
     * 会员账户
     */
    public static class Account implements Serializable {

        private static final long serialVersionUID = 1L;

        /** 学生用户id */
        private String userId;

        /** 会员信息 */
        private VipInfo vipInfo;

        public String getUserId() {
            return userId;
        }

        /**
         * May return null; ChildInfo guards for that before reading the level or end time.
         */
        public VipInfo getVipInfo() {
            return vipInfo;
        }
    }
}
