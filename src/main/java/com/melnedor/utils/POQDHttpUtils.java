/*
 * Runs the app's network calls through one shared asynchronous FinalHttp client and routes each
 * response to one of three places: a list-loading AsyncTask chosen by a caller-supplied label, a
 * Toast, or static fields on POQDConstant. The instance methods toggle the loading panel and
 * optional retry button given to the constructor, while the static methods work only with the
 * Context and widgets passed to each call. Channel loading merges the server's channel list with
 * the one saved in preferences, writes the result back through POQDPreferencesMethod, and fills
 * POQDConstant's title array and name-to-id map. A blocking Apache HttpClient GET, a connectivity
 * check, and an APK download that verifies the signature before opening the installer complete the
 * set.
 */
package com.melnedor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melnedor.constant.POQDConstant;
import com.melnedor.models.POQDClassifiedNewsModel;
import com.melnedor.models.POQDNewsInterfaceModel;
import com.melnedor.models.POQDWelcomeInterfaceModel;
import com.melnedor.models.WelcomeAdRoot;
import com.melnedor.tasks.NowPOQDWelcomeImgAsyncTask;
import com.melnedor.tasks.POQDAddSubscribeAsyncTask;
import com.melnedor.tasks.POQDApplicationAsyncTask;
import com.melnedor.tasks.POQDEventsAsyncTask;
import com.melnedor.tasks.POQDLiveAsyncTask;
import com.melnedor.tasks.POQDMyCollectAsyncTask;
import com.melnedor.tasks.POQDMyInformaitonAsyncTask;
import com.melnedor.tasks.POQDMySubscribeAsyTask;
import com.melnedor.tasks.POQDNewsLocalListAsyncTask;
import com.melnedor.tasks.POQDRecommendSubscribeAsyTask;
import com.melnedor.tasks.POQDSpecialTopicsAsyncTask;
import com.melnedor.tasks.POQDWeatherAsyncTask;
import com.qdxwModel.afinal.http.FinalHttp;
import com.qdxwModel.afinal.http.core.AjaxCallBack;
import com.qdxwModel.afinal.http.core.AjaxParams;
import com.qdxwView.listView.WalkCloudsRefreshListView;
import com.obvotia.activity.POQDTabHostActivity;
import com.obvotia.activity.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求工具类
 */
public class POQDHttpUtils 
{
	/**
	 * Every method and every instance shares this one static client, except the two upload
	 * methods, which each build their own.
	 */
	private static FinalHttp finalHttp = new FinalHttp();
    /**
     * Log tag for the channel-merging code; the other log calls use a separate literal tag.
     */
    protected static final String TAG = "wan_sp";
    /*加载框*/
	RelativeLayout fragment_local_layout_default_process;
	/*重连*/
	private Button fragment_local_layout_default_Button;
		
	//构造方法进行传值
	public POQDHttpUtils(RelativeLayout fragment_local_layout_default_process,Button fragment_local_layout_default_Button) 
	{
		// The list-loading instance methods call setVisibility on the loading panel with no null
		// check, so they need the panel. The retry button is optional, and every use of it is
		// null-checked.
		this.fragment_local_layout_default_process = fragment_local_layout_default_process;
		this.fragment_local_layout_default_Button = fragment_local_layout_default_Button;
    }
	/**
	 * With no retry button, the callbacks skip every button update because of their null checks.
	 */
	public POQDHttpUtils(RelativeLayout fragment_local_layout_default_process) 
	{
		this.fragment_local_layout_default_process = fragment_local_layout_default_process;
    }
	/**
	 * Fits the paged, grid and weather calls, whose callbacks never touch the panel or retry
	 * button fields.
	 */
	public POQDHttpUtils() 
	{
    }
	  
	/**
	* @Title: asynGet
	* @Description: 异步的get方式加载列表数据
	*/
	public void asynGet(final Context context,String Url,final WalkCloudsRefreshListView ListView,final String str) 
	{
	    // At start the list is swapped for the loading panel. On success the raw body goes to a
	    // task chosen by str, and the panel is handed to that task rather than hidden here. On
	    // failure the list comes back and the retry button appears.
	    finalHttp.get(Url, new AjaxCallBack<String>() 
	    {
			@Override
			public void onStart() 
			{
				fragment_local_layout_default_process.setVisibility(View.VISIBLE);
				ListView.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(String t) 
			{
				/*检查返回的t能否转换为json*/
				try 
				{
					 // The parsed object is discarded. The parse only tests whether the body is a
					 // JSON object, hiding the retry button if it is and showing it if not (an
					 // empty body or an HTML page, for example). Either way the body still goes on
					 // to the task dispatch below.
					 new JSONObject(t);
					 if (fragment_local_layout_default_Button!=null) 
					 {
						 fragment_local_layout_default_Button.setVisibility(View.GONE);
					 }
				} 
				catch (Exception e) 
				{ 
					if (fragment_local_layout_default_Button!=null) 
					{
						fragment_local_layout_default_Button.setVisibility(View.VISIBLE);
					}
				}
				
				try 
				{
					// The first label that matches wins, and any other label falls through to the
					// news list task. A null str throws inside this try and the empty catch
					// swallows it, so no task is started.
					if (str.equals("评论列表")) 
					{
						new POQDEventsAsyncTask(context, ListView, t, str, fragment_local_layout_default_process).execute();
					}
					else if (str.equals(POQDConstant.POQDMyListMessageItem[1])) 
					{
						new POQDMyCollectAsyncTask(context, ListView, t, str, fragment_local_layout_default_process).execute();
					}
					else if (str.equals(POQDConstant.POQDLiveName)) 
					{
						new POQDLiveAsyncTask(context, ListView, t, str, fragment_local_layout_default_process).execute();
					}
					else if (str.equals(POQDConstant.SubscribeListMessage[1])) 
					{
						new POQDRecommendSubscribeAsyTask(context, ListView, t, str, fragment_local_layout_default_process).execute();
					}
					else if (str.equals(POQDConstant.POQDAddSubscribe)) 
					{
						new POQDAddSubscribeAsyncTask(context, ListView, t, str, fragment_local_layout_default_process).execute();
					}
					else if (str.equals(POQDConstant.POQDMyListMessageItem[0])) 
					{
						new POQDMyInformaitonAsyncTask(context, ListView, t, str, fragment_local_layout_default_process).execute();
					}
					else if (str.equals("专题")) 
					{
						new POQDSpecialTopicsAsyncTask(context, ListView, t, str, fragment_local_layout_default_process).execute();
					}
					else 
					{
						// Any label not listed above, such as a channel title, loads the news list
						// and passes str on as its label.
						new POQDNewsLocalListAsyncTask(context, ListView, t, str, fragment_local_layout_default_process).execute();
					}
				} 
				catch (Exception e) 
				{
					
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) 
			{
				// The panel is hidden and the list shown again so earlier content stays visible,
				// with the retry button shown when one was given.
				fragment_local_layout_default_process.setVisibility(View.GONE);
				ListView.setVisibility(View.VISIBLE);
				/*连接服务器重连*/
				if (fragment_local_layout_default_Button != null) 
				{
					fragment_local_layout_default_Button.setVisibility(View.VISIBLE);
				}
			}
			
		});
	}
	
	/**
	 * Sends a POST with no body parameters and handles the panel and retry button the same way as
	 * the list GET. Only the SubscribeListMessage[0] label starts a task; for any other label no
	 * task runs and this callback does not restore the views.
	 */
	public void asynPost(final Context context,String Url,final WalkCloudsRefreshListView ListView,final String str)
	{
	    finalHttp.post(Url, new AjaxCallBack<String>() 
	    {
			@Override
			public void onStart() 
			{
				fragment_local_layout_default_process.setVisibility(View.VISIBLE);
				ListView.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(String t) 
			{
				/*检查返回的t能否转换为json*/
				try 
				{
					 new JSONObject(t);
					 if (fragment_local_layout_default_Button!=null) 
					 {
						 fragment_local_layout_default_Button.setVisibility(View.GONE);
					 }
				} 
				catch (Exception e) 
				{ 
					if (fragment_local_layout_default_Button!=null) 
					{
						fragment_local_layout_default_Button.setVisibility(View.VISIBLE);
					}
				}
				
				if (str.equals(POQDConstant.SubscribeListMessage[0])) 
				{
					new POQDMySubscribeAsyTask(context, ListView, t, str, fragment_local_layout_default_process).execute();
				}
				
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) 
			{
				if (fragment_local_layout_default_Button!=null) 
				{
					fragment_local_layout_default_Button.setVisibility(View.VISIBLE);
				}
				fragment_local_layout_default_process.setVisibility(View.GONE);
				ListView.setVisibility(View.VISIBLE);
			}
			
		});
	}
	
	
	/**
	* @MethodName: asynGet
	* @Description: 提交反馈的接口
	 */
	public static void asynGet(final Context context, String Url) 
	{
		// Posts feedback whose data travels in the URL. It counts as successful only when the JSON
		// field data equals "success". Any other value gives the failure toast, and an unparsable
		// body gives the error toast.
		finalHttp.post(Url, new AjaxCallBack<String>()
		{

			@Override
			public void onSuccess(String t) 
			{
				try 
				{
					//取得准确返回值
					JSONObject mObject = new JSONObject(t);
					// optString returns "" for a missing key, so a reply without data takes the
					// failure branch.
					String bodyStr = mObject.optString("data");
					if ("success".equals(bodyStr)) 
					{
						Toast.makeText(context.getApplicationContext(), "反馈提交成功！", Toast.LENGTH_SHORT).show();
					}
					else 
					{
						Toast.makeText(context.getApplicationContext(), "反馈提交失败！", Toast.LENGTH_SHORT).show();
					}
				} 
				catch (JSONException e) 
				{
					Toast.makeText(context.getApplicationContext(), "反馈提交发生错误！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) 
			{
				Toast.makeText(context.getApplicationContext(), "网络异常，请检查网络是否通畅！", Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	
	/**     
	 * @param context
	 * @param context2
	 * @param Url     
	 *     
	 
	* @MethodName: asynGet     
	* @Description: 发表评论时候的调用接口
	*/
	public static void asynGet(final Context context, final Context context2, String Url) 
	{
		// Submits a comment; success means the JSON field error equals "0". context is cast to
		// Activity only in the success branch, so a non-Activity context fails there with a
		// ClassCastException.
		finalHttp.post(Url, new AjaxCallBack<String>()
		{

			@Override
			public void onSuccess(String t) 
			{
				try 
				{
					//取得准确返回值
					JSONObject mObject = new JSONObject(t);
					String bodyStr = mObject.optString("error");
					if ("0".equals(bodyStr)) 
					{
						Toast.makeText(context.getApplicationContext(), "评论成功，等待审核！", Toast.LENGTH_SHORT).show();
						//强制隐藏软键盘
						View view = ((Activity) context).getWindow().peekDecorView();
						if (view != null) 
						{
							InputMethodManager inputmanger = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
							 inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
					}
					else 
					{
						Toast.makeText(context.getApplicationContext(), "评论失败！", Toast.LENGTH_SHORT).show();
					}
				} 
				catch (JSONException e) 
				{
					Toast.makeText(context.getApplicationContext(), "提交评论发生错误！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) 
			{
				Toast.makeText(context.getApplicationContext(), "网络异常，请检查网络是否通畅！", Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	
	/**     
	 * @param context
	 * @param Url     
	 *     
	 
	* @MethodName: asynGet     
	* @Description: 签到接口
	*/
	public static void asynGet(final Context context,String Url,final String msg) 
	{
			// Sign-in shows whatever text the server put in data. A reply without that field shows
			// an empty toast, and an unparsable body shows the error toast.
			finalHttp.post(Url, new AjaxCallBack<String>()
			{

				@Override
				public void onSuccess(String t) 
				{
					try 
					{
						//取得准确返回值
						JSONObject jo = new JSONObject(t);
						Toast.makeText(context.getApplicationContext(), jo.optString("data"), Toast.LENGTH_SHORT).show();
					} 
					catch (JSONException e) 
					{
						Toast.makeText(context.getApplicationContext(), "签到发生错误！", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) 
				{
					Toast.makeText(context.getApplicationContext(), "网络异常，请检查网络是否通畅！", Toast.LENGTH_SHORT).show();
				}
				
			});
	}
	
	/**     
	* @MethodName: asynGet     
	* @Description: 收藏或取消收藏当前新闻
	*/
	public static void asynGet(final Context context, final ImageView image, String msg) 
	{
		// The URL is built from the static LoginUserID and LoginNewsID at call time, so both must
		// be set before calling. The server reply, not the current icon, decides the new collected
		// state.
		String collectUrl = POQDConstant.myCollectOnePartUrlString + POQDConstant.LoginUserID + POQDConstant.myCollectTwoPartUrlString + POQDConstant.LoginNewsID;
		/* 收藏接口 */
	    finalHttp.post(collectUrl, new AjaxCallBack<String>() 
	    {
			@Override
			public void onSuccess(String t) 
			{
				try 
				{
					//取得准确返回值
					JSONObject jo = new JSONObject(t);
					// "0" means the news is now uncollected and "1" means it is collected; any
					// other value changes nothing and shows no toast. LoginNewsID is read again
					// when the reply arrives, so if it changed in the meantime the map entry goes
					// under the new ID, not the requested one.
					if (jo.optString("data").equals("0")) 
					{
						Toast.makeText(context.getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
						image.setBackgroundResource(R.drawable.uncollect);
						//根据新闻ID 存放 1 或者 0  
						POQDConstant.MyCollectMap.put(String.valueOf(POQDConstant.LoginNewsID), 0);
					}
					if (jo.optString("data").equals("1")) 
					{
						Toast.makeText(context.getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
						image.setBackgroundResource(R.drawable.collected);
						//根据新闻ID 存放 1 或者 0  
						POQDConstant.MyCollectMap.put(String.valueOf(POQDConstant.LoginNewsID), 1);
					}
				} 
				catch (JSONException e) 
				{
					Toast.makeText(context.getApplicationContext(), "收藏失败！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) 
			{
				Toast.makeText(context.getApplicationContext(), "网络异常，请检查网络是否通畅！", Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	
	/**     
	 * @param context
	 * @param GuideUid
	 * @param msg
	 *     
	
	* @Title: asynAddNum     
	* @Description: 保存推荐人时候的调用接口
	*/
	public static void asynAddNum(final Context context, String GuideUid, String msg) 
	{
		// The recommender ID and the static DEVICE_ID go into the URL. Only the exact value "suc"
		// counts as success; otherwise the server's data text is shown as the message. A parse
		// error is only logged, with no toast.
		String addNumUrl = POQDConstant.POQDRecommendedSaveOnePartUrlString+ GuideUid+POQDConstant.POQDRecommendedSaveTwoPartUrlString+POQDConstant.DEVICE_ID;
		/*推荐人增加会员积分*/
	    finalHttp.post(addNumUrl, new AjaxCallBack<String>() 
	    {
			@Override
			public void onSuccess(String t) 
			{
				try 
				{
					//取得准确返回值
					JSONObject jo = new JSONObject(t);
					String flag = jo.optString("data");
					
					// Reads the same field already held in flag.
					if (jo.optString("data").equals("suc")) 
					{
						Toast.makeText(context.getApplicationContext(), "推广成功！" , Toast.LENGTH_SHORT).show();
					} 
					else 
					{
						Toast.makeText(context.getApplicationContext(), flag , Toast.LENGTH_SHORT).show();
					}
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}

			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) 
			{
				Toast.makeText(context.getApplicationContext(), "网络异常，请检查网络是否通畅！", Toast.LENGTH_SHORT).show();
			}
			
		});
	}

	/**     
	 * 
	 * @MethodName: HttpUpLoad     
	* @Description: 提交爆料信息以及图片
	*/
	public static void HttpUpLoad(final Context context, EditText contentEditText, EditText contentTel, 
														ImageView image,EditText activity_baoliao_contact_name) 
	{   
		//创建要向服务器发送的值
		AjaxParams params = new AjaxParams();
		// Each text field has spaces replaced with the literal "%20" and CR/LF removed before
		// being added as a form field, so "a b\nc" is sent as "a%20bc".
		params.put("action","add");
		params.put("name",activity_baoliao_contact_name.getText().toString().replaceAll(" ", "%20").replaceAll("\n", "").replaceAll("\r", ""));
		params.put("des",contentEditText.getText().toString().replaceAll(" ", "%20").replaceAll("\n", "").replaceAll("\r",""));
		params.put("tel",contentTel.getText().toString().replaceAll(" ", "%20").replaceAll("\n", "").replaceAll("\r", ""));
		//图片可见时上传图片文件
		if (image.getVisibility()==View.VISIBLE) 
		{
			// The photo is attached only while the preview ImageView is visible, using the path in
			// the static IMG_URl. new File never throws, so the FileNotFoundException caught below
			// comes from put.
			try 
			{
				params.put("fn", new File(POQDConstant.IMG_URl));
				Log.i("wan", "POQDConstant.IMG_URl is"+POQDConstant.IMG_URl);
			} 
			catch (FileNotFoundException e) 
			{
				
				e.printStackTrace();
				Toast.makeText(context.getApplicationContext(), "很抱歉，爆料失败!原因：图片不存在" , Toast.LENGTH_SHORT).show();
				// Returning here means no request is sent when the image file is missing.
				return;
			}
		}
						    
		// Each upload gets its own client instead of the shared static one.
		FinalHttp fh = new FinalHttp();
		fh.post(POQDConstant.QDMBidUploadUrl, params, new AjaxCallBack<String>() 
		{
			@Override
			public void onLoading(long count, long current) 
			{
				
			}

			// Either of the two accepted result strings counts as success and closes the screen,
			// so context must be an Activity. Any other result is appended to the failure message.
			@Override
			public void onSuccess(String t) 
			{
				//取得准确返回值
				String str = POQDAnalyticalJson.getUploadResultsData(t);
				//当状态码是success的时候返回给用户成功的Toast  否则返回给用户失败的Toast
				if (!str.equals("success") && !str.equals("重新上传成功")) 
				{
					Toast.makeText(context.getApplicationContext(), "很抱歉，爆料失败!原因：" + str ,Toast.LENGTH_SHORT).show();
				} 
				else 
				{
					Toast.makeText(context.getApplicationContext(), "感谢爆料！" , Toast.LENGTH_SHORT).show();
					((Activity) context).finish();
				}
			}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) 
		{
			// A network failure leaves the screen open so the user can resend.
			Log.i("wan", "erro is"+strMsg);
			Toast.makeText(context.getApplicationContext(), "很抱歉，爆料失败, 请稍后再试！" , Toast.LENGTH_SHORT).show();
		}

	})  ;
  }
	
	/**     
	* @MethodName: HttpUpLoad     
	* @Description: 提交爆料信息以及最多四张图片，空路径的图片不上传
	*/
	public static void HttpUpLoad(final Context context, EditText contentEditText, EditText contentTel, 
			String pic1str,String pic2str,String pic3str,String pic4str,EditText activity_baoliao_contact_name) 
	{
	    		    	
		//创建要向服务器发送的值
		AjaxParams params = new AjaxParams();
		// Same text fields as the single-image upload. Each of the four paths is attached only
		// when it is not empty, and a null path throws NullPointerException here.
		params.put("action","add");
		params.put("name",activity_baoliao_contact_name.getText().toString().replaceAll(" ", "%20").replaceAll("\n", "").replaceAll("\r", ""));
		params.put("des",contentEditText.getText().toString().replaceAll(" ", "%20").replaceAll("\n", "").replaceAll("\r",""));
		params.put("tel",contentTel.getText().toString().replaceAll(" ", "%20").replaceAll("\n", "").replaceAll("\r", ""));
		Log.i("wan", "HttpUpLoad 中 pic1str" + pic1str + "pic2str" + pic2str + "pic3str" + pic3str + "pic4str" + pic4str);
		try 
		{
			// The slots are independent and are not renumbered: pic1 "" and pic2 "/x.jpg" sends
			// only img2. One missing file abandons the whole submission, even if earlier files
			// were already added.
			if (!pic1str.equals("")) 
			{
				params.put("img1", new File(pic1str));
			}
			if (!pic2str.equals("")) 
			{
				params.put("img2", new File(pic2str));
			}
			if (!pic3str.equals("")) 
			{
				params.put("img3", new File(pic3str));
			}
			if (!pic4str.equals("")) 
			{
				params.put("img4", new File(pic4str));
			}
		} 
		catch (FileNotFoundException e) 
		{
			
			e.printStackTrace();
			Toast.makeText(context.getApplicationContext(), "很抱歉，爆料失败!原因：图片不存在" , Toast.LENGTH_SHORT).show();
			return;
		}
						    
		FinalHttp fh = new FinalHttp();
		// Logs the assembled parameters before sending.
		Log.i("wan", "爆料提交的参数---"+ params.toString());
		fh.post(POQDConstant.QDMBidUploadUrl, params, new AjaxCallBack<String>() 
		{
			@Override
			public void onLoading(long count, long current) 
			{
				
			}

			@Override
			public void onSuccess(String t) 
			{
				// The same success rule as the single-image upload follows, including closing the
				// Activity.
				Log.i("wan", "上传返回成不成功的结果--"+t);
				//取得准确返回值
				String str = POQDAnalyticalJson.getUploadResultsData(t);
				//当状态码是success的时候返回给用户成功的Toast  否则返回给用户失败的Toast
				if (!str.equals("success") && !str.equals("重新上传成功")) 
				{
					Toast.makeText(context.getApplicationContext(), "很抱歉，爆料失败!原因：" + str ,Toast.LENGTH_SHORT).show();
				} 
				else 
				{
					Toast.makeText(context.getApplicationContext(), "感谢爆料！" , Toast.LENGTH_SHORT).show();
					((Activity) context).finish();
				}
			}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) 
		{
			Log.i("wan", "erro is"+strMsg);
			Toast.makeText(context.getApplicationContext(), "很抱歉，爆料失败, 请稍后再试！" , Toast.LENGTH_SHORT).show();
		}

	})  ;
}

	/**
	 * 查询设备ID，结果存入POQDConstant.DEVICE_HAVE
	 */
	public static void asynGet(String string) 
	{
		// The device ID is appended to the query URL and the reply's data text is stored in the
		// static DEVICE_HAVE. That happens only after the response arrives; a network failure or
		// bad JSON leaves the old value, and a missing field stores "".
		finalHttp.get(POQDConstant.POQDDEVICE_IDJudgeUrl+string, new AjaxCallBack<String>() 
		{

		@Override
		public void onSuccess(String t) 
		{ 
			try 
			{
				JSONObject mObject = new JSONObject(t);
				POQDConstant.DEVICE_HAVE =  mObject.optString("data");
				
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			} 
		}
		
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) 
		{
		}
		
		});
		
	}
	/** 
	 * 异步获取网络访问栏目数据
	 * @MethodName: asynGet 
	* @param context
	 */
	public static void asynGet(final Context context) 
	{
		// Fetches the channel list from a fixed URL. userOldChannels belongs to this callback
		// object, so each call holds its own copy.
		String channelListUrl = "http://news.example/api/cart.ashx?action=list&category=1-24-";
		finalHttp.get(channelListUrl, new AjaxCallBack<String>() 
		{
			//相对应数据的实体类和实体类集合
			private POQDNewsInterfaceModel userOldChannels;
			private ArrayList<String> oldChannels;

			@Override
			public void onSuccess(String t) 
			{
				//解析json串，存入实体类中
				POQDNewsInterfaceModel newsInterfaceModel = null;
				try 
				{
					// Gson errors are swallowed and leave the model null, as does an empty body,
					// and a null model takes the fallback branch.
					newsInterfaceModel = POQDConstant.gson.fromJson(t, POQDNewsInterfaceModel.class);
				} 
				catch (Exception e) 
				{
					
				}
				// A parsed model must carry a data list, because the steps below call size and
				// toString on getData. The full server list is saved before merging.
				if (newsInterfaceModel != null) 
				{
					//将网络获取的栏目存到sp中
					POQDPreferencesMethod.setAllChannels(context, POQDConstant.gson.toJson(newsInterfaceModel));
				
					//栏目数据重组
					//第一步：取得用户以前的栏目
					String str = POQDPreferencesMethod.getUserChannels(context);
					Log.i(TAG, "取得sp的数据是"+str);
					Log.i(TAG, "网络数据是"+newsInterfaceModel.getData().toString());
					//第一次启动应用时或者sp为空则添加默认栏目
					if (str.equals("[]") || str.equals("")) 
					{
						// First run or empty storage: defaults come from the current
						// POQHorizontalScrollViewTitle, with each index as the ID. For example,
						// titles A and B become id "0" cart A and id "1" cart B, wrapped with
						// error "0".
						List<POQDClassifiedNewsModel> firstOpen = new ArrayList<POQDClassifiedNewsModel>();
						for (int j = 0; j < POQDConstant.POQHorizontalScrollViewTitle.length; j++) 
						{
							POQDClassifiedNewsModel newChannelData = new POQDClassifiedNewsModel();
							//将默认数据封装进实体类中
							newChannelData.setId(j+"");
							newChannelData.setCart(POQDConstant.POQHorizontalScrollViewTitle[j]);
							firstOpen.add(newChannelData);
						}

						POQDNewsInterfaceModel firstOpenInterfaceModel = new POQDNewsInterfaceModel();
						firstOpenInterfaceModel.setData(firstOpen);
						//加入错误码
						firstOpenInterfaceModel.setError("0");
						userOldChannels = firstOpenInterfaceModel;
						
						Log.i(TAG, "第一次启动应用,sp中没有频道的信息,存入sp的数据是"+POQDConstant.gson.toJson(userOldChannels));
						// Saving the defaults makes the next launch take the else branch.
						POQDPreferencesMethod.setUserChannels(context, POQDConstant.gson.toJson(userOldChannels));
					} 
					else 
					{
						Log.i(TAG, "不是第一次启动应用,sp中有频道的信息,取得sp的数据是"+str);
						// Stored channels are parsed with the same model shape they were saved in.
						userOldChannels = POQDConstant.gson.fromJson(str, POQDNewsInterfaceModel.class);
					}
					//第二步：新老栏目的对比，取相同的栏目，放在重组的栏目中。
					List<POQDClassifiedNewsModel> newUserChannels = getNewUserChannel(context, userOldChannels.getData(), newsInterfaceModel.getData());
					
					//第三步：将栏目放入数组中
	            	POQDConstant.POQHorizontalScrollViewTitle = new String[newUserChannels.size()];
	            	// The title array is replaced by the merged channels in server order.
	            	// Name-to-id pairs are added to the map, but no old entries are removed here.
	            	for (int j = 0; j < newUserChannels.size(); j++) 
	            	{
	            		POQDConstant.POQHorizontalScrollViewTitle[j] = newUserChannels.get(j).getCart();
	            		//将频道名称和频道ID的一起的放入集合中
	            		POQDConstant.TitleMessageHashMap.put(newUserChannels.get(j).getCart(),newUserChannels.get(j).getId());
	            		Log.i(TAG, "POQDConstant.TitleMessageHashMap的数据是"+POQDConstant.TitleMessageHashMap.toString());
					}
	            	
	            	//取得服务器返回所有的频道名称
	            	for (int j = 0; j < newsInterfaceModel.getData().size(); j++) 
	            	{
	            		// This list is appended to and never cleared here, so each successful call
	            		// adds the full server list again.
	            		POQDConstant.POQDAllChanelLists.add(newsInterfaceModel.getData().get(j).getCart());
	            		
					}
				}  
				else 
				{
					//没取到返回值,使用sp数据
					Log.i(TAG, "请求列表数据出错");
					// Fallback when the body could not be parsed: stored user channels fill the
					// map. With nothing stored, each default title maps to its index as text. The
					// title array is left unchanged in this branch.
					String str = POQDPreferencesMethod.getUserChannels(context);
					if (!str.equals("")) 
					{
						userOldChannels = POQDConstant.gson.fromJson(str, POQDNewsInterfaceModel.class);
						for (int j = 0; j < userOldChannels.getData().size(); j++) 
						{
							POQDConstant.TitleMessageHashMap.put(userOldChannels.getData().get(j).getCart(),userOldChannels.getData().get(j).getId());
						}
						
					} 
					else 
					{
						for (int j = 0; j < POQDConstant.POQHorizontalScrollViewTitle.length; j++) 
						{
            				POQDConstant.TitleMessageHashMap.put(POQDConstant.POQHorizontalScrollViewTitle[j],j+"");
						}
					}
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) 
			{
				// A failed request uses the same fallback as an unparsable body.
				Log.i(TAG, "服务器错误"+errorNo);
				//都没取到返回值，使用已经存好的栏目
				String str = POQDPreferencesMethod.getUserChannels(context);
				if (!str.equals("")) 
				{
					// If the stored string parses to null, this local is null and the next line
					// throws NullPointerException.
					POQDNewsInterfaceModel userOldChannels =POQDConstant.gson.fromJson(str, POQDNewsInterfaceModel.class);
					for (int j = 0; j < userOldChannels.getData().size(); j++) 
					{
						POQDConstant.TitleMessageHashMap.put(userOldChannels.getData().get(j).getCart(),userOldChannels.getData().get(j).getId());
					}
				} 
				else 
				{
					for (int j = 0; j < POQDConstant.POQHorizontalScrollViewTitle.length; j++) 
					{
						POQDConstant.TitleMessageHashMap.put(POQDConstant.POQHorizontalScrollViewTitle[j],j+"");
					}
				}
			}
			
		});
	}
	/**     
	 * @param context
	 * @param editText     
	 *     
	 
	* @MethodName: asynGet     
	* @Description: 获取验证码
	*/
	public static void asynGet(final Context context,EditText editText) 
	{
		// The phone text is appended to the URL with spaces as "%20" and CR/LF removed. Both
		// callbacks are empty, so the caller gets no result or error signal.
		String verificationCodeUrl = POQDConstant.POQDVerificationCodeUrlString+
		editText.getText().toString().replaceAll(" ", "%20").replaceAll("\n", "").replaceAll("\r", "");
		finalHttp.get(verificationCodeUrl, new AjaxCallBack<String>() 
		{

		@Override
		public void onSuccess(String t) 
		{
		}
				
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) 
		{

		}
		});
	}
	
	/**     
	 * @param context
	 * @param editTextPhoneNum
	 * @param verification     
	 *     
	 
	* @MethodName: asynGet     
	* @Description: 请求保存推荐人数据接口
	*/
	public static void asynGet(final Context context,final EditText editTextPhoneNum,EditText verification) 
	{
		
		// The phone number and verification code are cleaned the same way and placed between the
		// two fixed URL parts.
		String PhoneNumUrl = POQDConstant.POQDMyRecommendedSaveOnePartUrlString+
		editTextPhoneNum.getText().toString().replaceAll(" ", "%20").replaceAll("\n", "").replaceAll("\r","")+
		POQDConstant.POQDMyRecommendedSaveTwoPartUrlString+
		verification.getText().toString().replaceAll(" ", "%20").replaceAll("\n", "").replaceAll("\r","");

		finalHttp.get(PhoneNumUrl, new AjaxCallBack<String>() 
		{

			@Override
			public void onSuccess(String t) 
			{
				try 
				{
					JSONObject mObject = new JSONObject(t);
					String data = mObject.optString("data");
					
					// On "suc" the Activity returns result code 1 with the raw, uncleaned phone
					// text and finishes. Any other data text is shown as a toast, and a network
					// failure does nothing.
					if ("suc".equals(data)) 
					{
						Intent intent = new Intent();
						intent.putExtra("userPhoneNum", editTextPhoneNum.getText().toString());
						((Activity)context).setResult(1, intent);
						((Activity)context).finish();
					} 
					else 
					{
						Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
					}
					
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				
			}
					
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) 
			{
				
			}
			
		});
	}
	
	/**     
	 * @param context
	 * @param imageView    
	 *     
	 
	 * @MethodName: asynGet     
	* @Description: 异步网络获取，请求开机广告
	*/
	public static void asynGet(final Context context,final ImageView imageView) 
	{
		
		// Requests the startup ad. A missing ad or any error must still lead to onFailure, which
		// moves on to the main tab screen.
		finalHttp.post(POQDConstant.WelcomeImageUrl, new AjaxCallBack<String>() 
		{

			@Override
			public void onSuccess(String t) 
			{
				//解析开机广告返回值
				Gson gson = new Gson();
				// A JsonSyntaxException is swallowed and leaves root null, which the next check
				// treats as a failure.
				WelcomeAdRoot root = null;
				try {
					root = gson.fromJson(t, WelcomeAdRoot.class);
				} catch (JsonSyntaxException e) {
				}
				// An empty or malformed body, or one without data, counts as a failed request
				if (root == null || root.getData() == null) {
					// Calls this callback's own onFailure with a null Throwable, so failure
					// handling lives in one place.
					onFailure(null, 0, t);
					return;
				}
				Log.i("wan", "开机广告实体类是---" + root.toString());
				
				// An empty or missing link stores the "noAd" value instead of a URL.
				if (TextUtils.isEmpty(root.getData().getLink_url())) 
				{
					POQDConstant.FirstAdUrl = "noAd";
				}
				else 
				{
					POQDConstant.FirstAdUrl =root.getData().getLink_url();
				}

				POQDWelcomeInterfaceModel welcomeInterface = new POQDWelcomeInterfaceModel();
				welcomeInterface.setStartPic(t);
				welcomeInterface.setIsChange("1");
				
				// The task receives the parsed root and the static localMemory.
				new NowPOQDWelcomeImgAsyncTask(context, imageView, root, POQDConstant.localMemory).execute();
				
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) 
			{
				// context must be an Activity here. Leaving for the tab host keeps startup from
				// stalling when the ad cannot load.
				POQDActivityMethod.welcomeDoAcivity((Activity)context, POQDTabHostActivity.class);
			}
			
		});
	}
	
	/**     
	 * @param context
	 * @param url     
	 *     
	 
	* @MethodName: asynGet     
	* @Description: 异步的Get方式加载应用列表
	*/
	public void asynGet(final Context context,String url,final GridView gridView,final RelativeLayout activity_application_layout_default_process) 
	{
		// On success the body, grid and panel go to the app-list task. On failure both the panel
		// and the grid are hidden and a toast is shown.
		finalHttp.get(url, new AjaxCallBack<String>()
		{

			@Override
			public void onSuccess(String t) 
			{
				/*请求应用列表*/
				new POQDApplicationAsyncTask(context, t, gridView, activity_application_layout_default_process).execute();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) 
			{
				activity_application_layout_default_process.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				Toast.makeText(context, "网络请求失败，请检查网络是否通畅！", Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	
	/**     
	 * @param url     
	 *     
	
	* @Title: downloadAPK     
	* @Description: 下载安装包并跳转安装
	*/
	public static void downloadAPK(final Context context,String url) 
	{
		// Always writes to the same file at the root of external storage, so each download targets
		// the same path.
		String filePath = Environment.getExternalStorageDirectory()+"/poqd.apk";
		finalHttp.download(url,filePath,true,new AjaxCallBack<File>() 
		{
			@Override
			public void onStart() 
			{
				Toast.makeText(context, "开始下载......请稍后！", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onLoading(long count, long current) 
			{
	
			}

			@Override
		    public void onSuccess(File t) 
			{
		     // 安装包签名须与当前应用一致
		     if (!hasSameSignature(context, t)) 
		     {
		    	 t.delete();
		    	 Toast.makeText(context, "安装包校验失败，请稍后重试！", Toast.LENGTH_SHORT).show();
		    	 return;
		     }
		       // 跳转到系统Intent 安装页面
		     Intent intent = new Intent();
		     // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
		     // Activity.
		     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		     intent.setAction(Intent.ACTION_VIEW);
		     intent.setDataAndType(Uri.fromFile(t), "application/vnd.android.package-archive");
		     context.startActivity(intent);
		    }
		});
	}
	
	/**
	 * Compares the archive's signature array with the installed package's. Arrays.equals needs the
	 * same count and order, so one matching signature on each side gives true, while an archive
	 * with two signatures against one installed gives false. A null or empty archive signature
	 * array, or NameNotFoundException, gives false.
	 */
	private static boolean hasSameSignature(Context context, File apk) 
	{
		try 
		{
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0 || installed.signatures == null) 
			{
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			return false;
		}
	}
	
	/**     
	 * @param context
	 * @param activity_user_layout_weather_bg
	 * @param activity_user_layout_weather_message_textView
	 * @param activity_user_layout_weather_temperature_textView
	 * @param activity_user_layout_weather_pm25_textView     
	 *     
	 
	* @MethodName: asynGet     
	* @Description: 异步请求天气
	*/
	public static void asynGet(final Context context,String url,
			final ImageView activity_user_layout_weather_bg,
			final TextView activity_user_layout_weather_message_textView,
			final TextView activity_user_layout_weather_temperature_textView,
			final TextView activity_user_layout_weather_pm25_textView,
			final ImageView activity_user_layout_image_bg_ImageVIew) 
	{
		// The body and all five views go to the weather task; a failure leaves the views
		// unchanged.
		finalHttp.get(url, new AjaxCallBack<String>() 
		{

			@Override
			public void onSuccess(String t) 
			{
				new POQDWeatherAsyncTask(context, t, activity_user_layout_weather_bg, 
						activity_user_layout_weather_message_textView, 
						activity_user_layout_weather_temperature_textView, 
						activity_user_layout_weather_pm25_textView, activity_user_layout_image_bg_ImageVIew).execute();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) 
			{

			}
			
		});
	}
	/**     
	 * @param context
	 * @param Url
	 * @param ListView
	 * @param page
	 * @param str     
	*/
	public void asynGet(final Context context,String Url,final WalkCloudsRefreshListView ListView,final int page,final String str) 
	{
	    // Paged counterpart of the list GET: tasks receive the page number instead of the loading
	    // panel. This chain also covers SubscribeListMessage[0], and unmatched labels fall to the
	    // news list with str.
	    finalHttp.get(Url, new AjaxCallBack<String>() 
	    {
			@Override
			public void onSuccess(String t) 
			{
				if (str.equals("评论列表")) 
				{
					new POQDEventsAsyncTask(context, t, ListView,page).execute();
				}
				else if (str.equals(POQDConstant.POQDMyListMessageItem[1])) 
				{
					new POQDMyCollectAsyncTask(context, t, ListView,page).execute();
				}
				else if (str.equals(POQDConstant.POQDLiveName)) 
				{
					new POQDLiveAsyncTask(context, t, ListView,page).execute();
				}
				else if (str.equals(POQDConstant.SubscribeListMessage[0])) 
				{
					new POQDMySubscribeAsyTask(context, t, ListView,page).execute();
				}
				else if (str.equals(POQDConstant.SubscribeListMessage[1])) 
				{
					new POQDRecommendSubscribeAsyTask(context, t, ListView,page).execute();
				}
				else if (str.equals(POQDConstant.POQDMyListMessageItem[0])) 
				{
					new POQDMyInformaitonAsyncTask(context, t, ListView,page).execute();
				}
				else if (str.equals(POQDConstant.POQDAddSubscribe)) 
				{
					new POQDAddSubscribeAsyncTask(context, t, ListView, page).execute();
				}
				else if (str.equals("专题")) 
				{
					new POQDSpecialTopicsAsyncTask(context, t, ListView,page).execute();
				}
				else 
				{
					/*将下载获取的数据进行解析以ArrayList存放解析获取的实体类*/
					new POQDNewsLocalListAsyncTask(context, t, ListView,page,str).execute();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) 
			{
				// onRefreshComplete is called only on this failure path; on success the list is
				// handed to the task.
				Toast.makeText(context, "网络请求失败，请检查网络是否通畅！", Toast.LENGTH_SHORT).show();
				ListView.onRefreshComplete();
			}
			
		});
	}
	/**     
	 * @param context
	 * @param Url
	 * @param ListView
	 * @param page
	 * @param str     
	*/
	
	public void asynPost(final Context context,String Url,final WalkCloudsRefreshListView ListView,final int page,final String str)
	{
		
	    // Sends a GET despite the method's name. Only the SubscribeListMessage[0] label starts a
	    // task; other labels ignore the response.
	    finalHttp.get(Url, new AjaxCallBack<String>() 
	    {
			@Override
			public void onSuccess(String t) 
			{
				if (str.equals(POQDConstant.SubscribeListMessage[0])) 
				{
					new POQDMySubscribeAsyTask(context, t, ListView,page).execute();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) 
			{
				ListView.onRefreshComplete();
			}
			
		});
	}
	
	/**
	 * Blocks the calling thread, so Android's main thread must not call it. Exceptions thrown out
	 * of the call are caught and give "".
	 */
	public static String getJsonData(String urls)
	{
		String sb = "";
		try 
		{
			// Empty cookie and parameter strings mean a plain GET of the URL.
			sb = getResponseFromGetUrl(urls, "", "");
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return sb;
	}
	
	/**     
	 * @param urls 网络请求地址
	 * @param logininfo 模拟登陆用的Cookie
	 * @param params 要传递的参数(用,分隔)
	 * @return     
	 * @throws Exception     
	 *     
	 
	* @MethodName: getResponseFromGetUrl     
	* @Description: get 模式返回string
	*/
	public static String getResponseFromGetUrl(String urls, String logininfo, String params)  throws Exception 
	{
		
		// A substring test: any URL containing "http" is used as given, and anything else, such as
		// "/api/x", gets the fixed host prepended.
		if (!urls.contains("http")) 
		{
			urls = "http://t.portal.example" + urls;
		}
		
		//构建参数
		if (params != null && !"".equals(params)) 
		{
			// Comma-separated pairs become a query string, so "a=1,b=2" gives "?a=1&b=2". A value
			// that contains a comma is split into two parts.
			urls += "?";
			String[] paramarray = params.split(",");
			for (int i = 0; paramarray != null && i < paramarray.length; i++) 
			{
				if (i == 0) 
				{
					urls += paramarray[i];
				}
				else 
				{
					urls += "&" + paramarray[i];
				}
			}
		}

		// The Cookie header is added even when logininfo is empty.
		HttpGet httpRequest = new HttpGet(urls);
		
		//设置模拟登陆
		httpRequest.addHeader("Cookie", logininfo);

		//设置连接超时时间
		HttpParams httpParameters = new BasicHttpParams();
		// 30-second connect and read timeouts.
		int timeoutConnection = 30000;
		
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 30000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		StringBuffer sb = new StringBuffer();
		try 
		{
			HttpResponse httpResponse = httpclient.execute(httpRequest);// 获得响应对象
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// A status other than 200 returns "", since nothing is appended.
			if (statusCode == HttpStatus.SC_OK) 
			{
				InputStreamReader is = new InputStreamReader(httpResponse.getEntity().getContent());
				BufferedReader in = new BufferedReader(is);
				while (true) 
				{
					String inputLine = in.readLine();
					if (inputLine == null)
						break;
					// readLine drops line breaks, so the lines are joined with nothing between
					// them.
					sb.append(inputLine);
				}
				in.close();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			// Any error returns "net_error" followed by the exception text rather than throwing,
			// so callers can check for that prefix.
			return "net_error" + e;
		} 
		finally 
		{
			// The client is created for each call, so shutting down its connection manager in
			// finally releases its connections on every path.
			httpclient.getConnectionManager().shutdown();
		}
		return sb.toString();
	}
	/**
	 * 
	 * @Title: checkNetwork   
	 * @Description: 判断有没有网络
	 * @param context
	 * @return 有可用连接时返回true
	 */
	public static boolean checkNetwork(Context context)
	{
		// True only when there is an active network and it reports being connected.
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = conn.getActiveNetworkInfo();
		if (net != null && net.isConnected())
		return true;
		return false;
	}
	
	
	/**     
	 * 
	 * @Title: getNewUserChannel     
	 * @Description: 取新栏目中在老栏目里也有的栏目，存进sp并返回
	*/
	public static List<POQDClassifiedNewsModel> getNewUserChannel(Context context,List<POQDClassifiedNewsModel> oldChannels,List<POQDClassifiedNewsModel> newChannels )
	{
		// Keeps new channels that also appear in the old list, in the new list's order: old [A,B]
		// and new [B,C,A] give [B,A]. The result is also saved as the user's channels, wrapped
		// with error "0".
		ArrayList<POQDClassifiedNewsModel> newUserChannels = new ArrayList<POQDClassifiedNewsModel>();
		for (POQDClassifiedNewsModel newChannelItem : newChannels) 
		{
			// contains relies on POQDClassifiedNewsModel's equals, so what counts as the same
			// channel is decided there.
			if (oldChannels.contains(newChannelItem)) 
			{
				newUserChannels.add(newChannelItem);
			}
		}
		Log.i(TAG, "newUserChannels是"+newUserChannels.toString());
		
		//将重新转换的栏目数据储存进sp
		String newUserChannelsStr;
    	POQDNewsInterfaceModel newUserChannelsRoot = new POQDNewsInterfaceModel();
    	//将转换的数据写入实体类，做json串
    	newUserChannelsRoot.setError("0");
		newUserChannelsRoot.setData(newUserChannels);
		//gson把list变成json字符串
		newUserChannelsStr = POQDConstant.gson.toJson(newUserChannelsRoot);
		Log.i(TAG, "新转换的用户栏目json串是"+newUserChannelsStr);
		//存进sp
		POQDPreferencesMethod.setUserChannels(context, newUserChannelsStr);
		
		return newUserChannels;
	}
	/**     
	 * 
	 * @Title: setAllChannels     
	 * @Description: 将全部栏目存进sp
	*/
    public static void setAllChannels(Context context,String str)
    {
    	// Passes the string straight to preferences with no parsing.
    	POQDPreferencesMethod.setAllChannels(context, str);
    }
	/**     
	 * 
	 * @Title: getNewOtherChannel     
	 * @Description: 取老栏目中不在新栏目里的栏目，存进sp并返回
	*/
	public static List<POQDClassifiedNewsModel> getNewOtherChannel(Context context,List<POQDClassifiedNewsModel> oldChannels,List<POQDClassifiedNewsModel> newChannels )
	{
		// Keeps old channels missing from the new list, in old order: old [A,B,D] and new [B,C]
		// give [A,D]. The result is saved as the other channels.
		ArrayList<POQDClassifiedNewsModel> otherChannels = new ArrayList<POQDClassifiedNewsModel>();
		for (POQDClassifiedNewsModel oldChannelItem : oldChannels) 
		{
			if ( !newChannels .contains(oldChannelItem)) 
			{
				otherChannels.add(oldChannelItem);
			}
		}
		
		Log.i(TAG, "otherChannels是"+otherChannels.toString());
		//将重新转换的栏目数据储存进sp
		String newOtherChannelsStr;
		POQDNewsInterfaceModel newOtherChannelsRoot = new POQDNewsInterfaceModel();
		newOtherChannelsRoot.setError("0");
		newOtherChannelsRoot.setData(otherChannels);
		//gson把list变成json字符串
		newOtherChannelsStr = POQDConstant.gson.toJson(newOtherChannelsRoot);
		Log.i(TAG, "新转换的其他栏目json串是"+newOtherChannelsStr);
		//存进sp
		POQDPreferencesMethod.setOtherChannels(context, newOtherChannelsStr);
		return otherChannels;
	}
}
