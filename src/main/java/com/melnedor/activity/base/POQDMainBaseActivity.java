/*
 * Base FragmentActivity for the news home screen; initData stores the display width in pixels in
 * the shared POQDConstant.ScreenWidth.
 */
package com.melnedor.activity.base;

import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.melnedor.constant.POQDConstant;

/**
 * 新闻主页的基类：使用support库的Fragment
 */
public class POQDMainBaseActivity extends FragmentActivity {

	/** 初始化数据：屏幕宽度 */
	protected void initData() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		POQDConstant.ScreenWidth = dm.widthPixels;
	}
}
