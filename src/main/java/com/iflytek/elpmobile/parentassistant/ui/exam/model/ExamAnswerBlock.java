/*
 * Holds one answer entry as plain strings (code, name, value, description) plus a list of option
 * strings; every field is set and read through bean accessors, and nothing here validates the
 * fields or derives one from another.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import java.util.List;

public class ExamAnswerBlock {

	private String code;
	private String name;
	private String value;
	private String description;
	private List<String> options;
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getOptions() {
		return options;
	}
	
	public void setOptions(List<String> options) {
		this.options = options;
	}
	
}
