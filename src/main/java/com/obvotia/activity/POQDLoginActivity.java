/*
 * Login screen that posts the trimmed phone number and password to the login URL. When the
 * response error field is "0", it returns RESULT_OK with the avatar, nickname and uid from data as
 * the extras UrlString, UseName and UserID. Any other error value shows data as the message, while
 * unparsable responses and network failures show fixed toasts. onResume refills the fields from
 * the shared login name and password whenever those are non-empty.
 */
package com.obvotia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.utils.ActivityManager;
import com.qdxwModel.afinal.annotation.view.ViewInject;
import com.qdxwModel.afinal.http.FinalHttp;
import com.qdxwModel.afinal.http.core.AjaxCallBack;
import com.qdxwModel.afinal.http.core.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面：成功后返回 "UrlString","UseName","UserID"
 */
public class POQDLoginActivity extends POQDBaseActivity {

	@ViewInject(id = R.id.activity_title_layout_titlename)
	TextView activity_title_layout_titlename;
	@ViewInject(id = R.id.activity_title_layout_backimg)
	ImageView activity_title_layout_backimg;
	@ViewInject(id = R.id.activity_login_layout_name)
	EditText activity_login_layout_name; // 手机号
	@ViewInject(id = R.id.activity_login_layout_pass)
	EditText activity_login_layout_pass; // 密码
	@ViewInject(id = R.id.activity_login_layout_login)
	Button activity_login_layout_login;
	@ViewInject(id = R.id.activity_login_layout_regist)
	Button activity_login_layout_regist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_layout);
		ActivityManager.getInstance().addActivity(this);
		activity_title_layout_titlename.setText("登录");
		activity_title_layout_backimg.setVisibility(View.VISIBLE);
		// Back-image click handling is handed to POQDViewSetOnClickListener, given this activity
		// and a view name.
		new POQDViewSetOnClickListener(this, activity_title_layout_backimg,
				"activity_title_layout_titlename");
		activity_login_layout_login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				login();
			}
		});
		activity_login_layout_regist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Registration runs as a separate activity; onResume runs on return and fills in
				// whatever shared name and password are set.
				startActivity(new Intent(POQDLoginActivity.this, RegistActivity.class));
			}
		});
	}

	/** 注册成功后带回账号密码 */
	@Override
	protected void onResume() {
		super.onResume();
		// A null shared value is not equal to "", so it also reaches setText.
		if (!"".equals(POQDConstant.LoginUserName)) {
			activity_login_layout_name.setText(POQDConstant.LoginUserName);
		}
		if (!"".equals(POQDConstant.LoginPass)) {
			activity_login_layout_pass.setText(POQDConstant.LoginPass);
		}
	}

	private void login() {
		String name = activity_login_layout_name.getText().toString().trim();
		String pass = activity_login_layout_pass.getText().toString().trim();
		// Both fields are trimmed first, so whitespace-only input counts as empty.
		if (name.equals("") || pass.equals("")) {
			util.showToastS("请输入手机号和密码");
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("user_login", name);
		params.put("user_pass", pass);
		new FinalHttp().post(POQDConstant.USER_LOGIN_URL, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject jo = new JSONObject(t);
					// optString returns "" for a missing error field, which counts as a failure.
					if ("0".equals(jo.optString("error"))) {
						// getJSONObject throws when data is missing or not an object, which lands
						// in the catch below.
						JSONObject data = jo.getJSONObject("data");
						Intent intent = new Intent();
						intent.putExtra("UrlString", data.optString("avatar"));
						intent.putExtra("UseName", data.optString("nickname"));
						intent.putExtra("UserID", data.optString("uid"));
						// The caller receives the three extras through its activity result.
						setResult(RESULT_OK, intent);
						finish();
					} else {
						// For a non-zero error, the server's data text is shown as the message.
						util.showToastS(jo.optString("data"));
					}
				} catch (JSONException e) {
					util.showToastS("登录失败，请重试");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				util.showToastS("网络连接错误，请稍后重试");
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes without setting a result, so the caller sees RESULT_CANCELED.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
