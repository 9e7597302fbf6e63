/*
 * Builds the main screen: a channel tab strip above a content ViewPager. It also restores the
 * user's chosen channel titles from the channel_info preferences and fills a static map from
 * channel title to id. onCreate runs InitView, initData and determineLocalCache before creating
 * POQDHorizontalScrollView, because that helper takes the views InitView found and the title array
 * determineLocalCache may replace. When the channel editor returns result code 10, the title map
 * is recomputed. For request 1, the titles are then saved again, the stored user channel JSON is
 * rebuilt, and the tab strip is redrawn. Channels are matched to the full list by their cart
 * title.
 */
package com.obvotia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnedor.activity.base.POQDMainBaseActivity;
import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.models.POQDClassifiedNewsModel;
import com.melnedor.models.POQDNewsInterfaceModel;
import com.melnedor.utils.ActivityManager;
import com.melnedor.utils.POQDPreferencesMethod;
import com.melnedor.views.POQDHorizontalScrollView;
import com.qdxwView.horizontalScrollView.WalkCloudsHorizontalScrollView;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类的基本功能：程序的入口程序主要分：
 * 1、框架：头部两个按钮+导航栏滚动部分+内容区域
 * 2、内容显示区域的功能主要分为【收藏、更多、分类新闻】三大块
 * 3、监听何处理区域的点击事件
*/ 

public class POQDMainActivity extends POQDMainBaseActivity {

	/**
	 * 此变量一直没用到
	 */
	private static final String otherChannels = null;
	
	/**
	 * 导航栏滚动部分根部HorizontalScrollView，横向滚动界面
	 */
	WalkCloudsHorizontalScrollView horizontalScrollView;
	
	/**
	 * 用户选择的新闻分类栏目
	 */
	private ArrayList<String> uChanelList = new ArrayList<String>();
	
	/**
	 *滚动条底部根部LinearLayout 
	 */
	LinearLayout horizontalScrollView_item_LinearLayout;
	
	/**
	 *  更多Button根部LinearLayout
	 */
	LinearLayout imageView_more_LinearLayout;
	
	/**
	 * 底部滚动条左侧阴影图片
	 */
	public ImageView horizontalScrollView_shade_left_ImageView;
	
	/**
	 * 底部滚动条右侧阴影图片
	 */
	public ImageView horizontalScrollView_shade_right_ImageView;
	
	/**
	 * 滚动条上方item文本控件
	 */
	public TextView horizontalScrollView_item_TextView;
	
	/**
	 * 同上
	 */
	RelativeLayout horizontalScrollView_RelativeLayout;
	
	/**
	 * 管理horizontalScrollView里面的内容的对象
	 */
	POQDHorizontalScrollView mPOQDHorizontalScrollView;
	
	/**
	 * 点击的滚动条item的位置下标
	 */
	private int horizontalScrollView_SelectIndex = 0;

	/**
	 *窗口宽度 
	 */
	private int mScreenWidth = 0;
	
	/**
	 * 头部更多 Imageview
	 */
	private ImageView more_imageView;
	
	/**
	 * 内容区域的ViewPager
	 */
	private ViewPager viewPager;
	
	/**
	 *滚动条item的宽度
	 */
	private int horizontalScrollView_Item_Width = 0;
	
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_layout);
		
		//添加到Activity容器中
		ActivityManager.getInstance().addActivity(POQDMainActivity.this);
		
		//设置友盟升级检测不限于WiFi条件下进行
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		
		//实现友盟更新代码
		UmengUpdateAgent.update(this);

		//初始化控件
		InitView();
		
		//初始化数据
		initData();
		
		//判断本地存储是否为空
		determineLocalCache();

		//初始化HorizontalScrollView的相关信息
		mPOQDHorizontalScrollView = new POQDHorizontalScrollView(POQDMainActivity.this,
											horizontalScrollView, horizontalScrollView_item_LinearLayout,
												horizontalScrollView_shade_left_ImageView, horizontalScrollView_shade_right_ImageView,
												imageView_more_LinearLayout, horizontalScrollView_RelativeLayout,
												horizontalScrollView_SelectIndex, horizontalScrollView_item_TextView,
												viewPager, getSupportFragmentManager());
		
		//更多操作的监听及处理
		new POQDViewSetOnClickListener(POQDMainActivity.this, more_imageView, "activity_main_layout_imageView_more");
		
		//向静态变量中填放数据
		if(POQDConstant.TitleMessageHashMap == null)
		{
			// The map is filled only once per process: while POQDConstant.TitleMessageHashMap is
			// non-null, later runs of onCreate skip this block. An empty map is set first and
			// replaced by the filled local map at the end.
			POQDConstant.TitleMessageHashMap = new HashMap<String, String>(); 
			
			String UserChannelsStr =POQDPreferencesMethod.getUserChannels(POQDMainActivity.this);
			
			//获取User信息实体类
			POQDNewsInterfaceModel UserChannels = POQDConstant.gson.fromJson(UserChannelsStr,POQDNewsInterfaceModel.class);
			Map<String, String> TitleMessageHashMap = new HashMap<String, String>();
			// Needs the stored user channel JSON to parse into a model with a non-null data list.
			// If two entries share a cart title, the later entry's id wins.
			for (int i = 0; i < UserChannels.getData().size(); i++) 
			{
				TitleMessageHashMap.put(UserChannels.getData().get(i).getCart(),UserChannels.getData().get(i).getId());
			}
			
			POQDConstant.TitleMessageHashMap = TitleMessageHashMap;
			
		}
		
	}
		
	/**
	 *首先判断本地手机数据是否为空，若不为空，将数据添加进静态变量中
	 */
	private void determineLocalCache() {
		// Reads as many stored slots as the current title array has entries, keyed 0, 1, 2 and so
		// on, and skips empty slots.
		ArrayList channels = getUserData(POQDConstant.POQHorizontalScrollViewTitle);
		// The static title array is replaced only when at least one title was saved, and its new
		// size is the saved count. For example, 8 default titles with slots 0 to 4 filled become
		// those 5 titles. With nothing saved, the defaults stay.
		if(channels.size()!=0){
			POQDConstant.POQHorizontalScrollViewTitle = new String[channels.size()];
			for (int i = 0; i < channels.size(); i++) {
				POQDConstant.POQHorizontalScrollViewTitle[i] = channels.get(i).toString();
			}
		}
	}
	
	/**
	 * 初始化控件
	 */
	public void InitView() {
		horizontalScrollView = (WalkCloudsHorizontalScrollView) findViewById(R.id.horizontalScrollView);
		horizontalScrollView_item_LinearLayout = (LinearLayout) findViewById(R.id.horizontalScrollView_item_LinearLayout);
		imageView_more_LinearLayout = (LinearLayout) findViewById(R.id.imageView_more_LinearLayout);
		horizontalScrollView_RelativeLayout = (RelativeLayout) findViewById(R.id.horizontalScrollView_RelativeLayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		more_imageView = (ImageView) findViewById(R.id.activity_main_layout_imageView_more);
		horizontalScrollView_shade_left_ImageView = (ImageView) findViewById(R.id.horizontalScrollView_shade_left);
		horizontalScrollView_shade_right_ImageView = (ImageView) findViewById(R.id.horizontalScrollView_shade_right);
	}
	
	/**
	 * popwindow页面返回后的处理操作*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only result code 10 has any effect. The title-to-id map is recomputed for every such
			// result, but the saved data and tab strip are rebuilt only for request code 1.
			if (resultCode == 10)
			{
				POQDConstant.TitleMessageHashMap = getCommondChannel(this,POQDConstant.POQHorizontalScrollViewTitle);
				switch (requestCode)
				{
				case 1://获取用户操作数据
					// Clearing first removes higher slots left over from a longer earlier list,
					// because setUserData writes only slots 0 to length minus 1.
					clearUserData();
					setUserData(POQDConstant.POQHorizontalScrollViewTitle);
					// The tab strip is rebuilt through a static method, so it reads the updated
					// static title array rather than this activity's fields.
					POQDHorizontalScrollView.setHorizontalScrollViewInitView();
					break;
				}
			}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 *清空本地存储的数据信息 
	 */
	private void clearUserData() {
		//1.获取SharedPreferences对象
		SharedPreferences userInfo = getSharedPreferences("channel_info", MODE_PRIVATE);  
		//2. 清空数据
		userInfo.edit().clear().commit();
	}

	/**
	 * 保存用户频道到本地存储
	 * 
	 * @param channleArray
	 */
	private void setUserData(String[] channleArray) {  
		//1.获取SharedPreferences对象
		SharedPreferences userInfo = getSharedPreferences("channel_info", MODE_PRIVATE);  
		// Besides saving the titles, this method also rewrites the stored user channel JSON
		// through getNewUserChannel, using the full channel list.
		String allChannelsStr =POQDPreferencesMethod.getAllChannels(POQDMainActivity.this);
		
		//获取全部栏目信息实体类
		POQDNewsInterfaceModel Allchannels = POQDConstant.gson.fromJson(allChannelsStr,POQDNewsInterfaceModel.class);
		
		getNewUserChannel(POQDMainActivity.this,channleArray,Allchannels);
		//2. 存入数据
      for(int i = 0; i < channleArray.length; i++)
      {
    	  // Each title is saved under its index as the key, with one commit per entry; getUserData
    	  // reads them back in the same order.
    	  userInfo.edit().putString(String.valueOf(i), channleArray[i]).commit();
      }
	}

	/**
	 * 获取用户频道来自本地存储
	 * 
	 * @param channleArray
	 * @return
	 */
	private ArrayList getUserData(String[] channleArray) {     
		//1.获取SharedPreferences对象
		SharedPreferences userInfo = getSharedPreferences("channel_info", MODE_PRIVATE);  
        ArrayList<String> ChannleList = new ArrayList<String>();
		// A null array yields an empty list, which leaves the default titles in place in
		// determineLocalCache.
		if(channleArray!=null){
			for(int i = 0; i < channleArray.length; i++)
			{
				// A missing key defaults to an empty string, so unsaved slots are skipped and the
				// result can be shorter than channleArray.
				String channel = userInfo.getString(String.valueOf(i), "");
				if(!channel.equals("")){
					ChannleList.add(channel);
				}
			}
			return ChannleList;
		}
		return ChannleList;
	}
	
	/**
	 * 所有的用户栏目和已经开启新闻分类的栏目取交集（去除已有,只取本地存放的栏目有的并且网络端也有的），并保存为用户频道
	 * @param context
	 * @param oldChannels
	 * @param newChannels
	 */
	public static void getNewUserChannel(Context context,String[] oldChannels,
			POQDNewsInterfaceModel newChannels) {
		 // The result follows the order of the full channel list, not oldChannels. A full-list
		 // channel is added once for each matching old title, so a title repeated in oldChannels
		 // gives duplicate entries. For example, all = [A, B, C] with old = [C, A] stores [A, C].
		 ArrayList<POQDClassifiedNewsModel> newUserChannels = new ArrayList<POQDClassifiedNewsModel>();
			/**
			 * 将全部栏目中与本地用户栏目名称相同的栏目添加到用户频道的新闻类型基本信息实体类
			 */
			for(int i=0;i<newChannels.getData().size();i++)
			{
				for(int j=0;j<oldChannels.length;j++)
				{
					if(oldChannels[j].equals(newChannels.getData().get(i).getCart()))
					{
						newUserChannels.add(newChannels.getData().get(i));
					}
				}
				
			}
		Log.e("wan_sp", "newUserChannels是"+newUserChannels.toString());
		POQDNewsInterfaceModel newOtherChannelsRoot = new POQDNewsInterfaceModel();
		// The rebuilt model gets error value 0 before it is serialised and stored as the user
		// channel JSON.
		newOtherChannelsRoot.setError("0");
		newOtherChannelsRoot.setData(newUserChannels);
		String newOtherChannelsStr = POQDConstant.gson.toJson(newOtherChannelsRoot);
		Log.e("wan_sp", "新转换的其他栏目json串是"+newOtherChannelsStr);
		POQDPreferencesMethod.setUserChannels(context, newOtherChannelsStr);
	}
    
	/**
	 *用户栏目交集所有栏目 
	 */
	 public static HashMap<String, String> getCommondChannel(Context context,String[] oldChannels) {
			 //1.获取SharedPreferences对象
			context.getSharedPreferences("channel_info", MODE_PRIVATE);  
			// Loads the full channel JSON and keeps title-to-id pairs only for titles found in
			// oldChannels. Titles missing from the full list are dropped; for example, old [A, X]
			// with A mapped to 7 in the full list gives {A=7}.
			String allChannelsStr = POQDPreferencesMethod.getAllChannels(context);
			//获取全部栏目信息实体类
			POQDNewsInterfaceModel Allchannels = POQDConstant.gson.fromJson(allChannelsStr,POQDNewsInterfaceModel.class);
			HashMap<String, String> titleWithId = new HashMap<String, String>();
			
			/**
			 * 将全部栏目中与本地用户栏目名称相同的栏目名称和id放入集合
			 */
			for(int i=0;i<Allchannels.getData().size();i++)
			{
				for(int j=0;j<oldChannels.length;j++)
				{
					if(oldChannels[j].equals(Allchannels.getData().get(i).getCart()))
					{
						titleWithId.put(oldChannels[j], Allchannels.getData().get(i).getId());
					}
				}
				
			}
			return titleWithId;

		}

}
