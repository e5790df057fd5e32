/*
 * Lists video packages, and each row shows either a thumbnail with a free layout or a plain text
 * title. getView inflates vacation_listview_item only when no view is recycled and stores its
 * child views in a tagged holder. bindView then switches which part is visible based on the item's
 * title. getCount and getPackage accept a null list.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.home.model.VideoPayInfo;
import com.iflytek.elpmobile.parentassistant.utils.ImageLoader2;

import java.util.ArrayList;

public class VacationVideoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int selectedPosition = 0;// 选中的位置
    private Context context;
    private ArrayList<VideoPayInfo> packages = null;

    @Override
    public Object getItem(int position) {
        return getPackage(position);
    }

    public VacationVideoAdapter(Context context, ArrayList<VideoPayInfo> packages) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.packages = packages;
    }

    @Override
    public int getCount() {
        return packages != null ? packages.size() : 0;
    }

    public VideoPayInfo getPackage(int position) {
        // A position at or past the end gives null.
        return packages != null && packages.size() > position ? packages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    /**
     * 定义对象保存所有的View 对于不经常变化的视图也是一种优化
     */
    public static class VacationVideoViewHolder {
        //视频图片
        ImageView thumbnailView;
        TextView titleView;
        RelativeLayout freeLayout;
        int position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VacationVideoViewHolder holder;
        if (convertView == null) {
            /*
             *  通过LayoutInflater 解析xml 取得View对象
             */
            holder = new VacationVideoViewHolder();
            convertView = inflater.inflate(R.layout.vacation_listview_item, null);
            /*
             * 利用findViewById来找到View中特定id的控件，分别为ImageView和TextView并赋值
             * 
             */
            holder.thumbnailView = (ImageView) convertView.findViewById(R.id.img_videopackage);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_videopackage);
            holder.freeLayout = (RelativeLayout) convertView.findViewById(R.id.layout_free);

            // 记录下当前行Item的位置编号
            holder.position = position;
            /************************
             * 将设置好属性的View链接起来
             * 其他页面可以通过view.getTag取得以上设置的所有对象
             ***************************/
            convertView.setTag(holder);

        } else {//未变化
            holder = (VacationVideoViewHolder) convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, VacationVideoViewHolder holder) {
        VideoPayInfo videoPayInfo = getPackage(position);
        // Only a title equal to "free" selects the free layout; any other title shows the text
        // row. equals is called on the title, so the title must be non-null.
        if (videoPayInfo.getVideoTitle().equals("free")) {
            // Each branch sets both visibilities, so a recycled row switches cleanly between the
            // two forms.
            holder.titleView.setVisibility(View.GONE);
            holder.freeLayout.setVisibility(View.VISIBLE);
            // The thumbnail is loaded through ImageLoader2, with bg_default_video as the drawable
            // in its display options.
            ImageLoader2.displayImage(videoPayInfo.getPackageInfo().getThumbnail(), holder.thumbnailView, ImageLoader2.getDisplayOptions(R.drawable.bg_default_video));
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.freeLayout.setVisibility(View.GONE);
            // The text shown is the transaction id, read from packages directly rather than
            // through getPackage.
            holder.titleView.setText(packages.get(position).getTransactionId());
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
