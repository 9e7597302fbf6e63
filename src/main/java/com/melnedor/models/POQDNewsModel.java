/*
 * List item with no setters, so its fields are filled from outside, for example by Gson. Root is
 * the response wrapper whose data list holds the items that POQDNewsListAdapter shows.
 */
package com.melnedor.models;

import java.util.List;

/**
 * 列表接口的一条：新闻、直播、消息、收藏、评论、专题和订阅都用这一形式
 */
public class POQDNewsModel {
	private String id;
	private String title;
	private String pic;
	private String time;
	private String des;
	private String url;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public String getTime() {
		return time;
	}

	public String getDes() {
		return des;
	}

	public String getUrl() {
		return url;
	}

	/** 列表接口的返回 */
	public static class Root {
		public String error;
		public List<POQDNewsModel> data;
	}
}
