/*
 * Shows a pocket course's name, teachers, date range and discounted price, lists payment methods,
 * and places a payment order for the course. `start` puts the course into the intent.
 * `onCreateActivity` then finds the views, fills them from the course (which also builds the
 * payment-method rows), and sets the pay button's initial state. A pay click is throttled, then
 * creates a `PayManager` that holds this activity's handler. Outcomes arrive as message 1011 in
 * `onMessage` or through `onActivityResult`. The `payPending` flag gates `onPaySuccess` and
 * `onPayFailed`, so only the first outcome of each request is acted on.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.pocket.model.PocketCourse;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.PayContainer;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.PayManager;
import com.iflytek.elpmobile.parentassistant.utils.actionlog.EventLogUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PocketClassPayActivity extends BaseActivity implements View.OnClickListener{

    private static final String LOG_TAG = "PocketClassPayActivity";

    /**
     * Selected payment method: set to the first item in `loadCourseInfo`, changed by row clicks,
     * and passed to `payOrder`.
     */
    private PayContainer.PayType payType;
    private LinearLayout backButton;
    private TextView payAmountView;
    private LinearLayout transferLayout;
    ScrollView scrollView;
    private Button payButton;
    private String courseId;
    private PocketCourse course;
    private LinearLayout payTypeListLayout;
    private String courseName="";
    private String teacherNames="";
    private String beginTime="";
    private String endTime="";

    private TextView nameView;
    private TextView timeView;
    private TextView teacherView;

    /**
     * Only used as the loop variable in `bindPayTypes`; afterwards it holds the last row's holder.
     */
    private PayTypeViewHolder currentHolder = null;

    private static final int MSG_PAY_RESULT=1;
    private static final int MSG_PAY_CANCEL=2;

    /**
     * `payItems` and `payItemViews` are index-parallel: the view at i carries a holder whose index
     * i points into `payItems`.
     */
    private ArrayList<PayContainer.PayItem> payItems = new ArrayList<>();
    private ArrayList<View> payItemViews = new ArrayList<>();

    private PayManager payOrderManager;

    /**
     * Time of the last accepted pay click, used to ignore repeats within 3500 ms; starting at 0
     * lets the first click through.
     */
    private long lastClickTime = 0L;
    /**
     * True while a WeChat request has started without a result; `onResumeActivity` treats coming
     * back in this state as a failure.
     */
    private boolean wechatPayPending=false;
    private boolean payPending=false;

    private float discountPrice;

    /**
     * Passed to `PayManager` for results, and used to post the scroll task when transfer is
     * chosen.
     */
    private Handler handler=new PocketPayResultHandler(this);

    /**
     * The course travels as a Serializable extra under "course"; it must be present because
     * `loadCourseInfo` dereferences it unchecked.
     */
    public static void start(Context context, PocketCourse course){
        Intent intent = new Intent();
        intent.setClass(context,PocketClassPayActivity.class);
        intent.putExtra("course",course);
        context.startActivity(intent);
    }

    @Override
    public boolean onMessage(Message message) {
        switch(message.what){
            case 1011:
                //支付结果消息
                handlePayResult(message.arg1);
                break;
        }
        return false;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pocket_pay);
        // Order matters: `loadCourseInfo` writes into views found here, and `updatePayButtonState`
        // reads the `payType` that `loadCourseInfo` sets.
        initViews();
        loadCourseInfo();
        updatePayButtonState();
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {
        if(wechatPayPending){
            // `onPayFailed` clears both pending flags, so a later resume does not show the failure
            // screen again.
            onPayFailed();
        }
    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public String getPageTag() {
        return "ui.vip.pay.PocketClassPayActivity";
    }

    public void loadCourseInfo(){
        PayContainer payContainer = new PayContainer();
        // The list must be non-empty, since `get(0)` follows; the first item becomes the default,
        // matching the row that `bindPayTypes` marks selected.
        payItems = payContainer.getUpacpPayItems();
        payType = payItems.get(0).getPayType();
        Intent intent = getIntent();
        course = (PocketCourse)intent.getSerializableExtra("course");
        courseId = course.getId();
        courseName = course.getName();
        beginTime = course.getBeginTime();
        endTime = course.getEndTime();
        discountPrice = course.getDiscountPrice();
        // The begin and end times are epoch-millisecond strings, parsed with `Long.valueOf`, so
        // non-numeric text throws. The begin date shows a two-digit year and the end date no year;
        // if both are empty, the time line is just "-".
        SimpleDateFormat sdf = new  SimpleDateFormat("yy年MM月dd日");
       String beginTimeStr ="";
        if(!TextUtils.isEmpty(beginTime)){
        Long beginlong = Long.valueOf(beginTime);
        beginTimeStr = sdf.format(new Date(beginlong));
    }
        String endTimeStr ="";
        sdf =  new  SimpleDateFormat("MM月dd日");
        if(!TextUtils.isEmpty(endTime)){
            Long endlong = Long.valueOf(endTime);
            endTimeStr = sdf.format(new Date(endlong));
        }


        List<PocketCourse.TeacherInfoList> teacherInfoList = course.getTeacherInfoList();
        // Names are joined with "、" between them and none after, e.g. teachers A, B, C give
        // "A、B、C".
        if (teacherInfoList != null&&teacherInfoList.size()>0){
            for(int i=0;i<teacherInfoList.size();i++){
                if(i<teacherInfoList.size()-1){
                teacherNames += (teacherInfoList.get(i).getName()+"、");
            }else{
                teacherNames += teacherInfoList.get(i).getName();
            }
        }
        }
        nameView.setText(courseName);
        teacherView.setText(teacherNames);
        timeView.setText(beginTimeStr+"-"+endTimeStr);
        showPrice(discountPrice);
        bindPayTypes();
    }

    public void initViews(){
        scrollView = (ScrollView)this.findViewById(R.id.scrollview);
        payButton = (Button)this.findViewById(R.id.btn_gotopay);
        transferLayout = (LinearLayout)this.findViewById(R.id.layout_transfer);
        payAmountView = (TextView)this.findViewById(R.id.pay_ammount);
        backButton = (LinearLayout)this.findViewById(R.id.btn_back);
        TextView textTips = (TextView) findViewById(R.id.text_step1);
        SpannableString spStr = new SpannableString(textTips.getText());
        // Colours characters 8 to 17 (the end index 18 is exclusive); the `text_step1` text must
        // be at least 18 characters, or `setSpan` throws `IndexOutOfBoundsException`.
        spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5730")),8,18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textTips.setText(spStr);

        nameView = (TextView) this.findViewById(R.id.txt_pocketname);
        timeView  = (TextView)this.findViewById(R.id.txt_pockettime);
        teacherView = (TextView)this.findViewById(R.id.txt_pocketteacher);

        backButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    public void bindPayTypes(){
        payTypeListLayout = (LinearLayout)this.findViewById(R.id.layout_paytypelist);
        if(payItems.size()>0){
            for(int i=0;i<payItems.size();i++){
                // With a null parent, the root layout params in `pay_type_item` are not applied
                // when inflating.
                View view = LayoutInflater.from(mContext).inflate(R.layout.pay_type_item,null);
                payTypeListLayout.addView(view);
                currentHolder = new PayTypeViewHolder();
                currentHolder.nameView = (TextView)view.findViewById(R.id.tv_paytype_name);
                currentHolder.tipView = (TextView)view.findViewById(R.id.tv_paytype_tip);
                currentHolder.icon = (ImageView)view.findViewById(R.id.iv_paytype_icon);
                currentHolder.selectIcon = (ImageView)view.findViewById(R.id.iv_selecticon);
                // The stored index is how `PocketScrollRunner` maps a clicked row back to its
                // `PayItem`.
                currentHolder.index = i;
                view.setTag(currentHolder);
                view.setOnClickListener(new PocketScrollRunner());
                payItemViews.add(view);
                currentHolder.nameView.setText(payItems.get(i).getName());
                currentHolder.icon.setImageResource(payItems.get(i).getIcon());
                // The tip line appears only on the UnionPay row.
                if(payItems.get(i).getPayType().equals(PayContainer.PayType.unionpay)){
                    currentHolder.tipView.setVisibility(View.VISIBLE);
                }
                // Row 0 starts selected, matching the default `payType` taken from
                // `payItems.get(0)`.
                if(i!=0){
                    currentHolder.selectIcon.setImageResource(R.drawable.p_icon_unselected);
                    }else{
                    currentHolder.selectIcon.setImageResource(R.drawable.p_icon_selected);
                }
            }
        }
    }
    public void updatePayButtonState(){
        // This only checks the initial type; later switches toggle clickability in
        // `PocketScrollRunner`.
        if(payType == PayContainer.PayType.transfer){
            payButton.setEnabled(false);
        }
    }
    private void showPrice(float price){
        //保留两位小数
        DecimalFormat df = new DecimalFormat("##0.00");
        String p = df.format(price);
        payAmountView.setText("￥"+p);
    }

    /**
     * 支付方式显示样式类
     */
    public static class PayTypeViewHolder{
        /**
         * Position of this row in both `payItems` and `payItemViews`.
         */
        int index;
        TextView nameView;
        TextView tipView;
        ImageView icon;
        ImageView selectIcon;
    }



    /**
     * 支付方式点击，切换选中的支付方式，转账时滚动显示转账页面
     */
    class PocketScrollRunner implements  View.OnClickListener{
        final PocketClassPayActivity activity = PocketClassPayActivity.this;

        @Override
        public void onClick(View view) {
            PayTypeViewHolder holder = (PayTypeViewHolder)view.getTag();
            // Clicking the row that is already selected does nothing.
            if(payType!=payItems.get(holder.index).getPayType()){
                payType = payItems.get(holder.index).getPayType();

                //转账时不可点击，并置灰
                if(payType==PayContainer.PayType.transfer){
                    payButton.setClickable(false);
                    payButton.setBackgroundResource(R.drawable.bg_pay_unclickable);
                    transferLayout.setVisibility(View.VISIBLE);
                    // Posting through the handler runs the task on a later pass of the message
                    // loop, after the transfer layout has been made visible.
                    handler.post(new PocketScrollTask(PocketScrollRunner.this));
                }else{
                    payButton.setClickable(true);
                    payButton.setBackgroundResource(R.drawable.btn_dialog_right_selector);
                    transferLayout.setVisibility(View.GONE);
                }
                // Marks the clicked row selected and every other row unselected, so exactly one
                // row shows the selected icon.
                holder.selectIcon.setImageResource(R.drawable.p_icon_selected);
                for(int i=0;i<payItemViews.size();i++){
                    if(holder.index!=i){
                        PayTypeViewHolder h = (PayTypeViewHolder) payItemViews.get(i).getTag();
                        h.selectIcon.setImageResource(R.drawable.p_icon_unselected);
                    }
                }
            }
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_gotopay:
                //防止连续点击
                if(System.currentTimeMillis()-lastClickTime>3500){
                    lastClickTime = System.currentTimeMillis();
                    goPay();
                }
                break;
        }
    }

    /**
     * 支付
     */
    public void goPay(){
        EventLogUtil.logTrackEvent(EventLogUtil.ActionType.BTN_CLICK.getValue(), "/appparent/GetVipFragment/goPay?payType="+payType.toString());
        requestPay();
    }

    /**
     * 请求支付
     */
    public void requestPay(){
        // Each request gets a new manager; the handler is how its result reaches this activity.
        payOrderManager = new PayManager(handler,mContext);
        // `payOrder` returns whether the payment call started. That value becomes `payPending`,
        // and `wechatPayPending` too for WeChat, so a failed start leaves later results ignored.
        boolean callPaySuccess = payOrderManager.payOrder(courseId,payType);
        if(payType==PayContainer.PayType.wechat){
            wechatPayPending=callPaySuccess;
        }
        payPending = callPaySuccess;
    }


    public void handlePayResult(int resultCode){
        // Results that arrive while no request is pending are dropped.
        if(payPending) {
            if (resultCode == 0) {
                onPaySuccess();
                return;
            }
            onPayFailed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Reads "pay_result" case-insensitively: "success" pays, "fail" and "cancel" both count as
        // failure, and other values are ignored. The request and result codes are not checked.
        if (data != null){
            Bundle bundle = data.getExtras();
            String result = bundle.getString("pay_result");

            if (result.equalsIgnoreCase("success"))
            {
                onPaySuccess();
            }
            else if (result.equalsIgnoreCase("fail"))
            {
                onPayFailed();
            }
            else if (result.equalsIgnoreCase("cancel"))
            {
                onPayFailed();
            }
        }
    }

    public void onPaySuccess(){
        // Opens the success screen, then clears `payPending` and marks this course object bought,
        // adding one to both its buy count and its visual buy count before finishing.
        if(payPending){
            PocketClassPaySuccessActivity.start(this,course);
            payPending=false;
            course.setIsBuy(true);
            int buyCount = course.getBuyCount();
            int visualBuyNum = course.getVisualBuyNum();
            buyCount++;
            visualBuyNum++;
            course.setBuyCount(buyCount);
            course.setVisualBuyNum(visualBuyNum);
            finish();
        }
    }

    public void onPayFailed(){
        if(payPending){
            // Logs at debug level a stack trace of the current call, showing which path reported
            // the failure.
            Log.d(LOG_TAG,Log.getStackTraceString(new Throwable()));
            VacationPayFailActivity.start(this,"支付结果");
            // Clearing both flags stops later results or resumes from showing the failure screen
            // again.
            wechatPayPending=false;
            payPending=false;
        }
    }
}
