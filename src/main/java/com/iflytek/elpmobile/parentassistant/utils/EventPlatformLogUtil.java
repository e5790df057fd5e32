package com.iflytek.elpmobile.parentassistant.utils;

import android.content.Context;
import android.util.Log;

/**
 * 界面事件统计：只写本地日志，不上报
 */
public class EventPlatformLogUtil {

    private static final String TAG = "EventLog";

    /** 登录页点击登录 */
    public static void logLoginEvent(Context context) {
        onEvent(context, "login_click", null);
    }

    /** 登录页点击注册 */
    public static void logRegisterClick(Context context) {
        onEvent(context, "register_click", null);
    }

    /** 注册页返回 */
    public static void logRegisterBack(Context context) {
        onEvent(context, "register_back", null);
    }

    /** 注册页点击下一步 */
    public static void logRegisterNextClick(Context context) {
        onEvent(context, "register_next", null);
    }

    /** 注册页点击快速注册 */
    public static void logQuickRegisterClick(Context context) {
        onEvent(context, "quick_register_click", null);
    }

    /** 快速注册页返回 */
    public static void logQuickRegisterBack(Context context) {
        onEvent(context, "quick_register_back", null);
    }

    /** 快速注册页点击下一步 */
    public static void logQuickRegisterNext(Context context) {
        onEvent(context, "quick_register_next", null);
    }

    /** 快速注册页点击选择地区 */
    public static void l(Context context) {
        onEvent(context, "quick_register_region_click", null);
    }

    /** 快速注册页点击选择学校 */
    public static void o(Context context) {
        onEvent(context, "quick_register_school_click", null);
    }

    /** 选择学校页返回 */
    public static void logBackClick(Context context) {
        onEvent(context, "choose_info_back", null);
    }

    /** 选择学校页点击搜索 */
    public static void logSearchClick(Context context) {
        onEvent(context, "choose_info_search", null);
    }

    /** 选择学校页选中学校 */
    public static void r(Context context) {
        onEvent(context, "choose_info_school_selected", null);
    }

    /** 选择地区页返回 */
    public static void logBackEvent(Context context) {
        onEvent(context, "select_region_back", null);
    }

    /** 选择地区页选中区县 */
    public static void logRegionSelected(Context context) {
        onEvent(context, "select_region_selected", null);
    }

    /** 注册验证页返回 */
    public static void logVerifyBack(Context context) {
        onEvent(context, "register_verify_back", null);
    }

    /** 快速注册验证页返回 */
    public static void logQuickVerifyBack(Context context) {
        onEvent(context, "quick_register_verify_back", null);
    }

    /** 注册验证页提交 */
    public static void logRegisterSubmit(Context context) {
        onEvent(context, "register_submit", null);
    }

    /** 快速注册验证页提交 */
    public static void logQuickRegisterSubmit(Context context) {
        onEvent(context, "quick_register_submit", null);
    }

    /** 注册验证页重发验证码 */
    public static void logResendVcode(Context context) {
        onEvent(context, "register_resend_vcode", null);
    }

    /** 快速注册验证页重发验证码 */
    public static void logQuickResendVcode(Context context) {
        onEvent(context, "quick_register_resend_vcode", null);
    }

    /** 注册成功 */
    public static void logRegisterSuccess(Context context) {
        onEvent(context, "register_success", null);
    }

    /** 注册验证失败后注册成功 */
    public static void logFallbackRegisterSuccess(Context context) {
        onEvent(context, "register_fallback_success", null);
    }

    /** 非会员查看考试报告 */
    public static void recordNonVipExamView(Context context) {
        onEvent(context, "exam_view_non_vip", null);
    }

    /** 考试报告页显示浮动 QQ */
    public static void w(Context context) {
        onEvent(context, "exam_float_qq_shown", null);
    }

    /** 考试报告页点击浮动 QQ */
    public static void logQqGroupClick(Context context) {
        onEvent(context, "exam_float_qq_click", null);
    }

    /** 考试报告页点击开通会员，label 为按钮的标记 */
    public static void logOpenVipClick(Context context, String label) {
        onEvent(context, "exam_open_vip_click", label);
    }

    /** 单科报告页显示视频讲解，label 为学科名 */
    public static void logVideoTutorialShown(Context context, String label) {
        onEvent(context, "exam_video_tutorial_shown", label);
    }

    /** 点击推荐视频 */
    public static void logRecommendVideoClick(Context context) {
        onEvent(context, "recommend_video_click", null);
    }

    /** 首页点击报告横幅 */
    public static void logBkReportBannerClick(Context context) {
        onEvent(context, "homepage_report_banner_click", null);
    }

    /** 会员介绍页显示浮动 QQ */
    public static void logFloatQqShown(Context context) {
        onEvent(context, "vip_introduce_float_qq_shown", null);
    }

    /** 会员介绍页点击浮动 QQ */
    public static void logFloatQqClicked(Context context) {
        onEvent(context, "vip_introduce_float_qq_click", null);
    }

    /** 会员介绍页打开 QQ */
    public static void logQqOpenClicked(Context context) {
        onEvent(context, "vip_introduce_qq_open", null);
    }

    /** 会员介绍页延时内容显示 */
    public static void logDelayedViewShown(Context context) {
        onEvent(context, "vip_introduce_delayed_view_shown", null);
    }

    /** 会员介绍页点击查看样例 */
    public static void logCheckCanonClick(Context context) {
        onEvent(context, "vip_introduce_check_sample", null);
    }

    /** 从考前报告进入会员介绍后去支付 */
    public static void logPreReportGoPay(Context context) {
        onEvent(context, "vip_introduce_go_pay_from_pre_report", null);
    }

    /** 从推荐视频进入会员介绍后去支付 */
    public static void logRecommendVideoGoPay(Context context) {
        onEvent(context, "vip_introduce_go_pay_from_recommend_video", null);
    }

    /** 从考前报告进入的支付 */
    public static void logPayClickFromPreReport(Context context) {
        onEvent(context, "payment_click_from_pre_report", null);
    }

    /** 从推荐视频进入的支付 */
    public static void logPayClickFromRecommendVideo(Context context) {
        onEvent(context, "payment_click_from_recommend_video", null);
    }

    /** 显示考前报告 */
    public static void logPrepareExamReport(Context context) {
        onEvent(context, "prepare_exam_report_shown", null);
    }

    /** 考前报告点击会员介绍 */
    public static void logPrepareExamVipIntroduceClick(Context context) {
        onEvent(context, "prepare_exam_vip_introduce_click", null);
    }

    /** 考前报告点击卡片说明 */
    public static void logCardExplain(Context context) {
        onEvent(context, "prepare_exam_card_explain", null);
    }

    /** 考前报告点击练习 */
    public static void logPractice(Context context) {
        onEvent(context, "prepare_exam_practice", null);
    }

    /** 考前报告点击更多知识点 */
    public static void logMoreKnowledges(Context context) {
        onEvent(context, "prepare_exam_more_knowledges", null);
    }

    private static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, eventId + (label == null ? "" : " [" + label + "]") + " in " + (context == null ? null : context.getClass().getSimpleName()));
    }
}
