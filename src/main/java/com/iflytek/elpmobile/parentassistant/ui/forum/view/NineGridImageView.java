/*
 * Grid of up to nine image cells. Each cell is a FrameLayout holding a center-cropped image and a
 * hidden GIF flag, and all cells are created once in the constructor and then reused. setImages
 * hides every cell, then shows and loads one cell per non-empty URL among the first nine, and
 * attaches a click listener that carries the URL list and the index. Images load through Universal
 * Image Loader with a per-cell ImageLoadListener, which also receives that cell's flag view.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class NineGridImageView extends GridLayout {

    private static final String TAG = "NineGridImageView";
    private int columnCount = 3;
    private int maxImages = 9;
    Context context;




    /**
     * These three lists run in parallel: index i in each refers to the same cell, in the order the
     * cells were added to the grid.
     */
    private ArrayList<ImageView> imageViews;
    private ArrayList<FrameLayout> frameLayouts;
    private ArrayList<ImageView> gifFlags;



    public NineGridImageView(Context context) {
        this(context, null);
    }


    public NineGridImageView(Context context, int columnCount) {
        this(context, null, columnCount);
    }



    public NineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 3);
    }

    public NineGridImageView(Context context, AttributeSet attrs, int columnCount) {
        super(context, attrs);


        this.context=context;
        this.columnCount = columnCount;


       // Rows are (9 + 1) / columnCount using integer division, so 3 columns give 3 rows and 2
       // columns give 5.
       int rowCount = (maxImages+1)/this.columnCount;
       setColumnCount(columnCount);
       setRowCount(rowCount);

        frameLayouts = new ArrayList<>();
        imageViews = new ArrayList<>();
        gifFlags = new ArrayList<>();

        for (int i = 0; i < maxImages; i++) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Every cell starts hidden; setImages reveals only the cells it fills.
            iv.setVisibility(GONE);
            imageViews.add(iv);
            ImageView gifView = new ImageView(context);
            gifView.setImageResource(R.drawable.playground_gif_flag);
            gifView.setVisibility(View.INVISIBLE);
            gifFlags.add(gifView);

            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);

            FrameLayout.LayoutParams gifParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setVisibility(GONE);
            frameLayouts.add(frameLayout);

            frameLayout.addView(iv, flp);
            // The flag gets px10 left and bottom margins inside its cell.
            int px10 = (int) context.getResources().getDimension(R.dimen.px10);
            gifParams.gravity = 83;
            gifParams.setMargins(px10,0,0,px10);
            frameLayout.addView(gifView, gifParams);

            GridLayout.LayoutParams glp = new GridLayout.LayoutParams();
            // setCellSize later edits these same params in place to size the cell.
            addView(frameLayout, glp);

        }


       int px180 = (int) context.getResources().getDimension(R.dimen.px180);
        int px10 = (int)context.getResources().getDimension(R.dimen.px10);
       // Cells start as px180 squares with a px10 gap on their right and bottom.
       setCellSize(px180,px10);



    }

    /**
     * Sizes cells from a total width. Width 900 gives space 10 and halfSpace 5, and with 3 columns
     * cellWidth is (900 - 20) / 3 = 293, with a margin of 5 on every side.
     */
    private void layoutByWidth(int width) {
        int space = width / 90;
        int halfSpace = space / 2;
        int cellWidth = (width - space * (columnCount - 1)) / 3;

        for (FrameLayout frameLayout:frameLayouts
                ) {

            GridLayout.LayoutParams frameParams = (LayoutParams) frameLayout.getLayoutParams();
            frameParams.width = cellWidth;
            frameParams.height = cellWidth;
            frameParams.setMargins(halfSpace, halfSpace, halfSpace, halfSpace);
        }


    }

    /**
     * Edits each cell's existing params without requesting a layout, which is enough when it runs
     * from the constructor before the first layout pass.
     */
    private void setCellSize(int width,int space) {

        for (FrameLayout frameLayout:frameLayouts
                ) {

            GridLayout.LayoutParams frameParams = (LayoutParams) frameLayout.getLayoutParams();
            frameParams.width = width;
            frameParams.height = width;
            frameParams.setMargins(0, 0, space, space);
        }
    }

    public void setImages(final List<String> imagsUrls) {
        // Cells from an earlier call are hidden first, so a shorter list leaves no old images
        // showing.
        hideAll();

        // Only indexes 0 to 8 are used. An empty entry keeps its cell hidden but still uses up
        // that index, and each listener receives the whole list along with i.
        for (int i = 0; i < imagsUrls.size() && i <= 8; i++) {
            if(!StringUtils.isEmpty((CharSequence) imagsUrls.get(i))){
                ImageView iv = imageViews.get(i);
                loadImage(imagsUrls.get(i), iv, gifFlags.get(i));
                iv.setVisibility(VISIBLE);
                FrameLayout frameLayout = frameLayouts.get(i);
                frameLayout.setVisibility(VISIBLE);
                frameLayout.setOnClickListener(new ImageClickListener(this,imagsUrls,i));
            }

        }
    }

    private void hideAll() {
        for (int i = 0; i < frameLayouts.size(); i++) {

            frameLayouts.get(i).setVisibility(GONE);
            imageViews.get(i).setVisibility(GONE);
            // Flags are reset to INVISIBLE, not GONE, which matches their state at construction.
            gifFlags.get(i).setVisibility(View.INVISIBLE);
        }
    }





    private void loadImage(String url, ImageView iv, ImageView gifView) {

        ImageScaleType newImageScaleType = ImageScaleType.EXACTLY;

        ImageLoader imageLoader = ImageLoader.getInstance();

        // Shows grey while loading or for an empty URI and a damaged-image drawable on failure,
        // fades images in over 500 ms, uses RGB_565 bitmaps at 2 bytes per pixel, caches on disk
        // only, and scales exactly.
        DisplayImageOptions displayImageOptions = new  DisplayImageOptions.Builder().showImageOnLoading(R.color.grey).showImageForEmptyUri(R.color.grey).showImageOnFail(R.drawable.playground_image_damaged).displayer(
                new FadeInBitmapDisplayer(500)).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
                .imageScaleType(newImageScaleType).cacheOnDisk(true).build();
        imageLoader.displayImage(url,iv,displayImageOptions,new ImageLoadListener(this,iv,gifView));
    }


}
