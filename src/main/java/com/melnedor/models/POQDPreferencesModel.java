/*
 * Name and value of one saved subscription, a plain bean with getters and setters and no checks.
 */
package com.melnedor.models;

/**
 * 本地保存的一项订阅：名称和值
 */
public class POQDPreferencesModel {
	private String titleName;
	private String value;

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
