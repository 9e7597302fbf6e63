/*
 * A ViewPager that, once startAutoScroll is called, advances one page every interval milliseconds.
 * It does this through a Runnable on a main-looper Handler that reposts itself while autoScroll is
 * true, wrapping from the last page back to the first. stopAutoScroll and detaching from the
 * window clear the flag and remove the pending post. slideBorderMode is stored but not read here.
 */
package com.qdxwView.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的ViewPager：每隔interval毫秒翻到下一页。
 */
public class WalkCloudsViewPager extends ViewPager {

	private long interval = 1500;
	/** 在第一页/最后一页滑动时的模式，只保存 */
	private int slideBorderMode;
	private boolean autoScroll;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			// With no adapter or zero pages the move is skipped, but the task still reschedules,
			// so scrolling resumes once pages appear.
			if (adapter != null && adapter.getCount() > 0) {
				int next = getCurrentItem() + 1;
				// Wrap example with 3 pages: from item 2, next is 3, which is not below 3, so the
				// pager goes smoothly to item 0.
				setCurrentItem(next < adapter.getCount() ? next : 0, true);
			}
			// Reposts only while the flag is set, so a run that is already under way when
			// stopAutoScroll is called does not start a new cycle.
			if (autoScroll) {
				handler.postDelayed(this, interval);
			}
		}
	};

	public WalkCloudsViewPager(Context context) {
		super(context);
	}

	public WalkCloudsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void startAutoScroll() {
		autoScroll = true;
		// Removing first keeps a single pending task. Calling start twice would otherwise queue
		// two chains and turn pages twice as often.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stopping on detach drops the Handler's pending post, which holds this view through
		// scrollTask.
		stopAutoScroll();
		super.onDetachedFromWindow();
	}
}
