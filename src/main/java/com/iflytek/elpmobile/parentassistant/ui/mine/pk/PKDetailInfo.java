/*
 * Serializable holder for one PK result between two children, passed to PKDetailActivity as an
 * intent extra. The getters for correct rates and spend times never return negatives. getPkResult
 * turns the stored result code plus the role into a win flag through PkResultType.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.pk;

import java.io.Serializable;

public class PKDetailInfo implements Serializable {

    /**
     * 角色
     */
    private String role;
    /**
     * 用户A（我）答题准确率
     */
    private float childCorrectRate;

    /**
     * 用户A（我）姓名
     */
    private String childName;

    /**
     * 用户A（我）耗时(秒)
     */
    private int childSpendTime;

    /**
     * 用户B正确率
     */
    private float otherCorrectRate;

    /**
     * 用户B姓名
     */
    private String otherName;

    /**
     * 用户B耗时(秒)
     */
    private int otherSpendTime;

    /**
     * 学科
     */
    private String subject;

    /**
     * pkid
     */
    private String pkId;

    /**
     * 用户A（我）头像
     */
    private String childAvatar;
    /**
     * 用户B头像
     */
    private String otherAvatar;

    /**
     * pk时间(毫秒)
     */
    private long pkTime;

    /**
     * 输赢结果
     */
    private String pkResult;

    /**
     * 点赞的状态
     */
    private String likeStatus;

    public float getChildCorrectRate() {
        // A negative rate is clamped to 0 and written back, so the field itself is corrected on
        // first read.
        if(childCorrectRate<0){
            childCorrectRate=0;
        }
        return childCorrectRate;
    }

    public void setChildCorrectRate(float childCorrectRate) {
        this.childCorrectRate = childCorrectRate;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public int getChildSpendTime() {
        // Same clamp-and-store as the rate: a stored -5 becomes 0 for this and every later read.
        if(childSpendTime<0){
            childSpendTime=0;
        }
        return childSpendTime;
    }

    public void setChildSpendTime(int childSpendTime) {
        this.childSpendTime = childSpendTime;
    }

    public float getOtherCorrectRate() {
        // Unlike the child rate, this clamp only affects the returned value. The field keeps its
        // negative value.
        return otherCorrectRate<0?0:otherCorrectRate;
    }

    public void setOtherCorrectRate(float otherCorrectRate) {
        this.otherCorrectRate = otherCorrectRate;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public int getOtherSpendTime() {
        // Clamps and stores in the same way as getChildSpendTime.
        if(otherSpendTime<0){
            otherSpendTime=0;
        }
        return otherSpendTime;
    }

    public void setOtherSpendTime(int otherSpendTime) {
        this.otherSpendTime = otherSpendTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getChildAvatar() {
        return childAvatar;
    }

    public void setChildAvatar(String childAvatar) {
        this.childAvatar = childAvatar;
    }

    public String getOtherAvatar() {
        return otherAvatar;
    }

    public void setOtherAvatar(String otherAvatar) {
        this.otherAvatar = otherAvatar;
    }

    public long getPkTime() {
        return pkTime;
    }

    public void setPkTime(long pkTime) {
        this.pkTime = pkTime;
    }

    public boolean getPkResult() {
        // Finds the first PkResultType whose code equals pkResult and lets it decide the outcome
        // for this role. If no code matches, including when pkResult is null, the result stays
        // false, which the detail screen shows as a loss.
        boolean result=false;
        for(PkResultType type:PkResultType.values()) {
            if(type.getCode().equals(pkResult)) {
                result = type.getResult(role);
                break;
            }
        }
        return result;
    }

    public void setPkResult(String result) {
        this.pkResult = result;
    }

    public String getLikeStatus() {
        return likeStatus;
    }

    /**
     * PKDetailActivity sets this to 1 when the user likes the result, and it reads 1 as liked.
     */
    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
