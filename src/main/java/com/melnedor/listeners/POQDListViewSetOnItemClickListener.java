/*
 * Attaches an item-click handler whose behavior depends on the list key. The user-page menu key
 * maps positions to screens. Any other key opens the tapped news item in the web view.
 */
package com.melnedor.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.melnedor.constant.POQDConstant;
import com.melnedor.models.POQDNewsModel;
import com.melnedor.utils.POQDActivityMethod;
import com.obvotia.activity.POQDFeedBackActivity;
import com.obvotia.activity.POQDMyCollectionActivity;
import com.obvotia.activity.POQDMyInformationActivity;
import com.obvotia.activity.POQDSubscribeWebViewActivity;

/**
 * 列表条目点击：更多页面的菜单，或打开新闻详情
 */
public class POQDListViewSetOnItemClickListener {

	public POQDListViewSetOnItemClickListener(final Context context, final ListView listView, final String key) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the order of POQDMyListMessageItem, and only the collection
				// entry requires a logged-in user.
				if ("activity_user_layout_listview".equals(key)) {
					// 我的消息 / 我的收藏 / 意见反馈
					if (position == 0) {
						context.startActivity(new Intent(context, POQDMyInformationActivity.class));
					} else if (position == 1) {
						if (POQDConstant.LoginUserID == null || POQDConstant.LoginUserID.equals("")) {
							Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
						} else {
							context.startActivity(new Intent(context, POQDMyCollectionActivity.class));
						}
					} else if (position == 2) {
						context.startActivity(new Intent(context, POQDFeedBackActivity.class));
					}
					return;
				}
				// 头部、底部等非新闻条目不处理
				Object item = listView.getItemAtPosition(position);
				if (item instanceof POQDNewsModel) {
					POQDNewsModel news = (POQDNewsModel) item;
					// Stored globally before launching, so a comment-list URL built afterwards
					// uses this item's id.
					POQDConstant.LoginNewsID = news.getId();
					POQDActivityMethod.startActivityIntent(context, POQDSubscribeWebViewActivity.class,
							news.getUrl(), news.getTitle(), "true", key);
				}
			}
		});
	}
}
