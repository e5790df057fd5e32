/*
 * Lists subject names from SubjectInfo objects, one text row per entry, using the same row layout
 * and tagged-holder reuse as the archive menu adapter.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;

import java.util.ArrayList;
import java.util.List;

public class SubjectInfoAdapter extends BaseAdapter {

	private List<SubjectInfo> subjects = new ArrayList<SubjectInfo>();
	private LayoutInflater inflater;

	/**
	 * Holds the caller's list, so getCount and getSubject read its current contents.
	 */
	public SubjectInfoAdapter(Context context, List<SubjectInfo> subjects) {
		this.subjects = subjects;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return subjects.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getSubject(arg0);
	}

	public SubjectInfo getSubject(int arg0) {
		return subjects.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Asks the list to rebind every row.
	 */
	public void refresh(int index) {
		this.notifyDataSetChanged();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SubjectInfoViewHolder holder;
		final SubjectInfo subjectInfo = getSubject(position);
		if (convertView == null) {
			holder = new SubjectInfoViewHolder();
			convertView = inflater.inflate(R.layout.item_subject_examnation_menu, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_menu_name);
			convertView.setTag(holder);
		} else {
			holder = (SubjectInfoViewHolder) convertView.getTag();
		}
		// A failure while setting the name is printed and swallowed, and a recycled row keeps its
		// previous text.
		try {
			holder.nameText.setText(subjectInfo.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public static class SubjectInfoViewHolder {
		TextView nameText;
	}

}
