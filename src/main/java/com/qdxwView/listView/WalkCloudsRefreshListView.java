/*
 * A ListView with pull-to-refresh and load-more. A downward drag that starts at the top stretches
 * the HeaderView to half the finger travel, and releasing past the header's full height switches
 * to refreshing and calls onRefresh. Stopping the scroll on the last row expands the FooterView
 * and calls onLoadMore. The refreshing and loading flags block each other and any new pull until
 * onRefreshComplete clears both and collapses header and footer, so the owner must call it after
 * each callback or the list stays locked.
 */
package com.qdxwView.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melnedor.views.FooterView;
import com.melnedor.views.HeaderView;

/**
 * 下拉刷新、上拉加载更多的ListView：头部用HeaderView，底部用FooterView。
 */
public class WalkCloudsRefreshListView extends ListView {

	/**
	 * 刷新监听
	 */
	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	private HeaderView header;
	private FooterView footer;
	private OnRefreshListener listener;
	/** 按下时的y，-1表示未记录 */
	private float startY = -1;
	private boolean pulling, refreshing, loading;

	public WalkCloudsRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public WalkCloudsRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		header = new HeaderView(context);
		footer = new FooterView(context);
		// Added with null data and not selectable, so header and footer are not clickable rows.
		// Once an adapter is set, getAdapter returns a HeaderViewListAdapter wrapping it.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				// 滚到最后一项并停下时加载更多
				if (state == SCROLL_STATE_IDLE && listener != null && !loading && !refreshing
						&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
						&& getLastVisiblePosition() == getCount() - 1) {
					// getCount includes the header and footer, so a count equal to those two means
					// no data rows and nothing loads. Otherwise loading starts only when the last
					// position, the footer, is visible at rest.
					loading = true;
					footer.setState(FooterView.UPDATA);
					footer.setFooterViewHeight(fullHeight(footer.getLinearLayout()));
					listener.onLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		listener = l;
	}

	/**
	 * 刷新或加载更多结束：头部、底部收起
	 */
	public void onRefreshComplete() {
		// Only a pull refresh updates the header time; a finished load-more leaves it alone.
		if (refreshing) {
			header.setTime();
		}
		refreshing = false;
		loading = false;
		header.setState(HeaderView.DOWN);
		header.setHeaderViewHeight(0);
		footer.setState(FooterView.DOWN);
		footer.setFooterViewHeight(0);
	}

	/** 头部或底部完全展开的高度，量不出时用60dp */
	private int fullHeight(LinearLayout layout) {
		// An UNSPECIFIED spec measures the layout's natural height even while it is collapsed to
		// 0. If that is still 0, the fallback is 60dp, for example 120 px at density 2.
		int any = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		layout.measure(any, any);
		int h = layout.getMeasuredHeight();
		return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The start y is only recorded when row 0 is first visible. Otherwise -1 marks that no
			// pull has started.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// No pull while a refresh or load is running, or once the list has scrolled away from
			// the top.
			if (refreshing || loading || getFirstVisiblePosition() != 0) {
				break;
			}
			// A drag that began lower in the list starts measuring from the point where row 0
			// becomes first visible.
			if (startY < 0) {
				startY = ev.getY();
			}
			// The header grows by half the finger travel. Dragging 2000 px gives 1000 px, which is
			// past a 120 px full height and so shows the UP (release to refresh) state.
			int h = (int) ((ev.getY() - startY) / 2);
			if (h > 0) {
				pulling = true;
				header.setHeaderViewHeight(h);
				header.setState(h > fullHeight(header.getLinearLayout()) ? HeaderView.UP : HeaderView.DOWN);
				// Consuming the move keeps the list from scrolling while the header stretches.
				return true;
			} else if (pulling) {
				pulling = false;
				header.setState(HeaderView.DOWN);
				header.setHeaderViewHeight(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (pulling) {
				pulling = false;
				// A release refreshes only if the header reached the UP state; a shorter pull just
				// collapses it.
				if (header.getSTATE() == HeaderView.UP) {
					refreshing = true;
					header.setState(HeaderView.UPDATA);
					header.setHeaderViewHeight(fullHeight(header.getLinearLayout()));
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					header.setState(HeaderView.DOWN);
					header.setHeaderViewHeight(0);
				}
				// The release is consumed, so the list's own handling of a pull does not run.
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
