/*
 * Password variant of the edit row. It sets the title, hint and a 16-character limit, then
 * installs a right-hand toggle icon that switches the field between masked and plain text.
 * passwordVisible starts true, which means masked. Each tap on the icon flips the flag and
 * reapplies the icon, the transformation and the cursor position.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register.view;

import android.content.Context;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 注册密码元素
 */
public class RegisterPasswordEditItem extends RegisterEditItem {
    /**
     * Field initialisers run after the super constructor and before this class's initViews, so the
     * flag is already true when updateVisibility first runs.
     */
    private boolean passwordVisible = true;

    public RegisterPasswordEditItem(Context context) {
        super(context);
        initViews();
    }

    public RegisterPasswordEditItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        this.setTitleAndHint("密码", "请输入您的密码");
        this.setMaxLength(16);
        updateVisibility();
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
    }

    @Override
    public void onClick(View v) {
        // The base handler still clears the field when the clear button is tapped.
        super.onClick(v);
        if(v == this.rightImage) {
            passwordVisible = !passwordVisible;
            updateVisibility();
        }
    }

    private void updateVisibility() {
        this.setRightImage(passwordVisible ? R.drawable.register_code_invisible : R.drawable.register_code_visible, this);
        this.editText.setTransformationMethod(passwordVisible ? PasswordTransformationMethod.getInstance() : null);
        // Keeps the cursor at the end after the transformation method changes.
        this.editText.setSelection(this.editText.getEditableText().length());
    }
}
