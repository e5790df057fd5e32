/*
 * Binds Recommend items to rows of the row_msg_hybrid layout, each with a recommend icon, title,
 * description, at most one picture and a time header. Rows are reused through RecommendViewHolder.
 * Picture loads go through ImageLoadListener, which calls limitHeight with the bitmap's size to
 * set the picture's height. Tapping the content area opens RecommendDetailsActivity when the item
 * has a URL.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.RecommendDetailsActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.model.Recommend;
import com.iflytek.elpmobile.parentassistant.utils.ChartUtils;
import com.iflytek.elpmobile.parentassistant.utils.OSUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {

    private List<Recommend> recommends = new ArrayList<Recommend>();
    private Context context;
    private LayoutInflater inflater;

    public RecommendAdapter(Context context, List<Recommend> recommends) {
        // The caller's list is kept by reference and must be non-null.
        this.recommends = recommends;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return recommends.size();
    }

    @Override
    public Object getItem(int position) {
        return recommends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Recommend recommend = (Recommend) getItem(position);
        RecommendViewHolder holder;
        if (convertView == null) {
            holder = new RecommendViewHolder();
            convertView = inflater.inflate(R.layout.row_msg_hybrid, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.tv_rec_content);
            holder.pictureView = (ImageView) convertView.findViewById(R.id.iv_recivePic);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.img_to);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }
        // Each bind resets the visibility of every view a branch may hide, because the row may
        // have been used for another item. Any exception stops binding at that step and is only
        // printed, and the row is returned as it stands.
        try {
            holder.contentText.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.VISIBLE);
            // A new listener per bind captures this row's item, so a recycled row opens its
            // current item's detail.
            holder.contentLayout.setOnClickListener(new OpenDetailListener(recommends.get(position)));
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.pictureView.setVisibility(View.VISIBLE);
            holder.avatarView.setImageResource(R.drawable.ic_recommend);
            holder.titleView.setText(recommend.getTitle());
            holder.descriptionView.setText(recommend.getContent().getDescription());
            // Only the first image is shown. When there are no images, the picture view is hidden.
            if (recommend.getContent().getImages() != null && recommend.getContent().getImages().length > 0) {
                String imgurl = recommend.getContent().getImages()[0];
                ImageLoader.getInstance().displayImage(imgurl, holder.pictureView, new ImageLoadListener(this));
            } else {
                // Cancels any load still queued for this ImageView from an earlier item, so it
                // does not complete into a row that shows no picture.
                ImageLoader.getInstance().cancelDisplayTask(holder.pictureView);
                holder.pictureView.setVisibility(View.GONE);
            }
            TextView timestamp = (TextView) convertView
                    .findViewById(R.id.timestamp);
            View timeslaout = (View) convertView
                    .findViewById(R.id.timeslaout);
            // Position 0 always gets a header; for later rows a null label from formatTimeLabel
            // hides it.
            if (position == 0) {
                timestamp.setText(ChartUtils.formatTimeLabel(recommend.getCreateTime(), null));
                timeslaout.setVisibility(View.VISIBLE);
            } else {
                // 显示时间  判断和之前的对比
                String timestampStr = ChartUtils.formatTimeLabel(recommend.getCreateTime(),
                        recommends.get(position - 1).getCreateTime());
                if (timestampStr == null) {
                    timeslaout.setVisibility(View.GONE);
                } else {
                    timestamp.setText(timestampStr);
                    timeslaout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Called by ImageLoadListener after a load. It scales the height so the image fills a fixed
     * width while keeping its aspect ratio, and caps it at five times that width. With mFixedWith
     * at 1000 px, a 400 x 600 bitmap gives scale 2.5 and height 1500; a 400 x 3000 one gives 7500,
     * which is cut to 5000. Width is left to the layout.
     */
    final void limitHeight(View imageView, int actualWidth, int actualHeight) {
        int mFixedWith = OSUtils.dpToPx(515.0F);

        if (mFixedWith > 0) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // 缩放到固定宽度
            float scale = (float) mFixedWith / actualWidth;
            layoutParams.height = (int) (scale * actualHeight);
            if (layoutParams.height > mFixedWith * 5) {
                layoutParams.height = mFixedWith * 5;
            }
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holds the row's views, found once at inflation and stored as the row's tag.
     */
    public static class RecommendViewHolder {
        TextView titleView;
        TextView descriptionView;
        ImageView pictureView;
        ImageView avatarView;
        LinearLayout contentLayout;
        ImageView arrowView;
        TextView contentText;
    }

    /**
     * Opens the item's page in RecommendDetailsActivity with the "url" extra; a null or empty URL
     * makes the tap do nothing.
     */
    private class OpenDetailListener implements View.OnClickListener {
        Recommend recommend;

        public OpenDetailListener(Recommend recommend) {
            this.recommend = recommend;
        }

        @Override
        public void onClick(View v) {
            if (recommend.getContent().getUrl() != null && !"".equals(recommend.getContent().getUrl()))
                context.startActivity(new Intent(context, RecommendDetailsActivity.class)
                        .putExtra("url", recommend.getContent().getUrl()));
        }
    }
}
