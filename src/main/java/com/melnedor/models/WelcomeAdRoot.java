/*
 * Start-ad response with an error code and a nested Data holding the picture and link; toString
 * reads data directly, so data must be present when it is called.
 */
package com.melnedor.models;

/**
 * 开机广告接口的返回
 */
public class WelcomeAdRoot {
	private String error;
	private Data data;

	public Data getData() {
		return data;
	}

	@Override
	public String toString() {
		return "error=" + error + ", pic=" + data.pic + ", link_url=" + data.link_url;
	}

	public static class Data {
		private String pic;
		private String link_url;

		public String getPic() {
			return pic;
		}

		public String getLink_url() {
			return link_url;
		}
	}
}
