/*
 * Serializable model of the signed-in parent: login token, parent profile and the bound children.
 * The current child is not stored separately. It is found on each call by scanning for the first
 * child whose change flag is set. The id and name helpers build on that lookup and return an empty
 * string when no child is selected.
 */
package com.iflytek.elpmobile.parentassistant.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 登录后的家长信息：令牌、家长资料和绑定的孩子列表
 */
public class CustomUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 登录令牌 */
    private String token;

    /** 家长资料 */
    private UserInfo userInfo;

    /** 绑定的孩子 */
    private ArrayList<ChildInfo> childrens;

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** 家长用户id */
    public String getUserId() {
        // With no profile loaded, this returns null instead of throwing.
        return userInfo == null ? null : userInfo.id;
    }

    /** 家长手机号 */
    public String getMobile() {
        return userInfo == null ? null : userInfo.mobile;
    }

    public void setMobile(String mobile) {
        // Creates the profile on demand, so a mobile number can be recorded before any profile
        // exists.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.mobile = mobile;
    }

    /** 孩子列表，没有孩子时为空列表 */
    public ArrayList<ChildInfo> getChildrens() {
        // Replaces a null list with an empty one, so callers can add to or iterate the result
        // directly; the stored list itself is returned.
        if (childrens == null) {
            childrens = new ArrayList<ChildInfo>();
        }
        return childrens;
    }

    /** 当前孩子（标记为 change 的孩子）的序号，没有时为-1 */
    public int getCurrChildIndex() {
        ArrayList<ChildInfo> list = getChildrens();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChange()) {
                return i;
            }
        }
        return -1;
    }

    /** 当前孩子，没有时为null */
    public ChildInfo getCurrChild() {
        int index = getCurrChildIndex();
        // childrens is read directly here because getCurrChildIndex already called getChildrens,
        // which made the field non-null.
        return index < 0 ? null : childrens.get(index);
    }

    /** 当前孩子的学生id，没有当前孩子时为空串 */
    public String getCurrChildId() {
        ChildInfo child = getCurrChild();
        // Assumes the selected child has a non-null user; only the no-child case falls back to the
        // empty string.
        return child == null ? "" : child.getUser().getId();
    }

    /** 当前孩子的姓名，没有当前孩子时为空串 */
    public String getCurrChildName() {
        ChildInfo child = getCurrChild();
        return child == null ? "" : child.getUser().getName();
    }

    /**
     * 家长资料
     */
    public static class UserInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /** 家长用户id */
        private String id;

        /** 手机号 */
        private String mobile;

        /** 头像地址 */
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
