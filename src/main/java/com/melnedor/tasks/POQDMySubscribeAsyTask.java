/*
 * Inherits everything from POQDListAsyncTask; one constructor loads the first page, the other
 * refreshes or loads more according to page.
 */
package com.melnedor.tasks;

import android.content.Context;
import android.widget.RelativeLayout;

import com.qdxwView.listView.WalkCloudsRefreshListView;

public class POQDMySubscribeAsyTask extends POQDListAsyncTask {
	public POQDMySubscribeAsyTask(Context context, WalkCloudsRefreshListView listView, String json, String key, RelativeLayout process) {
		super(context, listView, json, key, process);
	}

	public POQDMySubscribeAsyTask(Context context, String json, WalkCloudsRefreshListView listView, int page) {
		super(context, json, listView, page);
	}
}
