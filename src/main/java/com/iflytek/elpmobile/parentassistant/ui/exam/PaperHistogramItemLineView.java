/*
 * Stacks a vertical column of horizontal line images, one ImageView per requested line. The lines
 * are added once in the constructor, so the count cannot change later; zero or a negative count
 * leaves the column empty.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 带格子的直方图
 */
public class PaperHistogramItemLineView extends LinearLayout {

    private Context context;
    private int lineDrawable = R.drawable.lostscore_difficulty_hengxian;
    private int lineCount;

    public PaperHistogramItemLineView(Context context, AttributeSet attrs, int lineCount) {
        super(context, attrs);
        this.context = context;
        this.lineCount = lineCount;
        this.setOrientation(VERTICAL);
        addLines(this.lineCount);
    }

    public PaperHistogramItemLineView(Context context, int lineCount) {
        this(context, null, lineCount);
    }


    private void addLines(int lineCount) {
        for (int i = 0; i < lineCount; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(lineDrawable);
            int width = (int) context.getResources().getDimension(R.dimen.px87);
            int height = (int) context.getResources().getDimension(R.dimen.px5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // Each line is px87 by px5, sits px23 below whatever is above it and is centred
            // horizontally, with a right margin of half of ExamLayoutDimens.getDp6().
            params.setMargins(0, (int) context.getResources().getDimension(R.dimen.px23), ExamLayoutDimens.getDp6() / 2, 0);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            addView(imageView, params);
        }
    }
}
