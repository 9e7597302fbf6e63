/*
 * Attaches one click handler whose action is chosen by a string key: back, channel management,
 * login, daily sign-in or the referee screen. The context must be an Activity, because the handler
 * casts it for finish and startActivityForResult.
 */
package com.melnedor.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.melnedor.constant.POQDConstant;
import com.melnedor.utils.POQDHttpUtils;
import com.obvotia.activity.POQDChannelActivity;
import com.obvotia.activity.POQDLoginActivity;
import com.obvotia.activity.POQDRefereeActivity;

/**
 * 按键值给控件设置点击事件（在构造方法中完成）
 */
public class POQDViewSetOnClickListener {

	public POQDViewSetOnClickListener(final Context context, View view, final String key) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity activity = (Activity) context;
				// A key that matches none of these branches does nothing on click.
				if ("activity_title_layout_titlename".equals(key)) {
					// 返回
					activity.finish();
				} else if ("activity_main_layout_imageView_more".equals(key)) {
					// 频道管理
					activity.startActivityForResult(new Intent(context, POQDChannelActivity.class), 1);
				} else if ("登录".equals(key)) {
					// The login screen opens only when no user id is stored. Its result returns to
					// the calling activity with request code 1, the same code that channel
					// management uses.
					if (POQDConstant.LoginUserID == null || POQDConstant.LoginUserID.equals("")) {
						activity.startActivityForResult(new Intent(context, POQDLoginActivity.class), 1);
					} else {
						Toast.makeText(context, "已登录", Toast.LENGTH_SHORT).show();
					}
				} else if ("activity_user_layout_sign_bg_ImageVIew".equals(key)) {
					// 签到
					if (POQDConstant.LoginUserID == null || POQDConstant.LoginUserID.equals("")) {
						Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
					} else {
						// Sign-in sends the user id through the static GET helper, passing 签到 as
						// its key.
						POQDHttpUtils.asynGet(context, POQDConstant.POQDSignUrlString + POQDConstant.LoginUserID, "签到");
					}
				} else if ("activity_user_layout_referee_bg_ImageVIew".equals(key)) {
					// 推荐人
					context.startActivity(new Intent(context, POQDRefereeActivity.class));
				}
			}
		});
	}
}
