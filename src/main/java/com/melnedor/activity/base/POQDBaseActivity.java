/*
 * Base activity that, after every setContentView, assigns each @ViewInject-annotated field the
 * view whose id the annotation names. It scans fields from the runtime class up through each
 * superclass until it reaches Activity. That way, fields declared in subclasses and in
 * intermediate base classes are all filled. It also gives subclasses a refresh list, a page
 * counter and a short-toast helper.
 */
package com.melnedor.activity.base;

import android.app.Activity;
import android.widget.Toast;

import com.qdxwModel.afinal.annotation.view.ViewInject;
import com.qdxwView.listView.WalkCloudsRefreshListView;

import java.lang.reflect.Field;

/**
 * 页面基类：setContentView之后注入@ViewInject控件
 */
public class POQDBaseActivity extends Activity {
	/** 列表页面的刷新列表 */
	protected WalkCloudsRefreshListView mRefreshListView;
	/** 列表的第一页 */
	protected int pager = 1;
	/**
	 * ToastUtil is an inner class, so each helper shows its toasts on this activity instance.
	 */
	protected ToastUtil util = new ToastUtil();

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews(this);
	}

	/** 按@ViewInject的id为字段赋值 */
	public static void injectViews(Activity activity) {
		for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject != null) {
					try {
						field.setAccessible(true);
						// A view id missing from the layout leaves the field null instead of
						// failing, because findViewById returns null.
						field.set(activity, activity.findViewById(inject.id()));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	public class ToastUtil {
		public void showToastS(String text) {
			Toast.makeText(POQDBaseActivity.this, text, Toast.LENGTH_SHORT).show();
		}
	}
}
