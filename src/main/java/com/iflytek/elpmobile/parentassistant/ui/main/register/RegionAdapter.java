/*
 * Shows the sorted province list with a letter header at the start of each group and lets callers
 * jump to a group by letter. A row starts a group when it is the first row whose upper-cased
 * letter begins with its own letter's first character, and both the header and the divider
 * visibility come from that test. Rows are recycled through a RegionViewHolder kept in the view's
 * tag.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

import java.util.List;

/**
 * 地区adapter
 */
public class RegionAdapter extends BaseAdapter implements SectionIndexer {

	private List<SelectRegionActivity.RegionItem> items = null;
	private Context context;

	public RegionAdapter(Context context, List<SelectRegionActivity.RegionItem> items) {

		this.context = context;
		this.items = items;

	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void setItems(List<SelectRegionActivity.RegionItem> list) {
		this.items = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		// items must be non-null before the ListView asks for a count.
		return this.items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id only identifies a row while the list is
		// unchanged.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		RegionViewHolder viewHolder = null;
		final SelectRegionActivity.RegionItem mContent = items.get(position);
		if (convertView == null) {
			viewHolder = new RegionViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sortlist_item, null);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.catalogView = (TextView) convertView
					.findViewById(R.id.catalog);
			viewHolder.lineView = (View) convertView.findViewById(R.id.line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RegionViewHolder) convertView.getTag();
		}

		int section = getSectionForPosition(position);

		// The header shows only on a group's first row; letters A, A, B give headers at rows 0 and
		// 2 and none at row 1.
		if (position == getPositionForSection(section)) {
			viewHolder.catalogView.setVisibility(View.VISIBLE);
			viewHolder.catalogView.setText(mContent.getLetter());
		} else {
			viewHolder.catalogView.setVisibility(View.GONE);
		}

		viewHolder.titleView.setText(this.items.get(position).getName());

		// Hides the divider before the next group's header. It is reset to VISIBLE first, since a
		// recycled row may carry a hidden divider.
		viewHolder.lineView.setVisibility(View.VISIBLE);
		if(position<items.size()-1 && isSectionStart(position+1)){
			viewHolder.lineView.setVisibility(View.GONE);
		}
		
		if(position == items.size()-1){
			viewHolder.lineView.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	final static class RegionViewHolder {
		TextView catalogView;
		TextView titleView;
		View lineView;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the char code of the letter's first character without upper-casing, while
		// getPositionForSection upper-cases; for "A" this is 65.
		return items.get(position).getLetter().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the top that returns the first match, or -1 when no row has that
		// letter, so each call costs up to one pass over items.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = items.get(i).getLetter().toUpperCase();
			char firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	public boolean isSectionStart(int i) {
		// True only for the first row of its letter group; with letters A, A, B row 1 maps to 65,
		// the lookup returns 0, so the result is false.
		return i == getPositionForSection(getSectionForPosition(i));
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 * 
	 * @param str
	 * @return
	 */
	private String sectionKey(String str) {
		String sortKey = str.trim().substring(0, 1).toUpperCase();

		if (sortKey.matches("[A-Z]")) {
			return sortKey;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	
	
}
