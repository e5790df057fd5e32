package com.iflytek.elpmobile.parentassistant.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信库：收到新短信时从最新一条收件箱短信中取出 4 到 6 位数字的验证码，
 * 作为 Message.obj 发给 codeHandler。需要读短信的权限，没有时什么也不做。
 */
public class SmsContentObserver extends ContentObserver {

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    private final Context context;
    private final Handler codeHandler;
    /** 已读过的最新短信 id，同一条短信只取一次 */
    private long lastSmsId = -1;

    /**
     * @param codeHandler 接收验证码的 Handler
     * @param observerHandler onChange 运行所在的 Handler，为 null 时在系统的通知线程上运行
     */
    public SmsContentObserver(Context context, Handler codeHandler, Handler observerHandler) {
        super(observerHandler);
        this.context = context;
        this.codeHandler = codeHandler;
    }

    @Override
    public void onChange(boolean selfChange) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SMS_INBOX, new String[] { "_id", "body" }, null, null,
                    "date desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            long id = cursor.getLong(0);
            if (id == lastSmsId) {
                return;
            }
            lastSmsId = id;
            String body = cursor.getString(1);
            if (body == null) {
                return;
            }
            Matcher matcher = CODE_PATTERN.matcher(body);
            if (matcher.find()) {
                Message msg = codeHandler.obtainMessage();
                msg.obj = matcher.group();
                codeHandler.sendMessage(msg);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
