/*
 * Plain holder for the channel response, with its error code and channel list exposed through
 * getters and setters in a shape Gson can fill by field name.
 */
package com.melnedor.models;

import java.util.List;

/**
 * 频道接口的返回：错误码和频道列表
 */
public class POQDNewsInterfaceModel {
	private String error;
	private List<POQDClassifiedNewsModel> data;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<POQDClassifiedNewsModel> getData() {
		return data;
	}

	public void setData(List<POQDClassifiedNewsModel> data) {
		this.data = data;
	}
}
