/*
 * Provides one navigation entry whose label text and indicator image live in an inflated layout.
 * Each method looks up its child view by id on every call, so the layout's children must exist
 * before any method is used. StudyNavigateListView calls these methods to mark the selected entry,
 * slide the indicator between entries and dim the icons.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 功能描述：导航条目视图
 */
public class StudyNavigateItemView extends RelativeLayout {

    /**
     * Delegates to the two-argument constructor with no attributes.
     */
    public StudyNavigateItemView(Context context) {
        this(context, null);
    }

    public StudyNavigateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabel(String catalogName){
        TextView textView = (TextView)findViewById(R.id.study_navigate_item_textview);
        textView.setText(catalogName);
    }

    /**
     * Appends an image after the current label. The four-character placeholder is fully covered by
     * an ImageSpan, so the bitmap is drawn in place of the text. Each call adds one more icon.
     */
    public void appendIcon(int id) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
        ImageSpan imageSpan = new ImageSpan(getContext(), bitmap);
        String iconsStr = "icon";
        SpannableString spannableString = new SpannableString(iconsStr);
        spannableString.setSpan(imageSpan, 0, iconsStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = (TextView) findViewById(R.id.study_navigate_item_textview);
        textView.append(spannableString);
    }

    public void setSelectedStyle() {
        TextView textView = (TextView)findViewById(R.id.study_navigate_item_textview);
        // Opaque ARGB color for the selected label.
        textView.setTextColor(0xff06c1ae);
    }

    public void setNormalStyle() {
        TextView textView = (TextView)findViewById(R.id.study_navigate_item_textview);
        // Opaque ARGB color for an unselected label.
        textView.setTextColor(0xff666666);
    }

    public void showIcon(){
        ImageView imageView = (ImageView)findViewById(R.id.study_navigate_item_imageView);
        imageView.setVisibility(View.VISIBLE);
    }

    public void hideIcon(){
        ImageView imageView = (ImageView)findViewById(R.id.study_navigate_item_imageView);
        imageView.setVisibility(View.GONE);
    }
    /**
     * Scrolls the image's content, not the view itself: a positive left moves the drawn icon left,
     * and a negative one moves it right.
     */
    public void scrollIconTo(int left){
        ImageView imageView = (ImageView)findViewById(R.id.study_navigate_item_imageView);
        imageView.scrollTo(left, 0);
    }

    /**
     * setAlpha(float) needs API 11, hence the lint suppression; a disabled icon is drawn at half
     * opacity.
     */
    @SuppressLint("NewApi")
    public void setIconEnabled(boolean enabled){
        ImageView imageView = (ImageView)findViewById(R.id.study_navigate_item_imageView);
        if(enabled){
            imageView.setAlpha(1.0f);
        }else{
            imageView.setAlpha(0.5f);
        }
    }
}
