/*
 * Maps numeric error codes to user-facing messages held in a static map that is filled once when
 * the class loads. get looks a code up and falls back to a generic server-busy message for any
 * code not listed.
 */
package com.iflytek.elpmobile.parentassistant.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码对应的提示文字
 */
public class AppErrorConstants {

    private static final Map<Integer, String> MESSAGES = new HashMap<Integer, String>();

    static {
        MESSAGES.put(-1, "数据解析错误");
        MESSAGES.put(-1000, "网络连接失败，请检查网络");
        MESSAGES.put(408, "网络请求超时，请稍后再试");
        MESSAGES.put(1001, "该账号尚未注册");
        MESSAGES.put(1002, "密码错误");
        MESSAGES.put(1011, "该手机号暂时不能注册");
        MESSAGES.put(1014, "该学生已被其他家长绑定");
        MESSAGES.put(2002, "没有可显示的数据");
        MESSAGES.put(3001, "登录已失效，请重新登录");
        MESSAGES.put(5001, "该学生已绑定其他手机号");
        MESSAGES.put(11002, "会员信息正在生成，请稍后");
        MESSAGES.put(21001, "学生信息有误，请核对后重试");
        MESSAGES.put(21002, "该学生已被其他家长绑定");
    }

    /**
     * 错误码的提示文字，未知的错误码给出通用提示
     */
    public static String get(int code) {
        String message = MESSAGES.get(code);
        // Example: get(3001) returns the login-expired text, while get(9999) finds no entry and
        // gets the fallback.
        return message != null ? message : "服务器繁忙，请稍后再试";
    }
}
