/*
 * Lists a user's exam results by subject, one row per UserExamData in the list given to the
 * constructor. getView inflates a row only when no recycled view is passed in. It caches the row's
 * child views in a UserExamViewHolder kept as the view's tag, then fills the name, average, high
 * score and ratio from the item and its class-rank object. setVipIndicator shows or hides a
 * right-hand badge on the name text, and keeps that badge drawable in one field shared by all
 * rows.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.home.model.UserExamData;
import com.iflytek.elpmobile.parentassistant.utils.ChartUtils;

import java.util.ArrayList;
import java.util.List;

public class UserExamAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The constructor replaces this initial list with the caller's list and holds it by reference,
     * so changes the caller makes show up after notifyDataSetChanged.
     */
    private List<UserExamData> items = new ArrayList<UserExamData>();
    private Context context;
    private Drawable vipDrawable;

    public UserExamAdapter(Context context, List<UserExamData> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the slot, not the item.
        return position;
    }

    /**
     * 定义对象保存所有的View 对于不经常变化的视图也是一种优化
     */
    public static class UserExamViewHolder {
        //科目名字
        TextView nameView;
        //科目平均分
        TextView avgScoreView;
        //年级最高分
        TextView highScoreView;
        //班级排名
        TextView ratioView;
        ImageView percentageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserExamData item = (UserExamData) getItem(position);
        UserExamViewHolder holder;
        if (convertView == null) {
            /*
             *  通过LayoutInflater 解析xml 取得View对象
             */
            holder = new UserExamViewHolder();
            convertView = inflater.inflate(R.layout.item_subject_layout, null);
            /*
             * 利用findViewById来找到View中特定id的控件，为TextView并赋值
             * 
             */
            holder.nameView = (TextView) convertView.findViewById(R.id.tx_subject_name);
            holder.avgScoreView = (TextView) convertView.findViewById(R.id.tv_subject_value);
            holder.highScoreView = (TextView) convertView.findViewById(R.id.tv_subject_value_a);
            holder.ratioView = (TextView) convertView.findViewById(R.id.tv_subject_class);
            holder.percentageView = (ImageView) convertView.findViewById(R.id.img_percentage);
            /************************
             * 将设置好属性的View链接起来
             * 其他页面可以通过view.getTag取得以上设置的所有对象
             ***************************/
            convertView.setTag(holder);

        } else {//未变化
            holder = (UserExamViewHolder) convertView.getTag();
        }
        /**
         * 获取用户的实际数据
         */
        try {
            // Score and subject name share one TextView, with the score on the first line. Any
            // exception while filling the row is caught and ignored, so getView still returns the
            // row.
            holder.nameView.setText(item.getScore() + "\n" + item.getSubjectName());
            setVipIndicator(holder.nameView, item.isShowVip());
            // Concatenating with an empty string turns the average score into text before it is
            // set.
            holder.avgScoreView.setText(item.getClassRank().getAvgScore() + "");
            holder.highScoreView.setText(item.getClassRank().getHighScore());
            //设置班级排名
            String classRank = item.getClassRank().getRatio();
            holder.ratioView.setText(classRank);

            // The percentage image is hidden for every row, whatever the item holds.
            holder.percentageView.setVisibility(View.GONE);

        } catch (Exception e) {
        }
        return convertView;
    }

    private void setVipIndicator(TextView nameView, boolean isShowVip) {
        // getCompoundDrawables returns left, top, right and bottom in that order, so index 2 is
        // the right-hand drawable.
        Drawable[] drawables = nameView.getCompoundDrawables();
        int intrinsicLength = ChartUtils.dip2px(context, 14.0F);
        // The right-hand drawable from the layout is kept, so a view whose drawables were cleared
        // can show it again when reused.
        if (drawables[2] != null) {
            vipDrawable = drawables[2];
        }
        // setCompoundDrawables draws each drawable with its current bounds, so the badge is first
        // sized to a square whose side is ChartUtils.dip2px of 14.
        vipDrawable.setBounds(0, 0, intrinsicLength, intrinsicLength);
        if (isShowVip) {
            nameView.setCompoundDrawables(drawables[0], drawables[1], vipDrawable, drawables[3]);
        } else {
            // Hiding clears all four drawables, not only the badge; the badge itself survives in
            // vipDrawable for later rows.
            nameView.setCompoundDrawables(null, null, null, null);
        }
    }
}
