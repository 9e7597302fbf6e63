/*
 * Keeps the channel tab row in step with the pager by passing each selected page to
 * POQDHorizontalScrollView; scroll events are ignored and the constructor stores nothing.
 */
package com.melnedor.listeners;

import android.support.v4.view.ViewPager;

import com.melnedor.views.POQDHorizontalScrollView;

/**
 * 新闻页切换时选中对应的频道标签
 */
public class POQDOnPageChangeListener implements ViewPager.OnPageChangeListener {

	public POQDOnPageChangeListener(ViewPager viewPager) {
	}

	@Override
	public void onPageSelected(int position) {
		POQDHorizontalScrollView.selectTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
