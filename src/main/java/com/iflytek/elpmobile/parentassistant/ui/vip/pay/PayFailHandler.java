/*
 * Handles payment messages posted to the pay-failure screen. For what 1 it parses msg.obj with
 * PayResult: status 9000 calls the activity's onPaySuccess, 8000 shows a result-being-confirmed
 * toast, and any other status gets no response here. What 2 toasts the check result; other codes
 * do nothing.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.PayResult;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class PayFailHandler extends Handler {
	final PayFailActivity activity;
	
	PayFailHandler (PayFailActivity a) {
		activity = a;
	}
	
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                	activity.onPaySuccess();
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                    	ToastUtils.showText(activity.mContext, "支付结果确认中", 0);
                    }
                }
                break;
            }
            case 2: {
            	// msg.obj is concatenated as is, so a null obj appears as the word null in the
            	// toast.
            	ToastUtils.showText(activity.mContext, "检查结果为：" + msg.obj, 0);
            	
                break;
            }
            default:

                break;
        }
    }
}
