/*
 * Drives paging for every list key. Pull-down reloads page 1, and load-more asks for the stored
 * page plus one. Both record the page in POQDConstant.PageHashMap before making the request. url
 * maps each key to its endpoint, with news channels as the fallback, and load uses POST for the
 * first subscribe key and GET for every other key.
 */
package com.melnedor.listeners;

import android.content.Context;

import com.melnedor.constant.POQDConstant;
import com.melnedor.utils.POQDHttpUtils;
import com.qdxwView.listView.WalkCloudsRefreshListView;

/**
 * 列表的下拉刷新（第1页）和上拉加载更多（下一页）
 */
public class POQDListViewSetOnRefreshListener {

	public POQDListViewSetOnRefreshListener(final Context context, final WalkCloudsRefreshListView listView, final String key) {
		listView.setOnRefreshListener(new WalkCloudsRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				load(context, listView, key, 1);
			}

			@Override
			public void onLoadMore() {
				Integer page = POQDConstant.PageHashMap.get(key);
				// A missing entry counts as page 1, so load-more asks for page 2; after page 3 has
				// been stored, it asks for page 4.
				load(context, listView, key, (page == null ? 1 : page) + 1);
			}
		});
	}

	/** 记下页码并请求该页 */
	private static void load(Context context, WalkCloudsRefreshListView listView, String key, int page) {
		// Recorded first so the next load-more builds on the page just requested.
		POQDConstant.PageHashMap.put(key, page);
		if (key.equals(POQDConstant.SubscribeListMessage[0])) {
			new POQDHttpUtils().asynPost(context, url(key, page), listView, page, key);
		} else {
			new POQDHttpUtils().asynGet(context, url(key, page), listView, page, key);
		}
	}

	/** 各列表第page页的地址 */
	public static String url(String key, int page) {
		// Literal keys are matched first. Any other key is taken as a channel name whose category
		// id comes from TitleMessageHashMap, so a channel must be registered there. For example,
		// key 体育 at page 2 yields the news list URL with page 2 and that channel's category id.
		if (key.equals(POQDConstant.POQDLiveName)) {
			return POQDConstant.POQDNewsListUrlString + page + "&category=1800";
		} else if (key.equals(POQDConstant.POQDMyListMessageItem[0])) {
			return POQDConstant.POQDMyPushMessageUrlString + page + "&aid=68";
		} else if (key.equals(POQDConstant.POQDMyListMessageItem[1])) {
			// The collection and my-subscription URLs append LoginUserID, so they rely on a
			// logged-in user.
			return POQDConstant.POQDMyCollectionUrlStringOnePart + page
					+ POQDConstant.POQDMyCollectionUrlStringTwoPart + POQDConstant.LoginUserID;
		} else if (key.equals("评论列表")) {
			return POQDConstant.POQDApiUrl + "comment.ashx?action=list&aid=" + POQDConstant.LoginNewsID + "&page=" + page;
		} else if (key.equals("专题")) {
			return POQDConstant.POQDApiUrl + "posts.ashx?action=topic&page=" + page;
		} else if (key.equals(POQDConstant.SubscribeListMessage[0])) {
			return POQDConstant.POQDApiUrl + "subscribe.ashx?action=my&uid=" + POQDConstant.LoginUserID + "&page=" + page;
		} else if (key.equals(POQDConstant.SubscribeListMessage[1])) {
			return POQDConstant.POQDApiUrl + "subscribe.ashx?action=recommend&page=" + page;
		} else if (key.equals(POQDConstant.POQDAddSubscribe)) {
			return POQDConstant.POQDApiUrl + "subscribe.ashx?action=add&page=" + page;
		}
		// 新闻频道
		return POQDConstant.POQDNewsListUrlString + page + "&category=" + POQDConstant.TitleMessageHashMap.get(key);
	}
}
