/*
 * Builds the main screen as a TabHost whose three tabs each run a whole activity (news, live,
 * more) through the deprecated TabActivity API. The first tab, news, is selected on start.
 */
package com.obvotia.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.melnedor.utils.ActivityManager;

/**
 * 主框架：新闻、直播、更多三个标签
 */
@SuppressWarnings("deprecation")
public class POQDTabHostActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabhost_layout);
		ActivityManager.getInstance().addActivity(this);
		TabHost tabHost = getTabHost();
		addTab(tabHost, "news", "新闻", POQDMainActivity.class);
		addTab(tabHost, "live", "直播", POQDLiveActivity.class);
		addTab(tabHost, "more", "更多", POQDUserActivity.class);
		tabHost.setCurrentTab(0);
	}

	/** 添加一个标签页 */
	private void addTab(TabHost tabHost, String tag, String indicator, Class<?> cls) {
		// Each tab gets a text-only indicator and an explicit Intent for its activity. The tag
		// string is what identifies the tab within the host.
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator)
				.setContent(new Intent(this, cls)));
	}
}
