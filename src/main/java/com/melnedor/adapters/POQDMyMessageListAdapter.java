/*
 * Adapter for the fixed three-item menu on the user page, read straight from the static
 * POQDConstant.POQDMyListMessageItem array, with each row in the platform's one-line text layout.
 */
package com.melnedor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnedor.constant.POQDConstant;

/**
 * 更多页面的列表：我的消息、我的收藏、意见反馈
 */
public class POQDMyMessageListAdapter extends BaseAdapter {
	private Context context;

	public POQDMyMessageListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count follows the array, and its order is what the item-click listener's positions
		// 0, 1 and 2 depend on.
		return POQDConstant.POQDMyListMessageItem.length;
	}

	@Override
	public Object getItem(int position) {
		return POQDConstant.POQDMyListMessageItem[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a new row is inflated only when the list offers no old one to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(POQDConstant.POQDMyListMessageItem[position]);
		return convertView;
	}
}
