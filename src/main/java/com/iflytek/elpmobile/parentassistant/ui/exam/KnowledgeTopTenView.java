/*
 * Shows a titled list of knowledge points, one row per ExamAnswerBlock, with medal images on the
 * first three rows and rank numbers on the rest. getContentView inflates the layout and captures
 * the ListView. setItems must run after that, because it attaches a new TopTenAdapter to that
 * ListView. The adapter reads the outer view's items and count on every getView call and builds
 * each row's texts and two mastery-bar widths. onMeasure bounds an unspecified height so the list
 * lays out all of its rows.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamAnswerBlock;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;

import java.util.List;

public class KnowledgeTopTenView extends ExamBaseView {

    private List<ExamAnswerBlock> items;
    private ListView listView;
    private TopTenAdapter adapter;
    /**
     * getCount returns this value. setItems replaces the initial 10 with the list size, so once an
     * adapter exists the row count matches the list as of the last setItems call.
     */
    private int count = 10;
    private Context context;

    public KnowledgeTopTenView(Context context) {
        super(context);
        this.context = context;
    }

    public KnowledgeTopTenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected View getContentView() {
        setTitle("本市最近一个月热门考点TOP10");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.knowledge_top_ten, null);
        listView = (ListView) view.findViewById(R.id.lv_top);
        return view;
    }

    /**
     * Needs listView from getContentView and a non-null list. Each call attaches a new adapter,
     * which shows the new list from scratch.
     */
    public void setItems(List<ExamAnswerBlock> items) {
        this.items = items;
        count = this.items.size();
        adapter = new TopTenAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected ExamReportType getViewType() {
        return null;
    }


    /**
     * Joins strings with commas until the next one would push the length past 23, then appends the
     * total number of strings and stops; the check does not count the comma. For three
     * ten-character strings, 0+10 and 10+10 pass, giving 21 characters, then 21+10=31 exceeds 23,
     * so 3 is appended. A first string longer than 23 leaves only the count, and an empty list
     * returns an empty string.
     */
    private String joinLimited(List<String> strings) {
        String s = "";
        for (int i = 0; i < strings.size(); i++) {
            int len = s.length();
            if (len + strings.get(i).length() > 23) {
                s = s + "" + strings.size() + "";
                break;
            }

            if (i == 0) {
                s = s + strings.get(i);
            } else {
                s = s + "," + strings.get(i);
            }

        }
        return s;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.UNSPECIFIED) {
            // 536870911 is Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can carry.
            // Turning an unspecified height, such as a scroll container passes, into this AT_MOST
            // bound lets the ListView measure every row instead of only one.
            int height = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private class TopTenAdapter extends BaseAdapter {

        LayoutInflater inflater;

        public TopTenAdapter() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the item layout and caches its child views in a ViewHolder kept
            // as the view's tag. A recycled row takes its holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.knowledge_top_ten_item, null);

                holder.orderIcon = (ImageView) convertView.findViewById(R.id.iv_knowledge_order);
                holder.orderText = (TextView) convertView.findViewById(R.id.tv_knowledge_order);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_knowledge_name);
                holder.examNumText = (TextView) convertView.findViewById(R.id.tv_exam_num);
                holder.schoolText = (TextView) convertView.findViewById(R.id.tv_school);
                holder.myMasterIcon = (ImageView) convertView.findViewById(R.id.iv_my_master);
                holder.averageMasterIcon = (ImageView) convertView.findViewById(R.id.iv_average_master);
                holder.myMasterText = (TextView) convertView.findViewById(R.id.tv_my_master);
                holder.averageMasterText = (TextView) convertView.findViewById(R.id.tv_average_master);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every branch sets both the icon's and the number's visibility, because a recycled
            // row may come from another rank. Positions 0, 1 and 2 get gold, silver and bronze;
            // from position 3 on, the text shows position + 1, e.g. 4.
            switch (position) {
                case 0:
                    holder.orderIcon.setVisibility(View.VISIBLE);
                    holder.orderText.setVisibility(View.INVISIBLE);
                    holder.orderIcon.setImageResource(R.drawable.gold);
                    break;
                case 1:
                    holder.orderIcon.setVisibility(View.VISIBLE);
                    holder.orderText.setVisibility(View.INVISIBLE);
                    holder.orderIcon.setImageResource(R.drawable.silver);
                    break;
                case 2:
                    holder.orderIcon.setVisibility(View.VISIBLE);
                    holder.orderText.setVisibility(View.INVISIBLE);
                    holder.orderIcon.setImageResource(R.drawable.bronze);
                    break;
                default:
                    holder.orderIcon.setVisibility(View.INVISIBLE);
                    holder.orderText.setVisibility(View.VISIBLE);
                    holder.orderText.setText(String.valueOf(position + 1));
                    break;
            }
            // Only the last segment after splitting on >> is shown, e.g. a>>b>>c shows c; a code
            // without the separator is shown whole.
            String[] strs = items.get(position).getCode().split(">>");
            holder.nameText.setText(strs[strs.length - 1]);
            holder.examNumText.setText("" + items.get(position).getName() + "");
            holder.schoolText.setText(joinLimited(items.get(position).getOptions()));
            holder.myMasterText.setText(items.get(position).getValue() + "%");
            holder.averageMasterText.setText(items.get(position).getDescription() + "%");


            //掌握程度图标的长度调整
            Float myLevel = Float.valueOf(items.get(position).getValue());
            // A zero level is raised to 5 so the bar keeps a visible width; the average level
            // below gets the same treatment.
            if (myLevel == 0) {
                myLevel = 5f;
            }
            Float averLevel = Float.valueOf(items.get(position).getDescription());
            if (averLevel == 0) {
                averLevel = 5f;
            }

            Float levelScale = 0.84f;
            LinearLayout.LayoutParams myParams = (LinearLayout.LayoutParams) holder.myMasterIcon.getLayoutParams();
            // Bar width in pixels is 0.84 times the level, truncated: 50 gives 42, 100 gives 84,
            // and a raised zero (5) gives 4. The icon's layout params must be
            // LinearLayout.LayoutParams or the cast fails.
            myParams.width = (int) (levelScale * myLevel);
            holder.myMasterIcon.setLayoutParams(myParams);

            LinearLayout.LayoutParams averParams = (LinearLayout.LayoutParams) holder.averageMasterIcon.getLayoutParams();
            averParams.width = (int) (levelScale * averLevel);
            holder.averageMasterIcon.setLayoutParams(averParams);

            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            public ImageView orderIcon;
            public TextView orderText;
            public TextView nameText;
            public TextView examNumText;
            public TextView schoolText;
            public ImageView myMasterIcon;
            public ImageView averageMasterIcon;
            public TextView myMasterText;
            public TextView averageMasterText;

        }
    }
}
