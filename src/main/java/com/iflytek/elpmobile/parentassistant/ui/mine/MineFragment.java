/*
 * Builds the parent's profile tab: child, school, class and membership status, avatar, skin
 * background, badge counts and buttons to other screens. The root view is inflated once and reused
 * whenever the fragment's view is recreated. initialize wires the views and fills them from the
 * user info in GlobalVariables. Each resume sends a trial-state request for every child and
 * redraws the membership line from the current child. Avatar upload and sharing hand this fragment
 * to callback objects, and showDialog and dismissDialog bracket the upload with a loading dialog.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.ChildInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.SkinInfo;
import com.iflytek.elpmobile.parentassistant.model.SkinUtil;
import com.iflytek.elpmobile.parentassistant.notice.NoticeCountManager;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragment;
import com.iflytek.elpmobile.parentassistant.ui.mine.pk.PKListActivity;
import com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.StudyAnalysisActvity;
import com.iflytek.elpmobile.parentassistant.ui.vip.introduce.VipIntroduceActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.CCircleImageView;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.PortraitPickDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.cropimage.ImageCropHelper;
import com.iflytek.elpmobile.parentassistant.utils.BitmapUtils;
import com.iflytek.elpmobile.parentassistant.utils.share.ShareContent;
import com.iflytek.elpmobile.parentassistant.utils.share.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;

public class MineFragment extends BaseFragment implements View.OnClickListener, ImageCropHelper.CropImageListener {

	/**
	 * Inflated on the first view creation and kept for the fragment's life, so its subviews keep
	 * their contents across view recreations.
	 */
	private View mRootView;
	private TextView mTxtNickname;
	private TextView mTxtSchoolName;
    private TextView mTxtClassName;
    private TextView mTxtChildName;
    private TextView mTxtVipTime;
    private TextView mTxtMsgCount;
    private TextView mTxtPKCount;
    private TextView mTxtFeedbackCount;
    private ImageView mIvVipIcon;
    private CCircleImageView mHeadImg;
	private ImageView mImgSkin;

	public MineFragment() {
		
	}

	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {
		
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup pViewGroup,
			Bundle savedInstanceState) {
		if(mRootView == null){
			mRootView =inflater.inflate(R.layout.mine_fragment, pViewGroup, false);
			initialize();
		}
		// A cached view can still be attached to the container from an earlier pass, and Android
		// lets a view have only one parent, so it is detached before being returned.
		ViewGroup parentView=(ViewGroup)mRootView.getParent();
		if(parentView!=null){
			parentView.removeView(mRootView);
		}
		return mRootView;
	}
	public void childChanged(int index){
		// A negative index, or one not below the child count, leaves every view unchanged. The
		// school name is written only when the child has a school, so otherwise the earlier text
		// stays.
		if(index>=0&&GlobalVariables.getUserInfo().getChildrens().size()>index){
			ChildInfo child = GlobalVariables.getUserInfo().getChildrens().get(index);
			if(child!=null){
				mTxtNickname.setText(child.getUser().getName()+"的家长");
				if(child.getUser().getSchool()!=null){
					mTxtSchoolName.setText(child.getUser().getSchool().getSchoolName());
				}
				mTxtClassName.setText(child.getClassName());
				mTxtChildName.setText(child.getUser().getName());
				showVipTime(child);

			}
		}
	}
	/**
	 * Uses getCurrChild rather than an index, so it follows whichever child is current at call
	 * time.
	 */
	public void refreshVipTime(){
		showVipTime(GlobalVariables.getUserInfo().getCurrChild()); 
	}

	/**
	 * Every TextView that childChanged, showVipTime and onNoticeCountChange write is looked up
	 * before those calls at the end. The avatar is loaded only when a non-empty URL is present.
	 */
	private void initialize() {
		mImgSkin = (ImageView) mRootView.findViewById(R.id.img_skin);
		//设置当前皮肤
		replaceSkin(SkinUtil.getSkinIndexByDB(GlobalVariables.getUserInfo().getUserId()));
		mTxtSchoolName = (TextView) mRootView.findViewById(R.id.txt_school_name);
		mHeadImg = (CCircleImageView)mRootView.findViewById(R.id.head_image);
        mHeadImg.setOnClickListener(this);
        //头像
        if (!TextUtils.isEmpty(GlobalVariables.getUserInfo().getUserInfo().getAvatar())) {
            ImageLoader.getInstance().displayImage(GlobalVariables.getUserInfo().getUserInfo().getAvatar(), mHeadImg);
        }
		mTxtChildName = (TextView) mRootView.findViewById(R.id.txt_child_name);
		mTxtClassName = (TextView) mRootView.findViewById(R.id.txt_class_name);
		mTxtNickname = (TextView) mRootView.findViewById(R.id.txt_nickname);
		mTxtVipTime = (TextView) mRootView.findViewById(R.id.txt_vip_time);
		mIvVipIcon = (ImageView) mRootView.findViewById(R.id.iv_vip_icon);

        mTxtMsgCount = (TextView)mRootView.findViewById(R.id.txt_msg_count);
        mTxtPKCount = (TextView)mRootView.findViewById(R.id.txt_pk_count);
        mTxtFeedbackCount = (TextView)mRootView.findViewById(R.id.txt_feedback_count);

		//btn click listener
		mRootView.findViewById(R.id.btn_feedback).setOnClickListener(this);
		mRootView.findViewById(R.id.btn_payment).setOnClickListener(this);
		mRootView.findViewById(R.id.btn_replace_skin).setOnClickListener(this);
		mRootView.findViewById(R.id.btn_setting).setOnClickListener(this);
		mRootView.findViewById(R.id.btn_my_child).setOnClickListener(this);
		mRootView.findViewById(R.id.btn_remind_center).setOnClickListener(this);
		mRootView.findViewById(R.id.btn_invite_friends).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_pk_list).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_study_analysit).setOnClickListener(this);
		// Fills the header for the current child using the views just found.
		childChanged(GlobalVariables.getUserInfo().getCurrChildIndex());

        // Only the PK and feedback badges are filled here; the message-center badge keeps its
        // layout state until onNoticeCountChange is called with MSGCENTER.
        onNoticeCountChange(NoticeCountManager.NoticeModuleType.PK, NoticeCountManager.NoticeModuleType.FEEDBACK);

	}

	/**
	 * 更换皮肤
	 * @param index
	 */
	public void replaceSkin(int index){
		// A negative index falls back to the default background; any other index must be below the
		// skin list size, or get throws.
		if(index>=0){
			SkinInfo skinInfo = SkinUtil.getSkinInfos().get(index);
			mImgSkin.setImageResource(skinInfo.getId());
		}else {
			mImgSkin.setImageResource(R.drawable.bg_skin_00);
		}
	}

	/**
	 * 修改头像
	 */
	public void modifyAvatar() {
		// The loading dialog is shown before the upload starts. MineAvatarCallback receives this
		// fragment, and dismissDialog and setUserAvatar are package-private, so classes in this
		// package can reach them.
		showDialog();
		ManagerRegistry.getInstance().getNetworkManager().modifyAvatar(GlobalVariables.getUserInfo().getToken(), AppConfig.getTempHeadFile(), new MineAvatarCallback(this));
	}
	
	/**
	 * 更换头像
	 */
	final void setUserAvatar(){
		// Reads back the same temporary file that the pick dialog was given and modifyAvatar
		// uploads, so the head image shows the local copy without another download.
		Bitmap bitmap = BitmapUtils.decodeFile(AppConfig.getTempHeadFile());
		mHeadImg.setImageBitmap(bitmap);
	}
    /**
     * 显示VIP图标和套餐状态
     * @param vipData
     */
    private void showVipTime(ChildInfo vipData) {
        // The icon depends on isVIP and level: level 1 gives the trial icon and any other level
        // the member icon, grey when inactive and large when active. The text is chosen
        // separately: formal members get a package text (basic when both coexist and isSilverVip,
        // the other tier when they coexist otherwise), trial members get the trial text, and
        // everyone else gets the not-opened text. Nothing happens until initialize has found
        // mTxtVipTime.
        if (mTxtVipTime != null) {
            if (!vipData.isVIP()){
                if (vipData.getVipLevel()==1)
                    mIvVipIcon.setBackgroundResource(R.drawable.icon_trial_grey);
                else if(vipData.getVipLevel()>1)
                    mIvVipIcon.setBackgroundResource(R.drawable.icon_vip_grey);
                else
                    mIvVipIcon.setBackgroundResource(R.drawable.icon_vip_grey);
            }else{
                if (vipData.getVipLevel()==1){
                    mIvVipIcon.setBackgroundResource(R.drawable.icon_trial_big);
                }else {
                    mIvVipIcon.setBackgroundResource(R.drawable.icon_vip_big);
                }
            }
            if(vipData.isFormalVip()) {
            	if(vipData.isCoexist()){
                	if(vipData.isSilverVip())
                		mTxtVipTime.setText("已开通基础套餐 ");
                	else 
                		mTxtVipTime.setText("已开通学霸套餐 ");
                	
                }else{
                	mTxtVipTime.setText("已开通套餐 ");
                	
                }
			} else if (vipData.isExperienceVip()) {
				mTxtVipTime.setText("已开通体验套餐 ");
			} else {
				mTxtVipTime.setText("未开通套餐 ");
			}

        }
    }


    private void toInviteFriends() {
		// Builds the share payload from a title, the invite string resource, the launcher icon and
		// a download URL, then sets MineShareCallback, holding this fragment, as the dialog's
		// share callback.
		ShareContent shareContent = new ShareContent(mContext);
		shareContent.setTitle("晨光家长端");
		shareContent.setText(getResources().getString(R.string.str_invite));
		shareContent.setIconRes(R.drawable.ic_launcher);
		shareContent.setUrl("http://app.school-portal.example/appparent/member/user/download");

		MineShareCallback linkEvent = new MineShareCallback(this);
		ShareDialog dialog = new ShareDialog(mContext);

		dialog.setShareContent(shareContent);
		dialog.setShareCallback(linkEvent);
		dialog.show();
	}

	/**
	 * 查看消息中心
	 */
	private void toGetMsgCenterMsg() {
		// 挑转到消息中心界面
		Intent intent = new Intent(mContext, MessageCenterActivity.class);
		mContext.startActivity(intent);
	}

    /**
     * Accepts any number of module types and updates each one's badge: a positive count is shown
     * as its number, and zero or less hides the badge. A type that matches none of the cases ends
     * the whole loop, so types listed after it in the same call are not updated; before initialize
     * every view is null, so the first type ends it.
     */
    public void onNoticeCountChange(NoticeCountManager.NoticeModuleType... types) {
        for (NoticeCountManager.NoticeModuleType type : types) {
            int count = NoticeCountManager.getCount(type);

            TextView textView = null;
            switch (type) {
                case PK:
                    textView = mTxtPKCount;
                    break;
                case FEEDBACK:
                    textView = mTxtFeedbackCount;
                    break;
                case MSGCENTER:
                    textView = mTxtMsgCount;
                    break;
            }
            if (textView == null)
                break;

            if (count > 0) {
                textView.setText(count + "");
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    @Override
	public void onFragmentResume() {
		// The trial requests are only sent here, and refreshVipTime runs right after, before any
		// response, so it shows the membership data already held.
		getChildTrial();
		refreshVipTime();
	}

    @Override
    public void onFragmentPause() {

    }

    @Override
	public View onFragmentDestroyView() {
		return null;
	}

    @Override
	public void onFragmentDestroy() {
		
	}

    private void toPayVip() {
		startActivity(VipIntroduceActivity.class);
    }

	private void toFeedback() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ConversationDetailActivity.class);
		// The feedback screen opens on the feedback library's default conversation, whose id is
		// passed under the conversation_id key.
		intent.putExtra("conversation_id", new FeedbackAgent(getActivity()).getDefaultConversation().getId());
		startActivity(intent);
	}

    private void startActivity(Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        mContext.startActivity(intent);
    }


	@Override
	public void onImageCroped() {
		
	}

	private void showPhotoChooseDialog() {
		PortraitPickDialog dialog = new PortraitPickDialog(mContext, AppConfig.getTempHeadFile());
		dialog.show();
	}

	public void getChildTrial() {
		// One request is sent per child, and each callback gets the shared list and that child's
		// index; a null list sends nothing.
		ArrayList<ChildInfo> childrens = GlobalVariables.getUserInfo().getChildrens();
		if (childrens != null) {
			for (int i = 0; i < childrens.size(); i++) {
				//这个接口获取的数据为试用状态
				((NetworkManager)ManagerRegistry.getInstance().getManager(IManager.ManagerType.NETWOTK))
					.getUserItems(GlobalVariables.getUserInfo().getToken(),childrens.get(i).getUser().getId(),
									new ChildTrialCallback(this, childrens, i));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback:
			toFeedback();
			break;
		case R.id.head_image:
			showPhotoChooseDialog();
			break;
		case R.id.btn_setting:
			startActivity(SettingActivity.class);
			break;
		case R.id.btn_replace_skin:
			startActivity(ReplaceSkinActivity.class);
			break;
		case R.id.btn_my_child:
			startActivity(ChildListActivity.class);
			break;
		case R.id.btn_payment:
			toPayVip();
			break;
            case R.id.btn_pk_list:
                startActivity(PKListActivity.class);
                break;
            case R.id.btn_study_analysit:
                startActivity(StudyAnalysisActvity.class);
                break;
		case R.id.btn_invite_friends:
			toInviteFriends();
			break;
		case R.id.btn_remind_center:
			toGetMsgCenterMsg();
			break;
		default:
			break;
		}
	}

	@Override
	public String getPageTag() {
		return "mine.MineFragment";
	}

	LoadingDialog mLodingDialog;

	/**
	 * The dialog is created once and reused, and mContext must be an Activity for the cast to
	 * succeed.
	 */
	private void showDialog(){
		if (mLodingDialog == null)
            mLodingDialog=new LoadingDialog((Activity)mContext);
		mLodingDialog.show("正在上传图片...");
	}

	final void dismissDialog(){
		// Does nothing if showDialog has never run.
		if(mLodingDialog!=null)
			mLodingDialog.dismiss();
	}
}
