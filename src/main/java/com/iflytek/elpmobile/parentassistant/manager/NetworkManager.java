/*
 * Sends the app's requests to the server. Each public method packs its arguments into
 * RequestParams or a UrlBuilder address, wraps the caller's callback in a handler class, and
 * passes both to startRequest, which POSTs through one shared HttpClient2. handleSuccess and
 * handleFailure turn a raw reply into calls on that callback. The reply is an envelope of
 * errorCode, errorInfo and result. Code 3001 starts relogin, which uses the account stored in
 * PreferenceStore, saves the new login to GlobalVariables and calls onResult(true, token) so the
 * handler can resend. Most handler classes receive copies of the request's arguments for that
 * purpose.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import org.apache.http.Header;
import org.json.JSONObject;

import android.content.Context;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.model.CustomUserInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;
import com.iflytek.elpmobile.parentassistant.net.UrlBuilder;
import com.iflytek.elpmobile.parentassistant.project.http.HttpClient2;
import com.iflytek.elpmobile.parentassistant.project.http.RequestParams;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;
import android.text.TextUtils;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ForumDataCallback;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.PostsCallback;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ReplysStatusCallback;
import com.iflytek.elpmobile.parentassistant.ui.exam.ExamFeedbackView;

/**
 * 网络管理器：应用对服务器的所有请求。
 * 服务器应答为 {"errorCode":0,"errorInfo":"","result":...}；errorCode 为 0 时把 result 交给回调，
 * 令牌失效时用保存的账号重新登录，再以 onResult(true, 新令牌) 让回调重发请求。
 */
public class NetworkManager implements IManager {
    /** 服务器地址 */
    private static final String HOST = "http://app.school-report.example/appparent/";
    /** 令牌失效的错误码 */
    public static final int ERROR_TOKEN_INVALID = 3001;

    private final Context mContext;
    /**
     * One client serves every request and upload made through this manager, which is what lets
     * cancelAll reach all of them at once.
     */
    private final HttpClient2 mHttpClient = new HttpClient2();

    public NetworkManager(Context context) {
        mContext = context;
    }

    @Override
    public ManagerType getManagerType() {
        // ManagerRegistry stores this manager under the returned key, and its getNetworkManager
        // looks it up with the same constant. Changing one without the other makes that lookup
        // return null.
        return ManagerType.NETWOTK;
    }

    /**
     * Plain concatenation. HOST already ends with a slash, so path must not start with one. For
     * example, url("region/getCities") is HOST immediately followed by region/getCities.
     */
    private static String url(String path) {
        return HOST + path;
    }

    /**
     * 发出请求，结果交给 callback
     *
     * @param url 地址
     * @param params 参数，可为 null
     */
    void startRequest(String url, RequestParams params, ObjectStatusCallback callback) {
        // Every request is a POST, whether its fields travel in params or are already part of the
        // URL. The handler is given this manager together with the callback, and modifyAvatar
        // builds the same handler for its upload.
        mHttpClient.post(url, params, new HttpStartRequestHandler(this, callback));
    }

    /**
     * The body is decoded as UTF-8 and parsed as a JSON object. errorCode is read with getInt, so
     * it is required: a missing code, a non-numeric code or non-JSON text all end in the catch
     * below. errorInfo is optional and defaults to an empty string, which the failure branch
     * relies on.
     */
    void handleSuccess(int statusCode, Header[] headers, byte[] responseBody, ObjectStatusCallback callback) {
        int errorCode;
        String errorInfo;
        String result;
        try {
            JSONObject response = new JSONObject(new String(responseBody, "UTF-8"));
            errorCode = response.getInt("errorCode");
            errorInfo = response.optString("errorInfo", "");
            Object value = response.opt("result");
            // result may be any JSON type and is flattened to text. Objects and arrays become
            // their JSON string, for example {"a":1}, and numbers become their text, for example 0
            // becomes "0". A missing result or JSON null becomes Java null, so callbacks must
            // handle null on success.
            result = value == null || value == JSONObject.NULL ? null : value.toString();
        } catch (Exception e) {
            // A parse failure is reported with the fixed code 1 and the message that
            // AppErrorConstants holds for -1. The server's own code, if there was one, is lost,
            // and nothing further runs for this reply.
            callback.onFailure(1, AppErrorConstants.get(-1));
            return;
        }
        if (errorCode == 0) {
            callback.onSuccess(result);
        } else if (errorCode == ERROR_TOKEN_INVALID) {
            relogin(callback, errorInfo);
        } else {
            // Handlers derived from AsyncResponseHandler get the error reply's result stored on
            // them before onFailure, so they can read data the server attached to a failure. Other
            // callback types see only the code and message.
            if (callback instanceof AsyncResponseHandler) {
                ((AsyncResponseHandler) callback).result = result;
            }
            // An empty errorInfo falls back to the app's own message table. For example,
            // {"errorCode":5,"errorInfo":""} becomes onFailure(5, AppErrorConstants.get(5)), while
            // a non-empty errorInfo is passed through as the server wrote it.
            callback.onFailure(errorCode, errorInfo.length() > 0 ? errorInfo : AppErrorConstants.get(errorCode));
        }
    }

    void handleFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error,
            ObjectStatusCallback callback) {
        // Status code, headers, body and cause are all discarded here. Any failure routed to this
        // method reaches the caller as the single code -1000 with its table message.
        callback.onFailure(-1000, AppErrorConstants.get(-1000));
    }

    /**
     * 令牌失效：用保存的账号和密码重新登录，成功后回调以新令牌重发请求
     */
    private void relogin(final ObjectStatusCallback callback, final String errorInfo) {
        // Both values come from preferences and default to an empty string. If either is empty, no
        // login is attempted: the callback first gets onResult(false, null), so it drops any
        // pending retry, and then the original 3001 error with the server's errorInfo.
        String account = PreferenceStore.getString("key_StudentNumber", "");
        String password = PreferenceStore.getString("key_password", "");
        if (account.length() == 0 || password.length() == 0) {
            callback.onResult(false, null);
            callback.onFailure(ERROR_TOKEN_INVALID, errorInfo);
            return;
        }
        // The relogin is an ordinary request through login, so its own reply passes through
        // handleSuccess too. If that login were itself answered with 3001, relogin would be
        // entered again.
        login(account, password, new ObjectCallback() {
            @Override
            public void onSuccess(Object result) {
                CustomUserInfo userInfo = (CustomUserInfo) result;
                GlobalVariables.setUserInfo(userInfo);
                // The user info and token are stored globally before the waiting callback resends,
                // so the retry happens after the stored login has been replaced.
                GlobalVariables.saveLoginInfo(true, null, null, userInfo.getToken());
                callback.onResult(true, userInfo.getToken());
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // onResult(false, null) goes first so the waiting handler can cancel its retry.
                // The error then reported is the login's own code and message, not the original
                // 3001.
                callback.onResult(false, null);
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    // ---------------------------------------------------------------- 账号

    /**
     * 账号密码登录
     */
    public void login(String account, String password, ObjectCallback callback) {
        // Account and password travel inside the URL built by UrlBuilder, so params is null.
        // SessionRetryCallback receives both as well, which relogin relies on because it calls
        // this method with the stored credentials.
        startRequest(UrlBuilder.getLoginUrl(account, password), null,
                new SessionRetryCallback(this, account, password, callback));
    }
    // ---------------------------------------------------------------- 登录与注册

    /**
     * 手机号加短信验证码登录，结果为 CustomUserInfo
     */
    public void loginByVerifyCode(String mobile, String code, ObjectCallback callback) {
        // No token is sent. The same holds for every home/ request from here through regByMobile,
        // in contrast to the user/, child/ and report requests further down.
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("code", code);
        startRequest(url("home/loginByVerifyCode"), params, new LoginByVerCodeCallback(this, mobile, code, callback));
    }

    /**
     * 向手机号发送短信验证码（无需登录）
     *
     * @param type 验证码用途，如 applogin、appfindpwd、appcommon
     */
    public void requestVerifyCode(String type, String mobile, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("mobile", mobile);
        // Both fields are handed to TwoStringRequestCallback in the order they are sent, type
        // first, then mobile.
        startRequest(url("home/sendVerifyCode"), params, new TwoStringRequestCallback(this, type, mobile, callback));
    }

    /**
     * 校验手机号收到的验证码，通过后返回该手机号的账号和孩子的密码
     */
    public void checkVerifyCode(String mobile, String code, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("code", code);
        // The server returns account data in the result string. It is passed to the caller as
        // text, so the caller parses it.
        startRequest(url("home/checkVerifyCode"), params, new TwoStringFetchCallback(this, mobile, code, callback));
    }

    /**
     * 找回密码前检查手机号是否已注册
     */
    public void checkMobile(String mobile, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        // Only the mobile number is sent. Whether it is already registered is carried in the
        // envelope's result or error code, which the handler forwards.
        startRequest(url("home/checkMobile"), params, new StringRequestCallback(this, mobile, callback));
    }

    /**
     * 凭短信验证码重设密码（忘记密码）
     */
    public void resetPassword(String mobile, String code, String password, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        // All three values are sent as form fields in one request. ThreeStringCallback keeps them
        // in the same order: mobile, code, password.
        startRequest(url("home/resetPassword"), params, new ThreeStringCallback(this, mobile, code, password, callback));
    }

    /**
     * 注册前校验孩子账号和姓名，通过后向家长手机发送注册验证码
     */
    public void sendRegisterVcode(String mobile, String loginName, String realName, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("loginName", loginName);
        params.put("realName", realName);
        // loginName and realName are both checked by the server before it sends a code. A mismatch
        // comes back as a non-zero errorCode and reaches onFailure with the server's errorInfo
        // when one is given.
        startRequest(url("home/sendRegisterVcode"), params,
                new ErrorMessageCallback(this, mobile, loginName, realName, callback));
    }

    /**
     * 用孩子账号注册家长账号，结果为 CustomUserInfo
     */
    public void register(String mobile, String code, String password, String loginName, String realName,
            ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        params.put("loginName", loginName);
        params.put("realName", realName);
        // Five String arguments in a row. The form keys name each field, but callers must keep the
        // declared order: mobile, code, password, loginName, realName. AccountInfoCallback
        // receives them in that order.
        startRequest(url("home/register"), params,
                new AccountInfoCallback(this, mobile, code, password, loginName, realName, callback));
    }

    /**
     * 快速注册第一步：按学校和姓名查找孩子，结果为孩子列表
     */
    public void quickRegister(String mobile, String schoolId, String realName, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("schoolId", schoolId);
        params.put("realName", realName);
        // This four-argument quickRegister and the six-argument one below share a name and differ
        // only in arity. This one posts to home/queryRegisterChildren and sends schoolId, while
        // the other one registers.
        startRequest(url("home/queryRegisterChildren"), params,
                new ThreeStringSubmitCallback(this, mobile, schoolId, realName, callback));
    }

    /**
     * 快速注册：确认选中的孩子可以注册
     */
    public void confirmChild(String mobile, String schoolId, String realName, String childId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("schoolId", schoolId);
        params.put("realName", realName);
        params.put("childId", childId);
        // Carries the same three fields as the children query plus the chosen childId.
        startRequest(url("home/confirmChild"), params,
                new FourStringSubmitCallback(this, mobile, schoolId, realName, childId, callback));
    }

    /**
     * 快速注册：向家长手机发送注册验证码
     */
    public void sendQuickRegisterVcode(String mobile, String schoolId, String realName, String childId,
            ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("schoolId", schoolId);
        params.put("realName", realName);
        params.put("childId", childId);
        // Sends exactly the same four fields as confirmChild. Only the path and the handler class
        // differ.
        startRequest(url("home/sendQuickRegisterVcode"), params,
                new MessageFallbackCallback(this, mobile, schoolId, realName, childId, callback));
    }

    /**
     * 快速注册：凭验证码注册家长账号，结果为 CustomUserInfo
     */
    public void quickRegister(String mobile, String code, String password, String childId, String realName,
            ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        params.put("childId", childId);
        params.put("realName", realName);
        // The six-argument overload. Unlike the query form it sends code, password and childId and
        // no schoolId, and the handler receives the five values in the order they are sent.
        startRequest(url("home/quickRegister"), params,
                new ParsedUserInfoCallback(this, mobile, code, password, childId, realName, callback));
    }

    /**
     * 申诉：孩子已被其他手机号绑定时，校验孩子账号后向家长手机发送验证码
     */
    public void submitAppeal(String mobile, String loginName, String password, String realName,
            ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("loginName", loginName);
        params.put("password", password);
        params.put("realName", realName);
        // AppealSubmitCallback receives all four fields, so after a token refresh it calls this
        // method again with the same values. No token field is part of the form.
        startRequest(url("home/submitAppeal"), params,
                new AppealSubmitCallback(this, mobile, loginName, password, realName, callback));
    }

    /**
     * 申诉注册：凭验证码注册家长账号并改绑孩子，结果为 CustomUserInfo
     *
     * @param password 家长账号的新密码
     * @param childPassword 孩子账号的密码
     */
    public void submitAppealAccount(String mobile, String code, String password, String loginName,
            String childPassword, String realName, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        params.put("loginName", loginName);
        params.put("childPassword", childPassword);
        params.put("realName", realName);
        // Six String arguments in a row, with password and childPassword three places apart.
        // Callers must keep the declared order. The handler receives them in that same order.
        startRequest(url("home/submitAppealAccount"), params, new ExtendedUserInfoCallback(this, mobile, code,
                password, loginName, childPassword, realName, callback));
    }

    /**
     * 手机号注册家长账号，结果为 CustomUserInfo
     */
    public void regByMobile(String mobile, String password, String code, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("code", code);
        // The argument order here is mobile, password, code, while register and resetPassword take
        // code before password. The form keys keep the server side unaffected, but positional
        // callers are not.
        startRequest(url("home/regByMobile"), params, new UserInfoCallback(this, mobile, password, code, callback));
    }

    // ---------------------------------------------------------------- 地区与学校

    /**
     * 获取省份列表
     */
    public void getProvinces(ObjectCallback callback) {
        // The only region request with no fields at all, so params is null.
        startRequest(url("region/getProvinces"), null, new SimpleCallback(this, callback));
    }

    /**
     * 获取省份下的城市列表
     */
    public void getCities(String provinceId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("provinceId", provinceId);
        // Each region level sends only the ID chosen one level up: provinceId, then cityId, then
        // regionId for schools, then schoolId. None of the region/ requests sends a token.
        startRequest(url("region/getCities"), params, new IdCallback(this, provinceId, callback));
    }

    /**
     * 获取城市下的区县列表
     */
    public void getDistricts(String cityId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        startRequest(url("region/getDistricts"), params, new RemoveIdCallback(this, cityId, callback));
    }

    /**
     * 获取区县内的学校列表
     */
    public void querySchools(String regionId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("regionId", regionId);
        // The same regionId feeds querySchoolsByKeyword, which adds only a keyword field.
        startRequest(url("region/getSchools"), params, new OneStringFetchCallback(this, regionId, callback));
    }

    /**
     * 按名称关键字搜索区县内的学校
     */
    public void querySchoolsByKeyword(String regionId, String keyword, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("regionId", regionId);
        params.put("keyword", keyword);
        // The keyword is passed through unchanged. The handler receives regionId and keyword in
        // the order they are sent.
        startRequest(url("region/searchSchools"), params,
                new TwoStringUpdateCallback(this, regionId, keyword, callback));
    }

    /**
     * 获取学校的年级列表
     */
    public void getGrades(String schoolId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("schoolId", schoolId);
        // schoolId is the only field. getClazzs then pairs the same schoolId with a gradeCode.
        startRequest(url("region/getGrades"), params, new OneStringLoadCallback(this, schoolId, callback));
    }

    /**
     * 获取学校某年级的班级列表
     */
    public void getClazzs(String schoolId, String gradeCode, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("schoolId", schoolId);
        params.put("gradeCode", gradeCode);
        // Both fields are forwarded to TwoStringVerifyCallback, schoolId first.
        startRequest(url("region/getClazzs"), params, new TwoStringVerifyCallback(this, schoolId, gradeCode, callback));
    }

    // ---------------------------------------------------------------- 孩子

    /**
     * 用孩子的账号和密码绑定孩子，结果为孩子信息（ChildInfo 的 JSON）
     */
    public void bindChild(String token, String loginName, String password, String realName, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        // The token arrives as a parameter instead of being read from GlobalVariables. That is
        // what lets BindChildRequestCallback pass the refreshed token straight back in when it
        // retries.
        params.put("token", token);
        params.put("loginName", loginName);
        params.put("password", password);
        params.put("realName", realName);
        startRequest(url("child/bindChild"), params,
                new BindChildRequestCallback(this, loginName, password, realName, callback));
    }

    /**
     * 用邀请码绑定孩子，结果为孩子信息（ChildInfo 的 JSON）
     */
    public void bindChildByInvitationCode(String token, String invitationCode, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("invitationCode", invitationCode);
        // The handler receives only invitationCode, not the token.
        startRequest(url("child/bindChildByInvitationCode"), params,
                new SingleIdCallback(this, invitationCode, callback));
    }

    /**
     * 解除与孩子的绑定
     */
    public void unbindChild(String token, String childId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        // The argument is childId but the form key is childrenId. Most child-scoped requests below
        // use that key. The handler gets childId, not the token.
        params.put("childrenId", childId);
        startRequest(url("child/unbindChild"), params, new OneStringSyncCallback(this, childId, callback));
    }

    /**
     * 把孩子设为当前孩子
     */
    public void switchChild(String token, String childId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        // Same fields and key as unbindChild. Only the path and the handler class differ.
        startRequest(url("child/switchChild"), params, new TwoStringDeleteCallback(this, childId, callback));
    }

    /**
     * 加载孩子的体验券列表（切换孩子后）
     */
    public void loadChildData(String token, String childId, ObjectStatusCallback callback) {
        // Builds no request of its own. requestTrialList and getChildTrialList forward the same
        // way, so the request is defined only in getUserItems.
        getUserItems(token, childId, callback);
    }

    /**
     * 获取一个孩子的信息（ChildInfo 的 JSON）
     */
    public void getChildInfo(String token, String childId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        // The handler gets childId alone. The ChildInfo JSON arrives as the result string.
        startRequest(url("child/getChildInfo"), params, new OptionalIdCallback(this, childId, callback));
    }

    /**
     * 获取家长账号已绑定的孩子列表
     */
    public void getBindChildren(String token, String userId, String mobile, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("mobile", mobile);
        // userId and mobile are both sent alongside the token, and the handler receives them in
        // that order.
        startRequest(url("child/getBindChildren"), params, new DelegatingStringCallback(this, userId, mobile, callback));
    }

    // ---------------------------------------------------------------- 账号信息

    /**
     * 登录后查询家长的孩子是否被别的手机号改绑（解绑提示）
     */
    public void requestUserInfo(String token, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        // Only the token is sent. The path is the bind-child hint endpoint, and the handler
        // receives just the callback.
        startRequest(url("user/getBindChildHint"), params, new NoArgCallback(this, callback));
    }

    /**
     * 获取家长账号信息
     */
    public void getUserAccount(String token, String userId, String childId, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("childrenId", childId);
        // Takes an ObjectStatusCallback, unlike most account requests. childId goes under the
        // childrenId key.
        startRequest(url("user/getUserAccount"), params, new TwoStringChainedCallback(this, userId, childId, callback));
    }

    /**
     * 获取家长对孩子某次考试报告的反馈
     */
    public void getUserFeedback(String userId, String childId, String examId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("childrenId", childId);
        params.put("examId", examId);
        // Unlike the other user/ requests, no token is sent. userId, childId and examId identify
        // the feedback.
        startRequest(url("user/getUserFeedback"), params,
                new ThreeStringAltCallback(this, userId, childId, examId, callback));
    }

    /**
     * 获取系统配置项的值
     */
    public void getSysConfig(String key, String token, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("key", key);
        params.put("token", token);
        // key comes before token here, the reverse of most methods. Only key reaches the handler.
        startRequest(url("home/getSysConfig"), params, new OneStringDataCallback(this, key, callback));
    }

    /**
     * 获取启动页图片地址
     */
    public void getConfigs(ObjectCallback callback) {
        // The whole address comes from UrlBuilder, so no fields are posted and no token is
        // involved.
        startRequest(UrlBuilder.getStartPageUrl(), null, new SplashPicCallback(this, callback));
    }

    /**
     * 获取发给用户的透传（自定义推送）消息，原样交回服务器的结果
     */
    public void requestPassThrough(String token, String userId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("userId", userId);
        // The server's result is forwarded as text. userId is the only argument kept by the
        // handler.
        startRequest(url("user/getPassThroughMessages"), params, new PassThroughCallback(this, userId, callback));
    }

    // ---------------------------------------------------------------- 密码、手机号与头像

    /**
     * 向登录用户的手机发送短信验证码
     *
     * @param type 验证码用途，如 appchange
     */
    public void sendSms(String type, String token, String mobile, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("token", token);
        params.put("mobile", mobile);
        // The token is sent as well as the mobile number, unlike requestVerifyCode. The handler
        // keeps type and mobile.
        startRequest(url("user/sendSms"), params, new TwoStringReplyCallback(this, type, mobile, callback));
    }

    /**
     * 凭短信验证码修改登录用户的密码
     */
    public void modifyPwd(String token, String code, String password, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("code", code);
        params.put("password", password);
        // code and password reach the handler, but the token does not.
        startRequest(url("user/modifyPwd"), params, new TwoStringLikeCallback(this, code, password, callback));
    }

    /**
     * 验证手机号后为该账号设置新密码（解绑找回账号后）
     */
    public void modifyPassword(String token, String mobile, String password, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("mobile", mobile);
        params.put("password", password);
        // Same shape as modifyPwd, but the server checks mobile instead of an SMS code.
        startRequest(url("user/modifyPassword"), params, new TwoStringCallback(this, mobile, password, callback));
    }

    /**
     * 向要换成的新手机号发送短信验证码
     *
     * @param type 验证码用途，如 appupdatemobile
     */
    public void requestSmsCode(String token, String type, String mobile, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("type", type);
        params.put("mobile", mobile);
        // The parameter order is token, type, mobile, which differs from sendSms (type, token,
        // mobile). This handler, unlike most, also receives the token.
        startRequest(url("user/sendUpdateMobileSms"), params,
                new StringResultCallback(this, token, type, mobile, callback));
    }

    /**
     * 凭短信验证码更换登录用户的手机号
     */
    public void changeMobile(String token, String mobile, String code, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("mobile", mobile);
        params.put("code", code);
        // mobile and code are kept by the handler. The token is sent but not kept.
        startRequest(url("user/changeMobile"), params, new TokenCallback(this, mobile, code, callback));
    }

    /**
     * 上传新头像，结果为头像地址
     *
     * @param imagePath 头像图片文件的路径
     */
    public void modifyAvatar(String token, String imagePath, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        // Goes through upload instead of startRequest, so it builds its HttpStartRequestHandler
        // here. The file at imagePath travels with the token field, and the inner handler also
        // receives imagePath.
        mHttpClient.upload(url("user/modifyAvatar"), params, imagePath,
                new HttpStartRequestHandler(this, new StringResultAltCallback(this, imagePath, callback)));
    }

    // ---------------------------------------------------------------- 通知与消息

    /**
     * 分页获取孩子收到的通知，结果为 List&lt;ReceiveDTO&gt;
     */
    public void getNoticeList(String token, String userId, int pageIndex, int pageSize, ObjectCallback callback) {
        // Every value, the token included, is encoded in the URL by UrlBuilder, so params is null.
        // The handler keeps userId and the two page numbers.
        startRequest(UrlBuilder.getNoticeIndexUrl(token, userId, pageIndex, pageSize), null,
                new ReceiveListCallback(this, userId, pageIndex, pageSize, callback));
    }

    /**
     * 回复一条通知
     */
    public void replyNotice(String token, String userId, String informId, String informContentId, String content,
            String sendUserId, String createTime, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("informId", informId);
        params.put("informContentId", informContentId);
        params.put("content", content);
        params.put("sendUserId", sendUserId);
        params.put("createTime", createTime);
        // Seven form fields. Every one except the token is copied into ProfileUpdateCallback in
        // the same order it is sent.
        startRequest(url("notice/replyNotice"), params, new ProfileUpdateCallback(this, userId, informId,
                informContentId, content, sendUserId, createTime, callback));
    }

    /**
     * 对通知反馈“知道了”，成功时结果为 0
     */
    public void sendFeedback(String token, String userId, String informContentId, String sendUserId,
            String createTime, Boolean isKnow, ObjectCallback callback) {
        // URL-built like getNoticeList. isKnow, a Boolean object, is handed to UrlBuilder as it
        // is.
        startRequest(UrlBuilder.addReplyUrl(token, userId, informContentId, sendUserId, createTime, isKnow), null,
                new ActionCallback(this, userId, informContentId, sendUserId, createTime, isKnow, callback));
    }

    /**
     * 分页获取消息中心的消息
     */
    public void getMessages(String token, String userId, int pageIndex, int pageSize,
            ObjectStatusCallback callback) {
        // Pages like getNoticeList but takes an ObjectStatusCallback and a different UrlBuilder
        // address.
        startRequest(UrlBuilder.getNoticesUrl(token, userId, pageIndex, pageSize), null,
                new IntPairRequestCallback(this, userId, pageIndex, pageSize, callback));
    }

    // ---------------------------------------------------------------- 日记

    /**
     * 为孩子发表某一天的日记
     *
     * @param isSend 1 为同时发给孩子
     */
    public void addDiary(String token, String childId, String content, int isSend, String year, String month,
            String day, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("content", content);
        // isSend is an int written as decimal text, so 1 becomes "1". year, month and day are
        // already Strings and are sent as given.
        params.put("isSend", String.valueOf(isSend));
        params.put("year", year);
        params.put("month", month);
        params.put("day", day);
        startRequest(url("diary/addDiary"), params,
                new FiveStringIntRequestCallback(this, childId, content, isSend, year, month, day, callback));
    }

    /**
     * 获取某一天的日记，没有日记时结果为空串
     */
    public void getDiaryDetails(String token, String childId, String year, String month, String day,
            ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("year", year);
        params.put("month", month);
        params.put("day", day);
        // Sends the same five fields as deleteDiaryByTime. Only the path and the handler class
        // differ.
        startRequest(url("diary/getDiaryDetails"), params,
                new FourStringRequestCallbackB(this, childId, year, month, day, callback));
    }

    /**
     * 删除某一天的日记
     */
    public void deleteDiaryByTime(String token, String childId, String year, String month, String day,
            ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("year", year);
        params.put("month", month);
        params.put("day", day);
        // Deletes by date rather than by diary ID, so the year, month and day must match the ones
        // used when the diary was added.
        startRequest(url("diary/deleteDiaryByTime"), params,
                new FourStringRequestCallback(this, childId, year, month, day, callback));
    }

    /**
     * 获取某月写了日记的日子
     */
    public void getDiaryStatusByMonth(String token, String childId, String year, String month,
            ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("year", year);
        params.put("month", month);
        // Identical to the day-level requests except that day is left out.
        startRequest(url("diary/getDiaryStatusByMonth"), params,
                new ThreeStringRequestCallback(this, childId, year, month, callback));
    }

    // ---------------------------------------------------------------- PK

    /**
     * 分页获取孩子的 PK 记录
     */
    public void getPkList(String token, String childId, int pageIndex, int pageSize, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        // Page values are sent as decimal text: pageIndex 2 and pageSize 20 become "2" and "20".
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        startRequest(url("pk/getPkList"), params, new PagedRequestCallback(this, childId, pageIndex, pageSize, callback));
    }

    /**
     * 获取某时刻之后孩子新的 PK 数
     *
     * @param lastTime 上次查看 PK 列表的时刻
     */
    public void requestPkUnreadCount(String token, String childId, String lastTime, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("lastTime", lastTime);
        // lastTime is passed through as the caller's String. Only childId and lastTime reach the
        // handler.
        startRequest(url("pk/getNewPkCount"), params, new ChildCallback(this, childId, lastTime, callback));
    }

    /**
     * 给孩子的一次 PK 点赞，callback 可为 null
     */
    public void sendLike(String token, String childId, String pkId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("pkId", pkId);
        // A PasswordCallback wrapper is created even when callback is null. handleSuccess and
        // handleFailure act on that wrapper, not on the raw callback.
        startRequest(url("pk/sendLike"), params, new PasswordCallback(this, childId, pkId, callback));
    }

    // ---------------------------------------------------------------- 行为日志

    /**
     * 记录学生在某科上的行为，成功时结果为 0
     */
    public void sendSimpleAction(String token, String studentId, String subjectId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("studentId", studentId);
        params.put("subjectId", subjectId);
        // The handler keeps studentId and subjectId but not the token.
        startRequest(url("log/sendSimpleAction"), params, new SimpleActionCallback(this, studentId, subjectId, callback));
    }

    /**
     * 记录学生在班级某科上的行为（无需登录）
     */
    public void sendClassAction(String studentId, String classId, String subjectId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("studentId", studentId);
        params.put("classId", classId);
        params.put("subjectId", subjectId);
        // The only log/ request without a token field, so it can be sent without a login.
        startRequest(url("log/sendClassAction"), params,
                new ClassActionCallback(this, studentId, classId, subjectId, callback));
    }

    /**
     * 记录学生在某次考试某科上的行为，成功时结果为 0
     */
    public void sendExamAction(String token, String studentId, String classId, String schoolId, String subjectId,
            String examId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("studentId", studentId);
        params.put("classId", classId);
        params.put("schoolId", schoolId);
        params.put("subjectId", subjectId);
        params.put("examId", examId);
        // Six fields follow the token in the order they are declared. ExamActionCallback receives
        // them in the same order.
        startRequest(url("log/sendExamAction"), params,
                new ExamActionCallback(this, studentId, classId, schoolId, subjectId, examId, callback));
    }

    // ---------------------------------------------------------------- 论坛评论

    /**
     * 在帖子下发表评论
     *
     * @param childId 当前孩子
     * @param threadId 帖子
     */
    public void bindParent(String token, String childId, String content, String threadId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("content", content);
        params.put("threadId", threadId);
        // Posts to social/addComment. childId goes under childrenId, and the handler receives
        // childId, content and threadId.
        startRequest(url("social/addComment"), params, new LoginCallback(this, childId, content, threadId, callback));
    }

    // ---------------------------------------------------------------- 请求控制

    /**
     * 取消所有未完成的请求，它们的结果不再交给回调
     */
    public void cancelAll() {
        // Cancels at the client level, so requests started from any screen through this manager
        // stop, not only the caller's.
        mHttpClient.cancelAll();
    }

    // ---------------------------------------------------------------- 成绩报告

    /**
     * 获取考试总体成绩单（各科分数与排名、提示）
     */
    public void getScoreReport(String token, String childId, String examId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("examId", examId);
        // Goes to the report/exam/getIntroduction path. The handler keeps childId and examId.
        startRequest(url("report/exam/getIntroduction"), params,
                new ReportIntroductionCallback(this, childId, examId, callback));
    }

    /**
     * 获取考试的分数等级
     */
    public void requestScoreLevel(String token, String childId, String examId, ObjectCallback callback) {
        // URL-built: token, childId and examId are all placed in the address, so params is null.
        startRequest(UrlBuilder.getExamScoreLevelUrl(token, childId, examId), null,
                new ScoreLevelCallback(this, childId, examId, callback));
    }

    /**
     * 获取考试的成绩总结与建议
     *
     * @param lagSubject 薄弱学科，可为 null
     * @param lostScoreInfo 失分信息（JSON 文本）
     */
    public void requestScoreSummary(String token, String childId, String examId, String[] lagSubject,
            String lostSubject, String lostScoreInfo, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("examId", examId);
        // Joins the array with commas: {"math","physics"} becomes "math,physics". A null array
        // puts a null value under lagSubject rather than an empty string.
        params.put("lagSubject", lagSubject == null ? null : TextUtils.join(",", lagSubject));
        params.put("lostSubject", lostSubject);
        params.put("lostScoreInfo", lostScoreInfo);
        // The token, childId and examId travel twice, once in the UrlBuilder address and once as
        // form fields. The analysis fields travel only in the form.
        startRequest(UrlBuilder.getExamSummaryUrl(token, childId, examId), params,
                new ScoreSummaryCallback(this, childId, examId, lagSubject, lostSubject, lostScoreInfo, callback));
    }

    /**
     * 获取整场考试的失分信息
     *
     * @param type 失分类型，空串为全部
     */
    public void requestLostScore(String token, String childId, String examId, String type, ObjectCallback callback) {
        // type is passed to UrlBuilder as given. The handler receives it after childId and examId.
        startRequest(UrlBuilder.getLostScoreInfoUrl(token, childId, examId, type), null,
                new LostScoreCallback(this, childId, examId, type, callback));
    }

    /**
     * 获取单科的失分信息
     */
    public void getSingleLostScore(String token, String childId, String subjectCode, String examId,
            String gradeCode, String type, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("subjectCode", subjectCode);
        params.put("examId", examId);
        params.put("gradeCode", gradeCode);
        params.put("type", type);
        // Six fields, with subjectCode placed before examId. The handler receives them in that
        // same order.
        startRequest(url("report/paper/getSingleLostScore"), params,
                new SingleLostScoreCallback(this, childId, subjectCode, examId, gradeCode, type, callback));
    }

    /**
     * 获取单科的难度分析
     */
    public void getSingleSummaryOfDifficulty(String token, String childId, String examId, String subjectCode,
            ObjectCallback callback) {
        // The order of examId and subjectCode shifts between layers: the method takes examId
        // first, UrlBuilder gets subjectCode first, and the handler gets examId first.
        startRequest(UrlBuilder.getSummaryOfDifficultyUrl(token, childId, subjectCode, examId), null,
                new SingleSummaryCallback(this, childId, examId, subjectCode, callback));
    }

    /**
     * 获取单科的知识点分析
     */
    public void getSummaryOfKnowledge(String token, String childId, String examId, ObjectCallback callback) {
        // Only token, childId and examId go into the URL, so no subject is selected by this
        // request.
        startRequest(UrlBuilder.getSummaryOfKnowledgeUrl(token, childId, examId), null,
                new KnowledgeSummaryCallback(this, childId, examId, callback));
    }

    /**
     * 获取整场考试的历次排名
     */
    public void getRankHistory(String token, String childId, String examId, int pageIndex, int pageSize,
            ObjectCallback callback) {
        // Page numbers go into the URL along with examId. The handler keeps all four request
        // values.
        startRequest(UrlBuilder.getRankHistoryUrl(token, childId, examId, pageIndex, pageSize), null,
                new RankHistoryCallback(this, childId, examId, pageIndex, pageSize, callback));
    }

    /**
     * 获取单科的历次排名
     */
    public void getScoreList(String token, String childId, String paperId, int pageIndex, int pageSize,
            ObjectCallback callback) {
        // Mirrors getRankHistory, but it is keyed by paperId and uses a different URL builder and
        // handler class.
        startRequest(UrlBuilder.getSubjectRankHistoryUrl(token, childId, paperId, pageIndex, pageSize), null,
                new RankHistoryCallback2(this, childId, paperId, pageIndex, pageSize, callback));
    }

    /**
     * 获取单科的失分分布（难度、题型、知识点）
     */
    public void getScoreLose(String token, String childId, String subjectId, String examId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("subjectId", subjectId);
        params.put("examId", examId);
        // subjectId, not subjectCode, identifies the subject here, sent as a form field.
        startRequest(url("report/paper/getScoreLose"), params,
                new ScoreLoseCallback(this, childId, subjectId, examId, callback));
    }

    /**
     * 获取孩子一场考试的成绩数据
     */
    public void getUserExamData(String token, String childId, String examId, ObjectCallback callback) {
        // URL-built, with no form fields. The handler keeps childId and examId.
        startRequest(UrlBuilder.getUserExamArchiveUrl(token, childId, examId), null,
                new UserExamCallback(this, childId, examId, callback));
    }

    /**
     * 获取孩子一场考试各科的成绩数据
     */
    public void getUserExamList(String token, String childId, String examId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("examId", examId);
        // Same three identifying fields as getScoreReport, but posted to a different report/exam
        // path.
        startRequest(url("report/exam/getUserExamList"), params,
                new UserExamListCallback(this, childId, examId, callback));
    }

    /**
     * 获取孩子一科试卷的答题卡图片地址
     */
    public void getUserSheet(String token, String childId, String paperId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("paperId", paperId);
        // Identified by paperId rather than examId. The answer-sheet image addresses come back in
        // the result string.
        startRequest(url("report/paper/getUserSheet"), params,
                new UserSheetCallback(this, childId, paperId, callback));
    }

    /**
     * 获取孩子的考试列表（分页）
     */
    public void requestExamList(String token, String childId, int pageIndex, int pageSize, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        // Pages are sent as decimal text, the same way as in getPkList.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        startRequest(url("report/getExamList"), params,
                new ScoreReportListRequestCallback(this, childId, pageIndex, pageSize, callback));
    }

    /**
     * 查询孩子某科的学科信息，使用当前登录的令牌
     */
    public void requestStudentSubject(String studentId, String subjectId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        // Reads the token from GlobalVariables instead of a parameter, so a logged-in user must be
        // set before calling. A null user info throws here before anything is sent.
        params.put("token", GlobalVariables.getUserInfo().getToken());
        params.put("studentId", studentId);
        params.put("subjectId", subjectId);
        startRequest(url("report/getStudentSubject"), params,
                new StudentSubjectCallback(this, studentId, subjectId, callback));
    }

    // ---------------------------------------------------------------- 签名

    /**
     * 获取家长对考试的签名
     */
    public void getSignContent(String token, String childId, String examId, ObjectCallback callback) {
        // Builds exactly the same request and handler as queryExamSignContent.
        startRequest(UrlBuilder.getSignUrl(token, childId, examId), null,
                new SignContentCallback(this, childId, examId, callback));
    }

    /**
     * 获取家长对考试的签名（考试报告页）
     */
    public void queryExamSignContent(String token, String childId, String examId, ObjectCallback callback) {
        // Identical to getSignContent, so both must change together if the signing request
        // changes.
        startRequest(UrlBuilder.getSignUrl(token, childId, examId), null,
                new SignContentCallback(this, childId, examId, callback));
    }

    /**
     * 家长在考试成绩单上签名
     */
    public void submitSign(String token, String childId, String examId, String classId, String userName,
            String content, ObjectCallback callback) {
        // ExamSubmitCallback takes classId and userName before examId, which differs from the
        // method's own order.
        startRequest(UrlBuilder.setSignUrl(token, childId, examId, classId, userName, content), null,
                new ExamSubmitCallback(this, childId, classId, userName, examId, content, callback));
    }

    /**
     * 家长在考试报告上签名（考试报告页）
     */
    public void signExam(String token, String childId, String examId, String classId, String userName,
            String content, ObjectCallback callback) {
        // Identical to submitSign, including the argument shuffle for the handler.
        startRequest(UrlBuilder.setSignUrl(token, childId, examId, classId, userName, content), null,
                new ExamSubmitCallback(this, childId, classId, userName, examId, content, callback));
    }

    // ---------------------------------------------------------------- 报告反馈

    /**
     * 查询家长对报告的满意度反馈
     */
    public void queryReportFeedback(String token, String childId, String examId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("examId", examId);
        // The handler keeps childId and examId. The token is sent but not kept.
        startRequest(url("report/getFeedback"), params, new ReportFeedbackCallback(this, childId, examId, callback));
    }

    /**
     * 提交家长对报告的满意度反馈
     *
     * @param reportKey 报告项
     * @param rate 满意度
     */
    public void submitReportFeedback(String token, String childId, String examId, String paperId, String subjectId,
            String reportKey, String rate, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("examId", examId);
        params.put("paperId", paperId);
        params.put("subjectId", subjectId);
        params.put("reportKey", reportKey);
        params.put("rate", rate);
        // One of the few handlers that also keeps the token, in first position, followed by the
        // six other fields in the order they are sent.
        startRequest(url("report/submitFeedback"), params, new SevenStringSubmitCallback(this, token, childId,
                examId, paperId, subjectId, reportKey, rate, callback));
    }

    // ---------------------------------------------------------------- 首页学情

    /**
     * 获取孩子最近一次考试
     */
    public void requestLastExam(String token, String childId, ObjectCallback callback) {
        // Builds the same request and handler as getLastExam.
        startRequest(UrlBuilder.getLastExamUrl(token, childId), null, new LastExamCallback(this, childId, callback));
    }

    /**
     * 获取孩子最近一次考试（学习动态页）
     */
    public void getLastExam(String token, String childId, ObjectCallback callback) {
        // Identical to requestLastExam.
        startRequest(UrlBuilder.getLastExamUrl(token, childId), null, new LastExamCallback(this, childId, callback));
    }

    /**
     * 获取某科考试后的闯关任务与薄弱知识点
     */
    public void requestAbilityChange(String token, String childId, String examId, String paperId,
            ObjectCallback callback) {
        // URL-built with both examId and paperId, so no form fields are posted.
        startRequest(UrlBuilder.getSubjectStudyMissionListUrl(token, childId, examId, paperId), null,
                new AbilityChangeCallback(this, childId, examId, paperId, callback));
    }

    /**
     * 获取学习动态列表（分页）
     *
     * @param cardId 动态卡片ID
     */
    public void requestLearningDynamics(String token, String childId, String cardId, int pageIndex, int pageSize,
            ObjectCallback callback) {
        // cardId and the page numbers travel in the URL. The handler keeps all four values.
        startRequest(UrlBuilder.getLearningDynamicUrl(token, childId, cardId, pageIndex, pageSize), null,
                new LearningDynamicsCallback(this, childId, cardId, pageIndex, pageSize, callback));
    }

    /**
     * 获取推荐文章列表（分页）
     */
    public void getRecommendList(String token, int pageIndex, int pageSize, ObjectCallback callback) {
        // No child ID is sent: only the token and page numbers identify the list.
        startRequest(UrlBuilder.getRecommendUrl(token, pageIndex, pageSize), null,
                new RecommendCallback(this, pageIndex, pageSize, callback));
    }

    /**
     * 获取一周的学习记录
     */
    public void getWeeklyRecords(String token, String userId, ObjectCallback callback) {
        // userId and the token go into the URL, and only userId reaches the handler.
        startRequest(UrlBuilder.getWeekRecordUrl(token, userId), null, new WeeklyRecordCallback(this, userId, callback));
    }

    // ---------------------------------------------------------------- 学情分析

    /**
     * 获取时间段内每天的做题统计
     *
     * @param startDate 开始时间（毫秒）
     * @param endDate 结束时间（毫秒）
     */
    public void getStudyStatistics(String token, String childId, long startDate, long endDate,
            ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        // Millisecond values are sent as decimal text, so 1500000000000L becomes "1500000000000".
        // The handler keeps the original longs.
        params.put("startDate", String.valueOf(startDate));
        params.put("endDate", String.valueOf(endDate));
        startRequest(url("study/getDailyStatisticsList"), params,
                new TimeRangeCallback(this, childId, startDate, endDate, callback));
    }

    /**
     * 获取某一天各学科的做题详情
     */
    public void getStudyDetail(String token, String childId, String date, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("date", date);
        // date is sent as the caller's String, without conversion.
        startRequest(url("study/getOneDayStatistics"), params, new DeviceCallback(this, childId, date, callback));
    }

    // ---------------------------------------------------------------- 备考报告

    /**
     * 获取备考报告的学科列表
     */
    public void getPrepareExamReportSubjects(String token, String childId, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        // From here on, the prepareexam/, vacation/ and exam/ requests pass the caller's callback
        // to startRequest without a wrapper. Nothing keeps the request's fields for a resend, so
        // after a token refresh any retry is up to the caller's callback.
        startRequest(url("prepareexam/getSubjects"), params, callback);
    }

    /**
     * 获取备考报告中某科的知识点掌握情况
     */
    public void getPrepareExamReportKnowledges(String token, String childId, String subjectCode,
            ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("subjectCode", subjectCode);
        // Adds subjectCode to the fields of the subject-list request.
        startRequest(url("prepareexam/getKnowledges"), params, callback);
    }

    // ---------------------------------------------------------------- 假期作业

    /**
     * 获取孩子可选的假期作业来源学校
     */
    public void getVacationSchools(String token, String childId, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        // The same two fields as the prepare-exam subject list, posted to a vacation/ path.
        startRequest(url("vacation/getSchools"), params, callback);
    }

    /**
     * 获取假期作业任务下的试卷包
     */
    public void getVacationPaperPackages(String token, String taskId, String childId, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("taskId", taskId);
        params.put("childrenId", childId);
        // taskId is placed between token and childrenId. Key order does not matter, but the
        // argument order does.
        startRequest(url("vacation/getPaperPackages"), params, callback);
    }

    // ---------------------------------------------------------------- 考试报告

    /**
     * 获取孩子的考试列表
     */
    public void queryExamList(String token, String childId, int pageIndex, int pageSize,
            ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        // Same paging fields as requestExamList, but a different path and no wrapper handler.
        startRequest(url("exam/getExamList"), params, callback);
    }

    /**
     * 考试总览：各科分数与排名
     */
    public void queryExamOutline(String token, String childId, String examId, ObjectStatusCallback callback) {
        // URL-built from token, childId and examId, and the callback is passed straight through.
        startRequest(UrlBuilder.getExamScoreAndRankUrl(token, childId, examId), null, callback);
    }

    /**
     * 单科试卷总览：分数与排名
     */
    public void queryPaperExamOutline(String token, String childId, String paperId, ObjectStatusCallback callback) {
        // Same form as queryExamOutline but keyed by paperId.
        startRequest(UrlBuilder.getPaperScoreAndRankUrl(token, childId, paperId), null, callback);
    }

    /**
     * 获取考试中试卷与学科的对应表
     */
    public void queryExamPaperList(String token, String examId, String childId, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("examId", examId);
        params.put("childrenId", childId);
        // examId comes before childId in both the arguments and the form, unlike most exam/
        // methods.
        startRequest(url("exam/getPaperList"), params, callback);
    }

    /**
     * 获取整场考试的历次排名
     */
    public void queryExamRankHistory(String token, String childId, String examId, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("examId", examId);
        // The exam-wide ranking history. The subject version below adds only a subjectId field.
        startRequest(url("exam/getRankHistory"), params, callback);
    }

    /**
     * 获取单科的历次排名
     */
    public void queryExamSubjectRankHistory(String token, String childId, String examId, String subjectId,
            ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("examId", examId);
        params.put("subjectId", subjectId);
        // Differs from queryExamRankHistory only by the subjectId field and the path.
        startRequest(url("exam/getSubjectRankHistory"), params, callback);
    }

    /**
     * 获取考试总结与各科提分建议
     *
     * @param subjects 学科列表，可为 null
     */
    public void queryExamSubjectSummary(String token, String childId, String examId, String[] subjects,
            String paperId, String subjectId, boolean addList, boolean reCal, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("examId", examId);
        // Comma-joined like lagSubject: {"math","english"} becomes "math,english", and null stays
        // null.
        params.put("subjects", subjects == null ? null : TextUtils.join(",", subjects));
        params.put("paperId", paperId);
        params.put("subjectId", subjectId);
        // Booleans are sent as "true" or "false", and so is reCal.
        params.put("addList", String.valueOf(addList));
        params.put("reCal", String.valueOf(reCal));
        startRequest(url("exam/getSubjectSummary"), params, callback);
    }

    /**
     * 获取考试（或单科）的难度分析
     */
    public void queryExamDifficulty(String token, String childId, String examId, String subjectId,
            ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("examId", examId);
        params.put("subjectId", subjectId);
        // subjectId is always added to the form, even for an exam-wide request.
        startRequest(url("exam/getDifficulty"), params, callback);
    }

    /**
     * 获取考试简介
     */
    public void queryIntroduction(String token, String childId, String examId, ObjectStatusCallback callback) {
        // URL-built introduction request, with the callback passed unwrapped.
        startRequest(UrlBuilder.getIntroductionNewUrl(token, childId, examId), null, callback);
    }

    /**
     * 获取单科的分数段分布
     */
    public void queryExamScorePhase(String token, String childId, String paperId, ObjectStatusCallback callback) {
        // Keyed by paperId only, inside the URL.
        startRequest(UrlBuilder.getSummaryOfScorePhaseUrl(token, childId, paperId), null, callback);
    }

    /**
     * 获取单科的知识点得分情况
     */
    public void querySubjectKnowledgeInfo(String token, String paperId, String childId,
            ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("paperId", paperId);
        params.put("childrenId", childId);
        // paperId comes before childId in both the arguments and the form.
        startRequest(url("exam/getSubjectKnowledgeInfo"), params, callback);
    }

    /**
     * 获取考试后需要学习的知识点
     */
    public void queryKnowledgeDetail(String token, String childId, String examId, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("examId", examId);
        // Exam-level request with the usual three fields.
        startRequest(url("exam/getKnowledgeDetail"), params, callback);
    }

    /**
     * 获取全市失分最多的十个知识点
     */
    public void queryTopTen(String token, String paperId, String childId, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("paperId", paperId);
        params.put("childrenId", childId);
        // Identified by paperId and childId, with no examId.
        startRequest(url("exam/getTopTen"), params, callback);
    }

    /**
     * 获取整场考试的失分分析
     *
     * @param type 分析类型，如 all
     */
    public void queryLostScoreInfo(String token, String childId, String examId, String type,
            ObjectStatusCallback callback) {
        // type goes into the URL as given.
        startRequest(UrlBuilder.getLostScoreInfoNewUrl(token, childId, examId, type), null, callback);
    }

    /**
     * 获取单科试卷的失分分析
     *
     * @param type 分析类型，如 difficulty
     */
    public void queryPaperLostScoreInfo(String token, String childId, String examId, String paperId, String type,
            ObjectStatusCallback callback) {
        // An empty string fills the UrlBuilder argument between paperId and type. Callers cannot
        // set that argument through this method.
        startRequest(UrlBuilder.getPaperLostScoreInfoUrl(token, childId, examId, paperId, "", type), null, callback);
    }

    /**
     * 获取单科试卷的题目分析
     */
    public void queryExamTopics(String token, String paperId, String childId, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("paperId", paperId);
        params.put("childrenId", childId);
        // paperId comes before childId, the same as in querySubjectKnowledgeInfo.
        startRequest(url("exam/getTopics"), params, callback);
    }

    /**
     * 提交一道题，查询做对后可提升的名次
     */
    public void submitExamTopic(String token, String childId, String paperId, int topicNumber, float scoreGap,
            ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("paperId", paperId);
        params.put("topicNumber", String.valueOf(topicNumber));
        // Numbers are sent as Java text: topicNumber 7 becomes "7", and scoreGap 2.5f becomes
        // "2.5" while 3f becomes "3.0".
        params.put("scoreGap", String.valueOf(scoreGap));
        startRequest(url("exam/submitTopic"), params, callback);
    }

    /**
     * 查询家长对考试报告的反馈
     */
    public void queryExamFeedback(String token, String childId, String examId, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("examId", examId);
        // The same three fields as queryReportFeedback, but on the exam/ path and with no wrapper.
        startRequest(url("exam/getFeedback"), params, callback);
    }

    /**
     * 提交家长对考试报告的反馈
     *
     * @param recommendOrder 推荐度
     * @param suggestion 建议
     * @param feedbackType 评价
     */
    public void submitExamFeedback(String token, String childId, String examId, String recommendOrder,
            String suggestion, ExamFeedbackView.ExamFeedbackType feedbackType, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("examId", examId);
        params.put("recommendOrder", recommendOrder);
        params.put("suggestion", suggestion);
        // Sends the enum constant's name. A null feedbackType throws here before the request is
        // started.
        params.put("feedback", feedbackType.name());
        startRequest(url("exam/submitFeedback"), params, callback);
    }

    /**
     * 获取题目相关的讲解视频
     */
    public void queryLeleVideosTutorial(String token, String topicId, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("topicId", topicId);
        // Only topicId identifies the videos, and no child ID is sent.
        startRequest(url("exam/getLeleVideos"), params, callback);
    }

    /**
     * 获取孩子一场考试的成绩详情（ScoreDeatil）
     */
    public void getSocialDetail(String token, String childId, String examId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("examId", examId);
        // Goes to report/exam/getScoreDetail. The handler keeps childId and examId.
        startRequest(url("report/exam/getScoreDetail"), params,
                new ScoreDetailRequestCallback(this, childId, examId, callback));
    }

    // ---------------------------------------------------------------- 家长圈

    /**
     * 分页获取圈子里的帖子
     *
     * @param ringType 圈子类型，如 schoolRing
     * @param pageIndex 页码，从 0 开始
     */
    public void getPagedItems(String token, String childId, String ringType, int pageIndex, int pageSize,
            PostsCallback callback) {
        // Everything travels in the URL, and the caller's PostsCallback is wrapped together with
        // all five request values.
        startRequest(UrlBuilder.getRingRecordsUrl(token, childId, ringType, pageIndex, pageSize), null,
                new ForumPageLoadCallback(this, childId, ringType, pageIndex, pageSize, callback));
    }

    /**
     * 分页获取帖子的回复和点赞列表
     *
     * @param threadId 帖子ID
     */
    public void getThreadReplies(String token, String childId, String threadId, int pageIndex, int pageSize,
            ForumDataCallback callback) {
        // Same URL-built pattern as getPagedItems, keyed by threadId and wrapped for a
        // ForumDataCallback.
        startRequest(UrlBuilder.getReplysByRingUrl(token, childId, threadId, pageIndex, pageSize), null,
                new ForumPostsLikesCallback(this, childId, threadId, pageIndex, pageSize, callback));
    }

    /**
     * 分页获取别人对我的新回复
     *
     * @param pageIndex 页码，从 1 开始
     */
    public void getPagedTopics(String token, String childId, int pageIndex, int pageSize,
            ReplysStatusCallback callback) {
        // Paging here starts at 1, while getPagedItems starts at 0.
        startRequest(UrlBuilder.getNewRepliesUrl(token, childId, pageIndex, pageSize), null,
                new NewRepliesRequestCallback(this, childId, pageIndex, pageSize, callback));
    }

    /**
     * 给帖子点赞，已赞过则取消点赞
     */
    public void getGoodsInfo(String token, String childId, String threadId, ObjectStatusCallback callback) {
        // URL-built toggle. The same request both likes and unlikes, so calling it twice returns
        // the thread to its earlier state.
        startRequest(UrlBuilder.sendRingLikeUrl(token, childId, threadId), null,
                new TwoStringDataCallback(this, childId, threadId, callback));
    }

    /**
     * 给帖子点赞或取消点赞（帖子详情页）
     */
    public void praiseThread(String token, String childId, String threadId, ObjectStatusCallback callback) {
        // Builds no request of its own, which keeps the like toggle defined in one place.
        getGoodsInfo(token, childId, threadId, callback);
    }

    /**
     * 举报帖子
     *
     * @param content 举报理由
     */
    public void sendReport(String token, String childId, String content, String threadId,
            ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        // Form keys differ from the argument names: childId is sent as userId and threadId as
        // ringId.
        params.put("userId", childId);
        params.put("content", content);
        params.put("ringId", threadId);
        startRequest(url("social/sendReport"), params,
                new TripleStringRequestCallback(this, childId, content, threadId, callback));
    }

    /**
     * 获取首页的热门帖子，结果为 List&lt;PostInfo&gt;
     */
    public void requestHotThreads(String token, String childId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        // childId is sent under the userId key, as in sendReport.
        params.put("userId", childId);
        startRequest(url("social/getHotRings"), params, new ForumListLoadCallback(this, childId, callback));
    }

    // ---------------------------------------------------------------- 首页广告与提醒

    /**
     * 获取广告条，结果为广告列表的 JSON 文本
     *
     * @param type 广告位，如 PAR_APP_BANNER
     */
    public void requestAdverts(String token, String type, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("type", type);
        // The result, the advert list's JSON text, is forwarded as a string. The handler keeps
        // only type.
        startRequest(url("home/getAdverts"), params, new StringResultCallback2(this, type, callback));
    }

    /**
     * 获取广告条（考试报告页）
     */
    public void queryAdverts(String token, String type, ObjectCallback callback) {
        // Builds no request of its own.
        requestAdverts(token, type, callback);
    }

    /**
     * 获取最新考试和最新通知的时间，用于首页小红点，结果为 MsgUptoDate
     */
    public void requestUptoDate(String token, String childId, ObjectCallback callback) {
        // URL-built from the token and childId. The handler decodes the result into MsgUptoDate.
        startRequest(UrlBuilder.getRemindUrl(token, childId), null, new MsgUpToDateCallback(this, childId, callback));
    }

    // ---------------------------------------------------------------- 体验券与代金券

    /**
     * 获取孩子的体验券（试用）列表
     */
    public void getUserItems(String token, String childId, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        // Shared by loadChildData, requestTrialList and getChildTrialList. Each call wraps its
        // caller's callback in a new OneStringCallback.
        startRequest(url("pay/getUserItems"), params, new OneStringCallback(this, childId, callback));
    }

    /**
     * 获取孩子的体验券列表（首页）
     */
    public void requestTrialList(String token, String childId, ObjectStatusCallback callback) {
        // Builds no request of its own.
        getUserItems(token, childId, callback);
    }

    /**
     * 获取孩子的体验券列表（领取体验页）
     */
    public void getChildTrialList(String token, String childId, ObjectStatusCallback callback) {
        // Builds no request of its own.
        getUserItems(token, childId, callback);
    }

    /**
     * 使用体验券开通体验
     *
     * @param materialId 支付材料（体验券）
     * @param trialId 体验券ID
     * @param commodities 商品信息 {'itemId':..,'count':1,'areaId':..}
     */
    public void commitTrialOrder(String token, String materialId, String trialId, String childId,
            String commodities, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("materialId", materialId);
        params.put("trialId", trialId);
        params.put("childrenId", childId);
        // commodities is JSON text built by the caller and is sent unchanged.
        params.put("commodities", commodities);
        startRequest(url("pay/commitTrialOrder"), params,
                new FourStringCallback(this, materialId, trialId, childId, commodities, callback));
    }

    /**
     * 获取孩子可用的代金券
     */
    public void getUserVouchers(String token, String childId, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        // Same two fields as getUserItems, on the voucher path with a different handler.
        startRequest(url("pay/getUserVouchers"), params, new OneStringDataCallbackAlt(this, childId, callback));
    }

    /**
     * 获取高考代金券
     */
    public void requestNceeVoucher(String token, String childId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        // The handler keeps the token as well as childId.
        startRequest(url("pay/getNceeVoucher"), params, new TwoStringWriteCallback(this, token, childId, callback));
    }

    /**
     * 分享后抽取代金券
     */
    public void drawVoucher(String token, String childId, ObjectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        // Same fields as requestNceeVoucher. Here only childId reaches the handler.
        startRequest(url("pay/drawVoucher"), params, new StringRequestCallbackB(this, childId, callback));
    }

    // ---------------------------------------------------------------- 会员商品与订单

    /**
     * 按标签获取会员商品
     *
     * @param tags 商品标签，如 SIMPLE_VIP、NORMAL_VIP
     */
    public void getItemsByTags(String token, String childId, String tags, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("tags", tags);
        // tags is a single String. Several tags must already be combined by the caller.
        startRequest(url("pay/getItemsByTags"), params, new RemoveTwoStringCallback(this, childId, tags, callback));
    }

    /**
     * 获取升级会员的差价
     *
     * @param vipLevel 目标会员等级
     */
    public void getVipUpgradePrice(String token, String childId, String vipLevel, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childrenId", childId);
        params.put("vipLevel", vipLevel);
        // vipLevel is sent as given. The handler keeps childId and vipLevel.
        startRequest(url("pay/getVipUpgradePrice"), params,
                new TwoStringResultCallback(this, childId, vipLevel, callback));
    }

    /**
     * 获取寒暑假作业的商品
     *
     * @param branchTaskId 假期作业分支任务ID
     */
    public void getVacationPayItems(String token, String branchTaskId, String childId,
            ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("branchTaskId", branchTaskId);
        params.put("childrenId", childId);
        // branchTaskId comes before childId. The callback is passed unwrapped.
        startRequest(url("pay/getVacationPayItems"), params, callback);
    }

    /**
     * 为多个孩子下单购买会员，结果为支付参数
     *
     * @param childIds 孩子ID列表 ['a','b']
     * @param items 商品 {'itemId':..,'count':..}
     */
    public void buyProduct(String token, String childIds, String channel, String currency, String items,
            String type, String platform, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        // The child list goes under the userIds key as the caller's JSON-style text.
        params.put("userIds", childIds);
        params.put("channel", channel);
        params.put("currency", currency);
        params.put("items", items);
        params.put("type", type);
        params.put("platform", platform);
        startRequest(url("pay/buyProduct"), params,
                new SixStringCallback(this, childIds, channel, currency, items, type, platform, callback));
    }

    /**
     * 用代金券下单购买会员，结果为支付参数
     *
     * @param couponCode 代金券码
     */
    public void buyProductWithCoupon(String token, String childId, String channel, String currency,
            String couponCode, String items, String type, String platform, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        // A single child ID goes under userId, unlike buyProduct's userIds.
        params.put("userId", childId);
        params.put("channel", channel);
        params.put("currency", currency);
        params.put("couponCode", couponCode);
        params.put("items", items);
        params.put("type", type);
        params.put("platform", platform);
        startRequest(url("pay/buyProductWithCoupon"), params, new SevenStringRetryCallback(this, childId,
                channel, currency, couponCode, items, type, platform, callback));
    }

    /**
     * 下单购买单个商品（会员升级），可带代金券码，结果为支付参数
     *
     * @param code 代金券码，没有时为空串
     */
    public void buyItem(String token, String itemId, String count, String childId, String code, String channel,
            String currency, String platform, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("itemId", itemId);
        params.put("count", count);
        params.put("userId", childId);
        // code is sent under couponCode even when it is empty.
        params.put("couponCode", code);
        params.put("channel", channel);
        params.put("currency", currency);
        params.put("platform", platform);
        startRequest(url("pay/buyItem"), params, new SevenStringCallback(this, itemId, count, childId, code,
                channel, currency, platform, callback));
    }

    /**
     * 为已有订单（课程）发起支付，结果为支付参数
     *
     * @param payType 支付渠道
     * @param orderId 订单或课程ID
     */
    public void payOrder(String token, String payType, String orderId, String childId,
            ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        // payType is sent under the channel key.
        params.put("channel", payType);
        params.put("orderId", orderId);
        params.put("childrenId", childId);
        startRequest(url("pay/payOrder"), params, callback);
    }

    /**
     * 报名课程：为课程下单
     */
    public void commitCoursePayOrder(String token, String payType, String courseId, String childId,
            ObjectStatusCallback callback) {
        // Builds no request of its own. courseId reaches the server under orderId.
        payOrder(token, payType, courseId, childId, callback);
    }

    /**
     * 带优惠码为订单发起支付，结果为支付参数
     *
     * @param code 优惠码
     * @param id 绑定优惠码的ID
     */
    public void payOrderWithCoupon(String token, String payType, String orderId, String code, String id,
            String childId, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("channel", payType);
        params.put("orderId", orderId);
        // Adds code and id to payOrder's fields, with no wrapper handler.
        params.put("code", code);
        params.put("id", id);
        params.put("childrenId", childId);
        startRequest(url("pay/payOrderWithCoupon"), params, callback);
    }

    /**
     * 查询订单，结果为重新支付所需的支付参数
     *
     * @param tradeNo 订单号
     */
    public void queryTrade(String token, String tradeNo, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("orderId", tradeNo);
        // tradeNo is sent under orderId. The handler keeps tradeNo.
        startRequest(url("pay/queryTrade"), params, new OneStringResultCallback(this, tradeNo, callback));
    }

    /**
     * 查询订单（支付失败页）
     */
    public void queryPayStatus(String token, String tradeNo, ObjectStatusCallback callback) {
        // Builds no request of its own.
        queryTrade(token, tradeNo, callback);
    }

    /**
     * 取消未支付的订单
     */
    public void cancelPayOrder(String token, String tradeNo, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("orderId", tradeNo);
        // Same fields as queryTrade but posted to cancelOrder.
        startRequest(url("pay/cancelOrder"), params, new SingleStringRequestCallback(this, tradeNo, callback));
    }

    /**
     * 查询支付结果，结果为已开通会员的孩子账号列表
     *
     * @param childIds 孩子ID列表 ['a','b']
     */
    public void getPayResult(String token, String childIds, String orderId, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("userIds", childIds);
        params.put("orderId", orderId);
        // childIds is sent under userIds, together with the orderId. The callback is unwrapped.
        startRequest(url("pay/getPayResult"), params, callback);
    }

    /**
     * 分页获取时间段内的订单
     *
     * @param startTime 开始时间（毫秒）
     * @param endTime 结束时间（毫秒）
     * @param pageIndex 页码，从 1 开始
     */
    public void getPayHistory(String token, String startTime, String endTime, int pageIndex, int pageSize,
            ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // Times are passed as the caller's Strings and pages as decimal text. The handler keeps
        // all four values.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        startRequest(url("pay/getOrders"), params,
                new TwoStringTwoIntCallback(this, startTime, endTime, pageIndex, pageSize, callback));
    }

    /**
     * 支付失败后留下手机号，等客服联系
     */
    public void submitVipFeedback(String token, String phone, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("phone", phone);
        // Only the token and the phone number are sent.
        startRequest(url("pay/submitVipFeedback"), params, callback);
    }

    // ---------------------------------------------------------------- 口袋课程

    /**
     * 获取课程页的广告条，结果为 Banner 列表的 JSON 文本
     */
    public void getCourseBanner(String token, String studentId, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("studentId", studentId);
        // Keyed by studentId rather than childrenId, as are the pocket/ requests that follow.
        startRequest(url("pocket/getCourseBanner"), params, new StringRequestCallbackC(this, studentId, callback));
    }

    /**
     * 获取课程的筛选条件（年级、学科、课程类型）
     */
    public void getCourseParam(String token, String studentId, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("studentId", studentId);
        // Same two fields as getCourseBanner, but the callback is unwrapped.
        startRequest(url("pocket/getCourseParam"), params, callback);
    }

    /**
     * 按筛选条件分页获取课程
     *
     * @param pageIndex 页码，从 1 开始
     */
    public void getCourseList(String token, String studentId, String gradeCode, String subjectCode,
            String courseType, int pageIndex, int pageSize, ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("studentId", studentId);
        params.put("gradeCode", gradeCode);
        params.put("subjectCode", subjectCode);
        params.put("courseType", courseType);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        // Filter codes are sent as given and page numbers as decimal text.
        startRequest(url("pocket/getCourseList"), params, callback);
    }

    /**
     * 分页获取已报名的课程
     *
     * @param pageIndex 页码，从 1 开始
     */
    public void getMyCourses(String token, String studentId, int pageIndex, int pageSize,
            ObjectStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("studentId", studentId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        // Pages the user's enrolled courses with the same paging fields as getCourseList.
        startRequest(url("pocket/getMyCourses"), params, callback);
    }
}
