/*
 * Shows the logged-in user's collection list in the live layout. The URL is built from two
 * constant parts, the page number and POQDConstant.LoginUserID, and its result loads into the
 * pull-to-refresh list. Refresh, item-click and title back listeners are registered under the key
 * POQDMyListMessageItem[1]. That same entry also supplies the screen title and the page-map key.
 * Pressing the hardware back key clears POQDConstant.SportsListAdapter before finishing.
 */
package com.obvotia.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDListViewSetOnItemClickListener;
import com.melnedor.listeners.POQDListViewSetOnRefreshListener;
import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.utils.ActivityManager;
import com.melnedor.utils.POQDHttpUtils;
import com.qdxwModel.afinal.annotation.view.ViewInject;
import com.qdxwView.listView.WalkCloudsRefreshListView;

/**
 * 类的基本功能：我的收藏界面
*/ 

public class POQDMyCollectionActivity extends POQDBaseActivity{
	
	@ViewInject(id = R.id.activity_live_layout_default_Button)Button activity_live_layout_default_Button;
	@ViewInject(id=R.id.activity_title_layout_default_process)RelativeLayout fragment_local_layout_default_process;
	
	@ViewInject(id=R.id.activity_title_layout_titlename)
	TextView activity_title_layout_titlename;  //头部页面名称
	@ViewInject(id=R.id.activity_title_layout_backimg)
	ImageView activity_title_layout_backimg;  //头部返回按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_layout);
		
		//添加到Activity容器中
		ActivityManager.getInstance().addActivity(POQDMyCollectionActivity.this);
		
		// Index 1 of POQDMyListMessageItem serves as title text, request key and page-map key, so
		// changing that entry changes all three together.
		activity_title_layout_titlename.setText(POQDConstant.POQDMyListMessageItem[1]);
		activity_title_layout_backimg.setVisibility(View.VISIBLE);
		
		// Must be found before asynGet and the listeners are given the list view.
		mRefreshListView = (WalkCloudsRefreshListView) findViewById(R.id.activity_live_layout_refresh_list);
			
	       //实例化Httputitls对象
		POQDHttpUtils mHttpUtils = new POQDHttpUtils(fragment_local_layout_default_process,activity_live_layout_default_Button);
		
		fragment_local_layout_default_process = (RelativeLayout) findViewById(R.id.activity_title_layout_default_process);
		
		//我的收藏接口的URL
		String urlString = POQDConstant.POQDMyCollectionUrlStringOnePart+ pager + POQDConstant.POQDMyCollectionUrlStringTwoPart+
				POQDConstant.LoginUserID;

		//设置pager相应的键值，在刷新条目的时候使用上拉刷新在需要用，此处无所谓
		mHttpUtils.asynGet(POQDMyCollectionActivity.this,urlString,mRefreshListView, POQDConstant.POQDMyListMessageItem[1]);
		// Shares its key with asynGet and both listeners, so they all use one entry in the static
		// page map.
		POQDConstant.PageHashMap.put(POQDConstant.POQDMyListMessageItem[1], pager);
		
			
		//监听滚云栖的刷新事件
		new POQDListViewSetOnRefreshListener(POQDMyCollectionActivity.this, mRefreshListView, POQDConstant.POQDMyListMessageItem[1]);
		
		//监听滚云栖条目的点击事件
		new POQDListViewSetOnItemClickListener(POQDMyCollectionActivity.this, mRefreshListView, POQDConstant.POQDMyListMessageItem[1]);	
		
		//头部监听操作,监听返回按钮的操作
		new POQDViewSetOnClickListener(POQDMyCollectionActivity.this, activity_title_layout_backimg, "activity_title_layout_titlename");
	}
	
	/**
	 * 重写监听物理键盘按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the static SportsListAdapter and finishes, consuming the event. Menu is
		// consumed with no action, and all other keys go to the base class.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 如果是返回键,关闭当前界面
			// Only the hardware back path clears this static adapter; leaving through the title
			// back button goes through POQDViewSetOnClickListener instead.
			POQDConstant.SportsListAdapter = null;
		    finish();
			return true;
		case KeyEvent.KEYCODE_MENU: // 如果是菜单键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
