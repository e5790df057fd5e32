/*
 * Feeds a list of learning-activity entries into rows that show the entry text, a relative time
 * and an icon. getView parses each entry's creation time with the fixed pattern yyyy-MM-dd
 * HH:mm:ss and passes the epoch milliseconds to RelativeTimeFormatter. Type "1" picks the failure
 * icon, and any other type picks the success icon.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.RelativeTimeFormatter;
import com.iflytek.elpmobile.parentassistant.ui.home.model.LearningDynamics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LearningDynamicsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<LearningDynamics> dynamics = new ArrayList<LearningDynamics>();

	public LearningDynamicsAdapter(Context context,List<LearningDynamics> dynamics){
		this.dynamics = dynamics;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return dynamics.size();
	}

	@Override
	public Object getItem(int position) {
		return dynamics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LearningDynamics item = (LearningDynamics) getItem(position);
		LearningViewHolder holder;
		if(convertView==null){
			holder = new LearningViewHolder();
			convertView = inflater.inflate(R.layout.item_learning_layout, null);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
			holder.typeIcon = (ImageView)convertView.findViewById(R.id.iv_userhead);
			convertView.setTag(holder);
		}else{
			holder = (LearningViewHolder) convertView.getTag();
		}
		
		// Any failure while binding is caught here, so a bad entry leaves the row partly bound
		// instead of breaking the list. On a recycled row, fields not yet reached keep the
		// previous entry's values.
		try{
			holder.contentText.setText(item.getContent());
			Date d = null;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				// Concatenating with "" turns any creation-time value, even null, into a string. A
				// null becomes the text null, which fails to parse.
				d = sdf.parse(item.getCreatTime()+"");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// If parsing failed, d is still null and this call throws, so the outer catch skips
			// both the time and the icon updates.
			holder.timeText.setText(RelativeTimeFormatter.formatRelativeDate(d.getTime()));
			if("1".equals(item.getType())){
				  holder.typeIcon.setImageResource(R.drawable.ic_mission_fail);
			}else{
				  holder.typeIcon.setImageResource(R.drawable.ic_mission_sucess);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		

		return convertView;
		
	}
	
	public static class LearningViewHolder{
		TextView timeText;
		TextView contentText;
		ImageView typeIcon;
	}
	
	}
