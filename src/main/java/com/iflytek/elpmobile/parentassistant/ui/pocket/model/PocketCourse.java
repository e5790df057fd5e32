/*
 * Serializable course record with one field per property and plain getters and setters, filled
 * from JSON by Gson elsewhere in the package. Two getters rescale their stored value on the way
 * out. Because of this, a price read back through its getter differs from what was stored, while
 * every other accessor returns its field unchanged. A nested class holds one teacher's id, name
 * and picture.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.model;

import java.io.Serializable;
import java.util.List;

/**********************
 * 口袋辅导课程实体类
 **********************
 */

public class PocketCourse implements Serializable {
    // 口袋辅导ID

    private String id;
    //课程名称
    private String name;
    //课堂描述
    private String courseDesc;
    //封 面
    private String picture;
    //最大报名人数
    private int maxJoinCount;
    //开始时间
    private String beginTime;
    //结束时间
    private String endTime;
    //现价
    private int discountPrice;

    //原价
    private float price;
    //已购买数量
    private int buyCount;
    //视觉购买数量
    private int visualBuyNum;
    //模式类型
    private int modeType;
    //形式类型
    private int formType;
    //是否已购买
    private boolean isBuy;
    //学段
    private String phaseCode;
    //学科code
    private String subjectCode;
    //年级code
    private String gradeCode;
    //出版社
    private String pressCode;
    //学科名称
    private String subjectName;
    //年级名称
    private String gradeName;
    //学校id
    private String schoolId;
    //学校名称
    private String schoolName;
    //创建日期
    private String createTime;
    //老师对象
    private List<TeacherInfoList> teacherInfoList;
    //状态
    private int status;
    //创建者id
    private String createUserId;
    //the teacher id list
    private String teacherIds;
    //是否删除
    private boolean isDelete;


    /**
     * Kept apart from buyCount; nothing here derives one from the other.
     */
    public void setVisualBuyNum(int visualBuyNum) {
        this.visualBuyNum = visualBuyNum;
    }

    public int getVisualBuyNum() {
        return this.visualBuyNum;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectName() {
        return this.subjectName;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getBeginTime() {
        return this.beginTime;
    }

    /**
     * Stores the raw count with no range check; negative values pass through.
     */
    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public int getBuyCount() {
        return this.buyCount;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public String getCourseDesc() {
        return this.courseDesc;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserId() {
        return this.createUserId;
    }

    /**
     * Takes the raw integer that getCurrentPrice returns, not the scaled float from
     * getDiscountPrice.
     */
    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * Returns discountPrice unscaled, e.g. 1990 stays 1990.
     */
    public int getCurrentPrice() {
        return this.discountPrice;
    }

    /**
     * Divides the stored integer by 100 in float arithmetic, e.g. 1990 gives 19.9f; the 1.0f
     * factor keeps integer division from dropping the fraction.
     */
    public float getDiscountPrice() {
        return this.discountPrice * 1.0f / 100;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public int getFormType() {
        return this.formType;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getGradeCode() {
        return this.gradeCode;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getGradeName() {
        return this.gradeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setIsBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    /**
     * Named getIsBuy rather than isBuy, so callers must use this exact name.
     */
    public boolean getIsBuy() {
        return this.isBuy;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public boolean getIsDelete() {
        return this.isDelete;
    }

    public void setMaxJoinCount(int maxJoinCount) {
        this.maxJoinCount = maxJoinCount;
    }

    public int getMaxJoinCount() {
        return this.maxJoinCount;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public int getModeType() {
        return this.modeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setPhaseCode(String phaseCode) {
        this.phaseCode = phaseCode;
    }

    public String getPhaseCode() {
        return this.phaseCode;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPicture() {
        return this.picture;
    }

    public void setPressCode(String pressCode) {
        this.pressCode = pressCode;
    }

    public String getPressCode() {
        return this.pressCode;
    }

    /**
     * Stores the raw value; passing in the result of getPrice would scale it twice, e.g. 2500 read
     * as 25.0 and stored back reads as 0.25.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Returns the stored price divided by 100, e.g. 2500.0f gives 25.0f.
     */
    public float getPrice() {
        return this.price * 1.0f / 100;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolId() {
        return this.schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolName() {
        return this.schoolName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectCode() {
        return this.subjectCode;
    }

    /**
     * A single string, kept independently of teacherInfoList; the two are not cross-checked.
     */
    public void setTeacherIds(String teacherIds) {
        this.teacherIds = teacherIds;
    }

    public String getTeacherIds() {
        return this.teacherIds;
    }

    public void setTeacherInfoList(List<TeacherInfoList> teacherInfoList) {
        this.teacherInfoList = teacherInfoList;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this course's data.
     */
    public List<TeacherInfoList> getTeacherInfoList() {
        return this.teacherInfoList;
    }


    /**
     * Non-static inner class, so creating one in code needs an enclosing PocketCourse instance.
     */
    public class TeacherInfoList implements Serializable {
        private String id;
        private String name;
        private String teacherPic;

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

        public void setTeacherPic(String teacherPic) {
            this.teacherPic = teacherPic;
        }

        public String getTeacherPic() {
            return this.teacherPic;
        }

    }

}
