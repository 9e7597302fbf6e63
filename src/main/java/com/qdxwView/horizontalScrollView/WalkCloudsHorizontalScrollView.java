/*
 * Turns a horizontal channel bar's edge shades on and off. The left shade shows once the bar is
 * scrolled away from its start, and the right shade shows while the item row still extends past
 * the right edge. The check runs again on every layout and every scroll change, but only after
 * setParam has supplied the views. activity, screenWidth, moreLayout and relativeLayout are only
 * stored here.
 */
package com.qdxwView.horizontalScrollView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 频道栏：左右还有内容时显示左右两侧的阴影。
 */
public class WalkCloudsHorizontalScrollView extends HorizontalScrollView {

	private Activity activity;
	private int screenWidth;
	private LinearLayout itemLayout, moreLayout;
	private ImageView shadeLeft, shadeRight;
	private RelativeLayout relativeLayout;

	public WalkCloudsHorizontalScrollView(Context context) {
		super(context);
	}

	public WalkCloudsHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WalkCloudsHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setParam(Activity activity, int screenWidth, LinearLayout itemLayout,
			ImageView shadeLeft, ImageView shadeRight, LinearLayout moreLayout,
			RelativeLayout relativeLayout) {
		this.activity = activity;
		this.screenWidth = screenWidth;
		this.itemLayout = itemLayout;
		this.shadeLeft = shadeLeft;
		this.shadeRight = shadeRight;
		this.moreLayout = moreLayout;
		this.relativeLayout = relativeLayout;
		// Computes the shades at once, so they match the current position before any scroll or
		// layout callback arrives.
		updateShade();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShade();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShade();
	}

	/** 左边有内容显示左阴影，右边还能滚显示右阴影 */
	private void updateShade() {
		// Layout and scroll callbacks can fire before setParam. Until itemLayout is set they do
		// nothing.
		if (itemLayout == null) {
			return;
		}
		int x = getScrollX();
		if (shadeLeft != null) {
			shadeLeft.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
		}
		if (shadeRight != null) {
			// Example: a row 900 wide in a view 400 wide shows the right shade at scrollX 499 (900
			// > 899) and hides it at 500 (900 > 900 is false). INVISIBLE keeps each shade's space
			// in the layout.
			shadeRight.setVisibility(itemLayout.getWidth() > x + getWidth() ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
