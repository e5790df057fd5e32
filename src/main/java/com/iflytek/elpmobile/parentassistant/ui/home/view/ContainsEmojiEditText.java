/*
 * EditText that registers an EmojiLimitTextWatcher built with this view in each constructor, and
 * offers helpers to detect characters outside a fixed set of ranges and to check or cut text
 * against a 140-unit limit.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

public class ContainsEmojiEditText extends EditText {

	Context context;
	public ContainsEmojiEditText(Context context) {
		super(context);
		this.context = context;
		initListener();
	}
	
	public ContainsEmojiEditText(Context context, AttributeSet attrs) { 
        super(context, attrs); 
        this.context = context;
        initListener();
    } 

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) { 
        super(context, attrs, defStyle);
        this.context = context;
        initListener();
    }
    
    int cursorIndex;
    String inputText;
    /**
     * Both exceedsLimit and truncateToLimit compare their running count against this value.
     */
    int maxChars = 140;	//最多140个字符
    boolean overLimit;	//是否超出限制
    String lastText;	//上次的文本内容
    
    private void initListener(){
    	addTextChangedListener(new EmojiLimitTextWatcher(ContainsEmojiEditText.this));
    }

    /**
     * Walks the string one UTF-16 unit at a time; a unit whose UTF-8 encoding is three bytes
     * increments hz and any other increments bytescount, so the sum always equals the units seen
     * so far. With 141 units the check fires at index 140 and keeps substring(0, 140); strings of
     * 140 or fewer, the empty string included, come back unchanged.
     */
    private String truncateToLimit(String source){
    	int charlen = source.length();
		int bytescount = 0;
		int hz = 0;
		for(int i = 0; i < charlen; i++){
			String tempstr = source.substring(i,i+1);
			try {
				byte[] tempbyte = tempstr.getBytes("utf-8");
				if(tempbyte.length == 3){
					hz ++;
				}else{
					bytescount += 1;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(bytescount + hz > maxChars){
				source = source.substring(0,i);		//trim后的String
				break;
			}
		}
		return source;
    }
    
    /**
     * Same counting as truncateToLimit, returning true as soon as the count passes maxChars, which
     * happens exactly when the text is longer than 140 units.
     */
    final boolean exceedsLimit(String text){
    	boolean exceeds = false;
    	int charlen = text.length();
		int bytescount = 0;
		int hz = 0;
		for(int i = 0; i < charlen; i++){
			String tempstr = text.substring(i,i+1);
			try {
				byte[] tempbyte = tempstr.getBytes("utf-8");
				if(tempbyte.length == 3){
					hz ++;
				}else{
					bytescount += 1;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(bytescount + hz > maxChars){
				exceeds = true;
				break;
			}
		}
		return exceeds;
    }
    
	/**
     * 检测是否有emoji字符
     * 
     * @param source
     * @return 含有emoji字符时返回true
     */
    public static boolean containsEmoji(String source) {
		// Returns true at the first char that isEmojiCharacter rejects: a control char other than
		// 0x0, tab, LF or CR, a surrogate half from 0xD800 to 0xDFFF, or 0xFFFE and 0xFFFF.
		// Characters above U+FFFF, which include most emoji, are stored as surrogate pairs and so
		// are caught; an empty string returns false.
		int len = source.length();
		boolean isEmoji = false;
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (!isEmojiCharacter(codePoint)) {
				isEmoji = true;
				break;
			}
		}
		return isEmoji;
    }

    /**
     * 判断是否是非Emoji的普通字符
     * 
     * @param codePoint
     *            比较的单个字符
     * @return
     */
    private static boolean isEmojiCharacter(char codePoint) {
         return (codePoint == 0x0) ||
         (codePoint == 0x9) ||                            
         (codePoint == 0xA) ||
         (codePoint == 0xD) ||
         ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
         ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
         ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
            
    }
}
