/*
 * Lays out a horizontal, scrollable row of StudyNavigateItemView entries, one per label, and keeps
 * the selected entry marked and in view. onDraw caches the geometry: visible width, the first
 * item's width and the scroll position. The scroll math in scrollDeltaFor, updateForOffset and
 * isScrollable relies on those cached values, which are zero before the first draw. A selection
 * made before the first draw is held in pendingSelection and applied on that draw by jumping
 * straight to it; later selections scroll smoothly.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.home.listener.NavigationItemClickListener;

import java.util.List;

/**
 * 功能描述：水平滚动的分类导航
 */
public class StudyNavigateListView extends HorizontalScrollView{
    /**
     * Called from onDraw while no width has been cached, which is normally only on the first draw,
     * so callers can then query the geometry.
     */
    public interface LayoutReadyListener{
        public void onLayoutReady();
    }

    NavigationItemClickListener navigationListener;
    private List<String> labels;
    private StudyNavigateItemView[] itemViews;
    private LinearLayout container;
    private int scrollX;
    private int visibleWidth;
    private int itemWidth;
    /**
     * Stays -1 until the first draw has applied a selection; selectItem uses it to tell whether
     * drawing has started.
     */
    private int selectedIndex = -1;
    /**
     * A position requested before the first draw, or -1 if there is none.
     */
    private int pendingSelection = -1;
    private Context context;
    private LayoutReadyListener layoutListener;

    private StudyNavigateListView(Context context){
        super(context);
    }

    public StudyNavigateListView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * The only constructor that builds the entries; labels must be assigned before buildItems
     * runs.
     */
    public StudyNavigateListView(Context context, List<String> labels){
        super(context);
        this.context=context;
        this.labels=labels;
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        buildItems();
    }

    public void setLayoutListener(LayoutReadyListener listener){
        layoutListener = listener;
    }

    /**
     * Wraps all entries in one horizontal LinearLayout, because a HorizontalScrollView holds a
     * single child. Each entry starts unselected with its icon hidden, and its click listener
     * carries the entry's index.
     */
    private void buildItems(){
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(this.context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(container, containerLayoutParams);
        int count = labels.size();
        itemViews = new StudyNavigateItemView[count];
        for(int i=0; i<count; i++)
        {
            itemViews[i] = (StudyNavigateItemView)LayoutInflater.from(context)
                    .inflate(R.layout.study_navigate_item, null);
            itemViews[i].setLabel(labels.get(i));
            itemViews[i].setNormalStyle();
            itemViews[i].hideIcon();
            container.addView(itemViews[i]);
            itemViews[i].setOnClickListener(new NavigateItemClickListener(this, i));
        }
    }


    /**
     * Before the first draw there is no geometry, so the position is only stored. Afterwards the
     * row scrolls by the delta that brings the item fully into view. This only scrolls; styles
     * change through updateSelection or updateForOffset.
     */
    public void selectItem(int position){
        if(selectedIndex==-1){
            pendingSelection = position;
        }
        else{
            selectedIndex = position;
            smoothScrollBy(scrollDeltaFor(position), 0);
        }
    }

    /**
     * Marks exactly the entry at position; a position out of range leaves every entry normal.
     */
    public void updateSelection(int position){
        int count = labels.size();
        for(int i=0; i<count; i++){
            if(i==position){
                itemViews[i].showIcon();
                itemViews[i].setSelectedStyle();
            }
            else{
                itemViews[i].hideIcon();
                itemViews[i].setNormalStyle();
            }
        }
    }

    public void setNavigationListener(NavigationItemClickListener listener) {
        this.navigationListener = listener;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Jumps to the pending item's left edge, which layout has now set.
        if(selectedIndex==-1){
            if(pendingSelection!=-1){
                scrollTo(itemViews[pendingSelection].getLeft(), 0);
                selectedIndex = pendingSelection;
            }
        }
        // Every draw refreshes the cached geometry, and the listener is notified only while the
        // cached width is still zero. Reading itemViews[0] requires at least one label.
        if(visibleWidth==0){
            visibleWidth = getWidth();
            itemWidth=itemViews[0].getWidth();
            scrollX = getScrollX();
            if(layoutListener!=null){
                layoutListener.onLayoutReady();
            }
        }
        else{
            visibleWidth = getWidth();
            itemWidth=itemViews[0].getWidth();
            scrollX = getScrollX();
        }

    }

    /**
     * Returns how far to scroll so the item at position is fully visible, assuming every item has
     * the first item's width. Example: itemWidth 100, visibleWidth 250, scrollX 0 and position 3
     * give a span of 300 to 400. It lies right of the view, so the delta is 400 - 0 - 250 = 150,
     * and the view ends at 150 to 400. An item left of the view gets a negative delta that aligns
     * its left edge.
     */
    private int scrollDeltaFor(int position){
        int left = itemWidth*position;
        int right = itemWidth*(position+1);
        boolean blinded =  scrollX<=left && (scrollX+visibleWidth)>=right;
        if(blinded)
            return 0;
        else{
            if(scrollX>left)
                return left-scrollX;
            else
                return right-scrollX-visibleWidth;
        }
    }

    /**
     * Slides the indicator while a page swipe is partway done, with offset from 0 to just below 1.
     * The current item's icon is scrolled by -itemWidth * offset and the next item's by itemWidth
     * * (1 - offset), so both are drawn at the same spot. With itemWidth 100 and offset 0.25 the
     * values are -25 and 75, and the icon appears 25 pixels past the current item. At offset 0 the
     * styles settle: only the current item stays shown and selected.
     */
    public void updateForOffset(int position, float offset){
        int count = labels.size();
        for(int i=0; i<count; i++){
            if(i==position){
                itemViews[i].showIcon();
                itemViews[i].scrollIconTo((int)(-itemWidth*offset));
                if(offset==0){
                    itemViews[i].setSelectedStyle();
                }
            }else if(i==(position+1)){
                itemViews[i].showIcon();
                itemViews[i].scrollIconTo((int)(itemWidth*(1.0f-offset)));
                if(offset==0){
                    itemViews[i].hideIcon();
                    itemViews[i].setNormalStyle();
                }
            }else{
                itemViews[i].hideIcon();
                if(offset==0){
                    itemViews[i].setNormalStyle();
                }
            }
        }
    }

    public void setIconsEnabled(boolean enabled){
        int count = labels.size();
        for(int i=0; i<count; i++){
            itemViews[i].setIconEnabled(enabled);
        }
    }

    /**
     * Compares the total width of all items, using the cached item width, with the visible width;
     * it is false before the first draw, when both are 0.
     */
    public boolean isScrollable(){
        return itemWidth*labels.size()>visibleWidth;
    }

    /**
     * index must be a valid entry position.
     */
    public void addIconToItem(int index, int drawableId){
        StudyNavigateItemView itemView = itemViews[index];
        itemView.appendIcon(drawableId);
    }
}
