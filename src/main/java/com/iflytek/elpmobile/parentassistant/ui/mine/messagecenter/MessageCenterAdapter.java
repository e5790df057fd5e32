/*
 * Feeds a list of ReceiveDTO messages into list rows, each showing a formatted send time and a
 * content text. getView inflates or recycles a row, stores its ViewHolder in the shared holder
 * field and tags the content area with the row position, then calls bindView, which fills whatever
 * holder getView left in that field. So bindView must run right after getView has set holder.
 * Open-member messages get a highlighted sender name, a selectable background and a visible button
 * area, while other messages show their plain text. Tapping the content area of an open-member
 * message opens VipIntroduceActivity.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.notice.NoticeType;
import com.iflytek.elpmobile.parentassistant.notice.ReceiveDTO;
import com.iflytek.elpmobile.parentassistant.ui.vip.introduce.VipIntroduceActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MessageCenterAdapter extends BaseAdapter implements android.view.View.OnClickListener{

	/**
	 * Holder of the row currently being bound. getView overwrites it on every call and bindView
	 * reads it, so it only refers to the right row between those two steps.
	 */
	private ViewHolder holder;
	
	private Context context;			//上下文
	
	private ArrayList<ReceiveDTO> messages;		//消息列表
	
	private LayoutInflater inflater;
	
	public MessageCenterAdapter(Context context, ArrayList<ReceiveDTO> messages){
		
		super();
		
		this.context = context;
		
		this.messages = messages;
		
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {

		// A null list is treated as empty, giving zero rows.
		if(messages != null){
			
			return messages.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int i) {

		return getMessage(i);
	}

	public ReceiveDTO getMessage(int i){
		
		// Returns null instead of reading past the end when the list is null or i is not below its
		// size, e.g. index 5 in a 5-item list.
		if(messages != null && messages.size() > i){
			
			return messages.get(i);
		}
		
		return null;
	}
	
	@Override
	public long getItemId(int i) {

		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {

		if(null == view) {

			holder = new ViewHolder();

			view = inflater.inflate(R.layout.message_center_item, null);
			
			holder.timeView = (TextView) view.findViewById(R.id.tv_message_time);
			
			holder.contentView = (TextView)view.findViewById(R.id.tv_messagecenter_content);
			
			holder.contentLayout = (LinearLayout)view.findViewById(R.id.layout_content);
			
			// The listener is attached once per inflated row. Recycled rows keep it, and only the
			// position tag is refreshed on each bind.
			holder.contentLayout.setOnClickListener(this);
			
			holder.buttonLayout = (LinearLayout)view.findViewById(R.id.layout_button);			
			
			holder.position = position;
			
			view.setTag(holder);
			
		} else{
			holder = (ViewHolder)view.getTag();
		}
		
		// Re-tagging on every call keeps the click handler's position in step with the row's
		// current item when the view is recycled.
		holder.contentLayout.setTag(position);
		
		bindView(position);
		
		return view;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.layout_content:
			// The tag set in getView is a boxed Integer, so its string form parses back to the row
			// index.
			int position = Integer.parseInt(view.getTag().toString());
			ReceiveDTO msg = getMessage(position);
			if(NoticeType.openMember.getValue().equals(msg.getMessageType())){
				Intent intent = new Intent(context, VipIntroduceActivity.class);
				context.startActivity(intent);
			}
			
			break;
		}
	}
	
	/**
	 * 为View中的控件填充数据
	 * @param position
	 */
	private void bindView(int position){
		
		ReceiveDTO message = getMessage(position);
		
		// Minute-precision time text with a four-digit year, slash-separated date parts and a
		// 24-hour clock.
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		
		String time = dateFormat.format(message.getCreateTime());
		
		holder.timeView.setText(time);
		
		if(NoticeType.openMember.getValue().equals(message.getMessageType())){
			
			String contentTmp = context.getResources().getString(R.string.str_msgcenter_openvip_content);
			
			String senderName = message.getSendUserName();
			
			// Strips the three-character suffix 的家长 so only the name is inserted, e.g. X的家长
			// becomes X. Names without the suffix are used as they are.
			if(senderName.endsWith("的家长")){
				senderName = senderName.substring(0, senderName.length()-3);
			}
			
			String content = String.format(contentTmp, GlobalVariables.getUserInfo().getCurrChildName(), senderName);
			
			// Only the last occurrence of the sender name in the formatted text is coloured
			// #FFB03E and made bold. An earlier identical substring, for example inside the child
			// name, stays plain.
			int index = content.lastIndexOf(senderName);
			
			int length = senderName.length();
			
			SpannableString spanString = new SpannableString(content);
			spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB03E")), index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanString.setSpan(new StyleSpan(Typeface.BOLD), index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.contentView.setText(spanString);
			holder.contentLayout.setBackgroundResource(R.drawable.layout_message_content_selector);
			holder.buttonLayout.setVisibility(View.VISIBLE);
		}
		else{
			holder.contentView.setText(message.getContentDTO().getText());
			// The button area is hidden only in this branch; the open-member branch shows it
			// again on a recycled row.
			holder.buttonLayout.setVisibility(View.GONE);
			holder.contentLayout.setBackgroundResource(R.drawable.btn_sign_nor);
		}
	}
	
	public static class ViewHolder{
		TextView timeView;
		TextView contentView;
		LinearLayout contentLayout;
		LinearLayout buttonLayout;
		int position;												//List项的位置
	}
}
