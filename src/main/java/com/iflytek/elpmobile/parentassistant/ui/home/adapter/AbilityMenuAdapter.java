/*
 * Backs a menu of exam subjects, each item a share of the screen width, with one selected item
 * drawn in a highlight color. The constructor works out the item width once from the subject
 * count. getView applies that width to every row and colors the row at selectedIndex.
 * setSelectedIndex moves the highlight and asks the list to redraw.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.home.model.UserExamData;

import java.util.ArrayList;
import java.util.List;

public class AbilityMenuAdapter extends BaseAdapter {

	private  Activity activity;
	/**
	 * Replaced by the caller's list in the constructor, so the adapter reads that same list. Items
	 * added to it show after notifyDataSetChanged, but itemWidth is not worked out again.
	 */
	private List<UserExamData> subjects = new ArrayList<UserExamData>();
	private int selectedIndex = 0;
	private Context context;
	private LayoutInflater inflater;
	private int itemWidth;
	public AbilityMenuAdapter(Context context, Activity activity, List<UserExamData> subjects){
		this.activity = activity;
		this.subjects = subjects;
		this.context = context;
		inflater= LayoutInflater.from(context);
		// The screen width is divided by the subject count, capped at four: one subject gets the
		// full width, two get half, three a third, and four or more a quarter each. For example, a
		// 1080 px wide screen with six subjects gives 270 px per item. With no subjects itemWidth
		// stays 0.
		if(subjects.size()>0){
			if(subjects.size()==3){
				itemWidth = activity.getWindowManager().getDefaultDisplay().getWidth()/3;
			}else if(subjects.size()==4){
				itemWidth = activity.getWindowManager().getDefaultDisplay().getWidth()/4;
			}else if(subjects.size()>4){
				itemWidth = activity.getWindowManager().getDefaultDisplay().getWidth()/4;
			}else if(subjects.size()==2){
				itemWidth = activity.getWindowManager().getDefaultDisplay().getWidth()/2;
			}else{
				itemWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
			}
		}
	}
	
	@Override
	public int getCount() {
		return subjects.size();
	}

	@Override
	public Object getItem(int agr0) {
		return subjects.get(agr0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setSelectedIndex(int index){
		this.selectedIndex = index;
		this.notifyDataSetChanged();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AbilityMenuViewHolder holder;
		final UserExamData  subjectInfo= (UserExamData) getItem(position);
		if (convertView == null) {
			holder=new AbilityMenuViewHolder();
			convertView= inflater.inflate(R.layout.item_ability_menu, null);
			holder.menuLayout      = (RelativeLayout)convertView.findViewById(R.id.subject_menu_layout);
			holder.menuText      = (TextView) convertView.findViewById(R.id.menu_text);
			holder.menuIcon      = (ImageView) convertView.findViewById(R.id.menu_ic);
			convertView.setTag(holder);
		}else{
			holder=(AbilityMenuViewHolder) convertView.getTag();
		}
		// New layout params are set on every bind, recycled rows included, so each item keeps the
		// width chosen in the constructor.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		holder.menuLayout.setLayoutParams(params);
		// Any exception while coloring or naming the row is printed and swallowed, and the row is
		// still returned.
		try {
			// Only the row at selectedIndex gets the highlight color. All others are set back to
			// grey, which recycled views need because they may still carry the highlight.
			if(selectedIndex == position){
				holder.menuText .setTextColor(Color.parseColor("#ef962e"));
            }else{
            	holder.menuText .setTextColor(Color.parseColor("#595959"));
            }
				holder.menuText.setText(subjectInfo.getSubjectName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	public static class AbilityMenuViewHolder{
		RelativeLayout menuLayout;
		TextView menuText;
		ImageView menuIcon;
	}

}
