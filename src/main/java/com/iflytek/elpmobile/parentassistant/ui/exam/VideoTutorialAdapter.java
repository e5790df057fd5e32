/*
 * List adapter that shows one row per video, with a thumbnail, a short name and a play button.
 * setVideos swaps in parallel lists of videos and titles and refreshes the list. getView reads
 * both lists at the same position, so titles needs at least as many entries as videos. Play-button
 * clicks go through VideoPlayClickListener to the listener from setOnVideoClickListener, which is
 * looked up at click time.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.LeleVideoDetailInfo;
import com.iflytek.elpmobile.parentassistant.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 试题讲解-视频辅导列表Adapter
 */
public class VideoTutorialAdapter extends BaseAdapter {

	private Context context;// 上下文
	private List<LeleVideoDetailInfo> videos;// 视频列表
	private ArrayList<String> titles;// 标题列表
	/**
	 * Package-private so that VideoPlayClickListener can read it; while it is null, play clicks do
	 * nothing.
	 */
	OnVideoClickListener listener;// 视频点击监听器

	public VideoTutorialAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置视频数据列表
	 * @param videos
	 * @param titles
	 * 
	 */
	public void setVideos(List<LeleVideoDetailInfo> videos, ArrayList<String> titles) {
		this.videos = videos;
		this.titles = titles;
		notifyDataSetChanged();
	}

	/**
	 * 设置视频点击监听器
	 * @param listener
	 * 
	 */
	public void setOnVideoClickListener(OnVideoClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Before setVideos supplies a list the adapter reports zero rows.
		return videos == null ? 0 : videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row view is inflated once and its child views are cached in a ViewHolder tag, so
		// recycled rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.video_tutorial_item, parent, false);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.video_play_whole_iv);
			holder.nameText = (TextView) convertView.findViewById(R.id.video_name_txt);
			holder.playButton = (ImageView) convertView.findViewById(R.id.video_play_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader2.displayImage(videos.get(position).getThumbnailUrl(), holder.thumbnail,
				ImageLoader2.getDisplayOptions(R.drawable.video_tutorial_default_ic));

		// 标题取">>"分隔的最后一段
		String[] strs = titles.get(position).split(">>");
		// For example, "Math>>Algebra>>Equations" shows "Equations", and a title without ">>" is
		// shown whole.
		String name = strs[strs.length - 1];
		holder.nameText.setText(name);

		// The position is re-tagged on every bind, so a recycled row reports its current position
		// when clicked.
		holder.playButton.setTag(position);
		holder.playButton.setOnClickListener(new VideoPlayClickListener(this));

		return convertView;
	}

	private final class ViewHolder {
		public ImageView thumbnail;
		public TextView nameText;
		public ImageView playButton;
	}

	public interface OnVideoClickListener {
		public void onVideoClick(int position);
	}

}
