/*
 * Receives a payment result when the payment app returns and logs it. It passes the result as
 * message 1011 to the screen on top of the app's activity stack, with the result code in arg1 and
 * the error text in obj. It then closes at once without showing anything.
 */
package com.iflytek.elpmobile.parentassistant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.message.MessageListener;

/**
 * 微信支付结果页：微信支付结束后由微信启动，带回 errCode（0 支付成功，-2 用户取消，其他为失败）、
 * errStr 和 prepayId。把结果以消息 1011（arg1 为 errCode）交给发起支付的页面后关闭。
 */
public class WXPayEntryActivity extends Activity {

    private static final String TAG = "WXPayEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // 没带结果码按失败处理
        int errCode = intent.getIntExtra("errCode", -1);
        String errStr = intent.getStringExtra("errStr");
        Log.i(TAG, "prepayId == " + intent.getStringExtra("prepayId") + " errCode == " + errCode + " errStr == " + errStr);

        // 本页不是 BaseActivity，不入页面栈，所以栈顶就是发起支付的页面
        MessageListener payingScreen = ManagerRegistry.getInstance().getActivityManager().getTopActivity();
        // With no screen on top the result is dropped, and the activity still finishes.
        if (payingScreen != null) {
            Message msg = Message.obtain();
            msg.what = 1011;
            msg.arg1 = errCode;
            msg.obj = errStr;
            payingScreen.onMessage(msg);
        }
        finish();
    }
}
