/*
 * Shows the user's message list, reusing the live layout. It requests page pager of the push
 * message URL into the pull-to-refresh list. It then registers refresh, item-click and title back
 * listeners under POQDMyListMessageItem[0], the same key stored in the static page map. The
 * hardware back key finishes the screen, and the menu key is swallowed.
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
 * 类的基本功能：我的消息界面
*/ 

public class POQDMyInformationActivity extends POQDBaseActivity{
	
	@ViewInject(id=R.id.activity_title_layout_titlename)
		TextView activity_title_layout_titlename;  //头部页面名称
	@ViewInject(id=R.id.activity_title_layout_default_process)RelativeLayout  activity_title_layout_default_process;
	/**
	 * Unlike the injected fields, this button is looked up by hand in onCreate.
	 */
	Button fragment_local_layout_default_Button;

	
	@ViewInject(id=R.id.activity_title_layout_backimg)ImageView activity_title_layout_backimg; //头部返回按钮
	
	/**
	 * Declaring pager here hides any pager field of the same name in the base class for code in
	 * this class, so the URL and page-map entry here always start at page 1.
	 */
	int pager=1;	
		
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_layout);
		
		//添加到Activity容器中
		ActivityManager.getInstance().addActivity(POQDMyInformationActivity.this);
		//设置头部名称
		activity_title_layout_titlename.setText("我的消息");
		activity_title_layout_backimg.setVisibility(View.VISIBLE);
			
		// Must be assigned before the HTTP helper is built, since the helper is given this button.
		fragment_local_layout_default_Button = (Button) findViewById(R.id.activity_live_layout_default_Button);
		//实例化Httputitls对象
		POQDHttpUtils mHttpUtils  = new POQDHttpUtils(activity_title_layout_default_process,fragment_local_layout_default_Button);
		
		mRefreshListView = (WalkCloudsRefreshListView) findViewById(R.id.activity_live_layout_refresh_list);
		
		// The URL is the constant prefix followed by the page number and a fixed aid parameter.
		String urlString = POQDConstant.POQDMyPushMessageUrlString
				+ pager + "&aid=" + "68";

		//设置pager相应的键值，在刷新条目的时候使用上拉刷新在需要用，此处无所谓
		mHttpUtils.asynGet(POQDMyInformationActivity.this,urlString,mRefreshListView, POQDConstant.POQDMyListMessageItem[0]);
		// Stored under index 0 of POQDMyListMessageItem, the same key passed to asynGet and both
		// listeners below.
		POQDConstant.PageHashMap.put(POQDConstant.POQDMyListMessageItem[0], pager);

		//监听滚云栖的刷新事件
		new POQDListViewSetOnRefreshListener(POQDMyInformationActivity.this, mRefreshListView, POQDConstant.POQDMyListMessageItem[0]);
		
		//监听滚云栖条目的点击事件
		new POQDListViewSetOnItemClickListener(POQDMyInformationActivity.this, mRefreshListView, POQDConstant.POQDMyListMessageItem[0]);	
		
		//返回监听操作
		new POQDViewSetOnClickListener(POQDMyInformationActivity.this, activity_title_layout_backimg, "activity_title_layout_titlename");
		
	}
	
	// 重写监听物理键盘按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and consumes the event. Menu is consumed with no action, and
		// every other key goes to the base class.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 如果是返回键,关闭当前界面
		    finish();
			return true;
		case KeyEvent.KEYCODE_MENU: // 如果是菜单键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
}
