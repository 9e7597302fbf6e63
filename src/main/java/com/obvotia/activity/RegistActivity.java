/*
 * Registration screen. The user first requests an SMS code for an 11-character phone number, then
 * submits nickname, password, phone and code. sendSms posts the phone number to the SMS endpoint
 * and starts a 60-second TimeCount that locks the code button until it finishes. submit checks the
 * fields in order and shows only the first failure. It then posts the registration, and when
 * "error" is "0" it stores the phone number and password in POQDConstant and closes the screen.
 * mProcess is shown while the registration request runs.
 */
package com.obvotia.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.utils.ActivityManager;
import com.melnedor.views.TouchEdit;
import com.qdxwModel.afinal.annotation.view.ViewInject;
import com.qdxwModel.afinal.http.FinalHttp;
import com.qdxwModel.afinal.http.core.AjaxCallBack;
import com.qdxwModel.afinal.http.core.AjaxParams;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述：注册页面
 */
public class RegistActivity extends POQDBaseActivity {
	private TouchEdit mName, mPwd, mPwdSub,mTel,mYanZhengMa;// 昵称 密码 确认密码 电话 验证码
	private Button mSubmit,btn_yanzheng;// 提交 获取验证码
	private LinearLayout mProcess;// 进度条
	@ViewInject(id = R.id.activity_title_layout_backimg)
	ImageView activity_title_layout_backimg;
	@ViewInject(id = R.id.activity_title_layout_titlename)
	TextView activity_title_layout_titlename;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);
		ActivityManager.getInstance().addActivity(this);
		// The back image is made visible here, and the shared listener below handles its taps.
		activity_title_layout_backimg.setVisibility(View.VISIBLE);
		new POQDViewSetOnClickListener(this, activity_title_layout_backimg,
				"activity_title_layout_titlename");
		activity_title_layout_titlename.setText("注册");
		initView();
		
		mSubmit.setOnClickListener(listener);
		btn_yanzheng.setOnClickListener(listener);
	}

	/* 监听器 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.FeedbackButton:
				submit();// 注册
				break;

			case R.id.btn_binding_phone:
				// Only emptiness and a trimmed length of exactly 11 characters are checked before
				// the code request.
				if (!mTel.getText().toString().trim().equals("")&&mTel.getText().toString().trim().length() == 11) {
					sendSms();// 获取验证吗
				} else {
					Toast.makeText(RegistActivity.this, "请输入正确的电话号码后发送短信",Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

		private void sendSms() {
			String telnum = mTel.getText().toString().trim();
			AjaxParams  params = new AjaxParams();
			// The click handler has already rejected empty input, so this branch is reached only
			// by a direct call.
			if (telnum.equals("")) {
				Toast.makeText(RegistActivity.this, "电话不能为空！",Toast.LENGTH_SHORT).show();
			} else {
				// The timer starts before the post is sent, so the button stays locked for 60 s
				// even if the request fails.
				time = new TimeCount(60000, 1000);
				time.start();
			
				params.put("user_login", telnum);
				finalHttp.post(smsUrl, params, new AjaxCallBack<String>() {
					
					@Override
					public void onSuccess(String t) {
						// Any response containing "OK" counts as sent. Otherwise the JSON "data"
						// field is shown, and if parsing fails the toast shows the still-empty
						// data string.
						if (t.contains("OK")) {
							Toast.makeText(RegistActivity.this, "短信已发送,请耐心等待",
									Toast.LENGTH_SHORT).show();
							
						} else {
							String data = "";
							try {
								data = new JSONObject(t).getString("data");
								Toast.makeText(RegistActivity.this, data,
										Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(RegistActivity.this, data,
										Toast.LENGTH_SHORT).show();
							}
						}
						
						super.onSuccess(t);
					}
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						Toast.makeText(RegistActivity.this, "网络连接错误,请重试",
								Toast.LENGTH_SHORT).show();
						super.onFailure(t, errorNo, strMsg);
					}
				});
			}
		}
	};
	/**
	 * Kept in a field so each sendSms call can replace it with a new timer.
	 */
	private TimeCount time;
	private String smsUrl = "http://sms.example/api/login.ashx?action=validate";
	/**
	 * A single client instance handles both the SMS request and the registration post.
	 */
	FinalHttp finalHttp = new FinalHttp();

	/* 提交方法 */
	private void submit() {
		String nameStr = mName.getText().toString().trim();
		String pwdStr = mPwd.getText().toString().trim();
		String pwdSubStr = mPwdSub.getText().toString().trim();
		String tel = mTel.getText().toString().trim();
		String yanzhengma = mYanZhengMa.getText().toString().trim();

		// The checks stop at the first failure, so each tap shows one message. For example, a
		// filled name with an empty password shows only the password prompt.
		if ("".equals(nameStr)) {
			util.showToastS("请填写昵称！");
		}
		 else if("".equals(pwdStr)){
			util.showToastS("请填写您的密码！");
		}
		else if("".equals(pwdSubStr)){
			util.showToastS("请填写确认密码！");
		}
		else if(!pwdSubStr.equals(pwdStr)){
			util.showToastS("两次输入密码不一致！");
		}
		else if(tel.equals("") || tel.length() != 11){
			util.showToastS("电话号码格式不正确！");
		}else if(yanzhengma.equals("")){
			util.showToastS("验证码不能为空！");
		}else{
			AjaxParams  params = new AjaxParams();
			params.put("action", "register");
			params.put("user_login", tel);
			params.put("user_pass", pwdStr);
			params.put("nickname", nameStr);
			params.put("sms", yanzhengma);
			Log.i("wan", "注册提交号码是" + tel);
			// onStart shows mProcess, and both onSuccess and onFailure hide it again.
			finalHttp.post(POQDConstant.USER_REGISTER_URL, params, new AjaxCallBack<String>(){

				@Override
				public void onStart() {
					mProcess.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoading(long count, long current) {
				}

				@Override
				public void onSuccess(String t) {
					Log.i("wan", "注册成返回是" + t);
					mProcess.setVisibility(View.GONE);
					// A null body is treated as a failed registration, not parsed.
					if (t == null) {
						util.showToastS("注册失败，请重试！");
					} else {
						try {
							JSONObject jo = new JSONObject(t);
							// An "error" value of "0" means success: the trimmed phone number
							// becomes LoginUserName and the password becomes LoginPass before the
							// screen closes.
							if ("0".equals(jo.optString("error"))) {
								util.showToastS("恭喜您，注册成功！");
								POQDConstant.LoginUserName = mTel.getText().toString().trim();
								POQDConstant.LoginPass = mPwd.getText().toString().trim();
								finish();
							}
							else if ("邮箱已占用".equals(jo.optString("data"))) {
								util.showToastS("昵称已存在");

							} else {
								util.showToastS(jo.optString("data"));

							}
						} catch (JSONException e) {
							e.printStackTrace();
							util.showToastS("注册失败，请重试！");
						}
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					Log.i("wan", "注册失败回是" + strMsg);
					util.showToastS("网络连接错误，请稍后重试");
					mProcess.setVisibility(View.GONE);
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}
	}

	// 邮箱验证

	public boolean isEmail(String str) {
		Pattern pattern = Pattern
				.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
		return pattern.matcher(str).matches();
	}
	
	/**
	 * Empties the "POQDUSER" file and commits, then writes the name and password on the same
	 * editor and commits a second time.
	 */
	public void setUserData(String userName, String password) {
		// 创建sharedpreferences器
		SharedPreferences.Editor spf = getSharedPreferences("POQDUSER", MODE_PRIVATE)
				.edit();
		spf.clear().commit();
		spf.putString("userName", userName);
		spf.putString("password", password);
		spf.commit();

	}

	
	protected void initView() {
		mName = (TouchEdit) findViewById(R.id.FeedbackNameEdit);
		mPwd = (TouchEdit) findViewById(R.id.FeedbackPwdEdit);
		mPwdSub = (TouchEdit) findViewById(R.id.FeedbackPwdEditConfirm);
		mProcess = (LinearLayout) findViewById(R.id.ln_process);
		mSubmit = (Button) findViewById(R.id.FeedbackButton);

		mTel = (TouchEdit) findViewById(R.id.FeedbackTelEdit);
		mYanZhengMa = (TouchEdit) findViewById(R.id.FeedbackYanZhengMaEdit);
		btn_yanzheng = (Button) findViewById(R.id.btn_binding_phone);		
	}

	/**
	 * 默认按键与自定义按键 监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, and the menu key is swallowed by returning true. Every other
		// key goes to the superclass.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else if (keyCode != KeyEvent.KEYCODE_MENU) {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends, the button gets back its label, colour, padding and
			// outlined background, and becomes clickable again.
			btn_yanzheng.setText("获取验证码");
			btn_yanzheng.setTextColor(0xFF197FEE);
			btn_yanzheng.setPadding(5, 2, 5, 2);
			
			btn_yanzheng.setBackgroundResource(R.drawable.shape_bule_line);
			btn_yanzheng.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_yanzheng.setClickable(false);
			btn_yanzheng.setBackgroundColor(0xFF333333);
			btn_yanzheng.setTextColor(0xFFFFFFFF);
			// Seconds left use integer division, so 59400 ms shows as "59秒重新获取".
			btn_yanzheng.setText(millisUntilFinished / 1000 + "秒" + "重新获取");
		}
	}

}
