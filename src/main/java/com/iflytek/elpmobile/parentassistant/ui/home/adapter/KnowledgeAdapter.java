/*
 * Backs a list of knowledge items, where each row shows a name, a score ratio and a pass or fail
 * icon. A click on a row's menu area goes to MissionClickListener, which for locked items flips
 * the item's selected flag through setItemSelected. The adapter then redraws, and getView expands
 * the detail section only for items that are both locked and selected. Selection is stored in the
 * MissionItem objects, so it survives row recycling.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.home.model.AbilityChange.MissionItem;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeAdapter extends BaseAdapter{
     
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this with the caller's list, and the adapter reads and mutates that
	 * same list. Changes the caller makes show up only after notifyDataSetChanged.
	 */
	List<MissionItem> missions = new ArrayList<MissionItem>();
	
	public KnowledgeAdapter(Context context, List<MissionItem> missions){
		this.missions = missions;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return missions.size();
	}

	@Override
	public Object getItem(int position) {
		return missions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    
	/**
	 * Writes the flag into the item itself and triggers a full redraw. The position must lie in
	 * 0..getCount()-1, or the list lookup throws.
	 */
	public void setItemSelected(int position,boolean selected){
		missions.get(position).setSelected(selected);
		notifyDataSetChanged();
	}
	
    @SuppressLint("ResourceAsColor") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MissionItem item = (MissionItem) getItem(position);
		KnowledgeViewHolder holder;
		// Recycled rows reuse their holder; every field below is set again on each call.
		if(convertView==null){
			holder = new KnowledgeViewHolder();
			convertView = inflater.inflate(R.layout.item_subject_knowledge, null);
			holder.subLayout = (LinearLayout) convertView.findViewById(R.id.sub_layout);
			holder.menuLayout = (LinearLayout) convertView.findViewById(R.id.menu_layout);
			holder.knowledgeName = (TextView) convertView.findViewById(R.id.tv_knowledge_name);
			holder.detailText = (TextView) convertView.findViewById(R.id.tv_detail);
			holder.correctText = (TextView) convertView.findViewById(R.id.tv_correct);
			holder.passIcon = (ImageView) convertView.findViewById(R.id.img_isPass);
			convertView.setTag(holder);
		}else {
			holder = (KnowledgeViewHolder) convertView.getTag();
		}
		// Only locked items show the class average and the expandable detail. For an unlocked item
		// the detail is hidden and its text cleared.
		if(item.isLocked()){
			holder.passIcon.setImageResource(R.drawable.ic_wrong);
			holder.detailText.setText("本班平均正确率："+item.getKnowledge().getAvgScoreRatio()+"%");
			if (item.isSelected()) {
				holder.subLayout.setVisibility(View.VISIBLE);
			}else{
				holder.subLayout.setVisibility(View.GONE);  //隐藏部分
			}
		}else{
			holder.passIcon.setImageResource(R.drawable.ic_right);
			holder.detailText.setText("");
			holder.subLayout.setVisibility(View.GONE);
		}
		holder.knowledgeName.setText(item.getKnowledge().getKnowledgeName());
		holder.correctText.setText("正确率："+item.getKnowledge().getScoreRatio()+"%");
		// A fresh listener is attached on each bind, so it carries this row's current item and
		// position rather than those of the row's earlier occupant.
		holder.menuLayout.setOnClickListener(new MissionClickListener(this,item,position));
		return convertView;
}
	
	/**
	 * Caches a row's child views and is stored as the row's tag, so findViewById runs only when a
	 * row is first inflated.
	 */
	public static class KnowledgeViewHolder{
		ImageView passIcon;
		LinearLayout subLayout;
		LinearLayout menuLayout;
	    TextView knowledgeName;
		TextView detailText;
		TextView correctText;
	}
}
