/*
 * Shows the outcome of a VIP payment for a list of children. Callers start it through
 * launchPaySuccess or launchPaySuccessWithYear, which pass the children, order id and type, and
 * optionally the year, as extras. For type PAYHISTORY each row shows the paid duration and no
 * request is made. For other types a loading dialog appears and queryPayResult asks the server,
 * with VipInfoCallback receiving the reply. The type also picks the header, either VIP or TRIAL.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.ChildInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.exam.ExamActivity;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.adapter.GalleryViewPager;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.utils.actionlog.PageViewTracker;
import com.iflytek.elpmobile.parentassistant.utils.actionlog.PositionType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout backButton;
	private ImageView titleIcon;
	private TextView titleText, payTypeText;
	private GalleryViewPager gallery;
	private LinearLayout successListLayout;
	private Button reportButton;
	private ArrayList<ChildInfo> children;
	private ChildViewHolder viewHolder;
	private String payType="",year;
	private String orderId;

	int unusedIndex = 0;
	LoadingDialog loadingTip = new LoadingDialog(this);

	public static void launchPaySuccess(Activity context, ArrayList<ChildInfo> children, String orderId, String payType){
		Intent intent = new Intent(context, PaySuccessActivity.class);
		intent.putExtra("childlist", children);
		intent.putExtra("orderid", orderId);
		intent.putExtra("type", payType);
		context.startActivity(intent);
	}

	/**
	 * Unlike launchPaySuccess this also passes the year; the history page calls it with a null
	 * order id.
	 */
	public static void launchPaySuccessWithYear(Activity context, ArrayList<ChildInfo> children, String year, String orderId, String payType) {
		Intent intent = new Intent(context, PaySuccessActivity.class);
		intent.putExtra("childlist", children);
		intent.putExtra("type", payType);
		intent.putExtra("year", year);
		intent.putExtra("orderid", orderId);
		context.startActivity(intent);
	}


	/**
	 * 查询支付结果
	 */
	public void queryPayResult() {

		// Builds a bracketed list of quoted ids, e.g. ids a and b give ['a','b']. With no children
		// the loop never runs and the string stays a lone opening bracket.
		String ids = "[";

		for (int i=0; i<children.size();i++){
			ids += "'"+children.get(i).getUser().getId()+"'";

			if (i == children.size()-1){
				ids += "]";
			}else{
				ids += ",";
			}
		}
		NetworkManager httpManager = (NetworkManager) ManagerRegistry.getInstance().getManager(
				IManager.ManagerType.NETWOTK);
		httpManager.getPayResult(GlobalVariables.getUserInfo().getToken(), ids, orderId, new VipInfoCallback(this));
	}
	
	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.paysuccess_activity);
    	PageViewTracker.trackPosition("viewreport_by_push", "paySuccess", PositionType.end);
    	
		// Extras are read inside a try; if reading fails, the fields keep their initial values and
		// the page still builds.
		try {
			Intent intent = getIntent();
			
			children = (ArrayList<ChildInfo>) intent.getSerializableExtra("childlist");
			payType = intent.getStringExtra("type");
			year = intent.getStringExtra("year");
			orderId = intent.getStringExtra("orderid");
		
		} catch (Exception e) {
			e.printStackTrace();
		}

		// initViews reads payType and children, so it must run after the extras are read.
		initViews();

		// payType must not be null here; both launchers set it.
		if (!payType.equals("PAYHISTORY")){
			loadingTip.show("正在更新支付结果~");
			queryPayResult();
		}
	}

	@Override
	public boolean onMessage(Message message) {
		return false;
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

	public void initViews() {
		//返回按钮
		backButton = (LinearLayout) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		
		gallery = (GalleryViewPager) findViewById(R.id.gallery);
		gallery.setGalleryType(payType);
		
		//到报告页面
		reportButton = (Button) findViewById(R.id.btn_gotoreport);
		reportButton.setOnClickListener(this);
		
		titleIcon = (ImageView) findViewById(R.id.iv_title_icon);
		titleText = (TextView) findViewById(R.id.tv_title_text);
		
		payTypeText = (TextView) findViewById(R.id.tv_title_paytype);
		
		// The VIP header reads the first child's state, so this path needs a non-empty children
		// list; that state picks the renew or the open wording.
		if (payType.equals("VIP")) {
			titleIcon.setBackgroundResource(R.drawable.icon_vip_big);

			if (children.get(0).isVIP())
				payTypeText.setText("续费");
			else
				payTypeText.setText("开通");
			titleText.setText("VIP会员");
			titleText.setTextColor(0xFFFE6C00);
		}
		if (payType.equals("TRIAL")) {
			titleIcon.setBackgroundResource(R.drawable.icon_trial_big);

			payTypeText.setText("开通");
			titleText.setText("体验VIP");
			titleText.setTextColor(0xFF1CC1A0);
		}

		// 孩子列表
		successListLayout = (LinearLayout) findViewById(R.id.layout_paysuccesslist);
		showChildList();
	}

	public void showChildList() {
		if (children.size() > 0) {
			successListLayout.removeAllViews();

			for (int i = 0; i < children.size(); i++) {
				View childLayout = LayoutInflater.from(mContext).inflate(
						R.layout.pay_successlist_item, null);
				successListLayout.addView(childLayout);

				// Each passed child is swapped for the entry with the same id in the current user
				// info, so names and VIP end times come from the latest global data; a child not
				// found there is kept as passed.
				ArrayList<ChildInfo> currentChildList = GlobalVariables
						.getUserInfo().getChildrens();
				
				// 换成当前用户信息里的孩子
				for (int index = 0; index < currentChildList.size(); index++) {
					if (children
							.get(i)
							.getUser()
							.getId()
							.equals(currentChildList.get(index).getUser().getId())) {
						children.set(i, currentChildList.get(index));
					}
				}
				// viewHolder is replaced for every row, so only the last row's holder stays in the
				// field.
				viewHolder = new ChildViewHolder();
				viewHolder.nameText = (TextView) childLayout
						.findViewById(R.id.tv_childname);
				viewHolder.vipTimeText = (TextView) childLayout
						.findViewById(R.id.tv_viptime);

				// 孩子姓名
				viewHolder.nameText.setText(children.get(i).getUser().getName());
				if(children.get(i).getAccount().getVipInfo() != null){
					// VIP过期时间
					long time = children.get(i).getAccount().getVipInfo().getVipEndTime();
	
					// An end time of 0 leaves the row's time text as the layout sets it.
					if (time != 0) {
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");
						String endTime = format.format(new Date(time));
	
						viewHolder.vipTimeText.setText("有效期至 " + endTime);
					}
				}
				// In history mode the duration overwrites any end time, with Y replaced by the
				// year character, e.g. 1Y becomes 1年.
				if (payType.equals("PAYHISTORY")){
					Log.i("pay_debug", "mPay_Year=="+year);
					viewHolder.vipTimeText.setText("开通时长："+year.replace("Y", "年"));
				}
				
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			finish();
			break;

		// Opens the exam screen and closes this page, so going back does not return here.
		case R.id.btn_gotoreport:// 查看报告
			startActivity(new Intent(mContext, ExamActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	public static class ChildViewHolder{
		TextView nameText;
		TextView vipTimeText;
	}

	@Override
	public String getPageTag() {
		return "ui.mine.pay.PaySuccessActivity";
	}
}
