/*
 * Shared input filters for text fields, plus a check that reports whether a string holds any char
 * outside the allowed XML character ranges.
 */
package com.iflytek.elpmobile.parentassistant.utils;

import android.text.InputFilter;

public class TextValidator {
    /**
     * Limits input to 1000 chars.
     */
    public static InputFilter LENGTH_FILTER = new InputFilter.LengthFilter(1000);
    public static InputFilter CHAR_FILTER = new XmlCharFilter();

    /**
     * Stops at the first char that fails isValidXmlChar; an empty string counts as valid.
     */
    public static boolean hasInvalidChar(String str) {
        boolean hasInvalid = false;
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!isValidXmlChar(str.charAt(i))) {
                hasInvalid = true;
                break;
            }
        }
        return hasInvalid;
    }

    private static boolean isValidXmlChar(char c) {
        return c == '\t' || c == '\n' || c == '\r' || ((c >= ' ' && c <= 55295) || ((c >= 57344 && c <= 65533) || (c >= 65536 && c <= 1114111)));
    }
}
