/*
 * Referee screen with a phone field and a verification-code field. The code button passes the
 * phone field to POQDHttpUtils.asynGet, and the save button passes both fields to the
 * three-argument asynGet. The activity itself does no validation or network work.
 */
package com.obvotia.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.utils.ActivityManager;
import com.melnedor.utils.POQDHttpUtils;
import com.qdxwModel.afinal.annotation.view.ViewInject;

/**
 * 推荐人页面：获取验证码并保存推荐人手机号
 */
public class POQDRefereeActivity extends POQDBaseActivity {

	@ViewInject(id = R.id.activity_title_layout_titlename)
	TextView activity_title_layout_titlename;
	@ViewInject(id = R.id.activity_title_layout_backimg)
	ImageView activity_title_layout_backimg;
	@ViewInject(id = R.id.activity_referee_layout_phone)
	EditText activity_referee_layout_phone;
	@ViewInject(id = R.id.activity_referee_layout_code_button)
	Button activity_referee_layout_code_button;
	@ViewInject(id = R.id.activity_referee_layout_code)
	EditText activity_referee_layout_code;
	@ViewInject(id = R.id.activity_referee_layout_save)
	Button activity_referee_layout_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_referee_layout);
		ActivityManager.getInstance().addActivity(this);
		activity_title_layout_titlename.setText("推荐人");
		activity_title_layout_backimg.setVisibility(View.VISIBLE);
		// Back-image handling is handed to POQDViewSetOnClickListener with this activity and a
		// view name.
		new POQDViewSetOnClickListener(this, activity_title_layout_backimg,
				"activity_title_layout_titlename");
		// 获取验证码
		activity_referee_layout_code_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passes the EditText view itself rather than its text.
				POQDHttpUtils.asynGet(POQDRefereeActivity.this, activity_referee_layout_phone);
			}
		});
		// 保存（成功时由POQDHttpUtils关闭本页）
		activity_referee_layout_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passes both fields as views; the activity does not inspect any result.
				POQDHttpUtils.asynGet(POQDRefereeActivity.this, activity_referee_layout_phone,
						activity_referee_layout_code);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key closes the page directly without saving.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
