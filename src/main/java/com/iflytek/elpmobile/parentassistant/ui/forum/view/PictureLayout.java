/*
 * Shows a list of image URLs in one of two stacked NineGridImageView children. Exactly four URLs
 * go to the grid built with the extra argument 2, and any other non-empty count goes to the
 * default grid. Both grids start hidden, and setPictures hides both before showing one, so a
 * reused layout never shows both.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 图片布局：四张图显示为四格，其余显示为九格
 * 
 */
public class PictureLayout extends FrameLayout {

    private NineGridImageView nineGrid;
    private NineGridImageView fourGrid;
    private Context context;

    public PictureLayout(Context context) {
        this(context, null);
    }

    public PictureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        nineGrid = new NineGridImageView(this.context);
        nineGrid.setVisibility(View.GONE);
        fourGrid = new NineGridImageView(this.context, 2);
        fourGrid.setVisibility(View.GONE);
        addView(nineGrid, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(fourGrid, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    /**
     * urls must be non-null; its size alone picks the grid.
     */
    public void setPictures(List<String> urls) {
        nineGrid.setVisibility(GONE);
        fourGrid.setVisibility(GONE);
        // 显示四格图
        if (urls.size() == 4) {
            fourGrid.setImages(urls);
            fourGrid.setVisibility(VISIBLE);
            this.setVisibility(VISIBLE);
        } else if (urls.size() > 0) {
            nineGrid.setImages(urls);
            nineGrid.setVisibility(VISIBLE);
            this.setVisibility(VISIBLE);
        }
    }

}
