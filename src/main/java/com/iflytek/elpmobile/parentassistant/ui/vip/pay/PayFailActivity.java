/*
 * Shows a failed payment order and offers three actions: back, VIP introduction and repay. The
 * order number, price, time, pay type and child list come from intent extras. When an order number
 * is present, it asks the server for that order's status. A message with what 1011 and arg1 0, or
 * a returned result of success, leads to onPaySuccess, which opens the success screen.
 * onPaySuccess also sends 1016 to the payment and history activities and finishes. Leaving through
 * the back view or the back key sends 1015 to the same two activities.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.ChildInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.vip.introduce.VipIntroduceActivity;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;
import com.iflytek.elpmobile.parentassistant.utils.actionlog.EventLogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PayFailActivity extends BaseActivity implements View.OnClickListener
{
    private LinearLayout backBtn,vipIntroBtn;    //返回按钮
    private Button repayBtn;  //重新支付按钮
    private Handler handler  ;
    private String tradeNo ;  //订单号
    private String tradePrice;   //价格
    private String tradeTime;   //时间（精确到分钟）
    private TextView tradeNoText,tradePriceText,tradeTimeText; //订单号,价格，时间的显示
    private static final int STATE_FIRST = 1;
    private static final int STATE_SECOND = 2;
    private ArrayList<ChildInfo> childList;
    private String payType;

    public PayFailActivity()
    {
        // The handler is built at construction, before onCreateActivity runs.
        handler = (Handler) new PayFailHandler(this);
    }
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.payfail_activity);
        // Any failure while reading extras is printed, and the fields read so far keep their
        // values while the rest stay null; initView still runs, and the status query is skipped
        // when tradeNo is null.
        try
        {
            Intent intent = getIntent();
            tradeNo = intent.getStringExtra("tradeNo");
            tradePrice = intent.getStringExtra("tradePrice");
            tradeTime = intent.getStringExtra("tradeTime");
            payType = intent.getStringExtra("tradePayType");
            // The child list is passed on to the success screen by onPaySuccess.
            childList = (ArrayList<ChildInfo>) intent.getSerializableExtra("childlist");
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        initView();
        if(tradeNo!=null)
        {
            queryTradeStatus();
        }
    }

    /**
     * 初始化界面
     */
    public void initView()
    {
        backBtn = (LinearLayout)findViewById(R.id.btn_back);
        vipIntroBtn = (LinearLayout) findViewById(R.id.btn_vip_introduction);
        repayBtn = (Button)findViewById(R.id.btn_repay);
        tradeNoText = (TextView)findViewById(R.id.tv_tradeno);
        tradePriceText = (TextView)findViewById(R.id.tv_tradeprice);
        tradeTimeText = (TextView)findViewById(R.id.tv_tradetime);

        backBtn.setOnClickListener(this);
        vipIntroBtn.setOnClickListener(this);
        repayBtn.setOnClickListener(this);

        tradeNoText.setText(tradeNo);
        tradePriceText.setText(tradePrice);
        // tradeTime is read as epoch milliseconds. A null or empty value leaves 0, which formats
        // as the epoch start in the device time zone. A non-numeric value makes Long.parseLong
        // throw, and nothing here catches it.
        long timeLong = 0;
        if(tradeTime!=null && !StringUtils.isEmpty((CharSequence) tradeTime))
        {
            timeLong = Long.parseLong(tradeTime);
        }
        Date d = new Date(timeLong);
        // Formats to the minute using the device's default locale and time zone.
        SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        tradeTimeText.setText(dd.format(d));
    }

    /**
     * 点击按钮时候处理
     * @param v  view控件对象
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_back:
                //返回时刷新付款界面和历史订单界面
                Message message = Message.obtain();
                // 1015 is the same code onBackPressed sends, so both ways of leaving make the
                // payment and history pages refresh.
                message.what = 1015;
                ManagerRegistry.getInstance().getActivityManager().sendMessage(PaymentActivity.class, message);
                ManagerRegistry.getInstance().getActivityManager().sendMessage(PayHistoryActivity.class, message);

                finish();
                break;

                //跳转至vip介绍页面
            case R.id.btn_vip_introduction:
                // Logs the tap under a fixed page path before opening the VIP introduction.
                EventLogUtil.logTrackEvent(EventLogUtil.ActionType.BTN_CLICK.getValue(),
                        "/appparent/PayFailActivity/btn_vip_introduction");
                VipIntroduceActivity.launch(mContext);
                break;
            case R.id.btn_repay:
                //重新支付，跳转到激活页面，用户可重新开始订单选购流程
                Intent intent = new Intent(this, PaymentActivity.class);
                // The showTab extra set to open is passed to PaymentActivity; this page stays open
                // underneath.
                intent.putExtra("showTab", "open");
                startActivity(intent);
                break;
        }
    }

    /**
     * 查询订单
     */
    private void queryTradeStatus()
    {
        ((NetworkManager) ManagerRegistry.getInstance().getManager
                (IManager.ManagerType.NETWOTK)).queryPayStatus(GlobalVariables.getUserInfo().getToken(),
                tradeNo, new PayFailNoopCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads pay_result from the extras and matches it without regard to case; only success
        // triggers an action, while fail and cancel leave the page as it is.
        if (data != null) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("pay_result");
            /**
             * 支付页面返回处理
             */
            if (result.equalsIgnoreCase("success")) {
                //支付成功
                onPaySuccess();

            } else if (result.equalsIgnoreCase("fail")) {
                //支付失败

            } else if (result.equalsIgnoreCase("cancel")) {
                //支付取消
            }
        }

    }

    /**
     * 监听返回按钮，刷新付款界面和历史订单界面
     */
    @Override
    public void onBackPressed() {
        Message message = Message.obtain();
        message.what = 1015;
        ManagerRegistry.getInstance().getActivityManager().sendMessage(PaymentActivity.class, message);
        ManagerRegistry.getInstance().getActivityManager().sendMessage(PayHistoryActivity.class, message);

        super.onBackPressed();
    }

    //支付成功，跳转到成功页面并刷新付款界面和历史订单界面
    public void onPaySuccess() {

        // Uses the VIP type and the real order number, unlike the trial flow, which passes null.
        PaySuccessActivity.launchPaySuccess((Activity) mContext, childList, tradeNo, "VIP");
        Message message = Message.obtain();
        // 1016 marks a completed payment, while 1015 is sent on plain exits.
        message.what = 1016;
        // 刷新付款界面
        ManagerRegistry.getInstance().getActivityManager().sendMessage(PaymentActivity.class, message);
        // 刷新历史订单界面
        ManagerRegistry.getInstance().getActivityManager().sendMessage(PayHistoryActivity.class, message);
        finish();
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public boolean onMessage(Message msg) {
        // Always returns false. For 1011, arg1 carries the status from the status query; only 0
        // leads to the success flow, and any other status leaves the failure page showing.
        switch (msg.what) {
            case 1011:
                int status = msg.arg1;
                // 0表示支付成功
                if (0 == status) {
                    onPaySuccess();
                }
                break;
        }
        return false;
    }

    @Override
    public String getPageTag() {
        return "ui.mine.pay.PayFailActivity";
    }
}
