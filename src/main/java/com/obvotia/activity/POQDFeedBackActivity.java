/*
 * Lets the user send feedback and reports the server's answer with a toast. onCreate sets up the
 * title bar and the submit button. The button's click handler builds a URL from the two text
 * fields and passes it to the static asynGet method. Its callback closes the screen only when the
 * JSON reply's data field reads success. The hardware back key also closes the screen directly.
 */
package com.obvotia.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.utils.ActivityManager;
import com.qdxwModel.afinal.annotation.view.ViewInject;
import com.qdxwModel.afinal.http.FinalHttp;
import com.qdxwModel.afinal.http.core.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class POQDFeedBackActivity extends POQDBaseActivity {
	
	@ViewInject(id=R.id.activity_feedback_layout_context)EditText activity_feedback_layout_context;  //反馈内容信息
	@ViewInject(id=R.id.activity_feedback_layout_information)EditText activity_feedback_layout_information;  //反馈信息
	/**
	 * Clicking this button is the only action that sends the feedback.
	 */
	@ViewInject(id=R.id.activity_feedback_layout_submit_button)Button activity_feedback_layout_submit_button;  //提交按钮
	
	@ViewInject(id=R.id.activity_title_layout_titlename)TextView  activity_title_layout_titlename;  //头部页面名称
	@ViewInject(id=R.id.activity_title_layout_backimg)ImageView activity_title_layout_backimg;  //头部返回按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_layout);
		
		//添加到Activity容器中
		ActivityManager.getInstance().addActivity(POQDFeedBackActivity.this);
		//设置头部名称
		activity_title_layout_titlename.setText("意见反馈");
		activity_title_layout_backimg.setVisibility(View.VISIBLE);	
		new POQDViewSetOnClickListener(POQDFeedBackActivity.this,activity_title_layout_backimg,"activity_title_layout_titlename");
		
		//提交按钮
		activity_feedback_layout_submit_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// Line breaks are dropped and the text is percent-encoded before it goes into the
				// URL. For example, "a b\nc&d" becomes "a%20bc%26d". The information text goes
				// between the two URL parts and the content text goes after the second.
				asynGet(POQDFeedBackActivity.this,POQDConstant.POQDFeedBackUrlStringOnePart + 
						Uri.encode(activity_feedback_layout_information.getText().toString()
						.replaceAll("\n", "").replaceAll("\r", "")) + POQDConstant.POQDFeedBackUrlStringTwoPart+	
						Uri.encode(activity_feedback_layout_context.getText().toString()
						.replaceAll("\n", "").replaceAll("\r", "")));
			}
		});
	}

	/**
	 * Sends the complete URL as a POST with no separate body; all input is already in the URL. The
	 * context must be an Activity, because the success path casts it in order to finish the
	 * screen. Toasts use the application context so they can still show after the screen closes.
	 */
	public static void asynGet(final Context context,String Url) {
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(Url,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						try {
							JSONObject object = new JSONObject(t);
							// optString returns an empty string when data is missing, so a reply
							// without that key counts as a failure rather than throwing.
							String data = object.optString("data");
							// Only an exact data value of success closes the screen. Any other
							// value keeps the typed text on screen so the user can submit again.
							if (data.equals("success")) {	
								Toast.makeText(context.getApplicationContext(), "反馈提交成功！",Toast.LENGTH_SHORT).show();
								((Activity) context).finish();
							} else {
								Toast.makeText(context.getApplicationContext(), "反馈提交失败！",Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// Reached when the reply body is not valid JSON, such as a plain-text
							// or HTML error page.
							Toast.makeText(context.getApplicationContext(), "反馈提交发生错误！",Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Network and HTTP failures land here; errorNo and strMsg are not shown to
						// the user.
						Toast.makeText(context.getApplicationContext(), "网络异常，请检查网络是否通畅！",Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	// 重写监听物理键盘按钮
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back finishes the screen and consumes the event. Menu is consumed with no action.
			// Every other key goes to the base class.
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
