/*
 * All loading logic is inherited from POQDListAsyncTask; the constructors just pick first-page or
 * refresh and load-more mode.
 */
package com.melnedor.tasks;

import android.content.Context;
import android.widget.RelativeLayout;

import com.qdxwView.listView.WalkCloudsRefreshListView;

public class POQDLiveAsyncTask extends POQDListAsyncTask {
	public POQDLiveAsyncTask(Context context, WalkCloudsRefreshListView listView, String json, String key, RelativeLayout process) {
		super(context, listView, json, key, process);
	}

	public POQDLiveAsyncTask(Context context, String json, WalkCloudsRefreshListView listView, int page) {
		super(context, json, listView, page);
	}
}
