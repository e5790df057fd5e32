/*
 * Shows the subject names from a list of exam subject archives, one text row per entry, and reuses
 * rows through a tagged holder.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreDeatil;

import java.util.ArrayList;
import java.util.List;

public class SubjectArchiveAdapter extends BaseAdapter {

	private Activity activity;
	private List<ScoreDeatil.UserExamSubjectArchive> archives = new ArrayList<ScoreDeatil.UserExamSubjectArchive>();
	private int selectedIndex = 0;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Holds the caller's list itself, so getCount and getItem read its current contents, and later
	 * changes show after notifyDataSetChanged.
	 */
	public SubjectArchiveAdapter(Context context,List<ScoreDeatil.UserExamSubjectArchive> archives) {
		this.archives = archives;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return archives.size();
	}

	@Override
	public Object getItem(int agr0) {
		return archives.get(agr0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stores the index and asks the list to redraw all rows.
	 */
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		this.notifyDataSetChanged();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SubjectArchiveViewHolder holder;
		// getItem uses List.get, so a position outside the list throws before any view is made.
		final ScoreDeatil.UserExamSubjectArchive subjectInfo = (ScoreDeatil.UserExamSubjectArchive) getItem(position);
		if (convertView == null) {
			holder = new SubjectArchiveViewHolder();
			convertView = inflater.inflate(R.layout.item_subject_examnation_menu, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_menu_name);
			convertView.setTag(holder);
		} else {
			holder = (SubjectArchiveViewHolder) convertView.getTag();
		}

		// An exception from the getter or from setText is printed and swallowed, and a recycled
		// row is returned with the text it last held.
		try {
			holder.nameText.setText(subjectInfo.getSubjectName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public static class SubjectArchiveViewHolder {
		TextView nameText;
	}

}
