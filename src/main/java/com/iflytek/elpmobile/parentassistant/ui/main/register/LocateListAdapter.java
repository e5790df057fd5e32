/*
 * Renders a flat list of AreaInfo or SchoolInfo objects, chosen by the type given at construction,
 * as single text rows. Each row reuses a LocateViewHolder kept in the view's tag, and setItems
 * swaps the whole backing list and redraws.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

import java.util.List;

/**
 * 地区adapter
 */
public class LocateListAdapter extends BaseAdapter {

	public static final int TYPE_AREA = 0;
	public static final int TYPE_SCHOOL = 1;

	private List<Object> items;
	private Context context;
	private int selectedPosition = -1;
	private String filter = "";
	private float textSize;
	/**
	 * TYPE_AREA or TYPE_SCHOOL; getView casts every item to the matching class, so mixing kinds in
	 * one list throws ClassCastException, and any other value leaves every row blank.
	 */
	private int type = 0;

	public LocateListAdapter(Context context, List items, int type) {

		this.context = context;
		this.items = items;
		this.type = type;

	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void setItems(List list) {
		this.items = list;
		notifyDataSetChanged();
	}

	/**
	 * A null list counts as empty, so the ListView shows nothing instead of failing.
	 */
	public int getCount() {
		if (items != null) {
			return this.items.size();
		}

		return 0;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		LocateViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new LocateViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.locatelist_item, null);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.tv_data);
			// Recorded only when the row is first inflated, so a recycled row still holds the
			// position it was created for.
			viewHolder.position = position;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LocateViewHolder) convertView.getTag();
		}

		String mContent = "";

		if (items != null && position < items.size()) {
			switch (type) {
			case TYPE_AREA:
				mContent = ((AreaInfo) items.get(position)).getAreaName();
				break;
			case TYPE_SCHOOL:
				mContent = ((SchoolInfo) items.get(position)).getName();
				break;
			}

		}

		// Any name containing "不限" is shown as just "不限", so a longer label holding that word
		// collapses to it.
		if (mContent.contains("不限")) {
			viewHolder.textView.setText("不限");
		} else {
			viewHolder.textView.setText(mContent);
		}

		return convertView;
	}

	final static class LocateViewHolder {
		TextView textView;
		int position;
	}

}
