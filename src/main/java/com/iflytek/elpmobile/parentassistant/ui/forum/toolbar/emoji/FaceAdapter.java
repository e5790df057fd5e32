/*
 * Supplies the cells of one emoji grid page from a list of EmojiItem, showing the delete icon, an
 * empty cell for blank items, or the emoji drawable.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.iflytek.elpmobile.parentassistant.R;

import java.util.List;

public class FaceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<EmojiItem> items;
	/**
	 * Fixed at construction from the list size, so items added to the list later are not shown.
	 */
	private int count = 0;
	
	public FaceAdapter(Context context,List<EmojiItem> items)
	{
		inflater = LayoutInflater.from(context);
		this.items = items;
		count = items.size();
	}
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmojiItem emoji = items.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Holders are stored as view tags, so recycled views skip the findViewById lookup.
			convertView = inflater.inflate(R.layout.item_face, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_iv_face);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The delete cell is recognised by its resource id alone, since it carries no key.
		if (emoji.getResId() == R.drawable.face_del_icon) {
			convertView.setBackgroundDrawable(null);
			viewHolder.icon.setImageResource(emoji.getResId());
		} else {
			// A blank cell must clear the image explicitly, because a recycled view may still show
			// an emoji from an earlier position.
			if (TextUtils.isEmpty(emoji.getKey())) {
				convertView.setBackgroundDrawable(null);
				viewHolder.icon.setImageDrawable(null);
			} else {
				viewHolder.icon.setTag(emoji);
				viewHolder.icon.setImageResource(emoji.getResId());
			}
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView icon;
	}
	
}
