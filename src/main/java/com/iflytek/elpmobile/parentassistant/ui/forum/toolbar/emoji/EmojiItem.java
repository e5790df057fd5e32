/*
 * Holds one emoji cell: its drawable resource id, the key text that stands for it and the drawable
 * name. A blank cell has no key.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.emoji;

public class EmojiItem {
	
	private int resId;
	private String key;
	private String path;
	
	
	public int getResId() {
		return resId;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	

}
