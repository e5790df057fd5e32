/*
 * Turns bracketed text keys into inline emoji images and builds the paged emoji grid. load reads
 * the asset lines through EmojiLoader, fills a key-to-drawable-name map and a list of the items
 * whose drawables exist, then cuts that list into pages of 20 cells plus a trailing delete cell.
 * buildSpannable, buildSpannableBuilder and hasEmoji all look keys up in that map, so they find
 * nothing until load has run; insertEmoji needs only a resource id. One shared instance, reached
 * through getInstance, holds all of this state.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.EditText;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.utils.OSUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {
    private static EmojiManager instance;

	/**
	 * Emoji per page. buildPage pads each page to this size and then appends one delete cell, so a
	 * page holds 21 cells.
	 */
	private int maxPerPage = 20;
	/**
	 * Maps a key such as "[smile]" to a drawable name. parseEmojiList fills it, and every regex
	 * match and hasEmoji consult it. load does not clear it, so a reload overwrites entries that
	 * have equal keys.
	 */
	private HashMap<String, String> emojiMap;
	private List<EmojiItem> emojiList;
	/**
	 * Public and read directly by ToolAddEmoji. load clears and refills this same list object
	 * rather than replacing it, so a reference taken earlier sees the reload.
	 */
	public  List<List<EmojiItem>> pages;
    private EmojiManager() {
    	
    	emojiMap = new HashMap<String, String>();
    	emojiList = new ArrayList<EmojiItem>();
    	pages= new ArrayList<List<EmojiItem>>();
    }


    /**
     * The instance is created on the first call, and later calls return the same object with its
     * loaded data.
     */
    public static EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    
    public SpannableString buildSpannable(Context context, String msg) {
        SpannableString spannable = new SpannableString(msg);
        // Matches a run of non-"]" characters between "[" and "]", for example "[smile]" in
        // "hi[smile]". Only matches found in emojiMap get a span; the rest stay plain text.
        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        try {
			applySpans(context, spannable, pattern, 0);
		} catch (Exception e) {
			Log.e("dealExpression", e.getMessage());
		}//end try
        return spannable;
    }
    
    /**
     * Uses the same matching as buildSpannable, but sets the spans on the caller's builder in
     * place and returns that same builder.
     */
    public SpannableStringBuilder buildSpannableBuilder(Context context, SpannableStringBuilder builder) {
        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        try {
			applyBuilderSpans(context, builder, pattern, 0);
		} catch (Exception e) {
			Log.e("dealExpression", e.getMessage());
		}//end try
        return builder;
    }
    

    /**
     * Returns null and leaves the field untouched when key is empty. Otherwise it wraps the key
     * text in an image span, removes any selected text, and inserts the result at the selection
     * end as read after that removal.
     */
    public SpannableString insertEmoji(Context context, int resId, String key, EditText editText) {
    	SpannableString spannableString = null;
    	if(!TextUtils.isEmpty(key)){
    		// The image is decoded and scaled to 56 dp on each side, the same size as the images
    		// placed by applySpans.
    		Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
    				context.getResources(), resId),OSUtils.dpToPx(56f), OSUtils.dpToPx(56f), true);
    		ImageSpan span = new ImageSpan(context, b);
    		spannableString = new SpannableString(key);
    		spannableString.setSpan(span, 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		
    		//记录光标，如果有字符串被选中，则替换
    		int iStart = Selection.getSelectionStart(editText.getText());
    		int iEnd = Selection.getSelectionEnd(editText.getText());
    		if(iStart != iEnd){
    			editText.getText().replace(iStart, iEnd, "");
    		}//end if
    		int iCursor = Selection.getSelectionEnd(editText.getText());
    		editText.getText().insert(iCursor, spannableString);
    	}//end if
    	return spannableString;
    }

    private void applySpans(Context context, SpannableString spannable, Pattern pattern, int resourceGroup) throws Exception {
        Matcher m = pattern.matcher(spannable);

        while (m.find()) {
            String key = m.group();
            String resName = emojiMap.get(key);
            if(!TextUtils.isEmpty(resName)){
            	// A name with no drawable in this package resolves to 0, and that match is left as
            	// plain text.
            	int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
            	if(resId != 0){
            		Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
            				context.getResources(), resId),OSUtils.dpToPx(56f), OSUtils.dpToPx(56f), true);
            		ImageSpan span = new ImageSpan(context, b, ImageSpan.ALIGN_BOTTOM);
            		int start = m.start();
            		// The key is exactly the matched text, so start + key.length() equals m.end().
            		// For example, "[smile]" found at 2 covers 2 to 9.
            		int end = start + key.length();
            		spannable.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);        			
            	}//end if
            }//end if
        }//end while
    }//end method
     
    /**
     * True only when the key maps to a non-empty drawable name. This can hold for a key whose
     * drawable is missing, because the map is filled before drawables are checked.
     */
    public boolean hasEmoji(String key){
    	String resName = emojiMap.get(key);
    	return !TextUtils.isEmpty(resName);
    }//end method
    
 
    /**
     * Does the same steps as applySpans, applied to a SpannableStringBuilder.
     */
    private void applyBuilderSpans(Context context, SpannableStringBuilder spannable, Pattern pattern, int resourceGroup) throws Exception {
        Matcher m = pattern.matcher(spannable);

        while (m.find()) {
            String key = m.group();
            String resName = emojiMap.get(key);
            if(!TextUtils.isEmpty(resName)){
            	int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
            	if(resId != 0){
            		Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
            				context.getResources(), resId),OSUtils.dpToPx(56f), OSUtils.dpToPx(56f), true);
            		ImageSpan span = new ImageSpan(context, b, ImageSpan.ALIGN_BOTTOM);
            		int start = m.start();
            		int end = start + key.length();
            		spannable.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);        			
            	}//end if
            }//end if
        }//end while
    }//end method
    
    public void load(Context context){
    	// MainActivity loads again each time it is created: start over so the pages aren't doubled
    	emojiList.clear();
    	pages.clear();
    	List<String> lines = EmojiLoader.readEmojiLines(context);
    	parseEmojiList(lines, context);
    }//end method
    
    /**
     * Each line is split on commas. Field 0 is a file name, and dropping the text from its last
     * dot gives the drawable name; field 1 is the key. For example, "smile.png,[smile]" gives key
     * "[smile]" and name "smile". A null list leaves the map and lists unchanged.
     */
    private void parseEmojiList(List<String> lines, Context context){
    	if(lines != null){
			try {
				for (String type : lines) {
					String line[] = type.split(",");
					String smallName = line[0]; 
					String name = smallName.substring(0, smallName.lastIndexOf("."));
					String chs = line[1];
					emojiMap.put(chs, name);

					String resName = name;
					int resId = context.getResources().getIdentifier(resName,
							"drawable", context.getPackageName());
					// Only entries whose drawables resolve become grid items, so the grid can hold
					// fewer emoji than the map.
					if (resId != 0) {
						EmojiItem emo = new EmojiItem();
						emo.setResId(resId);
						emo.setKey(chs);
						emo.setPath(resName);
						emojiList.add(emo);
					}
				}
				
				// Integer division runs before the 0.1 is added, so the count is size / 20 plus
				// one. For example, 45 items give 2 + 0.1, which rounds up to 3 pages.
				int pageCount = (int) Math.ceil(emojiList.size() / maxPerPage + 0.1);
				//加载分页
				for(int i = 0; i < pageCount; i ++){
					List<EmojiItem> pageList = buildPage(i);
					pages.add(pageList);
				}
		} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }//end method

	/**
	 * Page index takes items from index*20 up to 20 more, clipped to the list size. With 45 items,
	 * page 2 takes items 40 to 44.
	 */
	private List<EmojiItem> buildPage(int index) {
		int start = index * maxPerPage;
		int end = maxPerPage + start;
		if (end > emojiList.size()) {
			end = emojiList.size();
		} // end if

		List<EmojiItem> smiley;
		smiley = new ArrayList<EmojiItem>();
		List<EmojiItem> list = emojiList.subList(start, end);
		smiley.addAll(list);

		// Blank items have no key. FaceAdapter draws them empty and ToolAddEmoji ignores taps on
		// them.
		if (smiley.size() < maxPerPage) {
			int steplen = smiley.size();
			for (int i = steplen; i < maxPerPage; i++) {
				EmojiItem emo = new EmojiItem();
				smiley.add(emo);
			} // end for
		} // end if
		// After padding the size is always 20 here, so each page ends with the delete cell at
		// position 20. That gives 3 full rows in the 7-column grid.
		if (smiley.size() == maxPerPage) {
			EmojiItem emo = new EmojiItem();
			emo.setResId(R.drawable.face_del_icon);
			smiley.add(emo);
		} // end if

		return smiley;
	}//end method
	
}
