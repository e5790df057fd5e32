/*
 * Binds ReceiveDTO notices to chat-style rows and runs the acknowledge and reply flow for them.
 * bindItem rebuilds each row's content area from the notice's text, pictures and audio on every
 * bind. The reply button opens a popup from showPopup with two items: one goes to
 * KnowClickListener, which calls sendFeedback, and the other to ThanksClickListener, which calls
 * showReplyDialog. The package-private notices, context and childId are shared with those helper
 * classes, and FeedbackCallback writes the acknowledged flag back into notices.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.notice.NoticeType;
import com.iflytek.elpmobile.parentassistant.notice.ReceiveDTO;
import com.iflytek.elpmobile.parentassistant.notice.ReplyDTO;
import com.iflytek.elpmobile.parentassistant.ui.widget.MyAlertDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.audioview.AudioPlayView;
import com.iflytek.elpmobile.parentassistant.utils.ChartUtils;
import com.iflytek.elpmobile.parentassistant.utils.OSUtils;
import com.iflytek.elpmobile.parentassistant.utils.media.MediaPlayerHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReceiveNoticeAdapter extends BaseAdapter {

    /**
     * Held by reference from the caller; helper classes read and update its entries by position.
     */
    List<ReceiveDTO> notices = new ArrayList<ReceiveDTO>();
    private LayoutInflater inflater;
    private int[] iconIds = {
            R.drawable.ic_notice1,
            R.drawable.ic_notice2,
    };
    Context context;
    /**
     * Set only by the three-argument constructor. showReplyDialog starts its dialog through it, so
     * an adapter built with the two-argument constructor has no activity for that path.
     */
    private Activity activity;

    public ReceiveNoticeAdapter(Context context,Activity activity, List<ReceiveDTO> notices) {
        this.activity = activity;
        this.notices = notices;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // childId keeps its empty-string default when no user info is available at construction.
        if (GlobalVariables.getUserInfo() != null){
            this.childId = GlobalVariables.getUserInfo().getCurrChildId();
        }
    }
    public ReceiveNoticeAdapter(Context context,List<ReceiveDTO> notices) {
        this.notices = notices;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (GlobalVariables.getUserInfo() != null){
            this.childId = GlobalVariables.getUserInfo().getCurrChildId();
        }
    }
	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ReceiveDTO receiveDTO = (ReceiveDTO)getItem(position);
        NoticeViewHolder holder;
        if(convertView == null){
            holder = new NoticeViewHolder();
            convertView = inflater.inflate(R.layout.row_msg_hybrid, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.replyButton = (Button) convertView.findViewById(R.id.btn_add_reply);
            holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.notice_content);
            holder.subject = (TextView)convertView.findViewById(R.id.btn_subject);
            holder.titleLayout = (RelativeLayout)convertView.findViewById(R.id.title_layout);
            convertView.setTag(holder);
        }else{
            holder = (NoticeViewHolder)convertView.getTag();
        }
        bindItem(position,receiveDTO,holder,convertView);
        return convertView;
    }
    /**
     * Fills one row from its notice, resetting conditionally shown views on each bind because the
     * row may be recycled from another notice. An exception stops binding at that step and is only
     * printed. The reply button listener is attached after the try, so it is set either way.
     */
    private void bindItem(final int position,final ReceiveDTO receiveDTO,NoticeViewHolder holder,final View view){
        try{
            // Takes the first nine digits of the creation time in milliseconds and picks the
            // avatar by their parity: 1500000123456 gives 150000012, which is even, so ic_notice1.
            // For 13-digit times this prefix changes every 10 seconds, and a time with fewer than
            // nine digits makes substring throw.
            if (Integer.parseInt(String.valueOf(receiveDTO.getCreateTime().getTime()).substring(0, 9)) % 2 == 0) {
                holder.avatar.setImageResource(iconIds[0]);
            } else {
                holder.avatar.setImageResource(iconIds[1]);
            }
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.subject.setVisibility(View.VISIBLE);
            // Subject was just made visible so a recycled row does not stay hidden; it is hidden
            // again only when there is no send detail.
            if (receiveDTO.getSendDetail() != null) {
                holder.subject.setText(receiveDTO.getSendDetail());
            } else {
                holder.subject.setVisibility(View.GONE);
            }
            //当消息类型为通知时 显示不同的用户处理
            if (NoticeType.groupNotice.getValue().equals(receiveDTO.getMessageType())) {
                holder.replyButton.setVisibility(View.VISIBLE);
            } else {
                holder.replyButton.setVisibility(View.GONE);
            }
            holder.title.setText(receiveDTO.getSendUserName());

            holder.content.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            // Clearing is required because the children below are added on every bind; without it
            // a recycled row would keep the previous notice's text, pictures and audio.
            holder.contentLayout.removeAllViews();
            String text = receiveDTO.getContentDTO().getText();
            // Text, when non-empty, is added first, then pictures, then audio, which fixes their
            // order in the row.
            if (text != null && !"".equals(text)) {
                View textView = inflater.inflate(R.layout.row_msg_text,null);
                TextView contentTextView = (TextView) textView.findViewById(R.id.tv_text);
                contentTextView.setText(text);
                holder.contentLayout.addView(textView);
            }
            List<String> pics = receiveDTO.getContentDTO().getPic();
            // Each picture gets its own inflated view, an asynchronous ImageLoader request and a
            // tap listener that opens it full screen.
            if (pics != null && pics.size() > 0){
                for (String img : pics) {
                    View imageView = inflater.inflate(R.layout.row_msg_image,null);
                    ImageView photo = (ImageView) imageView.findViewById(R.id.iv_pic);
                    ImageLoader.getInstance().displayImage(img, photo, new NoticeImageLoadListener(this));
                    imageView.setOnClickListener(new PhotoClickListener(this,img));
                    holder.contentLayout.addView(imageView);
                }

            }
            //显示音频
            List<String> audios = receiveDTO.getContentDTO().getAudio();
            if (audios != null && audios.size() > 0){
                for (String audio : audios) {
                    View audioLayout = inflater.inflate(R.layout.row_msg_audio,null);
                    AudioPlayView audioPlayView = (AudioPlayView) audioLayout.findViewById(R.id.audio);
                    audioPlayView.setAudioSource(MediaPlayerHandler.PlayType.Uri, audio, 20);
                    holder.contentLayout.addView(audioLayout);
                }
            }
            TextView timestamp = (TextView) view.findViewById(R.id.timestamp);
            View timeslaout = (View)view.findViewById(R.id.timeslaout);
            // Position 0 always shows its time label. Later rows pass the previous notice's time
            // to formatTimeLabel and hide the header when it returns null.
            if (position == 0) {
                timestamp.setText(ChartUtils.formatTimeLabel(receiveDTO.getCreateTime().getTime(), null));
                timeslaout.setVisibility(View.VISIBLE);
            } else {
                // 显示时间  判断和之前的对比
                String timestampStr = ChartUtils.formatTimeLabel(receiveDTO.getCreateTime().getTime(),
                        notices.get(position - 1).getCreateTime().getTime());
                if (timestampStr == null) {
                    timeslaout.setVisibility(View.GONE);
                } else {
                    timestamp.setText(timestampStr);
                    timeslaout.setVisibility(View.VISIBLE);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // A new ShowPopupListener per bind captures this notice, its position and the row view.
        holder.replyButton.setOnClickListener(new ShowPopupListener(this,receiveDTO,position,view));
    }
    /**
     * Takes a loaded bitmap's size and scales the view's height so the picture fits a fixed width,
     * capped at five times that width; only the height changes. If mFixedWith is 1000 px, a 500 x
     * 3000 image gives scale 2.0 and height 6000, which is cut to 5000. A zero actualWidth makes
     * the scale infinite, and the int cast plus the cap turn that into 5000.
     */
    final void limitHeight(View photo, int actualWidth, int actualHeight) {
        int mFixedWith = OSUtils.dpToPx(515.0F);

        if (mFixedWith > 0) {
            ViewGroup.LayoutParams lp = photo.getLayoutParams();
            // 缩放到固定宽度
            float scale = (float) mFixedWith / actualWidth;
            lp.height = (int) (scale * actualHeight);
            if (lp.height > mFixedWith * 5) {
                lp.height = mFixedWith * 5;
            }
            photo.setLayoutParams(lp);
        }
    }
    /**
     * 用户反馈
     */
    String childId = "";
	/**
	 * Posts the acknowledgment through the network manager with the current user's token, so
	 * GlobalVariables.getUserInfo() must be non-null here. The result goes to a FeedbackCallback
	 * holding this adapter and the row position, which updates that notice on success.
	 */
	final void sendFeedback(String childId,String contentId,String contactId,String time,Boolean isKnow,int position){
		ManagerRegistry.getInstance().getNetworkManager().sendFeedback(GlobalVariables.getUserInfo().getToken(), childId, contentId, contactId, time, isKnow, new FeedbackCallback(this, position));
	}
    /**
     * 显示评论窗
     */
	final void showReplyDialog(String userId, String parentId, String contactId, int position, View view) {
        String replySend = null;
        // The notice's isReply flag picks the dialog mode. When no reply has been sent, it uses
        // request code 11 and passes the row position in "pos".
        if(notices.get(position).getIsReply() == 0){
			String temp = notices.get(position).getTempString();
            // A non-empty saved temporary text is passed as "tempString" to prefill the dialog;
            // otherwise the dialog opens empty.
            if(temp != null && temp.length() > 0){
                activity.startActivityForResult(new Intent(context, MyAlertDialog.class)
                                .putExtra("tipsString", "发送之后不能再修改，编辑")
                                .putExtra("tempString", temp)
                                .putExtra("hintString", "请输入回复内容")
                                .putExtra("pos", position)
                        , 11);
            }else{
                activity.startActivityForResult(new Intent(context, MyAlertDialog.class)
                                .putExtra("tipsString", "发送之后不能再修改，编辑")
                                .putExtra("hintString", "请输入回复内容")
                                .putExtra("pos", position)
                        , 11);
            }
		}else{
			// For a replied notice only the first ReplyDTO's content is passed, and with no
			// replies "content" is null. This request uses code 10 and carries no position.
			if(notices.get(position).getInformReplyDos() != null && notices.get(position).getInformReplyDos().size() > 0)
				replySend = ((ReplyDTO) notices.get(position).getInformReplyDos().get(0)).getReplyContent();
            activity.startActivityForResult(new Intent(context, MyAlertDialog.class)
                    .putExtra("tipsString", "发送之后不能再修改，编辑")
                    .putExtra("hintString", "请输入回复内容")
                            .putExtra("content",replySend), 10);
		}
		
		
	}
    /**
     * Builds a focusable, wrap-content popup with the acknowledge and thanks items and shows it
     * beside the tapped button v. An item gets a pressed-style background when the notice's isKnow
     * or isReply flag is positive.
     */
    protected void showPopup(View v,ReceiveDTO receiveDTO,int position,View view){
        View popLayout = inflater.inflate(R.layout.pop_notice, null, false);
        PopupWindow knowPop = new PopupWindow(popLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
        LinearLayout knowLayout = (LinearLayout)popLayout.findViewById(R.id.pop_item_konw);
        LinearLayout thanksLayout = (LinearLayout)popLayout.findViewById(R.id.pop_item_thanks);
        knowLayout.setOnClickListener(new KnowClickListener(this,receiveDTO,position,knowPop));
        thanksLayout.setOnClickListener(new ThanksClickListener(this,receiveDTO,position,view,knowPop));
		if (notices.get(position).getIsKnow() > 0)
			knowLayout
					.setBackgroundResource(R.drawable.btn_konw_pre);
		if (notices.get(position).getIsReply() > 0)
			thanksLayout
					.setBackgroundResource(R.drawable.btn_reply_pre);
        knowPop.setAnimationStyle(R.style.PopupAnimation);
        knowPop.setOutsideTouchable(true);
        // An empty BitmapDrawable is set as background so that, together with setOutsideTouchable,
        // a touch outside the popup can dismiss it.
        knowPop.setBackgroundDrawable(new BitmapDrawable());
        popLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = popLayout.getMeasuredWidth(); //popupwindow显示出来后的宽度
        int height = popLayout.getMeasuredHeight(); //popupwindow显示出来后的高度
        // 计算xoff,yoff
        int gap = ChartUtils.dip2px(context, 5.0F);
        // showAsDropDown places the popup's top-left at the anchor's bottom-left plus the offsets.
        // An x offset of -(width + gap) puts its right edge gap pixels left of the anchor, and a y
        // offset of -height lines its bottom up with the anchor's bottom. A 300 px wide popup with
        // a 10 px gap gets an x offset of -310.
        int showX = -(width + gap);
        knowPop.showAsDropDown(v, showX, -height);
    }
    /**
     * 关闭pop
     */
    void dismissPopup(PopupWindow pop){
        // Does nothing for null or a popup that is no longer showing.
        if (pop != null && pop.isShowing())
            pop.dismiss();
    }

    /**
     * Blocks the calling thread for the given milliseconds; an interrupt ends the wait early and
     * is only printed.
     */
    void pause(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    public static class NoticeViewHolder{
        TextView title;
        TextView content;
        ImageView avatar;
        TextView subject;
        Button replyButton;
        LinearLayout contentLayout;
        RelativeLayout titleLayout;
    }

}
