/*
 * A horizontally scrolling strip of subject tabs. setSubjects sizes each tab from the screen
 * width, rebuilds one inflated item per SubjectInfo inside an inner LinearLayout, and selects the
 * first. selectItem recolours every tab, picks each icon by subject name from two maps filled in
 * init, and scrolls the selected tab into view. A click only forwards the tab's index to the
 * listener; the highlight changes only when selectItem is called.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectMenuList extends HorizontalScrollView implements View.OnClickListener {

    private int itemWidth = 0;
    private LinearLayout container;
    private OnItemClickListener itemClickListener;
    private List<SubjectInfo> subjects = new ArrayList<>();
    private int selectedIndex = 0;

    /**
     * Index of the tab that shows the VIP badge; -1 matches no tab.
     */
    private int vipIndex = -1;

    /**
     * tabNames, selectedIconIds and normalIconIds are parallel arrays matched by index. init loops
     * over tabNames, so each icon array must be at least as long.
     */
    private String[] tabNames = {"", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", ""};

    private int[] selectedIconIds = {R.drawable.exam_guide_all_pre, R.drawable.exam_guide_chinese_pre, R.drawable.exam_guide_mathmatics_pre, R.drawable.exam_guide_english_pre, R.drawable.exam_guide_physics_pre, R.drawable.exam_guide_chemistry_pre, R.drawable.exam_guide_biology_pre, R.drawable.exam_guide_politics_pre, R.drawable.exam_guide_history_pre, R.drawable.exam_guide_geogrophy_pre, R.drawable.exam_guide_liberal_arts_pre, R.drawable.exam_guide_science_integration_pre, R.drawable.exam_guide_science_pre, R.drawable.exam_guide_politics_pre, R.drawable.exam_guide_history_pre, R.drawable.exam_guide_chinese_pre, R.drawable.exam_guide_mathmatics_pre, R.drawable.exam_guide_it_pre, R.drawable.exam_guide_politics_pre};

    private int[] normalIconIds = {R.drawable.exam_guide_all_nor, R.drawable.exam_guide_chinese_nor, R.drawable.exam_guide_mathmatics_nor, R.drawable.exam_guide_english_nor, R.drawable.exam_guide_physics_nor, R.drawable.exam_guide_chemistry_nor, R.drawable.exam_guide_biology_nor, R.drawable.exam_guide_politics_nor, R.drawable.exam_guide_history_nor, R.drawable.exam_guide_geogrophy_nor, R.drawable.exam_guide_liberal_arts_nor, R.drawable.exam_guide_science_integration_nor, R.drawable.exam_guide_science_nor, R.drawable.exam_guide_politics_nor, R.drawable.exam_guide_history_nor, R.drawable.exam_guide_chinese_nor, R.drawable.exam_guide_mathmatics_nor, R.drawable.exam_guide_it_nor, R.drawable.exam_guide_politics_nor};


    /**
     * Name-to-drawable maps built from the parallel arrays; when a name repeats, the later index
     * wins.
     */
    private Map<String, Integer> selectedIcons = new HashMap<>();
    private Map<String, Integer> normalIcons = new HashMap<>();

    public SubjectMenuList(Context context) {
        super(context);
        init();
    }


    public SubjectMenuList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Every tab goes into this one child, since a HorizontalScrollView holds a single direct
        // child.
        addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        for (int i = 0; i < tabNames.length; i++) {
            selectedIcons.put(tabNames[i], selectedIconIds[i]);
            normalIcons.put(tabNames[i], normalIconIds[i]);
        }
    }

    public void setSubjects(List<SubjectInfo> subjects,int vipIndex) {
        this.subjects = subjects;
        this.vipIndex = vipIndex;
        // With more than four subjects each tab gets 1/4.5 of the screen, so a partly visible tab
        // shows there is more to scroll. Otherwise the tabs split the screen evenly: on a 1080 px
        // screen, six subjects give 240 each and three give 360. An empty list makes the integer
        // division throw ArithmeticException.
        if (this.subjects.size() > 4) {
            itemWidth = (int) (ScreenUtil.getScreenWidth() / 4.5f);
        } else {
            itemWidth = ScreenUtil.getScreenWidth() / this.subjects.size();
        }
        container.removeAllViews();
        // All tabs share one LayoutParams instance because they all have the same width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < this.subjects.size(); i++) {
            container.addView(createItemView(i), params);
        }
        // Rebuilding always moves the selection back to the first tab.
        selectItem(0);
    }


    public View createItemView(int index) {
        SubjectInfo subjectInfo = subjects.get(index);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_subject_menu, null);
        TextView txt = (TextView) view.findViewById(R.id.menu_text);
        if ("".equals(subjectInfo.getName())){
            txt.setText("");
        }else {
            txt.setText(subjectInfo.getName());
        }

        view.findViewById(R.id.img_experience_vip).setVisibility(index == vipIndex ?VISIBLE:GONE);

        // onClick reports this index tag to the listener.
        view.setTag(Integer.valueOf(index));
        view.setOnClickListener(this);
        return view;
    }

    public void selectItem(int index) {
        selectedIndex = index;
        // Assumes the container's children match subjects one-to-one, as setSubjects builds them.
        for (int i = 0; i < container.getChildCount(); i++) {
            View item = container.getChildAt(i);
            SubjectInfo subjectInfo = subjects.get(i);
            if (i == selectedIndex) {
                item.setBackgroundColor(Color.parseColor("#ffffff"));
                ((TextView) item.findViewById(R.id.menu_text)).setTextColor(Color.parseColor("#3c9cf0"));
                // A subject whose name is not a key falls back to the generic menu icon.
                if (selectedIcons.containsKey(subjectInfo.getName())) {
                    ((ImageView) item.findViewById(R.id.menu_ic)).setImageResource(selectedIcons.get(subjectInfo.getName()));
                } else {
                    ((ImageView) item.findViewById(R.id.menu_ic)).setImageResource(R.drawable.menu_other_p);
                }
            } else {
                item.setBackgroundColor(Color.parseColor("#f4f4f4"));
                ((TextView) item.findViewById(R.id.menu_text)).setTextColor(Color.parseColor("#666666"));
                // The check uses selectedIcons and the lookup uses normalIcons; init fills both
                // from the same names, so their keys match.
                if (selectedIcons.containsKey(subjectInfo.getName())) {
                    ((ImageView) item.findViewById(R.id.menu_ic)).setImageResource(normalIcons.get(subjectInfo.getName()));
                } else {
                    ((ImageView) item.findViewById(R.id.menu_ic)).setImageResource(R.drawable.menu_other);
                }
            }
        }

        // Scroll limits assume the strip is as wide as the screen. If the tab's right edge is past
        // the visible area, the strip scrolls just far enough to show it; if its left edge is left
        // of scrollX, it scrolls to that edge. With 240 px tabs on a 1080 px screen and scrollX 0,
        // index 5 ends at 1440, so the strip scrolls to 360.
        int start = itemWidth * selectedIndex;
        int end = itemWidth * (selectedIndex + 1);
        if (getScrollX() + ScreenUtil.getScreenWidth() < end) {
            smoothScrollTo(end - ScreenUtil.getScreenWidth(), 0);
        } else if (getScrollX() > start) {
            smoothScrollTo(start, 0);
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks made before a listener is set are ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int index);
    }

}
