/*
 * Reads the bundled "emoji" asset as UTF-8 text, one list entry per line, for EmojiManager to
 * parse.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.emoji;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class EmojiLoader {
	
	/**
	*读取表情配置文件
	 */
	public static List<String> readEmojiLines(Context context){
		List<String> lines = null;
		try {
			 lines = new ArrayList<String>();
		InputStream inStream = context.getResources().getAssets().open("emoji");  
		BufferedReader br = new BufferedReader(new InputStreamReader(inStream,"UTF-8"));
		String line;
		while ((line = br.readLine()) != null) {
			lines.add(line);
		}
		}catch(IOException ex){
			ex.printStackTrace();
			lines = null;
		}
		return lines;
	}//end method


}
