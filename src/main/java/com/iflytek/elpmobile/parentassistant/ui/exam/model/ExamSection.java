/*
 * Groups score items under a section title, with one boolean flag; the list is held as given and
 * no accessor reads or changes the flag's meaning.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import java.util.List;

public class ExamSection {

	private String title;//段一名 
	private List<ScoreItem> items;
	private boolean flag;
	
	public List<ScoreItem> getItems() {
		return items;
	}
	
	public void setItems(List<ScoreItem> items) {
		this.items = items;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public boolean isFlag() {
		return flag;
	}
	
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
