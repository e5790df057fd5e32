/*
 * Registration input row with a title, an EditText, a clear button, an optional right-hand image
 * and a bottom divider. The row registers itself as the EditText's text watcher and focus
 * listener, and as the clear button's click listener. The clear button shows only while the field
 * has text: afterTextChanged checks the length alone, while onFocusChange also requires focus.
 * Subclasses override afterTextChanged and onClick, and because the listeners are registered as
 * this, those overrides receive the events.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 注册输入元素
 */
public class RegisterEditItem extends RelativeLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    /** 标题 */
    private TextView titleView;
    /** 文字 */
    protected EditText editText;
    /** 删除按钮 */
    private ImageView deleteButton;
    /** 右侧图片 */
    protected ImageView rightImage;
    /** 底部分割线 */
    private View divider;

    public RegisterEditItem(Context context) {
        super(context);
        initViews();
    }

    public RegisterEditItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EditText getEditText() {
        return this.editText;
    }

    /**
     * This method is private, so a subclass's own initViews does not replace it; the superclass
     * constructor always runs this one first.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.register_edit_item, this, true);
        this.titleView = (TextView) this.findViewById(R.id.register_edit_item_text);
        this.editText = (EditText) this.findViewById(R.id.register_edit_item_edit);
        this.editText.addTextChangedListener(this);
        this.editText.setOnFocusChangeListener(this);
        this.deleteButton = (ImageView) this.findViewById(R.id.register_edit_item_delete);
        this.deleteButton.setOnClickListener(this);
        this.rightImage = (ImageView) this.findViewById(R.id.register_edit_item_right_img);
        this.divider = this.findViewById(R.id.register_edit_item_divider);
    }

    @Override
    public void onClick(View v) {
        // Clearing the text fires afterTextChanged with length 0, which hides this button again.
        if(v == this.deleteButton) {
            this.editText.setText("");
        }
    }

    public String getText() {
        return this.editText.getText().toString();
    }

    public void setTitleAndHint(String title, String hint) {
        this.titleView.setText(title);
        this.editText.setHint(hint);
    }

    public void setText(String text) {
        this.editText.setText(text);
    }

    /**
     * Subclasses may pass themselves as the listener, so the tap comes back through their onClick.
     */
    public void setRightImage(int iconId, OnClickListener onClickListener) {
        this.rightImage.setImageResource(iconId);
        this.rightImage.setVisibility(VISIBLE);
        this.rightImage.setOnClickListener(onClickListener);
    }

    public void hideDivider() {
        this.divider.setVisibility(GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs on every edit, focused or not. A programmatic setText with non-empty text
        // therefore shows the button even when the field lacks focus.
        this.deleteButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(v == this.editText) {
            this.deleteButton.setVisibility(hasFocus && this.editText.getEditableText().length() > 0 ? VISIBLE : GONE);
        }
    }

    public void setMaxLength(int length) {
        // setFilters replaces the whole filter array, so any earlier filter, including a previous
        // length limit, is dropped. The limit counts every character, spaces included.
        this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * 输入框改为普通文本输入（账号、姓名等）
     */
    public void setPlainTextInput() {
        // Assigning TYPE_CLASS_TEXT alone replaces whatever input type and variation flags the
        // field had before.
        this.editText.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    public void focusAndMoveCursorToEnd() {
        this.editText.requestFocus();
        // Placing the cursor after the last character makes further typing append.
        this.editText.setSelection(this.editText.getEditableText().length());
    }
}
