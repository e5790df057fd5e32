/*
 * Holds one student matched during quick registration. Gson maps the JSON keys onto fields of the
 * same name, and getters are the only access.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 便捷注册时按手机号、学校和姓名查到的学生
 */
public class RegisterChildInfo implements Serializable {

    /** 学生ID */
    private String id;
    /** 姓名 */
    private String name;
    /** 学号 */
    private String code;
    /** 班级名称 */
    private String className;
    /** 学校名称 */
    private String schoolName;

    /**
     * 解析学生列表，json 为 [{"id","name","code","className","schoolName"}...]；无法解析时返回 null
     */
    public static List<RegisterChildInfo> parseChildListFromJson(String json) {
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // RegisterChildInfo objects instead of generic maps.
            return new Gson().fromJson(json, new TypeToken<List<RegisterChildInfo>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            // Only malformed JSON lands here. Gson also returns null for a null or empty input, so
            // callers get null in either case.
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getClassName() {
        return className;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
