package com.iflytek.elpmobile.parentassistant.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 拒绝含有 XML 中不允许的字符的输入
 */
class XmlCharFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (TextValidator.hasInvalidChar(source.subSequence(start, end).toString())) {
            return "";
        }
        // Returning null tells InputFilter to accept the source unchanged.
        return null;
    }
}
