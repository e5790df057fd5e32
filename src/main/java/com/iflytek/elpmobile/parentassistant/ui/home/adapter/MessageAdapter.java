/*
 * Shows home messages in one list using four row layouts chosen by message type: 0 text, 1 image,
 * 2 audio and 3 score report, with any other type falling back to the text layout. getView
 * inflates the layout, sets the subject avatar, fills a view holder and binds the row through the
 * matching bind method. It then decides whether to show a time header by comparing the message's
 * time with the previous message's. Check boxes on text, image and audio rows write their state
 * back into the message through HomeworkCheckListener, so the state is kept in the data, not in
 * the views.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.home.model.HomeMsg;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreReport;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.elpmobile.parentassistant.ui.widget.audioview.AudioPlayView;
import com.iflytek.elpmobile.parentassistant.utils.DateFormateUtil;
import com.iflytek.elpmobile.parentassistant.utils.media.MediaPlayerHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list directly. getView also reads the previous element to place time
	 * headers, so the list order decides where headers appear.
	 */
	private List<HomeMsg> items = new ArrayList<HomeMsg>();
	private LayoutInflater inflater;
	private Context context;
	
	public MessageAdapter(List<HomeMsg> items, Context ctx) {
		this.items = items;
		context = ctx;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	public HomeMsg getMessage(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class MessageViewHolder {
		TextView title;
		TextView content;
        CheckBox checkBox;
        ImageView picture;
        AudioPlayView audio;
        TextView totalScore;
        TextView averageScore;
        TextView percentage;
        ImageView avatar;
	}
	
	@Override
	public int getViewTypeCount() {	
		// One per layout that inflateRow can inflate.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		HomeMsg m = items.get(position);
		if (m != null) {
			m.getMsgType();
		}
		// Rows are never recycled, so getView always builds and binds a fresh view
		return -1;
	}

	private View inflateRow(HomeMsg msg, int type) {
		View v;
		switch (msg.getMsgType()) {
		case 0:
			v = inflater.inflate(R.layout.row_msg_text, null);
			break;
		case 1:
			v = inflater.inflate(R.layout.row_msg_image, null);
			break;
		case 2:
			v = inflater.inflate(R.layout.row_msg_audio, null);
			break;
		case 3:
			v = inflater.inflate(R.layout.row_msg_score, null);
			break;
		default:
			v = inflater.inflate(R.layout.row_msg_text, null);
			break;
		}
		return v;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeMsg msg = getMessage(position);
		
		View v = convertView;
		MessageViewHolder holder;
		// Holder setup and all content binding happen only on this branch. The else branch rebinds
		// nothing and only reads back the stored holder.
		if (v == null) {
			holder = new MessageViewHolder();

			v = inflateRow(msg, position);
			holder.avatar = (ImageView)v.findViewById(R.id.iv_userhead);
			
			// Subject types 1 and 2 get their subject icons; any other value, including system
			// notices, gets the report icon.
			if(msg.getSubjectType() == 1){ // 语文图标
				holder.avatar.setImageResource(R.drawable.ic_yw);
			}else if(msg.getSubjectType()== 2){ // 数学图标
				holder.avatar.setImageResource(R.drawable.ic_math);
			}else{ //系统通知图标
				holder.avatar.setImageResource(R.drawable.ic_report);
			}
			
			switch (msg.getMsgType()) {
			case 0:
				// Each case has its own try, so a missing sub-object, such as a null text message,
				// stops only that row's binding while the tag and timestamp are still set.
				try{
				holder.title = (TextView) v.findViewById(R.id.tv_title);
				holder.content = (TextView) v.findViewById(R.id.tv_content);
				holder.checkBox = (CheckBox) v.findViewById(R.id.cb_check);
				// 显示
				bindTextRow(msg, holder,position,v);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case 1:
				try{
				holder.title = (TextView) v.findViewById(R.id.tv_title);
				holder.content = (TextView) v.findViewById(R.id.tv_content);
				holder.picture = (ImageView) v.findViewById(R.id.iv_recivePic);
				holder.checkBox = (CheckBox) v.findViewById(R.id.cb_check);
				bindImageRow(msg, holder,position,v);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case 2:
				try{
				holder.title = (TextView) v.findViewById(R.id.tv_title);
				holder.audio = (AudioPlayView) v.findViewById(R.id.post_content_audio);
				holder.checkBox = (CheckBox) v.findViewById(R.id.cb_check);
				bindAudioRow(msg, holder,position,v);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			// Score rows have no check box, so only the title and the three score fields are
			// looked up.
			case 3:
				try{
					holder.title = (TextView)v.findViewById(R.id.tv_title);
					holder.percentage = (TextView)v.findViewById(R.id.s_content);
					holder.averageScore = (TextView)v.findViewById(R.id.tv_average_score);
					holder.totalScore = (TextView)v.findViewById(R.id.tv_total_score);
					bindScoreRow(msg, holder, position, v);	
				}catch(Exception e){
					e.printStackTrace();
				}
			default:
				break;
			}

			v.setTag(holder);
			
		}else{
			holder = (MessageViewHolder) v.getTag();
		}
		
		// These views are looked up on every call, outside the holder, and the header decision is
		// made on every bind because it depends on the neighbouring row.
		TextView timestamp = (TextView) v.findViewById(R.id.timestamp);
		View timeslaout = (View) v.findViewById(R.id.timeslaout);
		// The first row is labelled "今天" only when its date is today; otherwise its full time is shown.
		if(position==0){
			if (DateFormateUtil.formatDate("yyyy-MM-dd", msg.getMsgTime()).equals(DateFormateUtil.formatDate("yyyy-MM-dd", new Date()))) {
				timestamp.setText("今天");
			} else {
				timestamp.setText(DateFormateUtil.formatDate("yyyy-MM-dd HH:mm:ss",msg.getMsgTime()));
			}
			timeslaout.setVisibility(View.VISIBLE);
		}else{
		// The header is hidden when this message is less than five minutes after the previous one.
		// For example, 10:00:00 followed by 10:04:59 differ by 299000 ms and share a header, while
		// 10:05:00 differs by exactly 300000 ms and shows its own.
		if (isWithinFiveMinutes(msg.getMsgTime(),items.get(position-1).getMsgTime())) {
			timeslaout.setVisibility(View.GONE);
		} else {
			
			// 显示时间
			timestamp.setText(DateFormateUtil.formatDate("yyyy-MM-dd HH:mm:ss",msg.getMsgTime()));
			timeslaout.setVisibility(View.VISIBLE);
		}}
		return v;
	}
	
     /**
      * Fills the score row from the message's ScoreReport; a percentage of 85 renders as
      * 击败了全班85%的同学.
      */
     private void bindScoreRow(HomeMsg msg,MessageViewHolder holder, int position,View v){
    	 ScoreReport sr = msg.getScoreReport();
    	 holder.title.setText(sr.getTitle());
    	 holder.totalScore.setText("总分："+sr.getTotalScore()+"分");
    	 holder.averageScore.setText("班级平均分："+ sr.getAverageScore()+"分");
    	 holder.percentage.setText("击败了全班" + sr.getPercentage()+"%"+"的同学");
     }
	
	 /**
	  * Here the listener is attached before setChecked, so a stored checked state fires
	  * onCheckedChanged during binding, writing the same value back and showing the toast. The
	  * text and image binders set the state first, so binding them does not fire the listener.
	  */
	 private void bindAudioRow(HomeMsg msg,MessageViewHolder holder, int position,View v){
		 HomeMsg.AudioMsg a = msg.getAudioMsg();
		 holder.title.setText(a.getTitle());
		 holder.checkBox.setOnCheckedChangeListener(new HomeworkCheckListener(msg));
		 holder.audio.setAudio(MediaPlayerHandler.PlayType.Assets, a.getAudioPath(), 20);
		 holder.checkBox.setChecked(a.isCheck());
	 }
	
	 private void bindTextRow(HomeMsg msg,MessageViewHolder holder, int position,View v){ 
		 final HomeMsg.TextMsg tm = msg.getTextMsg();
		 holder.title.setText(tm.getTitle());
		 holder.content.setText(tm.getContent());
		 holder.checkBox.setChecked(tm.isCheck());
		 holder.checkBox.setOnCheckedChangeListener(new HomeworkCheckListener(msg));
	 }
	
	 private void bindImageRow(HomeMsg msg,MessageViewHolder holder, int position,View v){
		 HomeMsg.ImageMsg imsg = msg.getImgeMsg();
		 holder.title.setText(imsg.getTitle());
		 holder.checkBox.setChecked(imsg.isCheck());
		 com.iflytek.elpmobile.parentassistant.utils.ImageLoader2.displayImage(imsg.getImgPath(), holder.picture, null);
		 holder.checkBox.setOnCheckedChangeListener(new HomeworkCheckListener(msg));
	 }
	 
	 /**
	  * Bound to one message, it routes the new state to the sub-message that matches the type.
	  * Type 3 and unknown types store nothing but still show the toast, whose text ends with the
	  * numeric type.
	  */
	 private class HomeworkCheckListener implements CompoundButton.OnCheckedChangeListener{
         private HomeMsg message;
         
		 public HomeworkCheckListener(HomeMsg message){
			 this.message = message;
		 }

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The check state is kept in the message, so a rebuilt row shows it again.
			switch (message.getMsgType()) {
			case 0:
				message.getTextMsg().setCheck(isChecked);
				break;
			case 1:
				message.getImgeMsg().setCheck(isChecked);
				break;
			case 2:
				message.getAudioMsg().setCheck(isChecked);
				break;
			default:
				break;
			}
			ToastUtils.showText(context, "检查作业"+message.getMsgType(), 0);
		}
		 
	 }
	
	 /**
	  * Subtracts the previous time from this one in milliseconds and tests for less than 300000,
	  * so a negative difference, where this message is older, also counts as within. A null time
	  * throws inside the try and yields false, so the header is shown.
	  */
	 private boolean isWithinFiveMinutes(Date msgTime,Date time) {
			boolean flag = false;
			try {
				long temp = msgTime.getTime() - time.getTime();
				if ((temp <5 * 60 * 1000)) {
					flag = true;
				} else {
					flag = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
			}
			return flag;
		}
}
