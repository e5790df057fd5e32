/*
 * Caps the length of an EditText. onTextChanged keeps the latest text; afterTextChanged cuts it to
 * maxLength, shows a toast and writes the shorter text back.
 */
package com.iflytek.elpmobile.parentassistant.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

public class LengthLimitWatcher implements TextWatcher {
    private Context context = null;
    private EditText editText = null;
    private int maxLength = 0;
    private String text;

    public LengthLimitWatcher(int maxLength, EditText editText, Context context) {
        this.maxLength = maxLength;
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // When truncation changes nothing, or yields an empty string as maxLength 0 does, the text
        // is left alone. This also ends the cycle: setText calls the watcher again with the
        // already shortened text, which then passes unchanged.
        if (!StringUtils.isEmpty((CharSequence) this.text)) {
            String truncated = truncateToLength(this.text);
            if (!StringUtils.isEmpty((CharSequence) truncated)) {
                String format = String.format("超过%d字数限制", new Object[]{Integer.valueOf(this.maxLength)});
                if (!truncated.equals(this.text)) {
                    ToastUtils.showText(this.context, format, 3000);
                    this.editText.setText(truncated);
                    // Puts the cursor at the end of the kept text.
                    this.editText.setSelection(truncated.length());
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        this.text = charSequence.toString();
    }

    /**
     * Counts one per char whatever its UTF-8 byte length, and cuts before the first char that
     * pushes the count past maxLength. Example: with maxLength 5, "abcdefg" goes over at index 5,
     * giving "abcde".
     */
    private String truncateToLength(String str) {
        int length = str.length();
        int count = 0;
        int index = 0;
        while (index < length) {
            String substring = str.substring(index, index + 1);
            try {
                count = substring.getBytes("utf-8").length == 3 ? count + 1 : count + 1;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (count > this.maxLength) {
                return str.substring(0, index);
            }
            index++;
        }
        return str;
    }
}
