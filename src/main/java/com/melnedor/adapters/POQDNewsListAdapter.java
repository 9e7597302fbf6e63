/*
 * Shows POQDNewsModel items as rows of picture, title, time and description. The adapter holds the
 * caller's list by reference, and getList hands out that same list so refresh and load-more code
 * can change it in place. Pictures are loaded through the shared POQDConstant.finalBitmap, created
 * lazily the first time a row needs one.
 */
package com.melnedor.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnedor.constant.POQDConstant;
import com.melnedor.models.POQDNewsModel;
import com.obvotia.activity.R;
import com.qdxwModel.afinal.bitmap.FinalBitmap;

import java.util.List;

/**
 * 新闻类列表的适配器：图片、标题、时间、简介
 */
public class POQDNewsListAdapter extends BaseAdapter {
	private Context context;
	private List<POQDNewsModel> list;

	public POQDNewsListAdapter(Context context, List<POQDNewsModel> list) {
		this.context = context;
		this.list = list;
	}

	/** 列表数据，刷新/加载更多直接修改它 */
	public List<POQDNewsModel> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_news_list, parent, false);
		}
		POQDNewsModel item = list.get(position);
		ImageView pic = (ImageView) convertView.findViewById(R.id.item_news_list_pic);
		((TextView) convertView.findViewById(R.id.item_news_list_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.item_news_list_time)).setText(item.getTime());
		((TextView) convertView.findViewById(R.id.item_news_list_des)).setText(item.getDes());
		// Items without a picture hide the image view. Because rows are recycled, the other branch
		// must set it back to VISIBLE, or a reused row would stay hidden.
		if (TextUtils.isEmpty(item.getPic())) {
			pic.setVisibility(View.GONE);
		} else {
			pic.setVisibility(View.VISIBLE);
			// Built on the application context, so the shared loader holds no reference to a
			// single activity; every later row reuses this instance.
			if (POQDConstant.finalBitmap == null) {
				POQDConstant.finalBitmap = FinalBitmap.create(context.getApplicationContext())
						.configLoadingImage(R.drawable.pic_small_default);
			}
			POQDConstant.finalBitmap.display(pic, item.getPic());
		}
		return convertView;
	}
}
