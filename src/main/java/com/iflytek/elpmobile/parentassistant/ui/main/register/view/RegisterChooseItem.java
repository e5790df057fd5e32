/*
 * Label-and-field row for registration choices, with a title, an EditText and a right-hand image.
 * The field text is read and written through getText and setText. Every touch is intercepted, so
 * the children never receive one.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 注册选择元素
 */
public class RegisterChooseItem extends RelativeLayout {

    /** 标题 */
    private TextView titleView;
    /** 文字 */
    protected EditText editText;
    /** 右侧图片 */
    protected ImageView rightImage;

    public RegisterChooseItem(Context context) {
        super(context);
        initViews();
    }

    public RegisterChooseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * editText and rightImage are protected so subclasses can reach the inflated views directly.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.register_choose_item, this, true);
        this.titleView = (TextView) this.findViewById(R.id.register_choose_item_text);
        this.editText = (EditText) this.findViewById(R.id.register_choose_item_edit);
        this.rightImage = (ImageView) this.findViewById(R.id.register_choose_item_right_img);
    }

    public String getText() {
        return this.editText.getText().toString();
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setText(String text) {
        this.editText.setText(text);
    }

    /**
     * Returning true sends every touch gesture to this layout's own onTouchEvent. The EditText
     * therefore cannot be focused or typed into by tapping, and the row behaves as a single tap
     * target.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
