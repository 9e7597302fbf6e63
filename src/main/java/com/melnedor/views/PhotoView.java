/*
 * Plain ImageView subclass that only passes its two constructors through and adds no behavior of
 * its own.
 */
package com.melnedor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示整张大图的ImageView（默认FIT_CENTER即完整显示）。
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
