/*
 * Inherits all of its loading from POQDListAsyncTask; the first constructor starts the first page
 * with a progress layout, and the second refreshes or appends by page.
 */
package com.melnedor.tasks;

import android.content.Context;
import android.widget.RelativeLayout;

import com.qdxwView.listView.WalkCloudsRefreshListView;

public class POQDSpecialTopicsAsyncTask extends POQDListAsyncTask {
	public POQDSpecialTopicsAsyncTask(Context context, WalkCloudsRefreshListView listView, String json, String key, RelativeLayout process) {
		super(context, listView, json, key, process);
	}

	public POQDSpecialTopicsAsyncTask(Context context, String json, WalkCloudsRefreshListView listView, int page) {
		super(context, json, listView, page);
	}
}
