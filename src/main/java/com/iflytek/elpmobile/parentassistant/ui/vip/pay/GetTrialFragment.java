/*
 * Shows the current child's trial coupons and lets the parent claim one. On first view creation it
 * reads the current child, finds the no-network retry view, and starts an asynchronous trial-list
 * request through the network manager with a TrialListCallback. It then looks up the list
 * containers, and refreshTrialList builds one item row per entry of mTrialList with the first row
 * checked. Tapping a row checks it alone and stores its ChildTrialInfo in mTrildinfo. goPay reads
 * that field to build the claim order. paySuccess opens the success screen and finishes the host
 * activity, while payFail offers a retry dialog.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragment;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.ChildTrialInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 体验券领取界面
 */
public class GetTrialFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Host activity captured in onFragmentCreate; paySuccess finishes it after launching the
	 * success screen.
	 */
	private Activity mActivity;
	//孩子信息
	private ChildInfo mChildinfo;
	private ArrayList<ChildInfo> mChildifnolist = new ArrayList<ChildInfo>();// 确认激活后跳转到成功页面的孩子列表（vip30天体验只有一个孩子）
	LinearLayout mLayout_triallist;//体验券列表
	LinearLayout mLayout_notrial;//没有可以体验的体验券
	TextView mBtn_nonet;//无网络时候后显示，点击重新刷新数据
	Button mBtn_gotopay;//点击领取
	LoadingDialog mLoadingDialog;
	private DisplayImageOptions mDIOptions;
	private View mRootView;
	/**
	 * Scratch holder reassigned for each row built in refreshTrialList; the per-row copy that
	 * matters is the one set as the row view's tag.
	 */
	private TrialHolder mTrialHolder = null;//体验券
	/**
	 * Row views in the same order as mTrialList, so index i in both lists matches a holder's
	 * position; the row click listener walks this list to uncheck the other rows.
	 */
	private ArrayList<View>	mTrialItemList = new ArrayList<View>();//存放体验券的卖码和标题icon的数组
	/**
	 * Coupons for the current child; getChildTrial clears it before each request, and
	 * refreshTrialList builds one row per entry.
	 */
	ArrayList<ChildTrialInfo> mTrialList = new ArrayList<ChildTrialInfo>();
	/**
	 * Coupon chosen by the last tap on an unchecked row; goPay reads its id, item id, area and pay
	 * materials.
	 */
	ChildTrialInfo mTrildinfo;
	/**
	 * Time in milliseconds of the last accepted claim click; starting at 0 lets the first click
	 * pass the 1500 ms check.
	 */
	private long mLastClick = 0;
	/**
	 * 体验券holer
	 */
	public static class TrialHolder{
        ImageView checkView;  //选择框
        ImageView iconView;
        TextView titleText; //标题
        TextView timeText;  //过期时间
        boolean selected;  //是否选中
        int position;    //体验券在第几位
    }
	
	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {
		// Memory and disk caching, the app icon for empty, failed and pending loads, corners
		// rounded with radius 10, and RGB_565 decoding, which uses 2 bytes per pixel instead of 4.
		mDIOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon).cacheOnDisk(true)
				.showStubImage(R.drawable.icon)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		mActivity = getActivity();
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//根布局只加载一次，再次创建时从原父布局中移除后复用
		if(mRootView == null){
        	mRootView = inflater.inflate(R.layout.get_trial_fragment, null);

        	// initData must run before initView, because it looks up mBtn_nonet and initView then
        	// sets that view's click listener.
        	initData();
        	initView();
        	
        }
        // A View can have only one parent, so a cached root still attached to an earlier container
        // is detached before it is returned for reuse.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
    	if(parent!=null){
    		parent.removeView(mRootView);
    	}
		return mRootView;
	}
	/**
	 * 初始化数据
	 */
	public void initData(){
		// The child is fixed when the view is first built; retries, the VIP check and the claim
		// all use this same child.
		mChildinfo = GlobalVariables.getUserInfo().getCurrChild();
		mLoadingDialog = new LoadingDialog(mActivity);
		mBtn_nonet = (TextView)mRootView.findViewById(R.id.tv_nonet);
		// This call runs before initView, so mLayout_triallist is still null on the first fetch,
		// which is why getChildTrial checks it before clearing.
		getChildTrial(mChildinfo);
	}
	
	/**
	 * 查询孩子可用的体验券信息
	 * @param childinfo 孩子信息
	 */
	public void getChildTrial(ChildInfo childinfo){
		// Clearing both the data and the container keeps a retry from the no-network button from
		// stacking new rows under the old ones.
		mTrialList.clear();
		if (mLayout_triallist != null) {
			mLayout_triallist.removeAllViews();
		}
		mLoadingDialog.show("\u6b63\u5728\u83b7\u53d6\u5b69\u5b50\u4f53\u9a8c\u5238\u4fe1\u606f");
		((NetworkManager) ManagerRegistry.getInstance().getManager
				(IManager.ManagerType.NETWOTK)).getChildTrialList(GlobalVariables.getUserInfo().getToken(),
				childinfo.getUser().getId(), new TrialListCallback(this, childinfo));
	}
	/**
	 * 初始化页面
	 */
	public void initView(){
		mBtn_gotopay = (Button)mRootView.findViewById(R.id.btn_gotopay);//立即领取
		mBtn_gotopay.setOnClickListener(this);
		mBtn_nonet.setOnClickListener(this);
		initTrialList();//初始化体验券列表
	}
	
	/**
	 * 初始化体验券列表
	 */
	public void initTrialList(){
		mLayout_triallist = (LinearLayout)mRootView.findViewById(R.id.layout_trial_list);//体验券列表
		mLayout_notrial = (LinearLayout)mRootView.findViewById(R.id.layout_notrial);//无可用券
		refreshTrialList();
	}
	
	/**
	 * 刷新体验券
	 */
	public void refreshTrialList(){
		// Only the row index is reset here; the container itself is emptied by getChildTrial. An
		// empty mTrialList adds no rows, and mLayout_notrial is not changed here.
		mTrialItemList.clear();
		if(mTrialList.size()>0){
			for(int i=0;i<mTrialList.size();i++){
				View view = LayoutInflater.from(mContext).inflate(R.layout.pay_trial_coupon_item, null);
				mLayout_triallist.addView(view);
				mTrialHolder = new TrialHolder();
				mTrialHolder.iconView = (ImageView)view.findViewById(R.id.iv_trial_icon);
				mTrialHolder.checkView = (ImageView)view.findViewById(R.id.iv_selecticon);
				mTrialHolder.titleText = (TextView)view.findViewById(R.id.tv_trial_name);
				mTrialHolder.timeText = (TextView)view.findViewById(R.id.tv_trial_time);
				mTrialHolder.position = i;
				// The tag links the row to its holder so TrialItemClickListener can read its
				// position and checkbox.
				view.setTag(mTrialHolder);
				view.setOnClickListener(new TrialItemClickListener());
				mTrialItemList.add(view);
				//给控件赋值
				mTrialHolder.titleText.setText(mTrialList.get(i).getName());
				mTrialHolder.timeText.setText(mTrialList.get(i).getEffectInfo().getEndTime());
				// With three coupons, row 0 gets the checked image and selected true, while rows 1
				// and 2 get selected false and keep the layout's default checkbox image.
				if(i==0){//默认第一个选中
					mTrialHolder.selected = true;
					mTrialHolder.checkView.setImageResource(R.drawable.bg_checkbox_hit);
				}else{
					mTrialHolder.selected = false;
				}
			}
			
		}
	}
	
    /**
     * 体验券选中的点击事件
     */
    public class TrialItemClickListener implements View.OnClickListener {
        /**
         * A tap on an already checked row does nothing. Example: rows 0 to 2 with row 0 checked;
         * tapping row 2 checks it, sets mTrildinfo to mTrialList entry 2, and resets rows 0 and 1
         * to the unchecked image.
         */
        @Override
        public void onClick(View v) {
            //获取触发项的选中状态
            TrialHolder trialHolder = (TrialHolder)v.getTag();
            if(!trialHolder.selected){
            	trialHolder.selected = true;
            	trialHolder.checkView.setImageResource(R.drawable.bg_checkbox_hit);
            	mTrildinfo = mTrialList.get(trialHolder.position);
            	//反选其他选项
            	for(int i=0;i<mTrialItemList.size();i++){
            		if(trialHolder.position==i){
            			continue;
            		}else{
            			TrialHolder otherHolder = (TrialHolder)mTrialItemList.get(i).getTag();
            			otherHolder.checkView.setImageResource(R.drawable.bg_checkbox);
            			otherHolder.selected = false;
            		}
            	}
            	
            }
        }
    }

	/**
	 * 体验券holder
	 * */
    public static class TrialItemHolder{
        ImageView checkView;  //选择框
        ImageView iconView;
        TextView titleText; //标题
        TextView timeText;  //过期时间
        boolean selected;  //是否选中
        int position;    //item在第几位
    }
	
    /**
     * 体验券领取点击事件
     */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gotopay://立即领取
			// A formal VIP child gets a 2000 ms toast and no order is sent.
			if(mChildinfo.isFormalVip()){//vip会员不能领取体验卷
				ToastUtils.showText(mContext, "\u6b63\u5f0f\u4f1a\u5458\u65e0\u9700\u4f7f\u7528\u4f53\u9a8c\u5238~", 2000);
				return;
			}
			 // Example: an accepted click at 10000 ms, then another at 11200 ms, gives a gap of
			 // 1200, which is ignored; a click at 11600 passes. mLastClick changes only on
			 // accepted clicks, so ignored taps do not extend the window.
			 if (System.currentTimeMillis() - mLastClick <= 1500) {
				//1500ms内不允许点击支付，防止重复订单
				return;
			}
			mLastClick = System.currentTimeMillis();
			goPay();
			break;
		// Refetches the same child's coupon list.
		case R.id.tv_nonet://点击重新加载数据
			getChildTrial(mChildinfo);
			break;
		}
		
	}
	
	/**
	 * 领取体验券
	 */
	public void goPay(){
		// The material id is the coupon's first pay material when it has any, otherwise the
		// coupon's own id. The commodities string is single-quoted JSON-like text for a count of 1
		// in the coupon's area, sent with the token, coupon id and child user id.
		mLoadingDialog.show("\u6b63\u5728\u6fc0\u6d3b~");
		String materialId;
		if(mTrildinfo.getPayMaterial().size()==0){
			materialId = mTrildinfo.getId();
		}else{
			materialId = mTrildinfo.getPayMaterial().get(0);
		}
		//{'itemId':'itemId', 'count':'个数', 'areaId':'地区ID'}
		String commodities = "{'itemId':'"+mTrildinfo.getItemId()+"','count':1, 'areaId':'"
				+mTrildinfo.getArea().getId()+"'}";
		((NetworkManager) ManagerRegistry.getInstance().getManager
				(IManager.ManagerType.NETWOTK)).commitTrialOrder(GlobalVariables.getUserInfo().getToken(),
						materialId, mTrildinfo.getId(), mChildinfo.getUser().getId()
						, commodities, new TrialPayCallback(this));
	}
	
	/**
	 * 领取体验券成功回退服务器事件
	 */
	public void paySuccess(){
		// 激活成功，统一跳转到成功页面(vip30天体验只有一个孩子)
		mChildifnolist.add(mChildinfo);
		// Launches the success screen with the one-child list, no trade number and the TRIAL type,
		// then finishes the host activity so the claim page is not left on the back stack.
		PaySuccessActivity.launchPaySuccess((Activity) mContext, mChildifnolist, null, "TRIAL");
		if (mActivity != null) {
			mActivity.finish();
		}
	}
	
	/**
	 * 领取体验券失败回退服务器事件
	 */
	public void payFail(){
		// The positive button retries through TrialPayConfirmListener, and the negative one closes
		// through TrialDialogDismissListener; both receive this fragment.
		PayFailDialog.Builder  payFail = new PayFailDialog.Builder(mContext);
		payFail.setPositiveButton("\u91cd\u65b0\u6fc0\u6d3b", new TrialPayConfirmListener(this));
		payFail.setNegativeButton("\u53d6\u6d88",new TrialDialogDismissListener(this));
		payFail.create().show();
	}
	
	@Override
	public void onFragmentResume() {

	}

	@Override
	public void onFragmentPause() {

	}

	@Override
	public String getPageTag() {
		return "ui.mine.pay.GetTrialFragment";
	}

	@Override
	public View onFragmentDestroyView() {
		return null;
	}

	@Override
	public void onFragmentDestroy() {

	}
}
