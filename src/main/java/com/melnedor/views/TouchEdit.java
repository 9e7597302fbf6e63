/*
 * EditText subclass that adds nothing beyond passing its two constructors through.
 */
package com.melnedor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 注册页用的输入框。
 */
public class TouchEdit extends EditText {

	public TouchEdit(Context context) {
		super(context);
	}

	public TouchEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
