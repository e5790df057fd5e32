package com.iflytek.elpmobile.parentassistant.utils;

import android.content.Context;

import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

/**
 * 检查用户输入，不合格时提示原因并返回 false
 */
public class InputValidator {

    private static final int PASSWORD_MIN_LENGTH = 6;
    private static final int PASSWORD_MAX_LENGTH = 16;

    /**
     * 手机号：1 开头的 11 位数字（忽略其中的空格）；showToast 为 true 时不合格会提示
     */
    public static boolean isValidPhone(Context context, String phone, boolean showToast) {
        if (StringUtils.isEmpty(phone)) {
            if (showToast) {
                ToastUtils.showTextDefault(context, "请输入手机号");
            }
            return false;
        }
        if (!phone.replace(" ", "").matches("1\\d{10}")) {
            if (showToast) {
                ToastUtils.showTextDefault(context, "请输入正确的手机号");
            }
            return false;
        }
        return true;
    }

    public static boolean isValidPhoneWithToast(Context context, String phone) {
        return isValidPhone(context, phone, true);
    }

    /**
     * 新手机号须合格且与原手机号不同
     */
    public static boolean checkNewPhoneDifferent(Context context, String oldPhone, String newPhone) {
        if (!isValidPhoneWithToast(context, newPhone)) {
            return false;
        }
        if (newPhone.replace(" ", "").equals(oldPhone)) {
            ToastUtils.showTextDefault(context, "新手机号不能与原手机号相同");
            return false;
        }
        return true;
    }

    /**
     * 密码须为 6 到 16 位
     */
    public static boolean checkPasswordValid(Context context, String password) {
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showTextDefault(context, "请输入密码");
            return false;
        }
        if (password.length() < PASSWORD_MIN_LENGTH || password.length() > PASSWORD_MAX_LENGTH) {
            ToastUtils.showTextDefault(context, "密码须为" + PASSWORD_MIN_LENGTH + "到" + PASSWORD_MAX_LENGTH + "位");
            return false;
        }
        return true;
    }

    public static boolean checkCaptchaProvided(Context context, String captcha) {
        return checkProvided(context, captcha, "请输入验证码");
    }

    public static boolean checkInviteCodeProvided(Context context, String inviteCode) {
        return checkProvided(context, inviteCode, "请输入邀请码");
    }

    public static boolean checkAccountProvided(Context context, String account) {
        return checkProvided(context, account, "请输入账号");
    }

    public static boolean checkStudentNameProvided(Context context, String studentName) {
        return checkProvided(context, studentName, "请输入学生姓名");
    }

    private static boolean checkProvided(Context context, String text, String hint) {
        if (text == null || text.trim().length() == 0) {
            ToastUtils.showTextDefault(context, hint);
            return false;
        }
        return true;
    }
}
