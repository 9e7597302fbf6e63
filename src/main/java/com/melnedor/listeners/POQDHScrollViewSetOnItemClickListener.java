/*
 * Only the constructor does work: it attaches a click handler that moves the pager to the fixed
 * index captured when the tab was built.
 */
package com.melnedor.listeners;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 频道标签点击：ViewPager翻到该页，选中样式由POQDOnPageChangeListener处理
 */
public class POQDHScrollViewSetOnItemClickListener {

	public POQDHScrollViewSetOnItemClickListener(LinearLayout itemLayout, final ViewPager viewPager,
			TextView tab, final int index, LinearLayout.LayoutParams params) {
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(index);
			}
		});
	}
}
