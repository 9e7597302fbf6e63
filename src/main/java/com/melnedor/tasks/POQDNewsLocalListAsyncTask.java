/*
 * Channel news list task that, on first load and on refresh, turns the leading items that have a
 * picture, at most five, into a carousel header and shows the rest in the list. The header view is
 * kept as a tag on the list, so later refreshes reuse or remove it instead of adding a second one.
 * Load-more pages skip this and append normally.
 */
package com.melnedor.tasks;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnedor.models.POQDNewsModel;
import com.melnedor.views.POQDScrollViewPagerInit;
import com.obvotia.activity.R;
import com.qdxwView.autoscrollviewpager.WalkCloudsViewPager;
import com.qdxwView.listView.WalkCloudsRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道新闻列表：开头有图的新闻(最多5条)做成头部轮播图
 */
public class POQDNewsLocalListAsyncTask extends POQDListAsyncTask {

	public POQDNewsLocalListAsyncTask(Context context, WalkCloudsRefreshListView listView, String json, String key, RelativeLayout process) {
		super(context, listView, json, key, process);
	}

	public POQDNewsLocalListAsyncTask(Context context, String json, WalkCloudsRefreshListView listView, int page, String key) {
		super(context, json, listView, page);
		// The base refresh constructor leaves key unset, so it is stored here.
		this.key = key;
	}

	@Override
	protected List<POQDNewsModel> showHeader(List<POQDNewsModel> items) {
		int n = 0;
		// Counts consecutive leading items with a non-empty picture; the first item without one
		// stops the count, e.g. pictures on items 0, 1 and 3 give n = 2.
		while (n < items.size() && n < 5 && !TextUtils.isEmpty(items.get(n).getPic())) {
			n++;
		}
		View header = (View) listView.getTag(R.id.list_poster_header);
		if (n == 0) {
			//没有头条图片：去掉已有的头部
			if (header != null) {
				listView.removeHeaderView(header);
				// Clearing the tag lets a later refresh inflate a new header.
				listView.setTag(R.id.list_poster_header, null);
			}
			return items;
		}
		if (header == null) {
			header = LayoutInflater.from(context).inflate(R.layout.list_poster_header, listView, false);
			listView.addHeaderView(header);
			listView.setTag(R.id.list_poster_header, header);
		}
		//POQDScrollViewPagerInit按位置取标题，数组长度7
		String[] pics = new String[7];
		String[] titles = new String[7];
		String[] links = new String[7];
		// Only the first n slots are filled; the rest stay null, and n is passed along as the
		// count.
		for (int i = 0; i < n; i++) {
			pics[i] = items.get(i).getPic();
			titles[i] = items.get(i).getTitle();
			links[i] = items.get(i).getUrl();
		}
		new POQDScrollViewPagerInit(context,
				(WalkCloudsViewPager) header.findViewById(R.id.list_poster_viewpager), pics, titles, links, n,
				(LinearLayout) header.findViewById(R.id.list_poster_points),
				(TextView) header.findViewById(R.id.list_poster_title),
				(TextView) header.findViewById(R.id.list_poster_count));
		// Returns a copy of the remaining items, e.g. 8 items with n = 3 leave items 3 to 7 for
		// the list body.
		return new ArrayList<POQDNewsModel>(items.subList(n, items.size()));
	}
}
