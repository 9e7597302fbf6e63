/*
 * Shared base for the list tasks: it parses a news-list JSON into POQDNewsModel items off the UI
 * thread and applies them to the refresh list according to page. Page 0 shows the list and
 * installs a new adapter, page 1 replaces the existing adapter's contents, and higher pages append
 * to it. Subclasses hook in through showHeader, which may move leading items into a list header on
 * pages 0 and 1, and adapterCreated, which sees each new adapter before it is set.
 */
package com.melnedor.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melnedor.adapters.POQDNewsListAdapter;
import com.melnedor.constant.POQDConstant;
import com.melnedor.models.POQDNewsModel;
import com.qdxwView.listView.WalkCloudsRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表任务的公共部分：解析列表json，第一页设置适配器，刷新替换，加载更多追加
 */
public class POQDListAsyncTask extends AsyncTask<Void, Void, List<POQDNewsModel>> {
	protected Context context;
	protected WalkCloudsRefreshListView listView;
	protected String json;
	protected String key;
	/**
	 * Set only by the first-page constructor; null for refresh and load-more tasks.
	 */
	protected RelativeLayout process;
	/** 0 = 第一次加载；1 = 下拉刷新；>1 = 加载更多 */
	protected int page;

	//第一页
	public POQDListAsyncTask(Context context, WalkCloudsRefreshListView listView, String json, String key, RelativeLayout process) {
		this.context = context;
		this.listView = listView;
		this.json = json;
		this.key = key;
		this.process = process;
	}

	//刷新或者下一页
	public POQDListAsyncTask(Context context, String json, WalkCloudsRefreshListView listView, int page) {
		// page is what selects refresh or load more here; key and process stay null.
		this.context = context;
		this.json = json;
		this.listView = listView;
		this.page = page;
	}

	@Override
	protected List<POQDNewsModel> doInBackground(Void... params) {
		try {
			POQDNewsModel.Root root = POQDConstant.gson.fromJson(json, POQDNewsModel.Root.class);
			if (root != null && root.data != null) {
				return root.data;
			}
		} catch (Exception e) {
			//json格式错误时返回空列表
		}
		// Malformed JSON or missing data gives an empty list rather than null, so onPostExecute
		// treats it as no items.
		return new ArrayList<POQDNewsModel>();
	}

	@Override
	protected void onPostExecute(List<POQDNewsModel> items) {
		if (items == null) {
			items = new ArrayList<POQDNewsModel>();
		}
		if (page == 0) {
			if (process != null) {
				process.setVisibility(View.GONE);
			}
			listView.setVisibility(View.VISIBLE);
			setNewAdapter(showHeader(items));
			return;
		}
		// Unwraps any header wrapper, so the adapter is still found after a header view was added.
		POQDNewsListAdapter adapter = findAdapter();
		if (page == 1) {
			items = showHeader(items);
		} else if (items.isEmpty()) {
			Toast.makeText(context, "没有更多了", Toast.LENGTH_SHORT).show();
		}
		// With no adapter yet, for example on a refresh before the first page finished, the items
		// become a fresh adapter.
		if (adapter == null) {
			setNewAdapter(items);
		} else {
			if (page == 1) {
				// Refresh replaces the contents; load more keeps them and appends.
				adapter.getList().clear();
			}
			adapter.getList().addAll(items);
			adapter.notifyDataSetChanged();
		}
		// Runs for refresh and load more but not for page 0, which returns earlier.
		listView.onRefreshComplete();
	}

	private void setNewAdapter(List<POQDNewsModel> items) {
		// Copies the items into a new ArrayList, so the adapter gets a mutable list of its own for
		// the later clear and addAll.
		POQDNewsListAdapter adapter = new POQDNewsListAdapter(context, new ArrayList<POQDNewsModel>(items));
		adapterCreated(adapter);
		listView.setAdapter(adapter);
	}

	/** 列表上已有的适配器（去掉头尾包装） */
	protected POQDNewsListAdapter findAdapter() {
		ListAdapter a = listView.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		// Null when the list has no adapter or has one of another type.
		return a instanceof POQDNewsListAdapter ? (POQDNewsListAdapter) a : null;
	}

	/** 新适配器创建后、设置到列表前调用 */
	protected void adapterCreated(POQDNewsListAdapter adapter) {
	}

	/** 第一页/刷新时可取出部分条目放到列表头部，返回剩下的条目 */
	protected List<POQDNewsModel> showHeader(List<POQDNewsModel> items) {
		// The default keeps every item in the list body.
		return items;
	}
}
