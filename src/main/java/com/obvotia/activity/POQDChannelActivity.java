/*
 * Channel management screen with two lists: the user's channels in their saved order, and the
 * remaining channels from the full list. Tapping an entry moves it to the end of the other list,
 * and a tap never removes the last user channel. Leaving through the back image or the back key
 * writes the user list back to POQDConstant.POQHorizontalScrollViewTitle and finishes with result
 * code 10.
 */
package com.obvotia.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.constant.POQDConstant;
import com.melnedor.utils.ActivityManager;
import com.qdxwModel.afinal.annotation.view.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 频道管理：点击频道在"我的频道"和"其他频道"之间移动，离开时保存并返回10
 */
public class POQDChannelActivity extends POQDBaseActivity {

	@ViewInject(id = R.id.activity_title_layout_titlename)
	TextView activity_title_layout_titlename;
	@ViewInject(id = R.id.activity_title_layout_backimg)
	ImageView activity_title_layout_backimg;
	@ViewInject(id = R.id.activity_channel_layout_user_list)
	ListView userListView;
	@ViewInject(id = R.id.activity_channel_layout_other_list)
	ListView otherListView;

	/**
	 * Both lists back their adapters directly, so each move changes the lists and then notifies
	 * both adapters.
	 */
	private ArrayList<String> userChannels = new ArrayList<String>();
	private ArrayList<String> otherChannels = new ArrayList<String>();
	private ArrayAdapter<String> userAdapter;
	private ArrayAdapter<String> otherAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_layout);
		ActivityManager.getInstance().addActivity(this);

		activity_title_layout_titlename.setText("频道管理");
		activity_title_layout_backimg.setVisibility(View.VISIBLE);
		activity_title_layout_backimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leave();
			}
		});

		// 我的频道按顺序，其他频道为全部频道中剩下的
		userChannels.addAll(Arrays.asList(POQDConstant.POQHorizontalScrollViewTitle));
		// Skips names already in either list, so duplicates in the full list appear once, e.g. a
		// full list A, B, A, C with user channel A gives other channels B, C.
		for (String name : POQDConstant.POQDAllChanelLists) {
			if (!userChannels.contains(name) && !otherChannels.contains(name)) {
				otherChannels.add(name);
			}
		}
		userAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, userChannels);
		otherAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, otherChannels);
		userListView.setAdapter(userAdapter);
		otherListView.setAdapter(otherAdapter);

		// 移除频道
		userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Refuses to remove the last user channel, so the saved title array is never
				// emptied here.
				if (userChannels.size() <= 1) {
					util.showToastS("至少保留一个频道");
					return;
				}
				// The removed channel goes to the end of the other list, not back to its original
				// position.
				otherChannels.add(userChannels.remove(position));
				userAdapter.notifyDataSetChanged();
				otherAdapter.notifyDataSetChanged();
			}
		});
		// 添加频道
		otherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Added channels are appended, so they appear last in the saved order.
				userChannels.add(otherChannels.remove(position));
				userAdapter.notifyDataSetChanged();
				otherAdapter.notifyDataSetChanged();
			}
		});
	}

	/** 保存我的频道并返回 */
	private void leave() {
		// Copies the current order into the shared title array before result code 10 is returned
		// to the caller.
		POQDConstant.POQHorizontalScrollViewTitle = userChannels.toArray(new String[userChannels.size()]);
		setResult(10);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 返回键：保存并关闭
			leave();
			return true;
		case KeyEvent.KEYCODE_MENU: // 菜单键
			// The menu key is consumed and does nothing.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
