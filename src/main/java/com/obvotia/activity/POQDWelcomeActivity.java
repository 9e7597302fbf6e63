/*
 * Splash screen that sets up app-wide services, then moves to POQDTabHostActivity after 4000 ms
 * unless the user taps the welcome image. onCreate configures update checks and analytics, creates
 * the shared FinalBitmap loader in POQDConstant, starts MQTTService and fires several requests
 * before scheduling the switch. A tap, when POQDConstant.FirstAdUrl is not "noAd", cancels the
 * pending switch and opens that URL in POQDSubscribeWebViewActivity instead.
 */
package com.obvotia.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;

import com.melnedor.activity.base.POQDWelcomeBaseActivity;
import com.melnedor.constant.POQDConstant;
import com.melnedor.mqtt.MQTTService;
import com.melnedor.utils.ActivityManager;
import com.melnedor.utils.POQDActivityMethod;
import com.melnedor.utils.POQDHttpUtils;
import com.qdxwModel.afinal.annotation.view.ViewInject;
import com.qdxwModel.afinal.bitmap.FinalBitmap;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * 欢迎页
 */
@SuppressLint("NewApi")
@TargetApi(9)
public class POQDWelcomeActivity extends POQDWelcomeBaseActivity {
	public POQDHttpUtils httpUtils = new POQDHttpUtils();
	private Handler handler = new Handler();
	private PushAgent mPushAgent;
	@ViewInject(id = R.id.activity_welcome_layout_welcome_ImageView)
	ImageView activity_welcome_layout_welcome_ImageView;
	/** Called when the activity is first created. **/
	@SuppressLint("NewApi")
	@TargetApi(9)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 1.创建保存状态
		super.onCreate(savedInstanceState);
		// 2.加载布局
		setContentView(R.layout.activity_welcome_layout);
		// 保存当前activity
		ActivityManager.getInstance().addActivity(this);
		/******************** 友盟相关初始化 ***********************/
		UmengUpdateAgent.update(this);// 用于自动更新
		getScreenWidth();// 获取分辨率
		
		// For API levels above 9, the thread policy is replaced with one that permits every
		// operation on the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		MobclickAgent.setDebugMode(true);// 统计调试模式
		MobclickAgent.openActivityDurationTrack(false);// 关闭默认的页面统计
		MobclickAgent.updateOnlineConfig(this);// 更新在线参数

		// The loader is stored in POQDConstant so other screens can use the same instance. Its
		// loading placeholder is set once here.
		POQDConstant.finalBitmap = FinalBitmap.create(getApplicationContext());
		POQDConstant.finalBitmap
				.configLoadingImage(R.drawable.pic_small_default);
		// 启动Mqtt service
		Intent svc = new Intent(getApplicationContext(), MQTTService.class);
		// The service is started with the application context, not with this short-lived activity.
		startService(svc);
		initWelcomeImageUrlParameters();
		cachePreferences();
		initCache();
		getUserData();
		
		//登陆之前请求的接口
		POQDHttpUtils.asynGet(this);
		POQDHttpUtils.asynGet(POQDConstant.DEVICE_ID);
		
		
		// 等待4000毫秒后进入主页
		final Runnable runnable = new Runnable() {
			public void run() {
				POQDActivityMethod.welcomeDoAcivity(POQDWelcomeActivity.this,
						POQDTabHostActivity.class);
			}
		};
		// Posted on the handler created with this activity, so the switch runs on the main thread
		// 4000 ms from now.
		handler.postDelayed(runnable, 4000);// 延迟的毫秒数

		POQDHttpUtils.asynGet(this, activity_welcome_layout_welcome_ImageView);// 请求广告条头数据
		activity_welcome_layout_welcome_ImageView
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (!POQDConstant.FirstAdUrl.equals("noAd")) {
							// Removing the callback stops the delayed switch, so the tab host does
							// not open on top of the ad page.
							handler.removeCallbacks(runnable);
							POQDActivityMethod.startActivityIntent(
									POQDWelcomeActivity.this,
									POQDSubscribeWebViewActivity.class,
									POQDConstant.FirstAdUrl, " ", "false",
									"welcomeAd");
						}
					}
				});

	}

	/**
	 * Returns the "login_id" marker from "user_login_first", or an empty string when setUserData
	 * has never written it.
	 */
	private String getUserFirstData() {
		SharedPreferences userInfo = getSharedPreferences("user_login_first",
				Context.MODE_PRIVATE);
		String userName = userInfo.getString("login_id", "");
		return userName;
	}

	/**
	 * Stores the fixed marker value that getUserFirstData reads back.
	 */
	private void setUserData() {
		SharedPreferences userInfo = getSharedPreferences("user_login_first",
				Context.MODE_PRIVATE);
		userInfo.edit().putString("login_id", "user_login_first").commit();
	}

}
