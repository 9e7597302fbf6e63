/*
 * Welcome-screen base activity whose helpers each prepare one piece of shared POQDConstant state:
 * device id on create, screen width, start-image URL, image disk cache, a local welcome folder and
 * the saved user id. initWelcomeImageUrlParameters reads ScreenWidth, so getScreenWidth must run
 * before it, and cachePreferences needs POQDConstant.finalBitmap to exist already.
 */
package com.melnedor.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.melnedor.constant.POQDConstant;

import java.io.File;

/**
 * 欢迎页基类：设备号、分辨率、缓存和登录信息的准备
 */
public class POQDWelcomeBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null ANDROID_ID becomes an empty string, so DEVICE_ID is never null when it is later
		// used in URLs or the MQTT client id.
		POQDConstant.DEVICE_ID = id == null ? "" : id;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		POQDBaseActivity.injectViews(this);
	}

	/** 屏幕宽度存入POQDConstant.ScreenWidth */
	public void getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		POQDConstant.ScreenWidth = dm.widthPixels;
	}

	/** 开机广告按屏幕宽度取图 */
	public void initWelcomeImageUrlParameters() {
		POQDConstant.WelcomeImageUrl = POQDConstant.POQDApiUrl + "ad.ashx?action=start&width=" + POQDConstant.ScreenWidth;
	}

	/** 图片的磁盘缓存 */
	public void cachePreferences() {
		POQDConstant.finalBitmap.configDiskCachePath(getCacheDir().getPath());
		// 1024 × 1024 × 10 = 10,485,760 bytes, that is 10 MB.
		POQDConstant.finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
	}

	/** 开机图片的本地存放目录 */
	public void initCache() {
		File dir = new File(getFilesDir(), "welcome");
		dir.mkdirs();
		POQDConstant.localMemory = dir.getPath();
	}

	/** 读取已登录用户 */
	public void getUserData() {
		// An empty string means no user is logged in, which is the test the click listeners use.
		POQDConstant.LoginUserID = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("userID", "");
	}
}
