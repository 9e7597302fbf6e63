/*
 * First-page, refresh and load-more behavior come from POQDListAsyncTask; the only addition is
 * that each newly created adapter is stored in the shared POQDConstant.SportsListAdapter field.
 */
package com.melnedor.tasks;

import android.content.Context;
import android.widget.RelativeLayout;

import com.melnedor.adapters.POQDNewsListAdapter;
import com.melnedor.constant.POQDConstant;
import com.qdxwView.listView.WalkCloudsRefreshListView;

/**
 * 我的收藏：适配器存进POQDConstant.SportsListAdapter
 */
public class POQDMyCollectAsyncTask extends POQDListAsyncTask {
	public POQDMyCollectAsyncTask(Context context, WalkCloudsRefreshListView listView, String json, String key, RelativeLayout process) {
		super(context, listView, json, key, process);
	}

	public POQDMyCollectAsyncTask(Context context, String json, WalkCloudsRefreshListView listView, int page) {
		super(context, json, listView, page);
	}

	@Override
	protected void adapterCreated(POQDNewsListAdapter adapter) {
		// Runs before the adapter is set on the list, and only when a new adapter is created, not
		// when an existing one is refilled.
		POQDConstant.SportsListAdapter = adapter;
	}
}
