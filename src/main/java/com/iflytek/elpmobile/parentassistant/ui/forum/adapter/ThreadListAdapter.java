/*
 * Feeds a list of forum posts: getView inflates a row or reuses one, keeps its child views in a
 * ViewHolder stored as the row's tag, and bindItemView fills it from the PostInfo at that
 * position. Every clickable part of a row uses the adapter as its listener; onClick gets the
 * holder back from the clicked view's tag and uses holder.position to find the post, so position
 * is rewritten on each bind. Praise and report go through NetworkManager with the current user's
 * token and child id, and their results return through PraiseCallback and ReportCallback.
 * currentHolder is shared state that bindItemView and ExpandCheckRunnable read right after getView
 * sets it.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.forum.PostDetailActivity;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.emoji.EmojiManager;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.ClickGuard;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.RelativeTimeFormatter;
import com.iflytek.elpmobile.parentassistant.ui.forum.view.AccuseDialog;
import com.iflytek.elpmobile.parentassistant.ui.forum.view.DropdownMenu;
import com.iflytek.elpmobile.parentassistant.ui.forum.view.PictureLayout;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.elpmobile.parentassistant.ui.widget.audioview.AudioPlayView;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;
import com.iflytek.elpmobile.parentassistant.utils.media.MediaPlayerHandler;
import com.iflytek.elpmobile.parentassistant.utils.share.ShareContent;
import com.iflytek.elpmobile.parentassistant.utils.share.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThreadListAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * getItemViewType only returns VIEW_TYPE_ITEM, so the header branches in getView do nothing.
	 */
	private static final int VIEW_TYPE_HEADER = 0;
	private static final int VIEW_TYPE_ITEM = 1;

	/**
	 * Built once and reused for every avatar: memory and disk caching, the icon drawable while
	 * loading and for an empty or failed address, corners rounded with radius 10, and RGB_565
	 * bitmaps, which use two bytes a pixel instead of four.
	 */
	private DisplayImageOptions imageOptions;

	public Context context;
	/**
	 * The constructor replaces this list with the caller's, so the adapter reads the caller's list
	 * itself; each element is cast to PostInfo when read.
	 */
	public List<Object> items = new ArrayList<Object>();

	/**
	 * context has to be an Activity, since getView casts it to build each row's DropdownMenu.
	 */
	public ThreadListAdapter(Context context, List<Object> dataList) {
		this.context = context;
		this.items = dataList;

		// 加载图片的选项
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon).cacheOnDisk(true)
				.showStubImage(R.drawable.icon).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it moves with the post when items are inserted or removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		int type = VIEW_TYPE_ITEM;
		return type;
	}

	/**
	 * Holder of the row that getView is binding now; bindItemView and the ExpandCheckRunnable
	 * constructor read it instead of taking a holder as a parameter.
	 */
	ViewHolder currentHolder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// A new row: each child view is looked up once and kept in the holder, and listeners are
		// set once, since tags tell onClick which row was clicked.
		if (convertView == null) {
			switch (type) {
			case VIEW_TYPE_ITEM:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.talkbar_thread_list_item, null);
				currentHolder = new ViewHolder();
				currentHolder.audioPlayer = (AudioPlayView) convertView
						.findViewById(R.id.thread_list_item_audioplayer);
				currentHolder.avatar = (ImageView) convertView
						.findViewById(R.id.post_user_image);
				currentHolder.imagesLayout = (PictureLayout) convertView
						.findViewById(R.id.thread_list_item_images);
				currentHolder.titleText = (TextView) convertView
						.findViewById(R.id.thread_list_item_Title);
				currentHolder.contentText = (TextView) convertView
						.findViewById(R.id.thread_list_item_content);
				// The holder is stored as the tag of every clickable view so that onClick and the
				// helpers can find the row's holder and position.
				currentHolder.contentText.setTag(currentHolder);
				currentHolder.contentText.setOnClickListener(this);
				currentHolder.contentEndText = (TextView) convertView
						.findViewById(R.id.thread_list_item_content_end);
				currentHolder.moreIcon = (ImageView) convertView
						.findViewById(R.id.thread_list_item_click_more);
				currentHolder.moreIcon.setTag(currentHolder);
				currentHolder.moreLayout = (LinearLayout) convertView
						.findViewById(R.id.thread_list_item_morelayout);
				currentHolder.moreLayout.setTag(currentHolder);
				currentHolder.moreLayout.setOnClickListener(this);
				// Each row gets its own DropdownMenu and ReportMenuListener bound to this holder,
				// so a report later uses this row's position at the time it is sent.
				ReportMenuListener btnHandler = new ReportMenuListener(currentHolder);
				currentHolder.menuPopup = new DropdownMenu((Activity) context,
						btnHandler);
				currentHolder.topLabel = (TextView) convertView
						.findViewById(R.id.thread_top);
				currentHolder.userName = (TextView) convertView
						.findViewById(R.id.userName);
				currentHolder.vipIcon = (ImageView) convertView
						.findViewById(R.id.iv_vip_icon);
				currentHolder.postTime = (TextView) convertView
						.findViewById(R.id.postTime);
				currentHolder.replyLayout = (LinearLayout) convertView
						.findViewById(R.id.thread_list_item_reply);
				currentHolder.replyLayout.setOnClickListener(this);
				currentHolder.replyLayout.setTag(currentHolder);
				currentHolder.replyCount = (TextView) convertView
						.findViewById(R.id.thread_list_item_reply_number);
				currentHolder.praiseLayout = (LinearLayout) convertView
						.findViewById(R.id.thread_list_item_praise);
				currentHolder.praiseLayout.setOnClickListener(this);
				currentHolder.praiseLayout.setTag(currentHolder);
				currentHolder.praiseIcon = (ImageView) convertView
						.findViewById(R.id.imgPraise);
				currentHolder.praiseCount = (TextView) convertView
						.findViewById(R.id.thread_list_item_praise_number);
				currentHolder.shareLayout = (LinearLayout) convertView
						.findViewById(R.id.thread_list_item_share);
				currentHolder.shareLayout.setOnClickListener(this);
				currentHolder.shareLayout.setTag(currentHolder);
				currentHolder.shareCount = (TextView) convertView
						.findViewById(R.id.thread_list_item_share_num);
				currentHolder.menuButton = (RelativeLayout) convertView
						.findViewById(R.id.btn_show_menu);
				currentHolder.menuButton.setOnClickListener(this);
				currentHolder.menuButton.setTag(currentHolder);
				currentHolder.contentLayout = (LinearLayout) convertView
						.findViewById(R.id.pnl_ItemContent);
				currentHolder.contentLayout.setTag(currentHolder);
				currentHolder.contentLayout.setOnClickListener(this);
				currentHolder.position = position;
				convertView.setTag(currentHolder);
				// There is no break here; control falls into the header case and leaves the switch
				// through its break.
				bindItemView(position);
			case VIEW_TYPE_HEADER:
				break;
			}
		} else {
			switch (type) {
			case VIEW_TYPE_ITEM:
				// A reused row keeps its holder and listeners; only position and the bound data
				// change.
				currentHolder = (ViewHolder) convertView.getTag();
				currentHolder.position = position;
				bindItemView(position);
				break;

			case VIEW_TYPE_HEADER:
				break;
			}
		}

		return convertView;
	}

	// 绑定帖子数据
	private void bindItemView(int position) {
		PostInfo info = null;
		// The lock only shuts out writers that also synchronize on this same list object.
		synchronized (items) {
			// The range is 0 to size minus 1; for example a position of 5 in a 5-item list leaves
			// info null.
			if (position >= 0 && position < items.size()) {
				info = (PostInfo) items.get(position);
			}
		}
		currentHolder.replyCount.setText(info.replyNum + "");
		currentHolder.praiseCount.setText(info.praiseNum + "");
		if (info != null) {
			// 设置置顶标签
			if (info.isSticky) {
				currentHolder.topLabel.setVisibility(View.VISIBLE);
			} else {
				currentHolder.topLabel.setVisibility(View.GONE);
			}

			// 设置人物头像
			ImageLoader.getInstance().displayImage(info.threadPosterAvatar,
					currentHolder.avatar, imageOptions);
			// A hidden or nickless poster shows no VIP icon and the default colour, whatever the
			// recycled row showed last.
			currentHolder.vipIcon.setVisibility(View.GONE);
			currentHolder.userName.setTextColor(context.getResources().getColor(
					R.color.poster_name_default));
			// An empty nick gives a blank name; a hidden poster gets the fixed alias whatever
			// msgType is; systemMsg shows the bare nick; any other post adds the parent suffix and
			// a badge chosen by mVipState.
			if (StringUtils.isEmpty(info.threadPosterNick)) {
				currentHolder.userName.setText("");
			} else {
				if (info.isHidden) {
					currentHolder.userName.setText("x同学");
				} else {
					if (info.msgType.equals("systemMsg")) {
						currentHolder.userName.setText(info.threadPosterNick);
						currentHolder.vipIcon.setVisibility(View.GONE);
						currentHolder.userName.setTextColor(context
								.getResources().getColor(
										R.color.poster_name_default));
					} else {
						currentHolder.userName.setText(info.threadPosterNick
								+ "的家长");
						// 设置VIP及体验标签
						// mVipState ==0 // 设置为非vip
						// mVipState ==1 // 设置体验卡
						// mVipState ==2 // 设置vip
						currentHolder.vipIcon.setVisibility(View.VISIBLE);
						// A value other than 0, 1 or 2 leaves the badge visible with the
						// background the reused row had, and the default colour set above.
						switch (info.mVipState) {
						case 0:
							currentHolder.vipIcon
									.setBackgroundResource(R.drawable.icon_vip_grey);
							currentHolder.userName.setTextColor(context
									.getResources().getColor(
											R.color.poster_name_default));
							break;
						case 1:
							currentHolder.vipIcon
									.setBackgroundResource(R.drawable.icon_trial_big);
							currentHolder.userName.setTextColor(context
									.getResources().getColor(
											R.color.trial_name));
							break;
						case 2:
							currentHolder.vipIcon
									.setBackgroundResource(R.drawable.icon_vip_big);
							currentHolder.userName.setTextColor(context
									.getResources().getColor(R.color.vip_name));
							break;
						}
					}
				}
			}

			// 发贴时间
			try {
				// The age is measured from createTime to info.nowTime, not to the device clock; if
				// formatting throws, the text from the reused row stays.
				currentHolder.postTime.setText(RelativeTimeFormatter
						.formatRelativeTime(info.nowTime, info.createTime));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 设置点赞标记
			if (info.curUserPraised) {
				currentHolder.praiseIcon
						.setBackgroundResource(R.drawable.zan_click);
			} else {
				currentHolder.praiseIcon
						.setBackgroundResource(R.drawable.zan_details);
			}

			// 绑定内容
			String threadTextContent = info.threadTextContent;
			// Text becomes a spannable, emoji codes are replaced in it, and LinkMovementMethod
			// makes its links clickable; empty content hides the view.
			if (!StringUtils.isEmpty(threadTextContent)) {
				SpannableStringBuilder contentSpannableStringBuilder = StringUtils
						.toSpannable(context, threadTextContent, false);
				EmojiManager.getInstance().buildSpannableBuilder(context,
						contentSpannableStringBuilder);
				currentHolder.contentText
						.setText(contentSpannableStringBuilder);
				currentHolder.contentText.setMovementMethod(LinkMovementMethod
						.getInstance());
				currentHolder.contentText.setVisibility(View.VISIBLE);
			} else {
				currentHolder.contentText.setText("");
				currentHolder.contentText.setVisibility(View.GONE);
			}

			// 内容超过三行时显示结尾提示
			currentHolder.contentText.post(new ExpandCheckRunnable(this));

			// 绑定标题
			String threadTextTitle = info.threadTextTitle;
			if (!StringUtils.isEmpty(threadTextTitle)) {
				SpannableStringBuilder titleSpannableStringBuilder = StringUtils
						.toSpannable(context, threadTextTitle, false);
				currentHolder.titleText.setText(titleSpannableStringBuilder);
				currentHolder.titleText.setMovementMethod(LinkMovementMethod
						.getInstance());
				currentHolder.titleText.setVisibility(View.VISIBLE);
			} else {
				// An empty title gets fixed placeholder text; its visibility is left as it was.
				currentHolder.titleText.setText("快来使用星辰网啊");
			}
			currentHolder.titleText.getPaint().setFakeBoldText(true);

			// 绑定音频
			currentHolder.audioPlayer.setVisibility(View.GONE);
			if (!StringUtils.isEmpty(info.mAudioUrl)) {
				currentHolder.audioPlayer.setVisibility(View.VISIBLE);
				currentHolder.audioPlayer.setAudioSource(
						MediaPlayerHandler.PlayType.Uri, info.mAudioUrl,
						info.mAudioLength);
				currentHolder.audioPlayer.setAudioUrl(info.mAudioUrl);
			}

			// 绑定图片
			Collections.sort(info.threadImageList);
			// The tag holds the list shown last; setPictures runs only when the list differs, so
			// binding the same post again does not reload its pictures.
			if (currentHolder.imagesLayout.getTag() == null
					|| !currentHolder.imagesLayout.getTag().equals(
							info.threadImageList)) {
				currentHolder.imagesLayout.setTag(info.threadImageList);
				currentHolder.imagesLayout.setVisibility(View.GONE);
				currentHolder.imagesLayout.setPictures(info.threadImageList);
			}

		}
	}

	// 设置点击事件
	@Override
	public void onClick(View v) {
		// Every click passes through ClickGuard with 500 ms before it is dispatched by view id.
		ClickGuard.disableTemporarily(v, 500);
		switch (v.getId()) {
		// The content panel, the content text and the reply area all open the detail screen.
		case R.id.pnl_ItemContent:
		case R.id.thread_list_item_content:
			openPostDetail(v);
			break;
		case R.id.thread_list_item_reply:
			openPostDetail(v);
			break;
		case R.id.thread_list_item_praise:
			// The post is taken from holder.position at click time, and the clicked view is passed
			// on so that togglePraise can find the row when the reply arrives.
			ViewHolder holder = (ViewHolder) v.getTag();
			if (holder != null) {
				// toggle praise
				PostInfo threadInfo = (PostInfo) items.get(holder.position);
				sendPraise(threadInfo, v);
			}
			break;
		case R.id.thread_list_item_share:
			shareThread(v);
			break;
		case R.id.btn_show_menu:
			ViewHolder vh = (ViewHolder) v.getTag();
			// The menu opens below the menu button, moved left by px190 and up by px20.
			vh.menuPopup.showAsDropDown(
					vh.menuButton,
					-context.getResources().getDimensionPixelSize(R.dimen.px190),
					-context.getResources().getDimensionPixelSize(R.dimen.px20));
			break;
		default:
			break;
		}
	}

	/**
	 * One per row, created in getView with that row's holder; it handles the buttons in that row's
	 * dropdown menu.
	 */
	public class ReportMenuListener implements View.OnClickListener {

		// 供同包的对话框监听器访问外部适配器
		final ThreadListAdapter adapter = ThreadListAdapter.this;

		ViewHolder holder = null;

		public ReportMenuListener(ViewHolder vh) {
			this.holder = vh;
		}

		@Override
		public void onClick(View v) {
			// The menu is closed on every button press; only btn_report opens a dialog.
			holder.menuPopup.dismiss();
			final ViewHolder vh = this.holder;
			switch (v.getId()) {
			case R.id.btn_report:
				// The builder is also given to the confirm listener, which reads the typed text
				// from it when submit is pressed.
				final AccuseDialog.Builder builder = new AccuseDialog.Builder(
						context);
				builder.setPositiveButton("提交举报", new ReportConfirmListener(
						this, builder, vh));
				builder.setNegativeButton("取消", new ReportCancelListener(this));
				builder.create().show();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * The post is the one at sender.position when the report is submitted, sent with the current
	 * token, child id and the typed text.
	 */
	void sendReport(ViewHolder sender, String text) {
		PostInfo threadInfo = (PostInfo) items
				.get(((ViewHolder) sender).position);
		NetworkManager netman = (NetworkManager) ManagerRegistry.getInstance()
				.getManager(IManager.ManagerType.NETWOTK);
		netman.sendReport(GlobalVariables.getUserInfo().getToken(),
				GlobalVariables.getUserInfo().getCurrChildId(), text,
				threadInfo.threadId, new ReportCallback(this));
	}

	/**
	 * Called by PraiseCallback.onSuccess. It flips curUserPraised and moves praiseNum by one on
	 * the PostInfo itself, so the change survives rebinding; for example praiseNum 5 with the flag
	 * set becomes 4 with the flag cleared and the icon zan_details.
	 */
	void togglePraise(View view, PostInfo threadInfo) {
		ViewHolder viewholder = (ViewHolder) view.getTag();
		if (viewholder != null) {
			// A row reused for another post since keeps showing that post.
			boolean shown = items.get(viewholder.position) == threadInfo;
			if (threadInfo.curUserPraised) {
				if (shown) {
					viewholder.praiseIcon
							.setBackgroundResource(R.drawable.zan_details);
				}
				threadInfo.praiseNum--;
				threadInfo.curUserPraised = false;
				ToastUtils.showText(context, "取消点赞！", 2000);
			} else {
				if (shown) {
					viewholder.praiseIcon
							.setBackgroundResource(R.drawable.zan_click);
				}
				threadInfo.praiseNum++;
				threadInfo.curUserPraised = true;
				ToastUtils.showText(context, "点赞成功！", 2000);
			}

			// 通知主界面
			Message msg = Message.obtain();
			msg.what = 1009;
			msg.arg1 = -1;
			ManagerRegistry
					.getInstance()
					.getActivityManager()
					.sendMessage(MainActivity.class, msg);

			// The count is refreshed on screen only when the row still shows this post; otherwise
			// the new count appears on the next bind.
			if (shown) {
				viewholder.praiseCount.setText(threadInfo.praiseNum + "");
			}
		}
		return;
	}

	/**
	 * The same request is sent for praising and for unpraising; togglePraise chooses the direction
	 * from the flag when the success reply arrives.
	 */
	void sendPraise(PostInfo info, View view) {
		NetworkManager netman = (NetworkManager) ManagerRegistry.getInstance()
				.getManager(IManager.ManagerType.NETWOTK);
		netman.getGoodsInfo(GlobalVariables.getUserInfo().getToken(),
				GlobalVariables.getUserInfo().getCurrChildId(), info.threadId,
				new PraiseCallback(this, view, info));
	}

	/**
	 * Shares the title and content with the launcher icon and a link built by appending threadId;
	 * nothing happens if the view carries no holder.
	 */
	private void shareThread(View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder != null) {
			PostInfo threadInfo = (PostInfo) items.get(holder.position);
			ShareContent shareContent = new ShareContent(context);
			shareContent.setTitle(threadInfo.threadTextTitle);
			shareContent.setContent(threadInfo.threadTextContent);
			shareContent.setIcon(R.drawable.ic_launcher);
			shareContent
					.setUrl("http://share.forum.example/appparent/member/user/share/?ringId="
							+ threadInfo.threadId);
			ShareDialog shareDialog = new ShareDialog(context);
			shareDialog.setShareContent(shareContent);
			shareDialog.show();
		}
	}

	/**
	 * Opens the detail screen with the PostInfo and its list position as extras; putExtra needs
	 * PostInfo to be Serializable or Parcelable.
	 */
	private void openPostDetail(View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		PostInfo threadInfo = (PostInfo) items.get(holder.position);
		int position = holder.position;
		if (threadInfo != null) {
			Intent intent = new Intent(context, PostDetailActivity.class);
			intent.putExtra("threadInfo", threadInfo);
			intent.putExtra("position", position);
			context.startActivity(intent);
		} else {
			ToastUtils.showText(context, "帖子不存在，访问失败", 2000);
		}
	}

	/**
	 * One per row, kept as the row's tag and on each clickable child; only position changes after
	 * getView creates it.
	 */
	public class ViewHolder {
		public TextView userName;
		public TextView postTime;
		public DropdownMenu menuPopup;
		public PictureLayout imagesLayout;
		public ImageView avatar;
		public ImageView vipIcon;
		public ImageView moreIcon;
		public ImageView praiseIcon;
		public TextView contentText;
		public TextView contentEndText;
		public TextView titleText;
		public AudioPlayView audioPlayer;
		public LinearLayout moreLayout;
		public LinearLayout contentLayout;
		public LinearLayout replyLayout;
		public LinearLayout praiseLayout;
		public LinearLayout shareLayout;
		public RelativeLayout menuButton;
		public TextView replyCount;
		public TextView praiseCount;
		public TextView shareCount;
		public TextView topLabel;

		/**
		 * Index into items of the post bound last, rewritten on every getView call.
		 */
		public int position;
	}

}
