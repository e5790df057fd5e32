package com.iflytek.elpmobile.parentassistant.utils;

import java.text.Collator;
import java.util.Locale;

/**
 * 汉字的拼音首字母，供地区名按字母排序和分组。
 * 不带拼音表：用中文排序规则（Collator，Locale.CHINA，常用汉字按拼音排列）与每个字母的第一个汉字比较，
 * 找出汉字所在的字母。
 */
public class PinyinHelper {

    /** 每个首字母在拼音顺序中的第一个汉字，与 LETTERS 一一对应（I、U、V 不作声母开头） */
    private static final String BOUNDARIES = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /** 拼音顺序中最后一个常用汉字，排在它后面的字（生僻字）不按拼音排列，不给字母 */
    private static final String LAST_COMMON = "座";

    private static PinyinHelper instance;

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    /**
     * 每个汉字换成它的拼音首字母（大写），如“北京”得到“BJ”；其他字符原样保留，
     * 定不出字母的汉字换成“#”
     */
    public String getPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                sb.append(firstLetter(String.valueOf(c)));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private char firstLetter(String hanzi) {
        if (collator.compare(hanzi, BOUNDARIES.substring(0, 1)) < 0
                || collator.compare(hanzi, LAST_COMMON) > 0) {
            return '#';
        }
        for (int i = BOUNDARIES.length() - 1; i >= 0; i--) {
            if (collator.compare(hanzi, BOUNDARIES.substring(i, i + 1)) >= 0) {
                return LETTERS.charAt(i);
            }
        }
        return '#';
    }
}
