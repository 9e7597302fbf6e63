/*
 * Shows the live news list. It requests page pager of a fixed list URL into the pull-to-refresh
 * list and records that page in the static page map. It then attaches refresh and item-click
 * listeners. All four steps use the same POQDLiveName key, so they refer to one list.
 * mRefreshListView and pager are not declared here, so they come from the base activity.
 */
package com.obvotia.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDListViewSetOnItemClickListener;
import com.melnedor.listeners.POQDListViewSetOnRefreshListener;
import com.melnedor.utils.ActivityManager;
import com.melnedor.utils.POQDHttpUtils;
import com.qdxwModel.afinal.annotation.view.ViewInject;
import com.qdxwView.listView.WalkCloudsRefreshListView;

/**
 * 类的基本功能：显示直播内容界面。
*/ 

public class POQDLiveActivity extends POQDBaseActivity{
	
	
	
	@ViewInject(id = R.id.activity_live_layout_default_Button)Button activity_live_layout_default_Button;
	@ViewInject(id=R.id.activity_title_layout_default_process)RelativeLayout activity_title_layout_default_process;
	@ViewInject(id=R.id.activity_title_layout_titlename) TextView activity_title_layout_titlename;  //头部页面名称
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_layout);
		
		
		//添加到Activity容器中
		ActivityManager.getInstance().addActivity(POQDLiveActivity.this);
		
		// The title is fixed text here; it does not come from a constant like the other list
		// screens' titles.
		activity_title_layout_titlename.setText("直播潮州");
				
		// mRefreshListView must be assigned before asynGet and the two listener objects receive
		// it, since each is handed this reference.
		mRefreshListView = (WalkCloudsRefreshListView) findViewById(R.id.activity_live_layout_refresh_list);
		
		
       POQDHttpUtils mHttpUtils;
       
       //直播列表接口的URL
       String urlString ="http://api-host.example/api/posts.ashx?action=list&per=20&page="+pager+"&category=1800";
       
       //实例化Httputitls对象
       mHttpUtils = new POQDHttpUtils(activity_title_layout_default_process,activity_live_layout_default_Button);
       
       activity_title_layout_default_process = (RelativeLayout) findViewById(R.id.activity_title_layout_default_process);
       activity_live_layout_default_Button  = (Button) findViewById(R.id.activity_live_layout_default_Button);
       
	
		//设置pager相应的键值，在刷新条目的时候使用上拉刷新在需要用，此处无所谓
		mHttpUtils.asynGet(POQDLiveActivity.this,urlString,mRefreshListView, POQDConstant.POQDLiveName);
		// Uses the same POQDLiveName key as asynGet and both listeners, so they all share one
		// entry in POQDConstant.PageHashMap.
		POQDConstant.PageHashMap.put(POQDConstant.POQDLiveName, pager);
		
			
		//监听滚云栖的刷新事件
		new POQDListViewSetOnRefreshListener(POQDLiveActivity.this, mRefreshListView, POQDConstant.POQDLiveName);
		
		//监听滚云栖条目的点击事件
		new POQDListViewSetOnItemClickListener(POQDLiveActivity.this, mRefreshListView, POQDConstant.POQDLiveName);	

		
	}
	
	
}
