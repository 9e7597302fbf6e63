/*
 * Holds the start picture and its change flag, each set through its own setter.
 */
package com.melnedor.models;

/**
 * 开机画面：广告接口的原始返回和是否更换
 */
public class POQDWelcomeInterfaceModel {
	private String startPic;
	private String isChange;

	public void setStartPic(String startPic) {
		this.startPic = startPic;
	}

	public void setIsChange(String isChange) {
		this.isChange = isChange;
	}
}
