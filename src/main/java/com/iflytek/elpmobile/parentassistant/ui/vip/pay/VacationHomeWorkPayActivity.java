/*
 * Runs the purchase page for one branch's vacation homework. It loads the branch's payable items
 * over the network, pulls the whole-package "quanke" item out of the grid list, tracks which items
 * are selected and the total price, lets the user pick a payment type, and submits the order
 * through PayManager. Payment results arrive through onMessage, through onActivityResult or, for
 * wechat, through a resume while still pending; each of these paths ends in onPaySuccess or
 * onPayFailure, which act only while payInProgress is set. initViews must run before initData, and
 * initQuanke must run before any quanke click or payment.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.model.VacationBranchInfo;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.adapter.ProductListAdapter;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.PayContainer;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.PayManager;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.VacationPayItemsInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.NoScrollGridView;
import com.iflytek.elpmobile.parentassistant.utils.actionlog.EventLogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class VacationHomeWorkPayActivity extends BaseActivity implements View.OnClickListener{
    private final static String TAG = "VacationHomeWorkPayActivity";

    private NoScrollGridView dankeGridView;
    private LinearLayout transferLayout;
    ProductListAdapter adapter;
    ScrollView scrollView;

    Button payButton;

    private PayManager paymentManager;

    TextView quankeView;
    private TextView priceCountView;
    private TextView payAmountView;
    private TextView prePriceView;
    private DisplayImageOptions imageOptions;
    private LinearLayout backButton;
    private LinearLayout productListLayout;
    private TextView noDataView;

    private VacationBranchInfo branchInfo;
    //UI
    private TextView titleView;

    VacationPayItemsInfo quankeItem;
    LoadingDialog loadingDialog = new LoadingDialog(this);
    ArrayList<VacationPayItemsInfo> payItems = new ArrayList<>();
    /**
     * Total shown in both price labels. It is set to the quanke price when quanke is selected and
     * to 0 when quanke is deselected.
     */
    float selectedPrice = 0;

    private LinearLayout payTypeListLayout;
    private PayTypeHolder payTypeHolder = null;
    private PayContainer.PayType payType;
    private ArrayList<PayContainer.PayItem> payContainers = new ArrayList<PayContainer.PayItem>();
    private ArrayList<View> payTypeViews = new ArrayList<View>();
    /**
     * Time of the last accepted pay click, in milliseconds; onClick ignores pay taps that come
     * within 3500 ms of it.
     */
    private long lastClickTime = 0;

    private static final int ACTION_PAY = 1;
    private static final int ACTION_QUERY = 2;

    /**
     * Set only after a wechat payment was submitted successfully; onResumeActivity treats a return
     * to this screen while it is still set as a failed payment.
     */
    private boolean payPending = false;
    /**
     * True from a successful submit until onPaySuccess or onPayFailure runs, so each submitted
     * payment produces at most one result screen even if several result paths fire.
     */
    private boolean payInProgress = false;

    /**
     * Read when the payment type changes, to decide whether a non-transfer type may re-enable the
     * pay button.
     */
    boolean quankeSelected = false;

    /**
     * Given to PayManager to receive payment results, and also used to post the scroll task when
     * bank transfer is chosen.
     */
    private Handler handler = new VacationPayResultHandler(this);

    /**
     * Does nothing for a null info; otherwise the info travels as the "branchinfo" extra that
     * initData reads back.
     */
    public static void start(Context context, VacationBranchInfo info){
        if (info != null){
            Intent intent = new Intent();
            intent.setClass(context, VacationHomeWorkPayActivity.class);
            intent.putExtra("branchinfo", info);
            context.startActivity(intent);
        }
    }

    @Override
    public String getPageTag() {
        return "ui.mine.pay.GetVipFragment";
    }

    @Override
    public boolean onMessage(Message msg) {
        // Message 1011 carries the payment result code in arg1, and handlePayResult treats 0 as
        // success. All messages return false.
        switch (msg.what) {
            case 1011:
                handlePayResult(msg.arg1);
                break;
        }
        return false;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).showImageForEmptyUri(R.drawable.icon_vip)
                .showImageOnFail(R.drawable.icon_vip).cacheOnDisk(true).showStubImage(R.drawable.icon_vip)
                .considerExifParams(true).displayer(new RoundedBitmapDisplayer(10)).bitmapConfig(Bitmap.Config.RGB_565).build();

        // The layout must be set before initViews looks up views, and initViews must run before
        // initData, which writes to titleView and adds the pay type rows.
        setContentView(R.layout.vacation_pay_activity);

        initViews();

        initData();
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
        // If the result for a wechat payment has already been handled, payInProgress is false and
        // onPayFailure does nothing.
        if(payPending){
            onPayFailure();
        }
    }

    @Override
    public void onDestroyActivity() {
    }

    public void initData(){
        // start only launches this screen with a non-null info, so branchInfo is set whenever the
        // screen was opened through it.
        branchInfo = (VacationBranchInfo) getIntent().getSerializableExtra("branchinfo");
        titleView.setText(branchInfo.getSchoolName() + "暑假作业");
        loadProducts(branchInfo.getBranchTaskId());
        payContainers = new PayContainer().getUpacpPayItems();
        // The default payment type is the first entry, which is also the row that initPayTypes
        // marks as selected; the list must therefore hold at least one entry.
        payType = payContainers.get(0).getPayType();
        initPayTypes();

    }

    public void initViews(){

        scrollView=(ScrollView) findViewById(R.id.scrollview);

        payButton = (Button)findViewById(R.id.btn_gotopay);
        transferLayout=(LinearLayout)findViewById(R.id.layout_transfer);
        productListLayout = (LinearLayout)findViewById(R.id.layout_productlist);
        payAmountView = (TextView) findViewById(R.id.pay_ammount);
        backButton = (LinearLayout)findViewById(R.id.btn_back);
        TextView instructionTV=(TextView)findViewById(R.id.text_step1);
        SpannableString spanString=new SpannableString(instructionTV.getText());
        // Colors characters 8 to 18 of the layout's instruction text. The text must be at least 18
        // characters long, or setSpan throws IndexOutOfBoundsException.
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5730")), 8, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        instructionTV.setText(spanString);
        quankeView = (TextView) findViewById(R.id.txt_quanke);
        prePriceView = (TextView) findViewById(R.id.txt_preprice);
        priceCountView = (TextView) findViewById(R.id.txt_pricecount);
        dankeGridView = (NoScrollGridView) findViewById(R.id.danke_gridview);
        titleView = (TextView) findViewById(R.id.txt_title);
        noDataView = (TextView) findViewById(R.id.txt_nodata);

        backButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        quankeView.setOnClickListener(this);
        payButton.setOnClickListener(this);
        noDataView.setOnClickListener(this);
    }

    public void initPayTypes(){
        payTypeListLayout = (LinearLayout) findViewById(R.id.layout_paytypelist);
        // Each row stores its index in a PayTypeHolder tag, and VacationScrollRunner uses that
        // index to look up payContainers.
        if (payContainers.size() > 0){
            for (int i = 0; i < payContainers.size(); i++){
                // Rows are inflated without a parent and then added to the list layout, in the
                // same order as payContainers, so a row's position matches its holder index.
                View v = LayoutInflater.from(mContext).inflate(R.layout.pay_type_item, null);
                payTypeListLayout.addView(v);
                payTypeHolder = new PayTypeHolder();
                payTypeHolder.nameView = (TextView) v.findViewById(R.id.tv_paytype_name);
                payTypeHolder.tipView = (TextView) v.findViewById(R.id.tv_paytype_tip);
                payTypeHolder.icon = (ImageView) v.findViewById(R.id.iv_paytype_icon);
                payTypeHolder.selectIcon = (ImageView) v.findViewById(R.id.iv_selecticon);
                payTypeHolder.index = i;
                v.setTag(payTypeHolder);
                v.setOnClickListener(new VacationScrollRunner());
                payTypeViews.add(v);

                payTypeHolder.nameView.setText(payContainers.get(i).getName());
                payTypeHolder.icon.setImageResource(payContainers.get(i).getIcon());
                // The tip text is shown only on unionpay rows.
                if(payContainers.get(i).getPayType().equals(PayContainer.PayType.unionpay)){
                    payTypeHolder.tipView.setVisibility(View.VISIBLE);
                }
                // Only row 0 starts with the selected icon, matching the payType chosen in
                // initData.
                if (i != 0){
                    payTypeHolder.selectIcon.setImageResource(R.drawable.p_icon_unselected);
                } else {
                    payTypeHolder.selectIcon.setImageResource(R.drawable.p_icon_selected);
                }
            }
        }
    }
    /**
     * Takes the first item whose type is "quanke" out of payItems and keeps it in quankeItem, so
     * the grid adapter receives only the individual items. payItems must already hold the loaded
     * items, including a quanke item. The screen then starts with quanke selected and its price as
     * the total.
     */
    public void initQuanke(){
        for(int i = 0; i < payItems.size(); i++){
            if(payItems.get(i).getItemType().equals("quanke")){
                quankeItem = payItems.get(i);
                payItems.remove(i);
                break;
            }
        }
        // Bank transfer cannot be paid from this screen, so the pay button starts disabled for
        // that type.
        if(payType==PayContainer.PayType.transfer){
            payButton.setEnabled(false);
        }
        // "##0.00" always gives two decimals and at least one integer digit: 5 becomes "5.00", 0.5
        // becomes "0.50" and 1234.5 becomes "1234.50".
        DecimalFormat df = new DecimalFormat("##0.00");
        String curPrice = df.format(quankeItem.getCurPrice());
        quankeView.setText(quankeItem.getItemName() + "   ￥" + curPrice);
        String oriPrice = df.format(quankeItem.getOriPrice());
        String preStr=new String("原价"+oriPrice+"元");
        SpannableString spanString = new SpannableString(preStr);
        // The span skips the two-character prefix and covers exactly the formatted price. For
        // example, "99.00" has length 5, so the span runs from 2 to 7.
        spanString.setSpan(new ForegroundColorSpan(0xffff7a3f), 2, oriPrice.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new StrikethroughSpan(), 2, oriPrice.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        prePriceView.setText(spanString);

        adapter = new ProductListAdapter(this, payItems);
        dankeGridView.setAdapter(adapter);
        selectedPrice = quankeItem.getCurPrice();
        quankeItem.setisSelected(true);
        updatePriceText(selectedPrice);
        quankeView.setBackgroundResource(R.drawable.btn_green_border_pre);
        dankeGridView.setOnItemClickListener(new VacationItemClickListener(this));

    }

    void setNoDataVisible(boolean visible){
        if(visible){
            productListLayout.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }else{
            productListLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the same formatted amount to both the total label and the amount label, so the two
     * always agree.
     */
    void updatePriceText(float price){
        DecimalFormat df = new DecimalFormat("##0.00");
        priceCountView.setText("￥" + df.format(price));
        payAmountView.setText("￥" + df.format(price));
    }

    /**
     * Returns false for a null or empty list; otherwise returns true only when every individual
     * item is selected.
     */
    final boolean isAllSelected(){
        boolean allSelected = false;
        if (payItems != null && payItems.size() != 0){
            allSelected = true;
            for (int i = 0; i < payItems.size(); i++){
                if (payItems.get(i).isSelected() == false) {
                    allSelected = false;
                    break;
                }
            }
        }
        return allSelected;
    }

    /**
     * Returns true for a null or empty list, and false as soon as any individual item is selected.
     */
    final boolean isNoneSelected(){
        boolean noSelected = true;
        if (payItems != null && payItems.size() != 0){
            for (int i = 0; i < payItems.size(); i++){
                if (payItems.get(i).isSelected() == true) {
                    noSelected = false;
                    break;
                }
            }
        }
        return noSelected;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_gotopay:
                // This check debounces the pay button. For example, with an accepted tap at 0 ms,
                // a tap at 2000 ms is ignored and does not reset the timer, so the next tap that
                // is accepted is one after 3500 ms.
                if(System.currentTimeMillis()-lastClickTime>3500){
                    lastClickTime=System.currentTimeMillis();
                    goToPay();
                }
                break;
            case R.id.txt_nodata:
                loadProducts(branchInfo.getBranchTaskId());
                break;
            case R.id.txt_quanke:
                // Deselecting quanke zeroes the total and disables the pay button. Selecting
                // quanke clears every individual selection, so quanke and individual items are
                // never paid for together.
                if (quankeItem.isSelected()){
                    quankeItem.setisSelected(false);
                    quankeView.setBackgroundResource(R.drawable.bg_vacation_gridviewitem);
                    quankeView.setTextColor(0xff666666);
                    selectedPrice = 0;
                    quankeSelected = false;
                    payButton.setClickable(false);
                    payButton.setBackgroundResource(R.drawable.bg_pay_unclickable);
                } else {
                    quankeItem.setisSelected(true);
                    quankeView.setBackgroundResource(R.drawable.btn_green_border_pre);
                    quankeView.setTextColor(0xff06c1ae);
                    selectedPrice = quankeItem.getCurPrice();
                    for (int i = 0; i < payItems.size(); i++) {
                        payItems.get(i).setisSelected(false);
                        adapter.notifyDataSetChanged();
                    }
                    quankeSelected = true;
                    payButton.setClickable(true);
                    payButton.setBackgroundResource(R.drawable.btn_dialog_right_selector);
                }
                updatePriceText(selectedPrice);
                break;
        }
    }

    public void goToPay(){
        EventLogUtil.logTrackEvent(EventLogUtil.ActionType.BTN_CLICK.getValue(), "/appparent/GetVipFragment/goPay?payType=" + payType.toString());
        submitPayment();
    }

    /**
     * Builds the order from the current selection. If quanke is selected, its id and type are
     * used. Otherwise the ids of the selected individual items are comma-joined: with a, b and c
     * loaded and a and b selected, "a,b," is trimmed to "a,b" and the type is taken from the first
     * item. If all of a, b and c are selected, the quanke item is ordered instead.
     */
    public void submitPayment(){
        paymentManager = new PayManager(handler, mContext);
        String itemIds = "";
        String itemType = "";
        if (quankeItem.isSelected()){
            itemIds = quankeItem.getItemId();
            itemType = quankeItem.getItemType();
        } else {
            for (int i = 0; i < payItems.size(); i++){
                if (payItems.get(i).isSelected() == true)
                    itemIds = itemIds + payItems.get(i).getItemId() + ",";
            }
            if (isAllSelected()) {
                itemIds = quankeItem.getItemId();
                itemType = quankeItem.getItemType();
            } else {
                // Drops the trailing comma; at least one individual item must be selected.
                itemIds = itemIds.substring(0, itemIds.length() - 1);
                itemType = payItems.get(0).getItemType();
            }
        }
        // A new PayManager is created for each submit, and its boolean result sets payInProgress.
        // Only wechat payments also set payPending, because their result is detected on resume.
        boolean result = paymentManager.payWithCoupon(itemIds, payType, itemType, branchInfo.getBranchTaskId());
        if(payType == PayContainer.PayType.wechat){
            payPending = result;
        }
        payInProgress = result;
    }

    /**
     * Results that arrive with no payment in progress are ignored; 0 means success and any other
     * code means failure.
     */
    public void handlePayResult(int result){
        if(payInProgress == true){
            if(result == 0){
                onPaySuccess();
            } else{
                onPayFailure();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        if (data != null){
            String result = data.getExtras().getString("pay_result");
            if(result.equalsIgnoreCase("success")){
                onPaySuccess();
            }else if(result.equalsIgnoreCase("fail")){
                onPayFailure();
            }else if(result.equalsIgnoreCase("cancel")){
                onPayFailure();//用户主动取消
            }
        }
    }

    /**
     * Opens the success screen with the branch name, clears the in-progress flag and closes this
     * screen, so the user cannot pay again from it.
     */
    public void onPaySuccess(){
        if (payInProgress == true){
            paymentManager.getTradeNo();
            VacationPaySuccessActivity.start(this, branchInfo.getBranchName());
            payInProgress = false;

            finish();
        }
    }

    public void onPayFailure(){
        if (payInProgress == true){
            // Logs the current call stack at debug level, which shows which result path reported
            // the failure.
            Log.d(TAG, Log.getStackTraceString(new Throwable()));
            // Unlike the success path, this screen stays open, so the user can come back and try
            // again once both flags are cleared.
            VacationPayFailActivity.start(this, "暑假作业");
            payPending = false;
            payInProgress = false;
        }

    }

    /**
     * Holds a pay type row's views and its index, which points into both payContainers and
     * payTypeViews.
     */
    public static class PayTypeHolder{
        TextView nameView;
        TextView tipView;
        ImageView icon;
        ImageView selectIcon;
        int index;
    }

    /**
     * Click listener for the pay type rows. It ignores clicks on the type already chosen. Choosing
     * transfer disables paying, shows the transfer instructions and posts a scroll task on the
     * handler. Any other type hides those instructions and re-enables paying only when quanke is
     * selected. In every case only the clicked row keeps the selected icon.
     */
    public class VacationScrollRunner implements View.OnClickListener{
        final VacationHomeWorkPayActivity activity = VacationHomeWorkPayActivity.this;
        @Override
        public void onClick(View v) {
            PayTypeHolder holder = (PayTypeHolder) v.getTag();
            if (payType != payContainers.get(holder.index).getPayType()){
                payType = payContainers.get(holder.index).getPayType();
                if(payType==PayContainer.PayType.transfer){//银行转账禁止用户点击购买
                    payButton.setClickable(false);
                    payButton.setBackgroundResource(R.drawable.bg_pay_unclickable);
                    transferLayout.setVisibility(View.VISIBLE);
                    handler.post(new VacationScrollTask(VacationScrollRunner.this));
                }else{//其他支付可点击
                    if (quankeSelected){
                        payButton.setClickable(true);
                        payButton.setBackgroundResource(R.drawable.btn_dialog_right_selector);
                    }

                    transferLayout.setVisibility(View.GONE);
                }
                holder.selectIcon.setImageResource(R.drawable.p_icon_selected);
                for (int i = 0; i < payTypeViews.size(); i++){
                    if (holder.index != i){
                        ((ImageView) ((PayTypeHolder) payTypeViews.get(i).getTag()).selectIcon).setImageResource(R.drawable.p_icon_unselected);
                    }
                }
            }
        }
    }

    /**
     * Shows the loading dialog and then requests the items for this branch task and the current
     * child with the user's token. The callback receives this activity and the task id. It is
     * called from initData and again when the no-data view is tapped, which acts as a retry.
     */
    void loadProducts(String branchTaskId){
        loadingDialog.show("正在获取商品信息");
        String token = GlobalVariables.getUserInfo().getToken();
        NetworkManager manager = (NetworkManager)ManagerRegistry.getInstance().getManager(IManager.ManagerType.NETWOTK);
        manager.getVacationPayItems(token, branchTaskId, GlobalVariables.getUserInfo().getCurrChildId(), new VacationProductCallback(this, branchTaskId));
    }
}
