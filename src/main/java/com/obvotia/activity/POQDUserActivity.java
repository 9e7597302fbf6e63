/*
 * Shows the user page: a list of the user's message entries, a weather panel filled by an
 * asynchronous request, and a login avatar. Login state lives in the "user_info" preferences.
 * onCreate and onResume both reload that state and, when a user ID is stored, copy it to
 * POQDConstant.LoginUserID and start headImgAsyncTask to fetch the avatar. When a login result
 * comes back through onActivityResult, its user details are written to both "user_info" and
 * "USERPASS" before the avatar is fetched again. The download runs on a background thread, and
 * only its result touches the image view.
 */
package com.obvotia.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.activity.cache.POQDImageUtil;
import com.melnedor.adapters.POQDMyMessageListAdapter;
import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDListViewSetOnItemClickListener;
import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.utils.ActivityManager;
import com.melnedor.utils.POQDActivityMethod;
import com.melnedor.utils.POQDHttpUtils;
import com.qdxwModel.afinal.annotation.view.ViewInject;

/**
 * 
 * @描述：more页面
 */
@SuppressLint("NewApi")
@TargetApi(9)
public class POQDUserActivity extends POQDBaseActivity {

	@ViewInject(id = R.id.activity_user_layout_weather_message_textView)
	TextView activity_user_layout_weather_message_textView;
	@ViewInject(id = R.id.activity_user_layout_weather_temperature_textView)
	TextView activity_user_layout_weather_temperature_textView;
	@ViewInject(id = R.id.activity_user_layout_weather_pm25_textView)
	TextView activity_user_layout_weather_pm25_textView;
	@ViewInject(id = R.id.activity_user_layout_image_bg_ImageVIew)
	ImageView activity_user_layout_image_bg_ImageVIew;
	@ViewInject(id = R.id.activity_user_layout_weather_bg)
	ImageView activity_user_layout_weather_bg;
	@ViewInject(id = R.id.activity_user_layout_listview)
	ListView activity_user_layout_listview;
	@ViewInject(id = R.id.activity_user_layout_login_bg_ImageVIew)
	ImageView activity_user_layout_login_bg_ImageVIew;
	
	@ViewInject(id = R.id.activity_user_layout_referee_bg_ImageVIew)
	ImageView activity_user_layout_referee_bg_ImageVIew;
	
	@ViewInject(id = R.id.activity_user_layout_sign_bg_ImageVIew)
	ImageView activity_user_layout_sign_bg_ImageVIew;

	/**
	 * Current user's avatar URL, name and ID. They are filled by getUserData, by getUserMessage or
	 * by a returned Intent, and headImgAsyncTask reads userHeadUrl for the download.
	 */
	POQDMyMessageListAdapter myMessageListAdapter;
	String userHeadUrl;
	String userName;
	String userID;
	@SuppressLint("NewApi")
	@TargetApi(9)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_layout);
		// 将当前Activity压入栈
		ActivityManager.getInstance().addActivity(this);
		// For API levels above 9, the thread policy is replaced with one that permits every
		// operation on this thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// The adapter is built with this activity as its only argument and attached before the
		// item click listener is registered on the same list.
		myMessageListAdapter = new POQDMyMessageListAdapter(this);
		activity_user_layout_listview.setAdapter(myMessageListAdapter);
		// 监听点击事件
		new POQDListViewSetOnItemClickListener(this,
				activity_user_layout_listview,
				"activity_user_layout_listview");
		// 访问网络(天气情况)
		POQDHttpUtils.asynGet(this, POQDConstant.POQDWeatherUrlString,
				activity_user_layout_weather_bg,
				activity_user_layout_weather_message_textView,
				activity_user_layout_weather_temperature_textView,
				activity_user_layout_weather_pm25_textView,
				activity_user_layout_image_bg_ImageVIew);
		
		// getUserData gives userID an empty string when nothing is stored, so on a first launch
		// the check below sees "" rather than null.
		getUserData();
		if (!userID.equals("")) {
			POQDConstant.LoginUserID = userID;
			new headImgAsyncTask().execute();
		}
		// 监听
		new POQDViewSetOnClickListener(this, activity_user_layout_login_bg_ImageVIew,
				"登录");
		new POQDViewSetOnClickListener(this, activity_user_layout_sign_bg_ImageVIew,
				"activity_user_layout_sign_bg_ImageVIew");
		new POQDViewSetOnClickListener(this, activity_user_layout_referee_bg_ImageVIew,
				"activity_user_layout_referee_bg_ImageVIew");
		
	}
	
	/**
	 * Any result that carries an Intent is treated as a login response, whatever the request or
	 * result code. Null data leaves the fields and the stored user unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    if(data != null){  
	    	userHeadUrl = data.getStringExtra("UrlString");
			userName = data.getStringExtra("UseName");
			userID = data.getStringExtra("UserID");
			POQDConstant.LoginUserID = userID;
			// Writing both preference files keeps "user_info", which onResume reads through
			// getUserData, in step with the "USERPASS" copy.
			setUserData(userName,userHeadUrl,userID);
			setUserMessage();
			new headImgAsyncTask().execute();
	    }  
	    
	}  
	/**
	 * Writes the three values to "user_info", each through its own editor and commit.
	 */
	private void setUserData(String userName,String userHeadUrl,String userID) {
		SharedPreferences userInfo = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		userInfo.edit().clear();
		userInfo.edit().putString("userName", userName).commit();
		userInfo.edit().putString("userHeadUrl", userHeadUrl).commit();
		userInfo.edit().putString("userID", userID).commit();
	}
	/**
	 * Loads "user_info" into the fields, with an empty string for any missing key.
	 */
	private void getUserData() {

		SharedPreferences userInfo = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		
		userName = userInfo.getString("userName", "");
		userHeadUrl = userInfo.getString("userHeadUrl", "");
		userID = userInfo.getString("userID", "");
	}
	
	/**
	 * Works like getUserData but reads the "USERPASS" file, whose keys are "UseName", "UrlString"
	 * and "UserID".
	 */
	public void getUserMessage() {
		SharedPreferences sp = getSharedPreferences("USERPASS",
				Context.MODE_PRIVATE);
		userName = sp.getString("UseName", "");
		userHeadUrl = sp.getString("UrlString", "");
		userID = sp.getString("UserID", "");
	}

	/**
	 * Android calls onActivityResult before onResume, so after a login both methods start a
	 * download of the same avatar.
	 */
	@Override
	protected void onResume() {
		getUserData();
		if (!userID.equals("")) {
			POQDConstant.LoginUserID = userID;
			new headImgAsyncTask().execute();
		}
		super.onResume();
	}
/**
*	保存本地数据
*/
	public void setUserMessage() {
		// 创建sharedpreferences器
		SharedPreferences.Editor spf = getSharedPreferences("USERPASS", MODE_PRIVATE)
				.edit();
		spf.putString("UrlString", userHeadUrl);
		spf.putString("UseName", userName);
		spf.putString("UserID", userID);
		spf.commit();
	}
	/**
	 * 头像下载
	 */
	@SuppressLint("ResourceAsColor")
	class headImgAsyncTask extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = POQDActivityMethod.returnBitMap(userHeadUrl);
			// The login flag becomes "true" on every run, whether or not the download returned a
			// bitmap.
			POQDConstant.LoginBoolean = "true";
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				activity_user_layout_login_bg_ImageVIew
						.setImageBitmap(POQDImageUtil.toRoundCorner(result,100));
			} else {
				// A null result only sets default_png as the background, so an image bitmap set by
				// an earlier run stays on top of it.
				activity_user_layout_login_bg_ImageVIew
						.setBackgroundResource(R.drawable.default_png);
			}
		}
	}
}
