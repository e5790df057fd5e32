/*
 * Inflates a row holding a single quick-registration button. The owner attaches the button's click
 * listener through setQuickClickListener, and nothing else in the row reacts to clicks.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 快速注册选择元素
 */
public class RegisterQuickItem extends RelativeLayout {

    /** 快速注册按钮 */
    private TextView quickButton;

    public RegisterQuickItem(Context context) {
        super(context);
        initViews();
    }

    public RegisterQuickItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.register_quick_item, this, true);
        this.quickButton = (TextView) this.findViewById(R.id.btn_quick_register);
    }

    /**
     * Call this after construction; until then the button has no listener.
     */
    public void setQuickClickListener(View.OnClickListener onClickListener) {
        this.quickButton.setOnClickListener(onClickListener);
    }
}
