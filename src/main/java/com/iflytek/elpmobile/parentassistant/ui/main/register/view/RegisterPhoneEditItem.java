/*
 * Phone-number variant of the edit row: it accepts digits and spaces only, at most 13 characters,
 * and groups them 3-4-4 while typing. afterTextChanged reformats the text and writes it back. That
 * write triggers afterTextChanged again, which finds the text already formatted and stops; at 13
 * characters it then passes the digits to the validator. getText strips the spaces, so callers get
 * the bare number.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;

import com.iflytek.elpmobile.parentassistant.utils.InputValidator;

/**
 * 注册电话号码输入组件
 */
public class RegisterPhoneEditItem extends RegisterEditItem {

    public RegisterPhoneEditItem(Context context) {
        super(context);
        initViews();
    }

    public RegisterPhoneEditItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        this.setTitleAndHint("手机号", "请输入您的手机号码");
        // The key listener limits input to digits and space and reports TYPE_CLASS_NUMBER, so a
        // numeric keyboard is requested.
        this.editText.setKeyListener(new PhoneKeyListener());
        // 13 is 11 digits plus the two separating spaces.
        this.setMaxLength(13);
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        String text = formatPhone(s);
        if(!s.toString().equals(text)) {
            this.editText.setText(text);
            // Moving the cursor to the end means an edit in the middle of the number leaves the
            // cursor after the last character.
            this.editText.setSelection(text.length());
        }
        else if(s.length() == 13) {
            InputValidator.isValidPhoneWithToast(getContext(), getText().trim());
        }
    }

    /**
     * Strips spaces and regroups the digits. For example, "1381" becomes "138 1", "1381234"
     * becomes "138 1234", and "13812345678" becomes "138 1234 5678". Three characters or fewer are
     * returned unchanged.
     */
    private String formatPhone(Editable s) {
        String original = s.toString().replace(" ", "");
        if(original.length() > 3) {
            if(original.length() <= 7) {
                original = original.substring(0, 3) + " " + original.substring(3);
            }
            else {
                original = original.substring(0, 3) + " " + original.substring(3, 7) + " " + original.substring(7);
            }
        }
        return original;
    }

    @Override
    public String getText() {
        return super.getText().replace(" ", "");
    }

    private class PhoneKeyListener extends NumberKeyListener {

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_NUMBER;
        }

        @Override
        protected char[] getAcceptedChars() {
            return new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', ' '};
        }
    }
}
