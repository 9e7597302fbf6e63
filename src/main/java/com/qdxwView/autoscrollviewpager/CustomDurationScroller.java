/*
 * A Scroller that ignores the duration passed to startScroll and always uses its own 800 ms.
 * initViewPagerScroll installs it in a ViewPager by writing the pager's private "mScroller" field
 * through reflection.
 */
package com.qdxwView.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 固定翻页时长的Scroller，用反射装进ViewPager。
 */
public class CustomDurationScroller extends Scroller {

	private int duration = 800;

	public CustomDurationScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	/** 替换ViewPager的mScroller */
	public void initViewPagerScroll(ViewPager viewPager) {
		try {
			// If the field cannot be found or set, the exception is only printed and the pager
			// keeps its own scroller and timing.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
